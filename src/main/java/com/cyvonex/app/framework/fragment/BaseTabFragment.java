/*
 * Reports page lifecycle analytics for a tab fragment. An onResume or onPause event is sent only
 * when the fragment is both resumed and marked visible to the user. onResume and
 * setUserVisibleHint can each start a resume event, and onPause and setUserVisibleHint can each
 * end one, so three flags coordinate them. resumed spans onResume to onPause. paused is set in
 * onPause and cleared on start, activity creation or resume. trackedVisible records that a resume
 * event was sent without a matching hide. Each tracked callback also reports to
 * FragmentTrackHelper, and onDestroy always sends an onDestroy event.
 */
package com.cyvonex.app.framework.fragment;

import lifecycle.LifecycleListener;

import lifecycle.LifecycleListeners;

import app.dialogs.DialogManager;

import lifecycle.ResumeCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment for tab pages. It follows the fragment's visibility to the user
 * and tracks the matching page lifecycle events.
 */
public class BaseTabFragment extends Fragment {

  /**
   * True after a resume event was sent while visible; cleared when the hint turns false, even if
   * no pause event could be sent then.
   */
  public boolean trackedVisible;
  public boolean resumed;
  public boolean paused;

  public BaseTabFragment() {
    trackedVisible = false;
    resumed = false;
    paused = false;
  }

  public final void trackPause() {
    toString();
    String simpleName = getClass().getSimpleName();
    trackLifecycle(simpleName, "onPause");
    // Null check on each registered listener.
    for (LifecycleListener listener : (ArrayList<LifecycleListener>) LifecycleListeners.listeners) {
      listener.getClass();
    }
  }

  public final void trackResume() {
    toString();
    String simpleName = getClass().getSimpleName();
    trackLifecycle(simpleName, "onResume");
    // The body runs once per registered listener, so DialogManager.onResume is called as many
    // times as there are listeners, and not at all when the list is empty; each entry must be a
    // ResumeCallback or the cast throws ClassCastException.
    for (LifecycleListener listener : (ArrayList<LifecycleListener>) LifecycleListeners.listeners) {
      ((ResumeCallback) listener).getClass();
      DialogManager.getInstance().onResume(getActivity());
    }
  }

  public final void trackLifecycle(String pageName, String lifecycle) {
    JSONObject object = new JSONObject();
    try {
      object.put("page_name", pageName);
      object.put("lifecycle", lifecycle);
    }catch (JSONException e) {
      e.printStackTrace();
    }
    // The event is sent even if a put failed, with whatever fields were set; for example, a
    // subclass named HomeFragment pausing sends parent_app_page_lifecycle_track with page_name
    // HomeFragment and lifecycle onPause.
    SensorsDataAPI.sharedInstance(getActivity()).track("parent_app_page_lifecycle_track", object);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    toString();
    paused = false;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hashCode();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    toString();
    return null;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    toString();
    trackLifecycle(getClass().getSimpleName(), "onDestroy");
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    toString();
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  public final void onPause() {
    // Set before the pause event so a later setUserVisibleHint(false) doesn't send a second pause;
    // resumed is cleared afterwards as well.
    paused = true;
    if (getUserVisibleHint()) {
      trackPause();
    }
    super.onPause();
    toString();
    resumed = false;
    FragmentTrackHelper.trackFragmentPause(this);
  }

  @Override
  @CallSuper
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    toString();
    // Set before the hint check so that a visibility hint arriving after this call can start the
    // resume event itself.
    resumed = true;
    if (getUserVisibleHint()) {
      getUserVisibleHint();
      trackResume();
      trackedVisible = getUserVisibleHint();
    }
    paused = false;
    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override
  public final void onStart() {
    super.onStart();
    toString();
    paused = false;
  }

  @Override
  public final void onStop() {
    super.onStop();
    toString();
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  public final void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    toString();
  }

  @Override
  @SensorsDataInstrumented
  public final void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    toString();
    // Example: a page resumed while off-screen sends nothing in onResume; when the pager later
    // sets the hint true, resumed is true and trackedVisible false, so the resume event goes out
    // here, and setting the hint false while still resumed sends the matching pause.
    if (!trackedVisible && getUserVisibleHint()) {
      if (resumed) {
        getUserVisibleHint();
        trackResume();
        trackedVisible = getUserVisibleHint();
      }
    } else if (trackedVisible && !getUserVisibleHint()) {
      if (!paused && resumed) {
        trackPause();
      }
      // Cleared even when the fragment is already paused, so the next visible resume starts a
      // fresh event.
      trackedVisible = getUserVisibleHint();
    }
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
