package com.soldetra.feature.bravenia.learn.ui.view;

import base.BaseView;

import com.soldetra.feature.bravenia.learn.bean.SentenceBean;

/**
 * 句子模式的 UI 视图回调，仅管理视图展示。
 */
public interface SentenceView extends BaseView {
    /**
     * 显示句子内容。
     *
     * @param sentence 句子对象。
     */
    void showSentence(SentenceBean sentence);
}
