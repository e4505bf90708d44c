package com.soldetra.feature.me.impl.ui.edit;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/** Generated class from Hilt. DO NOT MODIFY. */
public final class ProfileEditContextListener implements OnContextAvailableListener {
  public final Hilt_ProfileEditActivity activity;

  public ProfileEditContextListener(Hilt_ProfileEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_ProfileEditActivity activity = this.activity;
    // Injects only once, the first time a context becomes available.
    if (!activity.injected) {
      activity.injected = true;
      // The cast requires d() to return an object implementing ProfileEditEntryPoint.
      ProfileEditEntryPoint entryPoint = (ProfileEditEntryPoint) activity.generatedComponent();
      ProfileEditActivity profileEditActivity = (ProfileEditActivity) activity;
      // getClass() throws NullPointerException if the entry point is null, so a missing one fails
      // here.
      entryPoint.getClass();
    }
  }
}
