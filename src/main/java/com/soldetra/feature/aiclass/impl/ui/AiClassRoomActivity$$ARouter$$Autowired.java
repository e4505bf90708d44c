/*
 * Copies five string extras from the activity's launch intent into its fields of the same names.
 */
package com.soldetra.feature.aiclass.impl.ui;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills AiClassRoomActivity's fields from its launch intent.
 */
public class AiClassRoomActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        // The cast requires target to be an AiClassRoomActivity, or it throws ClassCastException.
        AiClassRoomActivity substitute = (AiClassRoomActivity) target;
        // A missing extra leaves the field null.
        substitute.url = substitute.getIntent().getStringExtra("url");
        // Each field is read from the extra whose key matches the field's name.
        substitute.lessonId = substitute.getIntent().getStringExtra("lessonId");
        substitute.lessonName = substitute.getIntent().getStringExtra("lessonName");
        substitute.lessonTopic = substitute.getIntent().getStringExtra("lessonTopic");
        substitute.source = substitute.getIntent().getStringExtra("source");
    }
}
