/*
 * Holds one fixed array of four resource attribute ids and nothing else.
 */
package app.ui.attrs;

public abstract class ResourceAttrs {

   public static final int[] attrIds = {
      2130969232,
      2130969233,
      2130969996,
      2130969997
   };
}
