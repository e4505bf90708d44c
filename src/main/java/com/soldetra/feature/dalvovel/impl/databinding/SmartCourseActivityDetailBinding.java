/*
 * Gives typed access to the root FrameLayout and 23 child views of the
 * smart_course_activity_detail layout. A caller either inflates the layout through one of the two
 * inflate methods or hands an already inflated root to bind. Both routes end in bind, which looks
 * up each child by id in a fixed order and calls the constructor only after every lookup succeeds.
 * If any id is not found, no binding is made and a NullPointerException names the first missing
 * id. The fields are final and set once, so a binding points at the same views for as long as it
 * is held.
 */
package com.soldetra.feature.dalvovel.impl.databinding;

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
import com.soldetra.feature.dalvovel.impl.R;

/**
 * Each field has the type that bind assigns its lookup result to, so the layout must declare a
 * view of that class, or a subclass, under the matching id; otherwise the assignment fails with a
 * ClassCastException.
 */
public final class SmartCourseActivityDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvLessonNumber;

  @NonNull
  public final TextView tvLessonTopicEn;

  @NonNull
  public final TextView tvLessonTopic;

  @NonNull
  public final LinearLayout leftCard;

  @NonNull
  public final LinearLayout leftList;

  @NonNull
  public final LinearLayout rightCard;

  @NonNull
  public final LinearLayout rightList;

  @NonNull
  public final LinearLayout btnReport;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final LinearLayout btnGoToClass;

  @NonNull
  public final TextView btnGoToClassLabel;

  /**
   * Typed only as View, so any view class under card_mask satisfies bind, but callers get no
   * subclass methods without a cast.
   */
  @NonNull
  public final View cardMask;

  /**
   * The layout must use the PlaceholderView class from the core designsystem package under
   * placeholder_view, since the lookup result is cast to it.
   */
  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final FrameLayout btnFloat;

  @NonNull
  public final ImageView ivBack;

  /**
   * Stores each argument as given. The id lookups and null checks happen in bind, so any other
   * caller of this constructor must pass views it has already found.
   */
  public SmartCourseActivityDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headerBackground,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout content,
      @NonNull LinearLayout card,
      @NonNull ImageView ivCover,
      @NonNull TextView tvLessonNumber,
      @NonNull TextView tvLessonTopicEn,
      @NonNull TextView tvLessonTopic,
      @NonNull LinearLayout leftCard,
      @NonNull LinearLayout leftList,
      @NonNull LinearLayout rightCard,
      @NonNull LinearLayout rightList,
      @NonNull LinearLayout btnReport,
      @NonNull TextView tvReport,
      @NonNull LinearLayout btnGoToClass,
      @NonNull TextView btnGoToClassLabel,
      @NonNull View cardMask,
      @NonNull PlaceholderView placeholderView,
      @NonNull LinearLayout bottomNav,
      @NonNull TextView btnLeft,
      @NonNull TextView btnRight,
      @NonNull FrameLayout btnFloat,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.scrollView = scrollView;
    this.content = content;
    this.card = card;
    this.ivCover = ivCover;
    this.tvLessonNumber = tvLessonNumber;
    this.tvLessonTopicEn = tvLessonTopicEn;
    this.tvLessonTopic = tvLessonTopic;
    this.leftCard = leftCard;
    this.leftList = leftList;
    this.rightCard = rightCard;
    this.rightList = rightList;
    this.btnReport = btnReport;
    this.tvReport = tvReport;
    this.btnGoToClass = btnGoToClass;
    this.btnGoToClassLabel = btnGoToClassLabel;
    this.cardMask = cardMask;
    this.placeholderView = placeholderView;
    this.bottomNav = bottomNav;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnFloat = btnFloat;
    this.ivBack = ivBack;
  }

  /**
   * Returns the same object bind received as rootView, typed as FrameLayout rather than
   * ViewBinding's plain View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartCourseActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartCourseActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the addView call below, which runs only when attachToParent is true and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.smart_course_activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root, so a layout missing a required id fails here, at inflate time.
    return bind(root);
  }

  @NonNull
  public static SmartCourseActivityDetailBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each lookup sets id before searching and leaves the labeled block at the first null, so
    // views after that one are never searched. Example: if header_background, scroll_view and
    // content are found but card is not, id still holds R.id.card when control drops to the throw.
    missingId: {
      id = R.id.header_background;
      // The search covers the views below rootView, not rootView itself, and returns null rather
      // than throwing when nothing matches.
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // iv_cover is also looked up by the lesson card binding. Each lookup searches only under its
      // own rootView, so the shared id does not mix the two.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_lesson_number;
      TextView tvLessonNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonNumber == null) {
        break missingId;
      }

      id = R.id.tv_lesson_topic_en;
      TextView tvLessonTopicEn = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonTopicEn == null) {
        break missingId;
      }

      id = R.id.tv_lesson_topic;
      TextView tvLessonTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonTopic == null) {
        break missingId;
      }

      id = R.id.left_card;
      LinearLayout leftCard = ViewBindings.findChildViewById(rootView, id);
      if (leftCard == null) {
        break missingId;
      }

      id = R.id.left_list;
      LinearLayout leftList = ViewBindings.findChildViewById(rootView, id);
      if (leftList == null) {
        break missingId;
      }

      id = R.id.right_card;
      LinearLayout rightCard = ViewBindings.findChildViewById(rootView, id);
      if (rightCard == null) {
        break missingId;
      }

      id = R.id.right_list;
      LinearLayout rightList = ViewBindings.findChildViewById(rootView, id);
      if (rightList == null) {
        break missingId;
      }

      id = R.id.btn_report;
      LinearLayout btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.btn_go_to_class;
      LinearLayout btnGoToClass = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToClass == null) {
        break missingId;
      }

      id = R.id.btn_go_to_class_label;
      TextView btnGoToClassLabel = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToClassLabel == null) {
        break missingId;
      }

      id = R.id.card_mask;
      View cardMask = ViewBindings.findChildViewById(rootView, id);
      if (cardMask == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_float;
      FrameLayout btnFloat = ViewBindings.findChildViewById(rootView, id);
      if (btnFloat == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded. The cast requires the layout's root element to
      // be a FrameLayout.
      return new SmartCourseActivityDetailBinding((FrameLayout) rootView, headerBackground, scrollView, content, card, ivCover, tvLessonNumber, tvLessonTopicEn, tvLessonTopic, leftCard, leftList, rightCard, rightList, btnReport, tvReport, btnGoToClass, btnGoToClassLabel, cardMask, placeholderView, bottomNav, btnLeft, btnRight, btnFloat, ivBack);
    }
    // getResourceName turns the int id into its full package-qualified name, such as the id/card
    // entry in the example above, so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: callers get either every view or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
