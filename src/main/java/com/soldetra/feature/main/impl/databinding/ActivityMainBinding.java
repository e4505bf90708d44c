/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to five typed child views. This
 * binding has no bind method and a private constructor, so inflate is the only way to get one.
 * inflate both inflates the layout and performs the id lookups.
 */
package com.soldetra.feature.main.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.main.impl.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final View tabBgGradient;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final LinearLayout navigationBar;

  @NonNull
  public final FrameLayout sidebarMenu;

  /**
   * Private, so an instance exists only after inflate has found all five children.
   */
  private ActivityMainBinding(@NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout contentContainer, @NonNull View tabBgGradient,
      @NonNull View contentLayout, @NonNull LinearLayout navigationBar,
      @NonNull FrameLayout sidebarMenu) {
    this.drawerLayout = drawerLayout;
    this.contentContainer = contentContainer;
    this.tabBgGradient = tabBgGradient;
    this.contentLayout = contentLayout;
    this.navigationBar = navigationBar;
    this.sidebarMenu = sidebarMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return drawerLayout;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so root is the DrawerLayout itself, which the cast below needs. The
    // attach step that follows requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // A missing child breaks out of this block straight to the throw. id then holds the first of
    // the five lookups, in this order, that returned null.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(root, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.tabBgGradient;
      View tabBgGradient = ViewBindings.findChildViewById(root, id);
      if (tabBgGradient == null) {
        break missingId;
      }
      id = R.id.contentLayout;
      View contentLayout = ViewBindings.findChildViewById(root, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.navigationBar;
      LinearLayout navigationBar = ViewBindings.findChildViewById(root, id);
      if (navigationBar == null) {
        break missingId;
      }
      id = R.id.sidebarMenu;
      FrameLayout sidebarMenu = ViewBindings.findChildViewById(root, id);
      if (sidebarMenu == null) {
        break missingId;
      }
      // Casting root to DrawerLayout throws ClassCastException if the layout's root is some other
      // view.
      return new ActivityMainBinding((DrawerLayout) root, contentContainer, tabBgGradient,
          contentLayout, navigationBar, sidebarMenu);
    }
    // Converts the failing numeric id to its resource name, so the message shows which child
    // activity_main lacks.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
