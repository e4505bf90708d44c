/*
 * Displays a fixed load-failure message, centred in the view.
 */
package com.cyvonex.libs.hyper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DefaultErrorView extends AppCompatTextView {
    public DefaultErrorView(Context context) {
        super(context);
        configureView();
    }

    public DefaultErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configureView();
    }

    public DefaultErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureView();
    }

    /**
     * All three constructors call this, so the view is set up the same way however it is created;
     * because it is final, a subclass cannot change what runs during construction.
     */
    public final void configureView() {
        setGravity(Gravity.CENTER);
        setText("加载失败...");
    }
}
