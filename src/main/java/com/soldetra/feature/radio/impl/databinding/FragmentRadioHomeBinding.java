/*
 * Gives typed access to the views of the fragment_radio_home layout. Both inflate overloads
 * inflate the layout and hand its root to bind. bind looks up every required child by id in a
 * fixed order and stops at the first one it cannot find, throwing with that view's resource name.
 * If all are found, it builds the binding. The header child is wrapped in its own nested
 * LayoutRadioHeaderBinding, so callers reach the header's views through that object and not
 * through fields here.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.radio.impl.R;

/**
 * All fields are final and set once in the constructor, so one binding always refers to one
 * inflated view tree.
 */
public final class FragmentRadioHomeBinding implements ViewBinding {
  /**
   * The root FrameLayout that bind received; getRoot returns it.
   */
  @NonNull
  public final android.widget.FrameLayout rootView;

  @NonNull
  public final com.soldetra.core.media.ui.AlphaVideoView alphaVideoView;

  @NonNull
  public final android.widget.LinearLayout clContent;

  /**
   * A nested binding, not a view; its root is the child found under the header id.
   */
  @NonNull
  public final LayoutRadioHeaderBinding header;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFmType;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFmAudio;

  @NonNull
  public final android.widget.LinearLayout audioListError;

  @NonNull
  public final android.widget.TextView tvMenuAction;

  @NonNull
  public final com.soldetra.feature.radio.impl.ui.TapDetectFrameLayout flLyric;

  @NonNull
  public final android.widget.ScrollView svFmLyric;

  @NonNull
  public final android.widget.TextView tvFmLyric;

  @NonNull
  public final android.widget.LinearLayout llLyricEmpty;

  @NonNull
  public final android.widget.LinearLayout bottomPanel;

  @NonNull
  public final com.soldetra.core.media.ui.AudioPlayerBar playerBar;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View homePager;

  @NonNull
  public final android.widget.TextView radioTimeUp;

  /**
   * Also a plain View; any view type under this id satisfies the lookup in bind.
   */
  @NonNull
  public final android.view.View flClickArea;

  @NonNull
  public final android.widget.TextView bubbleSubtitleTip;

  @NonNull
  public final com.soldetra.core.designsystem.PlaceholderView placeholderView;

  /**
   * The constructor only stores its arguments and checks nothing; bind is the path that ensures
   * each argument was found.
   */
  public FragmentRadioHomeBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.soldetra.core.media.ui.AlphaVideoView alphaVideoView, @NonNull android.widget.LinearLayout clContent, @NonNull LayoutRadioHeaderBinding header, @NonNull androidx.recyclerview.widget.RecyclerView rvFmType, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView rvFmAudio, @NonNull android.widget.LinearLayout audioListError, @NonNull android.widget.TextView tvMenuAction, @NonNull com.soldetra.feature.radio.impl.ui.TapDetectFrameLayout flLyric, @NonNull android.widget.ScrollView svFmLyric, @NonNull android.widget.TextView tvFmLyric, @NonNull android.widget.LinearLayout llLyricEmpty, @NonNull android.widget.LinearLayout bottomPanel, @NonNull com.soldetra.core.media.ui.AudioPlayerBar playerBar, @NonNull android.view.View homePager, @NonNull android.widget.TextView radioTimeUp, @NonNull android.view.View flClickArea, @NonNull android.widget.TextView bubbleSubtitleTip, @NonNull com.soldetra.core.designsystem.PlaceholderView placeholderView) {
    this.rootView = rootView;
    this.alphaVideoView = alphaVideoView;
    this.clContent = clContent;
    this.header = header;
    this.rvFmType = rvFmType;
    this.refreshLayout = refreshLayout;
    this.rvFmAudio = rvFmAudio;
    this.audioListError = audioListError;
    this.tvMenuAction = tvMenuAction;
    this.flLyric = flLyric;
    this.svFmLyric = svFmLyric;
    this.tvFmLyric = tvFmLyric;
    this.llLyricEmpty = llLyricEmpty;
    this.bottomPanel = bottomPanel;
    this.playerBar = playerBar;
    this.homePager = homePager;
    this.radioTimeUp = radioTimeUp;
    this.flClickArea = flClickArea;
    this.bubbleSubtitleTip = bubbleSubtitleTip;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadioHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_radio_home; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static FragmentRadioHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached, so the call returns the layout's own root rather
    // than the parent. Attaching is then done by hand, and bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_radio_home, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent fails here with a NullPointerException, so a parent is
      // required whenever attaching is asked for.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadioHomeBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw with id still naming the view that was not found.
    missingId: {
      // id is assigned before each lookup so that, after a break, it identifies the view that
      // failed and not the previous one.
      id = R.id.alphaVideoView;
      // The lookup searches the views below rootView for this id and returns null when none
      // matches; a null result triggers the break.
      com.soldetra.core.media.ui.AlphaVideoView alphaVideoView = ViewBindings.findChildViewById(rootView, id);
      if (alphaVideoView == null) {
        break missingId;
      }
      id = R.id.clContent;
      android.widget.LinearLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }
      id = R.id.header;
      // The header is first found as a plain View, because it is wrapped in its own binding rather
      // than stored directly.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The nested binding is built as soon as the header is found, before rvFmType is looked up.
      LayoutRadioHeaderBinding header = LayoutRadioHeaderBinding.bind(headerView);
      id = R.id.rvFmType;
      androidx.recyclerview.widget.RecyclerView rvFmType = ViewBindings.findChildViewById(rootView, id);
      if (rvFmType == null) {
        break missingId;
      }
      id = R.id.refreshLayout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.rvFmAudio;
      androidx.recyclerview.widget.RecyclerView rvFmAudio = ViewBindings.findChildViewById(rootView, id);
      if (rvFmAudio == null) {
        break missingId;
      }
      id = R.id.audioListError;
      android.widget.LinearLayout audioListError = ViewBindings.findChildViewById(rootView, id);
      if (audioListError == null) {
        break missingId;
      }
      id = R.id.tvMenuAction;
      android.widget.TextView tvMenuAction = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuAction == null) {
        break missingId;
      }
      id = R.id.flLyric;
      com.soldetra.feature.radio.impl.ui.TapDetectFrameLayout flLyric = ViewBindings.findChildViewById(rootView, id);
      if (flLyric == null) {
        break missingId;
      }
      id = R.id.svFmLyric;
      android.widget.ScrollView svFmLyric = ViewBindings.findChildViewById(rootView, id);
      if (svFmLyric == null) {
        break missingId;
      }
      id = R.id.tvFmLyric;
      android.widget.TextView tvFmLyric = ViewBindings.findChildViewById(rootView, id);
      if (tvFmLyric == null) {
        break missingId;
      }
      id = R.id.llLyricEmpty;
      android.widget.LinearLayout llLyricEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llLyricEmpty == null) {
        break missingId;
      }
      id = R.id.bottomPanel;
      android.widget.LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }
      id = R.id.playerBar;
      com.soldetra.core.media.ui.AudioPlayerBar playerBar = ViewBindings.findChildViewById(rootView, id);
      if (playerBar == null) {
        break missingId;
      }
      id = R.id.homePager;
      // Declared as View, so the lookup succeeds for whatever view type carries this id.
      android.view.View homePager = ViewBindings.findChildViewById(rootView, id);
      if (homePager == null) {
        break missingId;
      }
      id = R.id.radioTimeUp;
      android.widget.TextView radioTimeUp = ViewBindings.findChildViewById(rootView, id);
      if (radioTimeUp == null) {
        break missingId;
      }
      id = R.id.flClickArea;
      android.view.View flClickArea = ViewBindings.findChildViewById(rootView, id);
      if (flClickArea == null) {
        break missingId;
      }
      id = R.id.bubbleSubtitleTip;
      android.widget.TextView bubbleSubtitleTip = ViewBindings.findChildViewById(rootView, id);
      if (bubbleSubtitleTip == null) {
        break missingId;
      }
      id = R.id.placeholderView;
      com.soldetra.core.designsystem.PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }
      // Reached only when all nineteen children were found. The cast throws ClassCastException if
      // the layout's root is not a FrameLayout.
      return new FragmentRadioHomeBinding((android.widget.FrameLayout) rootView, alphaVideoView, clContent, header, rvFmType, refreshLayout, rvFmAudio, audioListError, tvMenuAction, flLyric, svFmLyric, tvFmLyric, llLyricEmpty, bottomPanel, playerBar, homePager, radioTimeUp, flClickArea, bubbleSubtitleTip, placeholderView);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name. For example, if
    // playerBar is absent, the message ends with id/playerBar and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a binding with some views
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
