/*
 * Reads and writes property-list style XML, mapping each document to a tree of Element objects
 * rooted at a PList that holds one DictElt. Writing walks the tree: each element's dump calls a
 * Printer, which indents by nesting depth and records write errors instead of throwing. Reading
 * runs a Parser over a line-based Scanner; the parser picks the element type from each opening tag
 * and recurses into dicts and arrays. Images stored under a "pixels" key are packed four
 * characters per pixel and rebuilt using the last "width" and "height" integers read, so those
 * keys must come earlier in the file. The dec tables are filled once at class load and shared by
 * every parse.
 */
package com.tortavex.base;

import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// XML support package for Java (PList)
public class XML {

  /**
   * Written as the first line by Printer.openFile; the parser skips any tag starting with "<?xml".
   */
  static public String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  /**
   * Written as the second line by Printer.openFile; the parser skips any tag starting with
   * "<!DOCTYPE".
   */
  static public String DOCTYPE = "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">";

  // character set used to encode image pixels as text (6 bits per character)
  static String encode = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

  // decode tables: character -> 6 bit value shifted into place
  static int[] dec0 = new int[256];
  static int[] dec1 = new int[256];
  static int[] dec2 = new int[256];
  static int[] dec3 = new int[256];

  static {
    // Every entry starts at zero, so a character outside the alphabet adds no bits to a decoded
    // pixel.
    for (int i = 0; i < 256; i += 1) {
      dec0[i] = 0;
      dec1[i] = 0;
      dec2[i] = 0;
      dec3[i] = 0;
    }
    // Each alphabet character's index is stored pre-shifted for its place in a group of four, so
    // ORing four lookups rebuilds 24 bits; e.g. the character at index 1 maps to 1<<18 in dec0 and
    // 1 in dec3.
    for (int i = 0; i < 64; i += 1) {
      int idx = encode.charAt(i);
      dec0[idx] = (i << 18);
      dec1[idx] = (i << 12);
      dec2[idx] = (i << 6);
      dec3[idx] = i;
    }
  }

  // -------------------------------------------------------------------------
  // txtEscape
  //
  // escape XML special characters in a string
  // -------------------------------------------------------------------------
  static public String txtEscape(String s) {
    // The ampersand must be replaced first, or the ones inside the &lt; and &gt; made below would
    // be escaped again into &amp;lt; and &amp;gt;.
    s = s.replaceAll("&", "&amp;");
    s = s.replaceAll("<", "&lt;");
    s = s.replaceAll(">", "&gt;");
    return s;
  }

  // -------------------------------------------------------------------------
  // txtRecover
  //
  // convert escaped XML charectors to corrisponding characters
  // -------------------------------------------------------------------------
  static public String txtRecover(String s) {
    // &amp; is undone last, so text written as &amp;lt; comes back as &lt; rather than as <.
    s = s.replaceAll("&lt;", "<");
    s = s.replaceAll("&gt;", ">");
    s = s.replaceAll("&amp;", "&");
    return s;
  }

  // =========================================================================
  // Element classes
  // =========================================================================
  static public class Element { //base class
    public void dump(Printer out) {
    }
  }

  //PList element
  static public class PList extends Element {
    /**
     * Set by load from the parser's error count; a PList built with makePList starts valid.
     */
    public boolean valid = true;
    public DictElt dict = null;
    public String errmsg = null;

    /**
     * ok=true gives an empty root dict for building a new list; ok=false marks a failed load whose
     * default message the loaders overwrite.
     */
    private PList(boolean ok) {
      valid = ok;
      if (ok) {
        dict = new DictElt();
      } else {
        errmsg = "unknown load error";
      }
    }

    /**
     * Returns true only if the file opened and no write or close failed.
     */
    public boolean save(File file) {
      Printer p = new Printer();
      return p.save(file, this);
    }

    /**
     * Only the root dict is written here; Printer.openFile and closeFile add the surrounding plist
     * tags.
     */
    public void dump(Printer out) {
      dict.dump(out);
    }
  }

  // Dictionary element
  static public class DictElt extends Element {

    /**
     * Keys are Strings and values Elements; putting an existing key replaces its value but keeps
     * its original position.
     */
    public Map map;

    public DictElt() {
      // kept in the order put, so an image's width and height are written before its pixels
      map = new LinkedHashMap();
    }

    public boolean containsKey(String key) {
      return map.containsKey(key);
    }

    public void put(String key, Element elt) {
      map.put(key, elt);
    }

    public void putString(String key, String val) {
      put(key, new XML.StringElt(val));
    }

    public Element get(String key) {
      return (Element) map.get(key); // null if key does not exist
    }

    /**
     * Each entry is written as a key line followed by its value; push and pop indent the entries
     * one level inside the dict tags.
     */
    public void dump(Printer out) {
      out.push("<dict>");
      Iterator it = map.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry pair = (Map.Entry) it.next();
        String key = (String) pair.getKey();
        Element elt = (Element) pair.getValue();
        out.putKey(key);
        elt.dump(out);
      }
      out.pop("</dict>");
    }

    /**
     * Each typed getter returns the default when the key is missing or holds another element type;
     * e.g. getInteger on a key holding a RealElt returns defval with no conversion.
     */
    public boolean getBoolean(String key, boolean defval) {
      Element elt = get(key);
      if (elt instanceof BooleanElt) {
        return ((BooleanElt) elt).val;
      }
      return defval;
    }

    public DataElt getData(String key, DataElt defval) {
      Element elt = get(key);
      if (elt instanceof DataElt) {
        return (DataElt) elt;
      }
      return defval;
    }

    public int getInteger(String key, int defval) {
      Element elt = get(key);
      if (elt instanceof IntegerElt) {
        return ((IntegerElt) elt).val;
      }
      return defval;
    }

    public double getReal(String key, double defval) {
      Element elt = get(key);
      if (elt instanceof RealElt) {
        return ((RealElt) elt).val;
      }
      return defval;
    }

    public String getString(String key, String defval) {
      Element elt = get(key);
      if (elt instanceof StringElt) {
        return ((StringElt) elt).val;
      }
      return defval;
    }
  }

  // Array element
  static public class ArrayElt extends Element {

    /**
     * Holds Elements in the order appended; dump writes them in that order.
     */
    public List lst;

    public ArrayElt() {
      lst = new LinkedList();
    }

    public Iterator iterator() {
      return lst.iterator();
    }

    public void append(Element elt) {
      lst.add(elt);
    }

    /**
     * Values inside an array are written with no key lines.
     */
    public void dump(Printer out) {
      out.push("<array>");
      Iterator it = lst.iterator();
      while (it.hasNext()) {
        Element elt = (Element) it.next();
        elt.dump(out);
      }
      out.pop("</array>");
    }
  }

  // Data element
  static public class DataElt extends Element {

    /**
     * The parser sets exactly one of these: img for data under a "pixels" key, strings for the raw
     * text lines of any other data.
     */
    public BufferedImage img;
    public LinkedList strings;

    /**
     * An image wins over strings; the key is passed as null because the enclosing dict has already
     * written it.
     */
    public void dump(Printer out) {
      if (img != null) {
        out.putImage(null, img);
      } else {
        out.put("<data>");
        if (strings != null) {
          Iterator it = strings.iterator();
          while (it.hasNext()) {
            String s = (String) it.next();
            out.put(s);
          }
        }
        out.put("</data>");
      }
    }
  }

  // Date element
  static public class DateElt extends Element {

    /**
     * Kept as the raw text between the date tags; it is neither parsed nor escaped.
     */
    public String val;

    public DateElt(String val) {
      this.val = val;
    }

    /**
     * A null key writes only the value, since a dict writes its own key lines.
     */
    public void dump(Printer out) {
      out.putDate(null, val);
    }
  }

  // Real element
  static public class RealElt extends Element {

    public double val;

    public RealElt(double val) {
      this.val = val;
    }

    public void dump(Printer out) {
      out.putReal(null, val);
    }
  }

  // Integer element
  static public class IntegerElt extends Element {

    public int val;

    public IntegerElt(int val) {
      this.val = val;
    }

    public void dump(Printer out) {
      out.putInteger(null, val);
    }
  }

  // String element
  static public class StringElt extends Element {

    public String val;

    public StringElt(String val) {
      this.val = val;
    }

    public void dump(Printer out) {
      out.putString(null, val);
    }
  }

  // Boolean element
  static public class BooleanElt extends Element {

    public boolean val;

    public BooleanElt(boolean val) {
      this.val = val;
    }

    public void dump(Printer out) {
      out.putBoolean(null, val);
    }
  }

  // =========================================================================
  // Printer class
  // =========================================================================
  static public class Printer {

    /**
     * Null until openFile succeeds and again after closeFile.
     */
    public BufferedWriter out;
    // The same in every locale, with as many decimals as a value needs to read back the same.
    DecimalFormat decf = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
    /**
     * Nesting level; put writes two spaces per level before each line.
     */
    public int depth;
    boolean failed; // a write or the close failed

    public Printer() {
      out = null;
      depth = 0;
      // The pattern's three decimals are a minimum; raising the maximum keeps every significant
      // digit, so 2.5 prints as "2.500".
      decf.setMaximumFractionDigits(340);
    }

    /**
     * closeFile runs even after failed writes, so the file is closed and the result reports any
     * error from dump or close.
     */
    public boolean save(File file, Element elt) {
      boolean ok = false;
      if (openFile(file)) {
        elt.dump(this);
        closeFile();
        ok = !failed;
      }
      return ok;
    }

    /**
     * Any failure while opening returns false with nothing written; the three header lines go out
     * at depth zero, and depth is reset for the tree.
     */
    public boolean openFile(File file) {
      boolean ok = false;
      try {
        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
        out = new BufferedWriter(osw);
        put(HEADER);
        put(DOCTYPE);
        put("<plist version=\"1.0\">");
        depth = 0;
        ok = true;
      } catch (UnsupportedEncodingException e) {
      } catch (IOException e) {
      }
      return ok;
    }

    /**
     * Closing flushes the buffered writer, so a late write error can surface only here.
     */
    public void closeFile() {
      try {
        put("</plist>");
        out.close();
      } catch (IOException e) {
        failed = true;
      }
      out = null;
    }

    /**
     * The opening tag is written at the current depth; the lines that follow are indented one
     * level deeper.
     */
    public void push(String x) {
      put(x);
      depth += 1;
    }

    /**
     * Depth drops before writing, so the closing tag lines up with its opening tag.
     */
    public void pop(String x) {
      depth -= 1;
      put(x);
    }

    /**
     * An IOException is only recorded in failed, so callers go on writing and learn of the error
     * from save.
     */
    public void put(String x) {
      try {
        for (int i = 0; i < depth; i += 1) {
          out.write("  ");
        }
        out.write(x);
        out.newLine();
      } catch (IOException ex) {
        failed = true;
      }
    }

    /**
     * Writes a slice of the buffer with no indentation, one data line per call.
     */
    public void putdata(char[] bfr, int off, int len) {
      try {
        out.write(bfr, off, len);
        out.newLine();
      } catch (IOException ex) {
        failed = true;
      }
    }

    /**
     * A null key writes nothing, which is how values in arrays and values already keyed by a dict
     * are written. The key is not escaped.
     */
    public void putKey(String key) {
      if (key != null) {
        put("<key>" + key + "</key>");
      }
    }

    /**
     * These overloads skip values equal to their default; e.g. putInteger("n", 0, 0) writes
     * nothing, and a reader calling getInteger("n", 0) still gets 0.
     */
    public void putBoolean(String key, boolean val, boolean defv) {
      if (val != defv) {
        putBoolean(key, val);
      }
    }

    public void putInteger(String key, int val, int defv) {
      if (val != defv) {
        putInteger(key, val);
      }
    }

    public void putReal(String key, double val, double defv) {
      if (val != defv) {
        putReal(key, val);
      }
    }

    public void putBoolean(String key, boolean val) {
      putKey(key);
      put(val ? "<true/>" : "<false/>");
    }

    public void putDate(String key, String val) {
      putKey(key);
      put("<date>" + val + "</date>");
    }

    public void putInteger(String key, int val) {
      putKey(key);
      put("<integer>" + val + "</integer>");
    }

    public void putReal(String key, double val) {
      putKey(key);
      put("<real>" + decf.format(val) + "</real>");
    }

    /**
     * Splits long text at a space once more than 60 characters have gone since the last break; the
     * next line starts with that space. Lines after the first are written at depth zero so no
     * indent enters the text, and the caller's depth is restored at the end. An empty buffer gives
     * a single "<string></string>" line.
     */
    public void putStringBuffer(String key, StringBuffer val) {
      int prevdepth = depth;
      putKey(key);
      int len = val.length();
      int lo = 0;
      int hi = 0;
      while (hi <= len) {
        boolean flush = false;
        if (hi < len) {
          char c = val.charAt(hi);
          flush = (c == ' ') && (hi - lo > 60);
        } else {
          flush = true;
        }
        if (flush) {
          String s = val.substring(lo, hi);
          s = txtEscape(s);
          if (lo == 0) {
            s = "<string>" + s;
          }
          if (hi == len) {
            s = s + "</string>";
          }
          put(s);
          depth = 0;
          lo = hi;
        }
        hi += 1;
      }
      depth = prevdepth;
    }

    /**
     * A null value writes nothing, not even the key.
     */
    public void putString(String key, String val) {
      if (val != null) {
        putKey(key);
        putStringValue(val);
      }
    }

    public void putStringValue(String val) {
      put("<string>" + txtEscape(val) + "</string>");
    }

    /**
     * Each pixel's low 24 bits become four alphabet characters, highest six bits first; e.g.
     * 0x00FF0000 splits into indexes 63, 48, 0, 0. A line holds 76 characters, or 19 pixels;
     * because 76 is a multiple of four, no pixel is split across lines, which the parser needs
     * since it decodes each line in whole groups of four.
     */
    public void putImage(String key, BufferedImage img) {
      putKey(key);
      put("<data>");

      //get image dimensions
      int w = img.getWidth(null);
      int h = img.getHeight(null);

      // One row of pixels, reused for every scanline.
      int[] pixels = new int[w];
      int bfrlen = 0;
      int bfrsize = 76;
      char[] bfr = new char[bfrsize];
      int shift, val, pxl;
      for (int y = 0; y < h; y += 1) {

        //get scanline; skip it if grabbing was aborted
        boolean ready = false;
        try {

          // Grabs row y alone into pixels, converted to the default RGB model.
          PixelGrabber pg = new PixelGrabber(img, 0, y, w, 1, pixels, 0, w);
          pg.grabPixels();
          int status = pg.getStatus();
          ready = (status & ImageObserver.ABORT) == 0;
        } catch (Exception e) {
          Log.error("exception " + e.toString());
          Log.exception(e);
        } catch (Error e) {
          Log.error("error " + e.toString());
        }
        if (ready) {
          for (int i = 0; i < w; i += 1) {
            // encode the low 24 bits of the pixel value to text (6 bits at a time).
            // the alpha channel is not written
            pxl = pixels[i];
            shift = 18;
            while (shift >= 0) {
              val = (pxl >> shift) & 63;
              char ch = encode.charAt(val);
              bfr[bfrlen++] = ch;
              shift -= 6;
            }
            if (bfrlen == bfrsize) {
              putdata(bfr, 0, bfrlen);
              bfrlen = 0;
            }
          }
        }
      }
      // Writes the last, partly filled line.
      if (bfrlen > 0) {
        putdata(bfr, 0, bfrlen);
      }
      put("</data>");
    }
  }

  // =========================================================================
  // Parser
  // =========================================================================
  static public class Parser {

    /**
     * Used only to name the source in error messages; null when reading from a stream.
     */
    File file;
    public Scanner scanner;
    public PList plist;
    /**
     * The last dict key seen; parseData and parseInteger check it to find image data and
     * dimensions.
     */
    String pendingKey = "NONE";
    /**
     * The last "width" and "height" integers seen at any depth, used to size the next "pixels"
     * image.
     */
    int img_wd = 0;
    int img_ht = 0;
    int errorcount = 0;
    String errmsg = null;

    public Parser(File file) {
      this.file = file;
    }

    /**
     * The root dict is cleared first so that input with no plist and dict tags is reported. valid
     * is set only when parsing returns normally.
     */
    private void load(PList dst, InputStream stream) {
      plist = dst;
      scanner = new Scanner(stream);
      plist.dict = null; //assume problems
      loop(); //parse file
      if (plist.dict == null) {
        parseError("no <dict> tag");
      }
      plist.valid = errorcount == 0;
      plist.errmsg = errmsg;
    }

    /**
     * Reads top-level tags until input ends; a plist tag must be followed directly by a dict tag,
     * and if there are several, the last dict read wins.
     */
    public void loop() {
      while (true) {
        String tag = scanner.nextOptTag();
        if (tag == null) {
          break; //end of file; done
        }
        if (tag.startsWith("<?xml") || tag.startsWith("<!DOCTYPE")) {
          continue;
        } else if (tag.startsWith("<plist")) {
          matchTag("<dict>");
          plist.dict = parseDict("</dict>");
          matchTag("</plist>");
        } else {
          parseError("invalid xml tag: '" + tag + "'");
        }
      }
    }

    /**
     * Counts the error and logs the source, the current line number and that line's text before
     * handing the message to Log.jump.
     */
    void parseError(String msg) {
      errorcount += 1;
      String fp = file == null ? "<stream>" : file.getPath();
      Log.error(fp + ":" + scanner.lineno);
      if (scanner.txt != null) {
        Log.error(scanner.txt);
      }
      Log.jump(msg);
    }

    /**
     * A null token is reported as end of file and counts as no match.
     */
    public boolean tokenMatch(String a, String b) {
      if (a == null) {
        parseError("unexpected end of file");
        return false;
      }
      return a.equals(b);
    }

    /**
     * Tags are compared as exact strings, so a tag with attributes or extra spaces is
     * unrecognized.
     */
    public Element parseElement(String tag) {
      if (tokenMatch(tag, "<array>")) {
        return parseArray("</array>");
      }
      if (tokenMatch(tag, "<data>")) {
        return parseData("</data>");
      }
      if (tokenMatch(tag, "<date>")) {
        return parseDate("</date>");
      }
      if (tokenMatch(tag, "<dict>")) {
        return parseDict("</dict>");
      }
      if (tokenMatch(tag, "<integer>")) {
        return parseInteger("</integer>");
      }
      if (tokenMatch(tag, "<real>")) {
        return parseReal("</real>");
      }
      if (tokenMatch(tag, "<string>")) {
        return parseString("</string>");
      }
      if (tokenMatch(tag, "<array/>")) {
        return new ArrayElt();
      }
      if (tokenMatch(tag, "<dict/>")) {
        return new DictElt();
      }
      if (tokenMatch(tag, "<true/>")) {
        return new BooleanElt(true);
      }
      if (tokenMatch(tag, "<false/>")) {
        return new BooleanElt(false);
      }
      parseError("unrecognized element: " + tag);
      return null;
    }

    public ArrayElt parseArray(String endtag) {
      ArrayElt array = new ArrayElt();
      while (true) {
        String tag = nextTag();
        if (tokenMatch(tag, endtag)) {
          break;
        }
        Element elt = parseElement(tag);
        array.append(elt);
      }
      return array;
    }

    /**
     * Pixels are filled left to right, top to bottom, one opaque pixel per group of four
     * characters; a partial group at a line's end is dropped, and text after the last row is
     * ignored. E.g. the indexes 63, 48, 0, 0 give 0xFF000000 | 0xFC0000 | 0x30000 = 0xFFFF0000.
     * The end tag is consumed without checking its name.
     */
    public DataElt parseData(String endtag) {
      DataElt data = new DataElt();
      BufferedImage bfr = null;
      if ((pendingKey != null) && (pendingKey.equals("pixels"))) {
        int fmt = BufferedImage.TYPE_INT_RGB;
        bfr = new BufferedImage(img_wd, img_ht, fmt);
        data.img = bfr;
      } else {
        data.strings = new LinkedList();
      }
      boolean full = false;
      int x = 0;
      int y = 0;
      while (true) {
        if (scanner.atTag()) {
          nextTag(); //consume the end tag
          return data;
        }
        String s = scanner.nextValue();
        if (s == null) {
          break;
        }
        if (data.strings != null) { //save strings
          data.strings.add(s);
        }
        if ((bfr != null) && !full) {
          int len = s.length();
          int end = len - (len % 4);
          int val;
          for (int k = 0; k < end; k += 4) {
            val = 0xFF000000; // opaque: the alpha channel is not stored
            val |= dec0[s.charAt(k)];
            val |= dec1[s.charAt(k + 1)];
            val |= dec2[s.charAt(k + 2)];
            val |= dec3[s.charAt(k + 3)];
            bfr.setRGB(x, y, val);
            x += 1;
            if (x == img_wd) {
              x = 0;
              y += 1;
              if (y == img_ht) {
                full = true;
                break;
              }
            }
          }
        }
      }
      return data;
    }

    /**
     * Only the text up to the next '<' on the current line is kept.
     */
    public DateElt parseDate(String endtag) {
      String val = scanner.nextValue();
      matchTag(endtag);
      return new DateElt(val);
    }

    /**
     * pendingKey is set before the value is parsed, so a nested parse sees its own key; a repeated
     * key replaces the earlier value.
     */
    public DictElt parseDict(String endtag) {
      DictElt dict = new DictElt();
      while (true) {
        String tag = nextTag();
        if (tokenMatch(tag, endtag)) {
          break;
        }
        if (tokenMatch(tag, "<key>")) {
          String key = scanner.nextValue();
          matchTag("</key>");
          tag = nextTag();
          pendingKey = key;
          Element elt = parseElement(tag);
          dict.put(key, elt);
        } else {
          parseError("unexpected token in <dict>: " + tag);
        }
      }
      return dict;
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text; load(File) reports it as
     * a parse error. Width and height are recorded whatever dict they appear in.
     */
    public IntegerElt parseInteger(String endtag) {
      String val = scanner.nextValue();
      matchTag(endtag);
      int k = Integer.parseInt(val);
      if (pendingKey != null) {
        if (pendingKey.equals("width")) {
          img_wd = k;
        }
        if (pendingKey.equals("height")) {
          img_ht = k;
        }
      }
      return new IntegerElt(k);
    }

    /**
     * The Printer writes reals with a '.' separator in every locale, which Double.parseDouble
     * accepts.
     */
    public RealElt parseReal(String endtag) {
      String val = scanner.nextValue();
      matchTag(endtag);
      double x = Double.parseDouble(val);
      return new RealElt(x);
    }

    /**
     * Text across lines is joined with '\n' and unescaped only after joining; e.g. "<string>a"
     * then "b</string>" gives "a\nb".
     */
    public StringElt parseString(String endtag) {
      StringBuffer bfr = new StringBuffer();
      while (true) {
        if (scanner.atTag()) {
          String tag = nextTag();
          tokenMatch(tag, endtag); //reports end of file; any tag ends the string
          break;
        }
        String val = scanner.nextValue();
        if (val == null) {
          break; //end of file
        }
        bfr.append(val);
        if (scanner.txt == null) {
          bfr.append('\n'); //the value went on past the end of its line
        }
      }
      String str = bfr.toString();
      str = txtRecover(str);
      return new StringElt(str);
    }

    /**
     * If the input has ended, nextTag has already reported it and the message shows have as null.
     */
    void matchTag(String want) {
      String have = nextTag();
      if (!want.equals(have)) {
        parseError("want: " + want + "; have: " + have);
      }
    }

    public String nextTag() {
      String token = scanner.nextOptTag();
      if (token == null) {
        parseError("Unexpected end of file");
      }
      return token;
    }
  }

  // =========================================================================
  // Scanner
  // =========================================================================
  static public class Scanner {

    /**
     * Decodes the input as UTF-8.
     */
    public BufferedReader reader;
    public int pos; //current position within text
    /**
     * Null means the next read first pulls a new line.
     */
    public String txt; // last line of text
    public String token; //the current token
    /**
     * The count of lines read so far, shown in parse errors.
     */
    public int lineno = 0;

    public Scanner(InputStream s) {
      try {
        InputStreamReader isr = new InputStreamReader(s, "UTF8");
        reader = new BufferedReader(isr);
      } catch (UnsupportedEncodingException e) {
      }
    }

    public void close() {
      try {
        reader.close();
      } catch (Exception ex) {
      }
    }

    /**
     * Returns false at end of input, and also when pos is at the end of the current line without
     * moving to the next one.
     */
    public boolean atTag() {
      if (txt != null || nextLine()) {
        if (pos < txt.length()) {
          char ch = txt.charAt(pos);
          return ch == '<';
        }
      }
      return false;
    }

    /**
     * Any text before a '<' is skipped, and a line with no complete tag left is dropped whole, so
     * a tag split across two lines is never found.
     */
    public String nextOptTag() {
      token = null;
      while (txt != null || nextLine()) {
        int lo = txt.indexOf("<", pos);
        if (lo < 0) {
          txt = null; //skip; simple method which may require much reading
        } else {
          int hi = txt.indexOf(">", lo);
          if (hi >= 0) {
            token = txt.substring(lo, hi + 1);
            pos = hi + 1;
            break;
          }
          txt = null;
        }
      }
      return token;
    }

    /**
     * Reads at most one line: it returns the text up to the next '<' and leaves pos on it, or
     * returns the rest of the line and drops the line. Returns null only at end of input.
     */
    public String nextValue() {
      token = null;
      if (txt != null || nextLine()) {
        int hi = txt.indexOf("<", pos);
        if (hi < 0) {
          token = txt.substring(pos);
          txt = null;
        } else {
          token = txt.substring(pos, hi);
          pos = hi;
        }
      }
      return token;
    }

    /**
     * An IOException is treated the same as end of input.
     */
    public boolean nextLine() {
      try {
        pos = 0;
        txt = reader.readLine();
        lineno += 1;
      } catch (IOException ex) {
        txt = null;
      }
      return txt != null;
    }
  }

  // =========================================================================
  // PList methods
  // =========================================================================
  static public PList makePList() {
    return new PList(true);
  }

  /**
   * The file checks run in order and the first one that fails sets the message. Any exception
   * leaves valid false, since it is set only when parsing finishes. Disk.renameFile is called for
   * every invalid result, including a missing file.
   */
  static public PList load(File file) {
    PList plist = new PList(false);
    if (!file.exists()) {
      plist.errmsg = "file does not exist";
    } else if (!file.isFile()) {
      plist.errmsg = "file is not a normal data file";
    } else if (!file.canRead()) {
      plist.errmsg = "file does not have 'read' permission";
    } else if (file.length() == 0) {
      plist.errmsg = "file is empty";
    } else {
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(file);
        Parser p = new Parser(file);
        p.load(plist, fis);
      } catch (FileNotFoundException e) {
        plist.errmsg = "file not found";
      } catch (IOException e) {
        plist.errmsg = "IO exception";
      } catch (Exception e) {
        plist.errmsg = "file parse error";
      } finally {
        try {
          if (fis != null) {
            fis.close();
          }
        } catch (IOException e) {
        }
      }
    }
    if (!plist.valid) {
      Disk.renameFile(file, file.getName(), "junk");
    }
    return plist;
  }

  /**
   * Skips the file checks and the rename, and does not close the stream. An exception thrown while
   * parsing reaches the caller.
   */
  static public PList load(InputStream stream) {
    PList plist = new PList(false);
    Parser p = new Parser(null);
    p.load(plist, stream);
    return plist;
  }
}
