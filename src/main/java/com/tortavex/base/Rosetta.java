/*
 * Validates a localization table against the source tree and then generates language files for
 * each application. The constructor fixes the order of work: load rosetta.txt into the symbol
 * table, walk src/com counting each Tag.X and Command.X reference per package, mark *LANGUAGE as
 * used, report unused symbols, write a cleaned copy if any error was counted, and finally write
 * the resource files. One set of reader fields (currfp, src, input, lineno) is shared by open,
 * getNextLine and close, so only one file is read at a time. err uses currfp and lineno to report
 * where a problem was found.
 */
package com.tortavex.base;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks the symbols in rosetta.txt against the Tag and Command references in the source tree,
 * then writes a resource file for each app and language.
 */
public class Rosetta
   {
   public static void main(String[] args)
      {new Rosetta();}

// STATE

   String work_path = "/Users/developer/work";
   String ros_path = work_path + "/res/Languages/rosetta.txt";
   String new_path = work_path + "/res/Languages/rosetta2.txt";
   String src_path = work_path + "/src/com";

   /**
    * One Package per directory visited, in walk order; the root is named com.
    */
   List packages = new LinkedList();            // packages in application
   /**
    * Maps each key to its Symbol; loadSymbols fills it, and getSymbol also adds any unknown key
    * that is looked up.
    */
   Map symbols = new HashMap();                 // symbol table
   /**
    * Package of the directory currently being walked; processLine credits references to it.
    */
   Package pkg;

   File currfp;
   FileInputStream fis;
   InputStreamReader isr;
   BufferedReader src;
   String input;
   int lineno = 0;
   /**
    * Counts duplicate, unknown and unused symbols; any nonzero count makes the constructor call
    * saveSymbols.
    */
   int symbol_errors = 0;

   /**
    * Only uppercase letters and underscores may follow the dot, so Tag.CANCEL matches but a call
    * such as Tag.get( does not.
    */
   Pattern tagp = Pattern.compile("Tag\\.[A-Z_]+");
   Pattern cmdp = Pattern.compile("Command\\.[A-Z_]+");

// METHODS

   Rosetta()
      {
      loadSymbols(new File(ros_path));
      walkSrcDir(new File(src_path),"com");

      // *LANGUAGE is written at the top of every resource file rather than referenced from source;
      // raising its count keeps checkSymbols from reporting it and keeps saveSymbols writing it.
      getSymbol("*LANGUAGE").refcount++;
      checkSymbols();
      checkPackages();

      // The copy leaves out unreferenced symbols, includes unknown keys found in source, and
      // writes ?? for missing translations.
      if (symbol_errors > 0)
         saveSymbols(new File(new_path));

      String[] langs = {"en","es","fr"};

      putResFiles("MathOne","Notebook Math One",langs,"math");
      putResFiles("MathTwo","Notebook Math Two",langs,"math");
      putResFiles("ReportWriter","Report Writer",langs,"report");
      }

   /**
    * Writes one file per code in langs, holding the symbols referenced in packages whose name ends
    * in base or in pkgname.
    */
   void putResFiles(String appdir, String appname, String[] langs, String pkgname)
      {
      HashSet set = new HashSet();
      Iterator pit = packages.iterator();
      while (pit.hasNext())
         {
         Package pkg = (Package) pit.next();
         // Example: with pkgname math, com.tortavex.base and com.tortavex.math are included, and
         // the set keeps a symbol used in both only once.
         boolean include = pkg.name.endsWith("base") || pkg.name.endsWith(pkgname);
         if (include)
            set.addAll(pkg.set);
         }

      LinkedList lst = new LinkedList(set);
      // Sorting uses Symbol.compareTo, so lines come out in key order.
      Collections.sort(lst);

      String path = work_path + "/apps/" + appdir
         + "/app/Contents/Resources/Java/res/Languages/";
      for (int i=0; i<langs.length; i++)
         {
         String lang = langs[i];
         File file = new File(path,lang + ".txt");

         // make the resource file writable before overwriting it
         try
            {
            String[] cmd = {"/bin/chmod","a+rwx",file.getPath()};
            // waitFor lets chmod finish before the file is opened; any failure is ignored, for
            // example when the file does not exist yet, and the write below then creates it.
            Process p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
            }
         catch (Exception e)
            {}

         try
            {
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osr = new OutputStreamWriter(fos,"UTF8");
            BufferedWriter dst = new BufferedWriter(osr);

            Symbol langsym = getSymbol("*LANGUAGE");
            String langval = (String) langsym.values.get(lang);
            dst.write("*LANGUAGE = " + langval);
            dst.newLine();

            Iterator sit = lst.iterator();
            while (sit.hasNext())
               {
               Symbol sym = (Symbol) sit.next();
               String val = (String) sym.values.get(lang);
               // A missing translation is written as ?? so the gap shows in the output.
               if (val == null)
                  val = "??";

               // Example: Welcome to %APP under MathOne becomes Welcome to Notebook Math One.
               val = val.replace("%APP",appname);
               dst.write(sym.key + " = " + val);
               dst.newLine();
               }

            dst.close();
            }
         catch (Exception e)
            {Log.error("failed: " + file.getPath()); Log.exception(e);}
         }
      }

   /**
    * Expected layout: a non-blank line not starting with # is a key, and the lines after it, up to
    * a blank line, are xx: value pairs, one per language.
    */
   void loadSymbols(File file)
      {
      open(file);
      while (getNextLine())
         {
         String s = input.trim();
         if (s.length() == 0 || s.charAt(0) == '#')
            continue;

      // BEGIN SYMBOL

         String key = s;
         // Only earlier definitions exist at this point, because sources are scanned afterwards; a
         // duplicate reuses the existing Symbol, and its values are overwritten per language.
         if (symbols.get(key) != null)
            {err("symbol defined twice"); symbol_errors++;}

         Symbol sym = getSymbol(key);

      // LOAD SYMBOL VALUES FOR LOCALES

         while (getNextLine())
            {
            String def = input.trim();
            if (def.length() == 0)
               break;

            int idx = def.indexOf(':');
            // The first two characters are still taken as the language code after this error.
            if (idx != 2) err("bad locale");
            String lang = def.substring(0,2);
            String val = def.substring(3).trim();

         // MULTILINE

            if (val.endsWith("\\"))
               {
               // A value ending in a backslash continues on the next line: the backslash is kept,
               // then a newline, a tab and the trimmed next line are appended, and this repeats
               // while the result still ends in a backslash. Example: en: One \ followed by Two
               // gives One \, a newline, a tab, then Two.
               do
                  {
                  val = val + '\n';
                  getNextLine();
                  val = val + '\t';
                  val = val + input.trim();
                  }
               while (val.endsWith("\\"));
               }

            // A later line for the same language replaces the earlier value.
            sym.addKeyVal(lang,val);
            }
         }

      close();
      }

   void walkSrcDir(File dir, String pkgname)
      {
      // Each directory gets its own Package, so a package holds only references from the .java
      // files directly inside it.
      pkg = new Package(pkgname);
      packages.add(pkg);

      File[] lst = dir.listFiles();
      for (int i=0; i<lst.length; i++)
         {
         File file = lst[i];
         if (file.isDirectory())
            {
            // The recursive call replaces pkg; restoring it keeps later files in this directory
            // credited to this package.
            Package dirpkg = pkg;
            walkSrcDir(file,pkgname + "." + file.getName());
            pkg = dirpkg;
            }

         if (file.isFile() && file.getName().endsWith(".java"))
            {
            open(file);
            while (getNextLine())
               {
               String s = input.trim();
               // Only whole lines that start with // are skipped; trailing and block comments are
               // still scanned.
               if (s.startsWith("//"))
                  continue;

               // The skip counts are the lengths of Tag. and Command., so only the key is left.
               processLine(tagp,4,s);
               processLine(cmdp,8,s);
               }
            close();
            }
         }
      }

   void processLine(Pattern p, int skip, String s)
      {
      int pos = 0;
      Matcher m = p.matcher(s);

      while (m.find(pos))
         {
         int lo = m.start();
         int hi = m.end();
         // Searching again from the end of the last match finds each occurrence exactly once.
         pos = hi;

         // Example: in x = Tag.CANCEL; the match spans Tag.CANCEL, and skipping 4 characters
         // leaves CANCEL.
         String key = s.substring(lo + skip,hi);
         Symbol sym;

         if (!symbols.containsKey(key))
            {err("unknown symbol: " + key); symbol_errors++;}
         // An unknown key is still created and counted, so it appears in the saveSymbols output
         // with ?? values.
         sym = getSymbol(key);
         sym.refcount++;

         pkg.addSymbol(sym);
         }
      }

   /**
    * Runs after the walk so reference counts are complete; no file is open then, so err prints no
    * location.
    */
   void checkSymbols()
      {
      LinkedList lst = new LinkedList(symbols.values());
      Collections.sort(lst);

      Iterator sit = lst.iterator();
      while (sit.hasNext())
         {
         Symbol sym = (Symbol) sit.next();
         if (sym.refcount == 0)
            {err("unused symbol: " + sym.key); symbol_errors++;}
         }
      }

   void checkPackages()
      {
      Iterator pit = packages.iterator();
      while (pit.hasNext())
         {
         Package pkg = (Package) pit.next();
         LinkedList lst = new LinkedList(pkg.set);
         Collections.sort(lst);

         Iterator sit = lst.iterator();
         while (sit.hasNext())
            {
            Symbol sym = (Symbol) sit.next();
            }
         }
      }

   /**
    * Writes the layout that loadSymbols reads, for referenced symbols only, with en, es and fr in
    * that order. Multiline values keep their embedded newline and tab, so they read back as
    * continuation lines.
    */
   void saveSymbols(File file)
      {
      try
         {
         FileOutputStream fos = new FileOutputStream(file);
         OutputStreamWriter osr = new OutputStreamWriter(fos,"UTF8");
         BufferedWriter dst = new BufferedWriter(osr);

         LinkedList lst = new LinkedList(symbols.values());
         Collections.sort(lst);

         Iterator sit = lst.iterator();
         while (sit.hasNext())
            {
            Symbol sym = (Symbol) sit.next();
            if (sym.refcount > 0)
               {
               dst.write(sym.key);
               dst.newLine();

               for (int i=0; i<3; i++)
                  {
                  String lang = "en";
                  if (i == 1) lang = "es";
                  if (i == 2) lang = "fr";
                  String val = (String) sym.values.get(lang);
                  if (val == null)
                     val = "??";
                  dst.write("    " + lang + ": " + val);
                  dst.newLine();
                  }

               dst.newLine();
               }
            }

         dst.close();
         }
      catch (Exception e)
         {err("failed to save: " + file.getPath());}
      }

   /**
    * Inserts a new Symbol on a miss, so looking up any key adds that key to the table.
    */
   Symbol getSymbol(String key)
      {
      Symbol sym = (Symbol) symbols.get(key);
      if (sym == null)
         {
         sym = new Symbol(key);
         symbols.put(key,sym);
         }
      return sym;
      }

   /**
    * Any file still open is closed first, and lineno restarts so err reports positions within this
    * file.
    */
   void open(File file)
      {
      try
         {
         if (currfp != null)
            close();

         currfp = file;
         fis = new FileInputStream(file);
         isr = new InputStreamReader(fis,"UTF-8");
         src = new BufferedReader(isr);
         lineno = 0;
         }
      catch (Exception e)
         {err("failed to open: " + file.getPath());}
      }

   /**
    * Clearing currfp stops err from printing a file location.
    */
   void close()
      {
      try
         {
         fis.close();
         currfp = null;
         }
      catch (Exception e)
         {err("failed to close");}
      }

   /**
    * Returns false at end of file, when input becomes null; lineno also counts that final null
    * read.
    */
   boolean getNextLine()
      {
      try
         {
         input = src.readLine();
         lineno++;
         }
      catch (Exception e)
         {Log.test(false);}
      return input != null;
      }

   void put(String s)
      {
      System.out.println(s);
      }

   /**
    * Prints the message, then path:lineno of the file being read, if one is open.
    */
   void err(String s)
      {
      put("ERROR: " + s);
      if (currfp != null)
         put(currfp.getPath() + ":" + lineno);
      }
   }
