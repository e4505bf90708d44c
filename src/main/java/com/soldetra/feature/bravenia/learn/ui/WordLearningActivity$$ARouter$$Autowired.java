package com.soldetra.feature.bravenia.learn.ui;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills WordLearningActivity's fields from its launch intent.
 */
public class WordLearningActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        WordLearningActivity substitute = (WordLearningActivity) target;
        // A missing "lessonId" extra keeps the field's current value; a null one is read as 0.
        substitute.lessonId = substitute.getIntent().getIntExtra("lessonId", substitute.lessonId == null ? 0 : substitute.lessonId);
        substitute.bizCode = substitute.getIntent().getStringExtra("bizCode");
    }
}
