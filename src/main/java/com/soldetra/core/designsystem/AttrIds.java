/*
 * Holds two public int arrays: one of eleven consecutive values and one of four. Only the
 * references are final, so the elements can still be changed.
 */
package com.soldetra.core.designsystem;

public abstract class AttrIds {

    public static final int[] attrIds = {2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969227, 2130969228, 2130969229, 2130969230};


    public static final int[] extraAttrIds = {2130969089, 2130969090, 2130969093, 2130969111};
}
