/*
 * Gives the daily lesson overview screen typed references to the views of the
 * activity_daily_lesson_overview layout. The inflate methods build the layout and hand its root to
 * bind. bind looks up each required child by id and either returns a binding that holds all of
 * them or throws, naming the first child it could not find. The fields are set once in the
 * constructor and are final, and getRoot returns the same FrameLayout the binding was made from.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.lesson.impl.R;

public final class ActivityDailyLessonOverviewBinding implements ViewBinding {
  /**
   * This is the layout root itself, the view passed to bind and cast to FrameLayout; it is not
   * looked up by id like the 24 child fields below.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout contentScroll;

  @NonNull
  public final FrameLayout stateLayout;

  @NonNull
  public final LinearLayout contentList;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvLessonTitleLocal;

  @NonNull
  public final LinearLayout leftCard;

  @NonNull
  public final ImageView ivTeacherAvatar;

  @NonNull
  public final LinearLayout teacherText;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvGuideText;

  @NonNull
  public final LinearLayout rightCard;

  @NonNull
  public final LinearLayout rightCardContainer;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final View footerSpace;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout footerBar;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final LinearLayout btnGoToClass;

  @NonNull
  public final TextView tvFooterTitle;

  /**
   * Stores each argument as given, in the same order as the fields, with no checks of its own, so
   * anyone calling it outside bind must supply every view.
   */
  public ActivityDailyLessonOverviewBinding(@NonNull FrameLayout rootContainer,
      @NonNull ImageView headerBackground,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout contentScroll,
      @NonNull FrameLayout stateLayout,
      @NonNull LinearLayout contentList,
      @NonNull LinearLayout contentLayout,
      @NonNull ImageView ivCover,
      @NonNull TextView title,
      @NonNull TextView tvLessonTitleLocal,
      @NonNull LinearLayout leftCard,
      @NonNull ImageView ivTeacherAvatar,
      @NonNull LinearLayout teacherText,
      @NonNull TextView tvTeacherName,
      @NonNull TextView tvGuideText,
      @NonNull LinearLayout rightCard,
      @NonNull LinearLayout rightCardContainer,
      @NonNull PlaceholderView placeholderView,
      @NonNull View footerSpace,
      @NonNull LinearLayout topBar,
      @NonNull ImageView backButton,
      @NonNull FrameLayout footerBar,
      @NonNull FrameLayout bottomBar,
      @NonNull LinearLayout btnGoToClass,
      @NonNull TextView tvFooterTitle) {
    this.rootContainer = rootContainer;
    this.headerBackground = headerBackground;
    this.scrollView = scrollView;
    this.contentScroll = contentScroll;
    this.stateLayout = stateLayout;
    this.contentList = contentList;
    this.contentLayout = contentLayout;
    this.ivCover = ivCover;
    this.title = title;
    this.tvLessonTitleLocal = tvLessonTitleLocal;
    this.leftCard = leftCard;
    this.ivTeacherAvatar = ivTeacherAvatar;
    this.teacherText = teacherText;
    this.tvTeacherName = tvTeacherName;
    this.tvGuideText = tvGuideText;
    this.rightCard = rightCard;
    this.rightCardContainer = rightCardContainer;
    this.placeholderView = placeholderView;
    this.footerSpace = footerSpace;
    this.topBar = topBar;
    this.backButton = backButton;
    this.footerBar = footerBar;
    this.bottomBar = bottomBar;
    this.btnGoToClass = btnGoToClass;
    this.tvFooterTitle = tvFooterTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that holds every other field, ready for setContentView or for adding
    // to a container.
    return rootContainer;
  }

  @NonNull
  public static ActivityDailyLessonOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
    // the container the root is later added to decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailyLessonOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because a true value would make
    // inflate return the parent instead of the layout root, and bind needs the root; the parent
    // still supplies the LayoutParams.
    View root = inflater.inflate(R.layout.activity_daily_lesson_overview, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailyLessonOverviewBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Any break jumps past the return to the error path below, while id still holds the lookup
    // that failed; for example, if tv_guide_text were absent, the first 14 views would be found,
    // id would be R.id.tv_guide_text, and the message would name it.
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view, so when several views are
      // absent only the earliest one in this sequence is reported.
      id = R.id.header_background;
      // findChildViewById searches among rootView's descendants, so the root's own id is never
      // matched here.
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      LinearLayout contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.state_layout;
      FrameLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.content_list;
      LinearLayout contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_lesson_title_local;
      TextView tvLessonTitleLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonTitleLocal == null) {
        break missingId;
      }

      id = R.id.left_card;
      LinearLayout leftCard = ViewBindings.findChildViewById(rootView, id);
      if (leftCard == null) {
        break missingId;
      }

      id = R.id.iv_teacher_avatar;
      ImageView ivTeacherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherAvatar == null) {
        break missingId;
      }

      id = R.id.teacher_text;
      LinearLayout teacherText = ViewBindings.findChildViewById(rootView, id);
      if (teacherText == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      id = R.id.tv_guide_text;
      TextView tvGuideText = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideText == null) {
        break missingId;
      }

      id = R.id.right_card;
      LinearLayout rightCard = ViewBindings.findChildViewById(rootView, id);
      if (rightCard == null) {
        break missingId;
      }

      id = R.id.right_card_container;
      LinearLayout rightCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightCardContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      // The result is assigned to a PlaceholderView variable, so a view with this id but of
      // another class fails with a ClassCastException here rather than reaching the missing-id
      // message.
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.footer_space;
      View footerSpace = ViewBindings.findChildViewById(rootView, id);
      if (footerSpace == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.footer_bar;
      FrameLayout footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_go_to_class;
      LinearLayout btnGoToClass = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToClass == null) {
        break missingId;
      }

      id = R.id.tv_footer_title;
      TextView tvFooterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; any other root type
      // throws a ClassCastException here even when all 24 children were found.
      return new ActivityDailyLessonOverviewBinding((FrameLayout) rootView, headerBackground, scrollView, contentScroll, stateLayout, contentList, contentLayout, ivCover, title, tvLessonTitleLocal, leftCard, ivTeacherAvatar, teacherText, tvTeacherName, tvGuideText, rightCard, rightCardContainer, placeholderView, footerSpace, topBar, backButton, footerBar, bottomBar, btnGoToClass, tvFooterTitle);
    }
    // Converts the numeric id into its resource name of the form package:type/entry, which makes
    // the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at binding time, so a layout without a required view stops at once instead of leaving
    // a null field to fail later where it is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
