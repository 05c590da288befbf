/*
 * Wraps a Graphics2D for a single paint pass. A preDraw call binds the graphics together with
 * either a widget or a panel and its page-to-view scale and offset, turns on antialiasing and
 * records the starting font; every drawing and measuring call then delegates to gfx and
 * fontmetrics. postDraw clears gfx, so calls that use it are only valid between preDraw and
 * postDraw. Round strokes are cached statically and shared by all devices.
 */
package com.tortavex.base;

import com.tortavex.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

// renderer independent graphics device

public class Device {

    /**
     * Lazy per-width stroke cache covering widths 0 to 19; wider strokes are built fresh on each
     * request.
     */
    public static BasicStroke strokes[] = new BasicStroke[20];

    public static Color WHITE = new Color(255,255,255);
    public static Color GRAY = new Color(200,200,200);
    public static Color BLACK = new Color(0,0,0);
    public static Color RED = new Color(255,0,0);
    public static Color GREEN = new Color(0,255,0);
    public static Color BLUE = new Color(0,0,255);
    public static Color YELLOW = new Color(255,255,0);
    public static Color RULED_RED = new Color(255,220,220);
    public static Color RULED_BLUE = new Color(220,220,255);
    public static Color PALE_GRAY = new Color(220,220,220);    
    public static Color PALE_BLUE = new Color(190,240,255);    
    public static Color PALE_RED = new Color(255,190,190);    
    public static Color PALE_YELLOW = new Color(255,255,200);    
    public static Color YELLOW_HIGHLIGHT = new Color(255,255,140);
    public static Color CARET_COLOR = new Color(255,0,0);
    public static Color FIELD_COLOR = new Color(255,255,220);
    public static Color LINK_COLOR = new Color(0,0,255);
    public static Color HEADER_COLOR = new Color(220,220,245);

    public Graphics2D gfx;
    /**
     * Replaced on every setFont so string measurements match the font currently set.
     */
    public FontMetrics fontmetrics;

    public Widget widget;
    public JPanel panel;
    public Box clipRect;

    public Font basicFont;

    // scale page coords to view coords
    public double scale;
    public double dx;
    public double dy;

    public boolean dumbflag = false;

    public Device () {
        
    }

    /**
     * Resets scale to 1 and offsets to 0 and clears panel, so nothing from an earlier panel pass
     * carries over.
     */
    public void preDraw (Graphics g, Widget w) {
        widget = w;
        panel = null;
        scale = 1.0;
        dx = dy = 0.0;
        preDrawAux(g);
    }

    public void preDraw (Graphics g, JPanel p, double scale, double dx, double dy) {
        widget = null;
        panel = p;
        this.scale = scale;
        this.dx = dx;
        this.dy = dy;
        preDrawAux(g);
    }

    /**
     * Assumes the Graphics is a Graphics2D. The font found on it becomes basicFont, the base from
     * which setFontSize and setStyledFont derive.
     */
    public void preDrawAux (Graphics g) {
        gfx = (Graphics2D) g;
        gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        gfx.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        gfx.setRenderingHint(RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);
        basicFont = gfx.getFont();
        setFont(basicFont);
    }

    public void postDraw() {
        gfx = null;
    }

    public void setColor (Color color) {
        gfx.setColor(color);
    }

    public void drawLine (int x0, int y0, int x1, int y1) {
        gfx.drawLine(x0, y0, x1, y1);
    }

    public void drawBox (Box box) {
        drawBox(box.x, box.y, box.w, box.h);
    }

    public void drawBox (Box box, int thickness) {
        drawBox(box.x, box.y, box.w, box.h, thickness);
    }

    public void fillBox (Box box) {
        fillBox(box.x, box.y, box.w, box.h);
    }

    /**
     * One-pixel outline whose right and bottom edges are at x+w-1 and y+h-1; for x=10, w=5 the
     * vertical lines fall at 10 and 14, covering exactly 5 columns.
     */
    public void drawBox (int x, int y, int w, int h) {
        int x0 = x;
        int y0 = y;
        int x1 = x+w-1;
        int y1 = y+h-1;
        gfx.drawLine(x0, y0, x1, y0);
        gfx.drawLine(x1, y0, x1, y1);
        gfx.drawLine(x1, y1, x0, y1);
        gfx.drawLine(x0, y1, x0, y0);
    }

    /**
     * Thicker borders are four filled bands inside the box, so the outline stays within w by h;
     * for example thickness 3 with h=20 puts the bottom band at y+17.
     */
    public void drawBox (int x, int y, int w, int h, int thickness) {
        if (thickness == 1) drawBox(x, y, w, h);
        else {
            gfx.fillRect(x, y, w, thickness);
            gfx.fillRect(x, y+h-thickness, w, thickness);
            gfx.fillRect(x, y, thickness, h);
            gfx.fillRect(x+w-thickness, y, thickness, h);
        }
    }

    /**
     * Width must be non-negative. Example: the first call with 3 builds and stores a round stroke
     * and later calls reuse it, while 25 builds a new stroke every time.
     */
    public static BasicStroke getStroke (int width) {
        BasicStroke stroke = null;
        if (width < strokes.length) stroke = strokes[width];
        if (stroke == null) {
            int cap = BasicStroke.CAP_ROUND;
            int join = BasicStroke.JOIN_ROUND;
            stroke = new BasicStroke(width, cap, join);
            if (width < strokes.length) strokes[width] = stroke;
        }
        return stroke;
    }

    public void setLineWidth (int width) {
        gfx.setStroke(getStroke(width));
    }

    public void fillBox (int x, int y, int w, int h) {
        gfx.fillRect(x, y, w, h);
    }

    public void setFont (Font font) {
        gfx.setFont(font);
        fontmetrics = gfx.getFontMetrics();
    }

    /**
     * The float cast selects the size overload; deriveFont(int) would set the style instead. It
     * derives from basicFont, so any bold or italic set earlier is dropped.
     */
    public void setFontSize (int size) {
        Font derived = basicFont.deriveFont((float)size);
        setFont(derived);
    }

    /**
     * Flags combine, so bold and italic together give BOLD|ITALIC; the int size is widened to call
     * deriveFont(style, size).
     */
    public void setStyledFont (int size, boolean bold, boolean ital) {
        int flag = Font.PLAIN;
        if (bold) flag |= Font.BOLD;
        if (ital) flag |= Font.ITALIC;
        Font font = basicFont.deriveFont(flag, size);
        setFont(font);
    }
    
    public void drawString (String text, int x, int y) {
        gfx.drawString(text, x, y);
    }

    /**
     * Centres horizontally on x; y stays the baseline.
     */
    public void drawStringCenter (String text, int x, int y) {
        int w = getStringWidth(text);
        gfx.drawString(text, x - w/2, y);
    }

    public void drawStringRight (String text, int x, int y) {
        int w = getStringWidth(text);
        gfx.drawString(text, x - w, y);
    }

    /**
     * Scales the text uniformly so it fits w by h and centres it. Example: box 100x20 with bounds
     * x=0, y=-8, w=50, h=10 gives mag 2, dx = x/2 and dy = y/2 + 8, so after scaling the baseline
     * lands at (x, y+16). These local dx and dy shadow the fields.
     */
    public void drawStringInBox (String text, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) return;
        Box sb = getStringBounds(text);

        float xmag = (float)w/(float)sb.w;
        float ymag = (float)h/(float)sb.h;
        float mag = Math.min(xmag, ymag);
        float dx = x/mag - sb.x + (w/mag - sb.w)/2.0f;
        float dy = y/mag - sb.y + (h/mag - sb.h)/2.0f;

        // Restoring the old transform keeps the scaling from affecting later drawing.
        AffineTransform oldTransform = gfx.getTransform();
        gfx.scale(mag, mag);
        gfx.translate(dx, dy);
        gfx.drawString(text, 0, 0);
        gfx.setTransform(oldTransform);
    }

    public int getStringWidth (String text) {
        return fontmetrics.stringWidth(text);
    }

    /**
     * Bounds are relative to the baseline origin, so y is usually negative (the ascent); all four
     * values are truncated to int.
     */
    public Box getStringBounds (String text) {
        Rectangle2D rect = fontmetrics.getStringBounds(text,gfx);
        Box box = new Box();
        box.x = (int) rect.getX(); 
        box.y = (int) rect.getY();
        box.w = (int) rect.getWidth();
        box.h = (int) rect.getHeight();
        return box;
    }
}
