/*
 * Gives the lesson card list screen typed references to the views of the activity_lesson_card_list
 * layout. inflate builds the layout and passes its root to bind, which finds the seven required
 * children by id. It returns a binding holding them together with the ConstraintLayout root, or
 * throws and names the first child that is missing.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.lesson.impl.R;

public final class ActivityLessonCardListBinding implements ViewBinding {
  /**
   * Refers to the root view that bind received, cast rather than looked up, so it has no id lookup
   * in bind.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView courseImage;

  @NonNull
  public final TextView courseNameView;

  @NonNull
  public final TextView levelTagView;

  @NonNull
  public final FlexboxLayout tagContainer;

  @NonNull
  public final RecyclerView lessonList;

  @NonNull
  public final PlaceholderView placeholderView;

  public ActivityLessonCardListBinding(@NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView backButton,
      @NonNull ImageView courseImage,
      @NonNull TextView courseNameView,
      @NonNull TextView levelTagView,
      @NonNull FlexboxLayout tagContainer,
      @NonNull RecyclerView lessonList,
      @NonNull PlaceholderView placeholderView) {
    this.constraintLayout = constraintLayout;
    this.backButton = backButton;
    this.courseImage = courseImage;
    this.courseNameView = courseNameView;
    this.levelTagView = levelTagView;
    this.tagContainer = tagContainer;
    this.lessonList = lessonList;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return constraintLayout;
  }

  @NonNull
  public static ActivityLessonCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonCardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; when attaching, it is
    // added by hand below, and a null parent at that point throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_lesson_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonCardListBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each lookup sets id before it searches, so a break here leaves id naming the child that was
    // not found, for example R.id.tag_container when the FlexboxLayout is absent; only the first
    // missing view in this order is reported.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.course_image;
      ImageView courseImage = ViewBindings.findChildViewById(rootView, id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.course_name_view;
      TextView courseNameView = ViewBindings.findChildViewById(rootView, id);
      if (courseNameView == null) {
        break missingId;
      }

      id = R.id.level_tag_view;
      TextView levelTagView = ViewBindings.findChildViewById(rootView, id);
      if (levelTagView == null) {
        break missingId;
      }

      id = R.id.tag_container;
      // The FlexboxLayout and RecyclerView variables cast the found view, so a view with the right
      // id but the wrong class throws a ClassCastException instead of the missing-view error.
      FlexboxLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.lesson_list;
      RecyclerView lessonList = ViewBindings.findChildViewById(rootView, id);
      if (lessonList == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws even when every child was found.
      return new ActivityLessonCardListBinding((ConstraintLayout) rootView, backButton, courseImage, courseNameView, levelTagView, tagContainer, lessonList, placeholderView);
    }
    // Reports the missing child by resource name rather than by number, and throws at bind time so
    // that no field is ever left null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
