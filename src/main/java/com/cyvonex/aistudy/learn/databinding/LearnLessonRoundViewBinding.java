/*
 * Holds the learn_lesson_round_view layout's LinearLayout root and its recyclerView child. The
 * three-argument inflate builds the tree with attachToRoot false, optionally adds it to parent,
 * then calls bind. bind resolves the child by id and throws a NullPointerException naming any
 * missing id.
 */
package com.cyvonex.aistudy.learn.databinding;

import com.cyvonex.aistudy.learn.R;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LearnLessonRoundViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public LearnLessonRoundViewBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LearnLessonRoundViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnLessonRoundViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.learn_lesson_round_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnLessonRoundViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Any break out of this labelled block leaves id set to the lookup that failed.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root element is
      // another type.
      return new LearnLessonRoundViewBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
