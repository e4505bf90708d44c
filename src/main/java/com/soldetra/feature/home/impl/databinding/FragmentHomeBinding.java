/*
 * Gives typed access to the views of the fragment_home layout, including three child layouts that
 * have bindings of their own. inflate creates the tree detached, optionally attaches it, and hands
 * it to bind. bind looks up each required view by id in a fixed order and either returns an
 * instance holding all of them or throws at the first one missing. The cardRecommend,
 * cardRecommendCollapsed and bubbles lookups pass the found view to that layout's own bind, which
 * checks its children before this one goes on. Each field is final, so an instance stays tied to
 * one view tree.
 */
package com.soldetra.feature.home.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.home.impl.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root itself; bind casts the view it is given to FrameLayout, so fragment_home's root must
   * be one.
   */
  @NonNull
  public final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.LinearLayout topBarContainer;

  @NonNull
  public final android.widget.ImageView avatar;

  @NonNull
  public final android.widget.TextView userName;

  @NonNull
  public final android.widget.ImageView btnCollection;

  @NonNull
  public final android.widget.ImageView btnSettings;

  @NonNull
  public final android.widget.ImageView dinoGif;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieDino;

  @NonNull
  public final android.widget.ImageView ivDinoAction;

  @NonNull
  public final android.widget.FrameLayout dinoContainer;

  @NonNull
  public final com.soldetra.feature.home.impl.ui.BubbleBackgroundView bubbleBlurView;

  @NonNull
  public final android.widget.TextView tvBubbleText;

  @NonNull
  public final android.view.View bubbleScrollbarThumb;

  /**
   * Found by id cardRecommend and bound through ItemRecommendCourseBinding.bind, so its children
   * are reached as cardRecommend.tvCta and the like, and the found view is that binding's root.
   */
  @NonNull
  public final ItemRecommendCourseBinding cardRecommend;

  /**
   * Bound the same way as cardRecommend, through ItemRecommendCourseCollapsedBinding.bind on the
   * view with id cardRecommendCollapsed.
   */
  @NonNull
  public final ItemRecommendCourseCollapsedBinding cardRecommendCollapsed;

  /**
   * The view with id bubbles, bound by LayoutHomeBubblesBinding.bind, which casts it to
   * FrameLayout and requires its four bubble children.
   */
  @NonNull
  public final LayoutHomeBubblesBinding bubbles;

  @NonNull
  public final android.view.View viewRecordOverlay;

  @NonNull
  public final android.widget.TextView tvRecordHint;

  @NonNull
  public final android.widget.FrameLayout micContainer;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView waveformView;

  @NonNull
  public final com.soldetra.feature.home.impl.ui.CountdownRingView recordingRingView;

  @NonNull
  public final android.widget.ImageView btnMic;

  @NonNull
  public final com.soldetra.core.designsystem.PlaceholderView placeholderView;

  public FragmentHomeBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout topBarContainer, @NonNull android.widget.ImageView avatar, @NonNull android.widget.TextView userName, @NonNull android.widget.ImageView btnCollection, @NonNull android.widget.ImageView btnSettings, @NonNull android.widget.ImageView dinoGif, @NonNull com.airbnb.lottie.LottieAnimationView lottieDino, @NonNull android.widget.ImageView ivDinoAction, @NonNull android.widget.FrameLayout dinoContainer, @NonNull com.soldetra.feature.home.impl.ui.BubbleBackgroundView bubbleBlurView, @NonNull android.widget.TextView tvBubbleText, @NonNull android.view.View bubbleScrollbarThumb, @NonNull ItemRecommendCourseBinding cardRecommend, @NonNull ItemRecommendCourseCollapsedBinding cardRecommendCollapsed, @NonNull LayoutHomeBubblesBinding bubbles, @NonNull android.view.View viewRecordOverlay, @NonNull android.widget.TextView tvRecordHint, @NonNull android.widget.FrameLayout micContainer, @NonNull com.airbnb.lottie.LottieAnimationView waveformView, @NonNull com.soldetra.feature.home.impl.ui.CountdownRingView recordingRingView, @NonNull android.widget.ImageView btnMic, @NonNull com.soldetra.core.designsystem.PlaceholderView placeholderView) {
    this.rootView = rootView;
    this.topBarContainer = topBarContainer;
    this.avatar = avatar;
    this.userName = userName;
    this.btnCollection = btnCollection;
    this.btnSettings = btnSettings;
    this.dinoGif = dinoGif;
    this.lottieDino = lottieDino;
    this.ivDinoAction = ivDinoAction;
    this.dinoContainer = dinoContainer;
    this.bubbleBlurView = bubbleBlurView;
    this.tvBubbleText = tvBubbleText;
    this.bubbleScrollbarThumb = bubbleScrollbarThumb;
    this.cardRecommend = cardRecommend;
    this.cardRecommendCollapsed = cardRecommendCollapsed;
    this.bubbles = bubbles;
    this.viewRecordOverlay = viewRecordOverlay;
    this.tvRecordHint = tvRecordHint;
    this.micContainer = micContainer;
    this.waveformView = waveformView;
    this.recordingRingView = recordingRingView;
    this.btnMic = btnMic;
    this.placeholderView = placeholderView;
  }

  /**
   * Returns the same FrameLayout as rootView, typed as View here.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's layout params from.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_home; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached and attaches later with addView, so both cases end in the same bind
    // call; attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all 22 required views are present. The first id missing from rootView's
   * descendants is named in the NullPointerException, and later ids are not checked. For example,
   * with btnSettings and btnMic both absent, the message names btnSettings.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each miss breaks out with id still holding the missing view's id; the block otherwise always
    // ends in return, so the code after it runs only on a miss.
    missingId: {
      id = R.id.topBarContainer;
      android.widget.LinearLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }
      id = R.id.avatar;
      android.widget.ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.userName;
      android.widget.TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }
      id = R.id.btnCollection;
      android.widget.ImageView btnCollection = ViewBindings.findChildViewById(rootView, id);
      if (btnCollection == null) {
        break missingId;
      }
      id = R.id.btnSettings;
      android.widget.ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }
      id = R.id.dinoGif;
      android.widget.ImageView dinoGif = ViewBindings.findChildViewById(rootView, id);
      if (dinoGif == null) {
        break missingId;
      }
      id = R.id.lottieDino;
      com.airbnb.lottie.LottieAnimationView lottieDino = ViewBindings.findChildViewById(rootView, id);
      if (lottieDino == null) {
        break missingId;
      }
      id = R.id.ivDinoAction;
      android.widget.ImageView ivDinoAction = ViewBindings.findChildViewById(rootView, id);
      if (ivDinoAction == null) {
        break missingId;
      }
      id = R.id.dinoContainer;
      android.widget.FrameLayout dinoContainer = ViewBindings.findChildViewById(rootView, id);
      if (dinoContainer == null) {
        break missingId;
      }
      id = R.id.bubbleBlurView;
      com.soldetra.feature.home.impl.ui.BubbleBackgroundView bubbleBlurView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleBlurView == null) {
        break missingId;
      }
      id = R.id.tvBubbleText;
      android.widget.TextView tvBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleText == null) {
        break missingId;
      }
      id = R.id.bubbleScrollbarThumb;
      android.view.View bubbleScrollbarThumb = ViewBindings.findChildViewById(rootView, id);
      if (bubbleScrollbarThumb == null) {
        break missingId;
      }
      // Nested layouts are found as plain View and bound below; a null here is reported like any
      // other missing id.
      id = R.id.cardRecommend;
      View cardRecommendView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecommendView == null) {
        break missingId;
      }
      // Runs the child binding's own checks before any later id here. A child missing inside it
      // throws from that bind with the child's id, so with tvCta absent in this card and btnMic
      // absent too, the message names tvCta.
      ItemRecommendCourseBinding cardRecommend = ItemRecommendCourseBinding.bind(cardRecommendView);
      id = R.id.cardRecommendCollapsed;
      View cardRecommendCollapsedView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecommendCollapsedView == null) {
        break missingId;
      }
      // Same two steps as cardRecommend, with the collapsed card's binding doing its own checks.
      ItemRecommendCourseCollapsedBinding cardRecommendCollapsed = ItemRecommendCourseCollapsedBinding.bind(cardRecommendCollapsedView);
      id = R.id.bubbles;
      View bubblesView = ViewBindings.findChildViewById(rootView, id);
      if (bubblesView == null) {
        break missingId;
      }
      // LayoutHomeBubblesBinding.bind also casts bubblesView to FrameLayout, so a bubbles view of
      // another class throws ClassCastException here.
      LayoutHomeBubblesBinding bubbles = LayoutHomeBubblesBinding.bind(bubblesView);
      id = R.id.viewRecordOverlay;
      android.view.View viewRecordOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordOverlay == null) {
        break missingId;
      }
      id = R.id.tvRecordHint;
      android.widget.TextView tvRecordHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordHint == null) {
        break missingId;
      }
      id = R.id.micContainer;
      android.widget.FrameLayout micContainer = ViewBindings.findChildViewById(rootView, id);
      if (micContainer == null) {
        break missingId;
      }
      id = R.id.waveformView;
      com.airbnb.lottie.LottieAnimationView waveformView = ViewBindings.findChildViewById(rootView, id);
      if (waveformView == null) {
        break missingId;
      }
      id = R.id.recordingRingView;
      com.soldetra.feature.home.impl.ui.CountdownRingView recordingRingView = ViewBindings.findChildViewById(rootView, id);
      if (recordingRingView == null) {
        break missingId;
      }
      id = R.id.btnMic;
      android.widget.ImageView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }
      id = R.id.placeholderView;
      com.soldetra.core.designsystem.PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a FrameLayout, after all lookups
      // have passed.
      return new FragmentHomeBinding((android.widget.FrameLayout) rootView, topBarContainer, avatar, userName, btnCollection, btnSettings, dinoGif, lottieDino, ivDinoAction, dinoContainer, bubbleBlurView, tvBubbleText, bubbleScrollbarThumb, cardRecommend, cardRecommendCollapsed, bubbles, viewRecordOverlay, tvRecordHint, micContainer, waveformView, recordingRingView, btnMic, placeholderView);
    }
    // getResourceName turns the saved id into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
