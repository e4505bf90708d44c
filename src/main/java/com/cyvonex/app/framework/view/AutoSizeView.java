/*
 * Measures as a normal FrameLayout unless ratio is positive. When it is, and the width spec is
 * EXACTLY or AT_MOST, the height is forced to an exact value of width divided by ratio before the
 * children are measured. The XML constructors read ratio from the AutoSizeView styleable,
 * defaulting to 0, and setRatio can change it later.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.framework.R;

/**
 * Keeps a width / height ratio by deriving the height from the measured width.
 */
public class AutoSizeView extends FrameLayout {

  /**
   * width / height
   */
  public float ratio;

  /**
   * Leaves ratio at 0, so measurement is unchanged until setRatio is called.
   */
  public AutoSizeView(@NonNull Context context) {
    super(context);
  }

  public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeView);
    typedArray.getInt(0, 0);
    ratio = typedArray.getFloat(1, 0f);
    typedArray.recycle();
  }

  public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeView);
    typedArray.getInt(0, 0);
    ratio = typedArray.getFloat(1, 0f);
    typedArray.recycle();
  }

  public void setRatio(float ratio) {
    // Takes effect at the next measure pass; this setter doesn't request one.
    this.ratio = ratio;
  }

  public void setRatioMode(int mode) {
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (ratio<=0) { // 如果没有设置比例 则按默认onMeasure
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // 宽 测量模式是准确值或最大值
    if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST ) {
      // Example: widthSize 301 and ratio 1.5 give 200.67, which the cast truncates to an exact
      // height of 200; under AT_MOST the spec's maximum width is used, and an UNSPECIFIED width
      // leaves the height spec unchanged.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(widthSize/ratio), MeasureSpec.EXACTLY);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
