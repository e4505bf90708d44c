/*
 * Base DialogFragment that connects PhoneRegionSelectFragment to Hilt and to Sensors Data fragment
 * tracking. On attach it wraps the host context in a component-aware ContextWrapper, then injects
 * once: it builds the FragmentComponentManager lazily and reads the event bus from the singleton
 * component. getContext and the layout inflater both hand out that wrapper, so inflated views and
 * later lookups reach the fragment's component. Lifecycle and visibility callbacks call super
 * first and then report to FragmentTrackHelper.
 */
package com.soldetra.feature.account.impl.ui.fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;


import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.communication.event.EventBus;
import com.soldetra.everyday.FragmentComponent;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;


public abstract class Hilt_PhoneRegionSelectFragment extends DialogFragment implements GeneratedComponentManager<Object> {
   /**
    * Volatile, and created under componentLock with a second null check, so racing callers of
    * generatedComponent share a single manager.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   /**
    * Guards injectFragment, so the event bus is assigned only once even if both onAttach overloads
    * run during one attach.
    */
   public boolean injected = false;
   /**
    * Built once on the first attach and reused afterwards, so every getContext call returns the
    * same wrapper.
    */
   public ContextWrapper componentContext;
   public boolean getContextFixDisabled;

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // The wrapper must exist before injection, because the component manager works from this
      // fragment's context.
      ensureComponentContext();
      injectFragment();
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      // Fails if the fragment is attached again to a different activity, since the cached wrapper
      // would still point at the first one.
      Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      ensureComponentContext();
      injectFragment();
   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      // When the fragment has no framework context and the fix is enabled, this returns null
      // instead of the cached wrapper. With the fix disabled, the old wrapper keeps being returned
      // after detach.
      if (super.getContext() == null && !getContextFixDisabled) {
         return null;
      } else {
         ensureComponentContext();
         return this.componentContext;
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The inflater is cloned onto a component-aware wrapper, so views inflated for this fragment
      // can resolve the fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory wraps the default one, so Hilt view models are built with injection and
      // other view models fall back to the default factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final void ensureComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // The flag is read from the same base context at the same moment the wrapper is built, so
         // it reflects the first attach only.
         this.getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final void injectFragment() {
      // The flag is set before the component is resolved, so later calls return at once.
      if (!this.injected) {
         this.injected = true;
         // The component is cast both to this injector and to FragmentComponent; a component of
         // any other type would throw ClassCastException here, before eventBus is set.
         PhoneRegionSelectFragmentInjector fragmentInjector = (PhoneRegionSelectFragmentInjector)this.generatedComponent();
         ((PhoneRegionSelectFragment)this).eventBus = (EventBus)((FragmentComponent)fragmentInjector).singletonComponent.eventHandlerProvider.get();
      }

   }

   /**
    * Tracking runs after each super call, so the helper sees the fragment after the framework has
    * handled the callback. onPause is final, but the other tracked callbacks are not, so an
    * override of them must call super to keep tracking.
    */
   @Override
   public final void onPause() {
      super.onPause();
      FragmentTrackHelper.trackFragmentPause(this);
   }

   @Override
   @SensorsDataInstrumented
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
   }

   @Override
   @SensorsDataInstrumented
   public void onResume() {
      super.onResume();
      FragmentTrackHelper.trackFragmentResume(this);
   }

   @Override
   @SensorsDataInstrumented
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
   }

   @Override
   @SensorsDataInstrumented
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
   }
}
