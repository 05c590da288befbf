/*
 * Holds the app's sounds by name and plays them as Java Sound clips. The constructor scans the
 * Sounds resource folder once, and loadAll then starts a background thread per sound to preload
 * its clip. playSound looks a name up and plays it. Any sound whose clip is not loaded yet is
 * loaded on the calling thread first.
 */
package com.tortavex.base;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
* Maps from names to sound objects.
*/
public class Audio
{
  Map map;

  public Audio() { reload(); }

  /***********************************************
  ** Methods
  ******************/
  public void reload()
  {
    map = new HashMap();
    File dir = Resource.getDir("Sounds");
    File files[] = dir.listFiles();
    for (int i = 0; i < files.length; i++)
    {
      File file = files[i];
      // The suffix test is case-sensitive, so "beep.aiff" is kept and "beep.AIFF" is skipped.
      if (file.getName().endsWith("aiff"))
      {
        Sound s = new Sound(file);
        // Keys are the part before the first dot, so "beep.aiff" and "beep.old.aiff" share the key
        // "beep" and the later file in the listing replaces the earlier one.
        map.put(s.name, s);
      }
    }
  }

  public void loadAll()
  {
    for (Iterator it = map.values().iterator(); it.hasNext(); )
    {
      Sound s = (Sound) it.next();
      // Each thread calls the synchronized load, so a play during preloading waits for that
      // sound's clip, not for the others.
      new Loader(s).start();
    }
  }

  public void playSound(String name)
  {
    if (map == null) reload();

    Sound s = (Sound) map.get(name);
    if (s != null) s.play();
  }

  /***********************************************
  ** Loader extension
  ******************/
  class Loader extends Thread
  {
    Sound s;
    Loader(Sound s) { this.s = s; }
    public void run() { s.load(); }
  }

  /***********************************************
  ** Sound extension
  ******************/
  class Sound
  {
    /*************************************
    ** Members
    ++++
    ** filename: x.aiff
    ******************************/
    public File file;
    public String name;

    public DataLine.Info info;
    public Clip clip;

    /*************************************
    ** Methods
    ******************/
    public Sound(File file)
    {
      this.file = file;
      name = file.getName();
      // With idx > 0 a name starting with a dot, such as ".aiff", keeps its whole text as the key.
      int idx = name.indexOf('.');
      if (idx > 0) name = name.substring(0, idx);
    }

    public void play()
    {
      load();
      if (clip != null) {
        // Rewinds first, because a clip that already played stays at its end frame and would
        // otherwise start silent.
        clip.setFramePosition(0);
        clip.start();
      }
    }

    public synchronized void load()
    {
      // A failed load leaves clip null, so play stays silent and retries the load next time.
      // Synchronized, since the background loader and play may load the same sound at once.
      if (clip == null)
      try {
        AudioInputStream  stream = AudioSystem.getAudioInputStream(file);
        try {
        AudioFormat          fmt = stream.getFormat();
              DataLine.Info info = new DataLine.Info(Clip.class, fmt);
                       Clip line = (Clip) AudioSystem.getLine(info);
            line.open(stream);
                            // Set only after open succeeds, so an exception anywhere above leaves
                            // clip null.
                            clip = line;
        } finally { stream.close(); }
      } catch (Exception ex) { }
    }
  }
}
