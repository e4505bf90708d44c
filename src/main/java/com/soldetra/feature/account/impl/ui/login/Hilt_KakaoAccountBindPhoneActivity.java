/*
 * Base activity that connects KakaoAccountBindPhoneActivity to Hilt on top of BaseActivity. The
 * constructor registers a context-available listener, and the ActivityComponentManager is created
 * lazily under a lock. onCreate takes the manager's SavedStateHandleHolder and seeds it with the
 * default view-model creation extras when it is invalid. onDestroy clears that holder, and the
 * view-model factory is wrapped so Hilt can build injected view models.
 */
package com.soldetra.feature.account.impl.ui.login;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_KakaoAccountBindPhoneActivity extends BaseActivity implements GeneratedComponentManager<Object> {
   /**
    * Volatile, and created under componentLock with a second null check, so a single manager
    * exists per activity.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;
   public SavedStateHandleHolder creationExtrasHolder;

   public Hilt_KakaoAccountBindPhoneActivity() {
      // Registered in the constructor, so the listener is already in place when the activity's
      // context becomes available.
      this.addOnContextAvailableListener(new ActivityContextListener(this, 3));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The holder is set up only when the application is itself a component manager. Otherwise it
      // stays null and onDestroy skips clearing it.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         this.creationExtrasHolder = this.getComponentManager().getSavedStateHandleHolder();
         // Extras are written only while the holder reports invalid, so valid extras already held
         // are left untouched.
         if (this.creationExtrasHolder.isInvalid()) {
            this.creationExtrasHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   public final ActivityComponentManager getComponentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }

      return this.componentManager;
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Null when onCreate never set it up, as in the non-Hilt application case.
      if (this.creationExtrasHolder != null) {
         this.creationExtrasHolder.clear();
      }

   }
}
