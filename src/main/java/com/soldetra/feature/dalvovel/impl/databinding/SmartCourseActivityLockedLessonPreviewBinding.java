/*
 * Gives typed access to the root FrameLayout and 13 child views of the
 * smart_course_activity_locked_lesson_preview layout. Both inflate methods lead to bind, which
 * finds each child by id in the order c, d, f, b, k, j, g, m, i, l, a, e, h and only then calls
 * the constructor. The first id that is not found stops the search and is reported in a
 * NullPointerException. The fields are final and keep the same views for the life of the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.dalvovel.impl.R;

public final class SmartCourseActivityLockedLessonPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View c;

  @NonNull
  public final FrameLayout d;

  @NonNull
  public final ImageView f;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final TextView k;

  @NonNull
  public final TextView j;

  @NonNull
  public final ImageView g;

  @NonNull
  public final TextView m;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView l;

  @NonNull
  public final TextView a;

  @NonNull
  public final FrameLayout e;

  @NonNull
  public final ImageView h;

  /**
   * Takes the views in the same order bind finds them and stores each one without checks, so any
   * caller other than bind must supply views it has already looked up.
   */
  public SmartCourseActivityLockedLessonPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull View c,
      @NonNull FrameLayout d,
      @NonNull ImageView f,
      @NonNull LinearLayout b,
      @NonNull TextView k,
      @NonNull TextView j,
      @NonNull ImageView g,
      @NonNull TextView m,
      @NonNull TextView i,
      @NonNull TextView l,
      @NonNull TextView a,
      @NonNull FrameLayout e,
      @NonNull ImageView h) {
    this.rootView = rootView;
    this.c = c;
    this.d = d;
    this.f = f;
    this.b = b;
    this.k = k;
    this.j = j;
    this.g = g;
    this.m = m;
    this.i = i;
    this.l = l;
    this.a = a;
    this.e = e;
    this.h = h;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartCourseActivityLockedLessonPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartCourseActivityLockedLessonPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the addView call below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.smart_course_activity_locked_lesson_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartCourseActivityLockedLessonPreviewBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Lookups run in field order. If d is missing, c is found first, id stays R.id.d after the
    // break, and the error names d even when later views are missing too.
    missingId: {
      id = R.id.c;
      // c is typed only as View, so any view class under that id passes. Every other lookup is
      // cast to its field's type on assignment, and a view of a mismatched class in the layout
      // throws ClassCastException.
      View c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.d;
      FrameLayout d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.f;
      ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.b;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.k;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.j;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.g;
      ImageView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.m;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.i;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.l;
      TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.a;
      TextView a = ViewBindings.findChildViewById(rootView, id);
      if (a == null) {
        break missingId;
      }

      id = R.id.e;
      FrameLayout e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.h;
      ImageView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      // Reached only when all 13 views were found. The root must be a FrameLayout for the cast to
      // hold.
      return new SmartCourseActivityLockedLessonPreviewBinding((FrameLayout) rootView, c, d, f, b, k, j, g, m, i, l, a, e, h);
    }
    // The int id is turned into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
