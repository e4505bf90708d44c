/*
 * Groups one answer option with its TextView, the shown text and whether it is selected.
 */
package com.soldetra.feature.bravenia.exercises.ui.fragment;

import android.widget.TextView;

import com.soldetra.feature.bravenia.exercises.bean.Option;

/**
 * 选择项数据类
 */
public final class OptionViewHolder {
    public Option option;
    public TextView optionView;
    public boolean selected;
    public String text;
}
