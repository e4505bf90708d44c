/*
 * Inflates its loading layout into itself and loads two rotation animations once, at construction.
 * Only a Context constructor exists, so the view is created in code; XML inflation needs a
 * (Context, AttributeSet) constructor.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

//加载中的view
public class PullLoadingView extends FrameLayout {

  public final Animation rotateInAnimation;
  public final Animation rotateOutAnimation;


  public PullLoadingView(Context context) {
    super(context);
    View.inflate(context, 2131624118, this);

    rotateInAnimation = AnimationUtils.loadAnimation(context, 2130772018);
    rotateOutAnimation = AnimationUtils.loadAnimation(context, 2130772017);

    ImageView fan = (ImageView) this.findViewById(2131427900);
    ImageView cloud = (ImageView) this.findViewById(2131427898);
  }

  private void setAnimPlaying(boolean playing) {
  }

}
