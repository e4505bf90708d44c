/*
 * Saves the switch's checked state as the word animation preference and reports the click to
 * Sensors Data tracking.
 */
package com.soldetra.feature.bravenia.learn.ui.view;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import appcontext.AppContextHolder;
import prefs.AppPreferences;

/**
 * 单词动画开关监听器
 * <p>
 * 将动画显示状态保存在 "SHOW_WORD_ANIM" 下
 */
public final class WordAnimSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public WordAnimSwitchListener() {

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Writes on every toggle, so the stored value always follows the last choice.
        AppPreferences.putBoolean(AppContextHolder.getContext(), "SHOW_WORD_ANIM", isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
