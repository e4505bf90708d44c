/*
 * Navigation bar that inflates its layout into itself and caches the title, back, close,
 * right-text, extra and container views in fields. It exposes setters for their visibility, text
 * and click listeners. Back and right-text clicks always reach the fixed handlers attached in
 * initViews. setOnBackClickListener and setOnRightTextClickListener only store a listener in a
 * field, while the close listener is attached directly to its button. Each instance also registers
 * a global layout listener during setup.
 */
package com.cyvonex.app.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


@SuppressLint("ResourceType")
public class BaseNavBar extends FrameLayout {

  public View backButton;
  public TextView titleView;
  public TextView rightTextView;
  public View closeButton;
  public View extraButton;
  public View extraView;
  public RelativeLayout centerContainer;
  public RelativeLayout rightContainer;
  public View.OnClickListener rightTextClickListener;
  public View.OnClickListener backClickListener;

  /**
   * Field initializers run before the constructor body, so both handlers and layoutListener exist
   * when initViews attaches them.
   */
  public final NavClickListener backClickHandler = new NavClickListener(this, 0);

  public final NavClickListener rightTextClickHandler = new NavClickListener(this, 1);

  public final LayoutChangeListener layoutListener = new LayoutChangeListener(this);

  public BaseNavBar(Context context) {
    super(context);

    initViews(context);
  }

  public BaseNavBar(Context context, AttributeSet attrs) {
    super(context, attrs);

    initViews(context);
  }

  public final void initViews(Context context) {
    // Passing this as root attaches the inflated views as children, which the findViewById lookups
    // below rely on; every setter assumes these lookups succeeded.
    LayoutInflater.from(context).inflate(2131624121, this);
    backButton = findViewById(2131428069);
    backButton.setOnClickListener(backClickHandler);
    titleView = findViewById(2131428118);
    centerContainer = findViewById(2131428551);
    rightTextView = findViewById(2131428117);
    rightTextView.setOnClickListener(rightTextClickHandler);
    rightContainer = findViewById(2131428552);
    closeButton = findViewById(2131427500);
    extraButton = findViewById(2131428048);
    extraView = findViewById(2131428309);

    getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  public void setBackVisibility(int visibility) {
    backButton.setVisibility(visibility);
  }

  public void setCenterContainerVisibility(int visibility) {
    centerContainer.setVisibility(visibility);
  }

  public void setCloseVisibility(int visibility) {
    closeButton.setVisibility(visibility);
  }

  public void setOnBackClickListener(View.OnClickListener listener) {
    // Only stored; the back button keeps backClickHandler as its click listener.
    backClickListener = listener;
  }

  public void setOnCloseClickListener(View.OnClickListener listener) {
    closeButton.setOnClickListener(listener);
  }

  public void setOnRightTextClickListener(View.OnClickListener listener) {
    rightTextClickListener = listener;
  }

  public void setRightContainerVisibility(int visibility) {
    rightContainer.setVisibility(visibility);
  }

  /**
   * The int overload takes a string resource id, so setRightText(5) looks up resource 5 rather
   * than showing "5"; setTitle(int) works the same way.
   */
  public void setRightText(int text) {
    rightTextView.setText(text);
  }

  public void setRightText(String text) {
    rightTextView.setText(text);
  }

  public void setRightTextVisibility(int visibility) {
    rightTextView.setVisibility(visibility);
  }

  public void setTitle(int title) {
    titleView.setText(title);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setTitleVisibility(int visibility) {
    titleView.setVisibility(visibility);
  }

  public void setViewToCenterContainer(View view) {
    // Clearing first keeps exactly one custom view in the container; it is added at wrap-content
    // size with no placement rules.
    centerContainer.removeAllViews();
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    centerContainer.addView(view, params);
  }
}
