package com.tortavex.base;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Runs Rosetta the way its author does: the fixed work folder is linked to a folder holding res,
 * apps and src/com (the real sources), here with a small table of its own.
 */
public class RosettaTest {

   static String read(Path p) throws Exception {
      return new String(Files.readAllBytes(p), "UTF-8");
   }

   @Test public void writesLanguageFilesForEachApp() throws Exception {
      Path link = Paths.get("/Users/developer/work");
      assumeTrue(!Files.exists(link, LinkOption.NOFOLLOW_LINKS) || Files.isSymbolicLink(link));
      Path old = Files.isSymbolicLink(link) ? Files.readSymbolicLink(link) : null;

      Path work = Files.createTempDirectory("rosetta");
      Files.createDirectories(work.resolve("res/Languages"));
      Files.write(work.resolve("res/Languages/rosetta.txt"), (
         "*LANGUAGE\n    en: English\n    es: Español\n    fr: Français\n\n"
         + "HELP_WINDOW\n    en: %APP Help\n    es: Ayuda de %APP\n\n"
         + "OK\n    en: OK\n    es: Aceptar\n    fr: D'accord\n\n").getBytes("UTF-8"));
      String[] apps = { "MathOne", "MathTwo" };
      for (int i = 0; i < apps.length; i++)
         Files.createDirectories(work.resolve("apps/" + apps[i] + "/app/Contents/Resources/Java/res/Languages"));
      Files.createDirectories(work.resolve("src"));
      Files.createSymbolicLink(work.resolve("src/com"), Paths.get("src/main/java/com").toAbsolutePath());

      Files.createDirectories(link.getParent());
      Files.deleteIfExists(link);
      Files.createSymbolicLink(link, work);
      try {
         Rosetta.main(new String[0]);
      } finally {
         Files.delete(link);
         if (old != null)
            Files.createSymbolicLink(link, old);
      }

      Path one = work.resolve("apps/MathOne/app/Contents/Resources/Java/res/Languages");
      Path two = work.resolve("apps/MathTwo/app/Contents/Resources/Java/res/Languages");
      assertTrue(read(one.resolve("en.txt")).startsWith("*LANGUAGE = English\n"));
      assertTrue(read(one.resolve("en.txt")).contains("HELP_WINDOW = Notebook Math One Help\n"));
      assertTrue(read(two.resolve("es.txt")).contains("HELP_WINDOW = Ayuda de Notebook Math Two\n"));
      assertTrue(read(two.resolve("es.txt")).contains("OK = Aceptar\n"));
      // a value missing from the table, and a symbol missing altogether
      assertTrue(read(one.resolve("fr.txt")).contains("HELP_WINDOW = ??\n"));
      assertTrue(read(one.resolve("fr.txt")).contains("CANCEL = ??\n"));
      // the table had errors, so Rosetta saved a full one, Spanish values included
      String saved = read(work.resolve("res/Languages/rosetta2.txt"));
      assertTrue(saved, saved.contains("OK\n    en: OK\n    es: Aceptar\n    fr: D'accord\n"));
   }
}
