/*
 * Holds two fixed resource attribute id arrays, one of three ids and one of thirteen, each in
 * consecutive order.
 */
package app.ui.crop;

public abstract class CropViewAttrs {

   public static final int[] ratioAttrIds = {
      2130970205,
      2130970206,
      2130970207
   };

   public static final int[] cropAttrIds = {
      2130970208,
      2130970209,
      2130970210,
      2130970211,
      2130970212,
      2130970213,
      2130970214,
      2130970215,
      2130970216,
      2130970217,
      2130970218,
      2130970219,
      2130970220
   };
}
