/*
 * Packs ARGB pixel ints into a string of three chars per pixel (red, green, blue, each 0 to 255)
 * and unpacks them again. Alpha is dropped when packing and set fully opaque when unpacking.
 */
package com.tortavex.util;

public class ImagePack {

   public void getPixels(StringBuffer dst, int[] src, int offset, int num) {
      dst.setLength(0);
      for (int i = 0; i < num; i++) {
         int val = src[offset + i];
         dst.append((char) ((val >> 16) & 0xFF)); //red
         dst.append((char) ((val >> 8) & 0xFF)); // grn
         dst.append((char) (val & 0xFF)); // blu
      }
   }
   
   public void putPixels(int[] dst, String src, int offset, int num) {
      int si = 0; // source index
      int alpha = 0xFF000000;
      for (int i = 0; i < num; i++) {
         int r = src.charAt(si++);
         int g = src.charAt(si++);
         int b = src.charAt(si++);
         // For example, the chars 0x12, 0x34 and 0x56 give 0xFF123456.
         dst[offset + i] = alpha | (r << 16) | (g << 8) | b;
      }
   }
}
