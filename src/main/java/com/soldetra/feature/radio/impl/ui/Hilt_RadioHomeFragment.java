/*
 * Gives the fragment a context wrapped by FragmentComponentManager and, on first attach, fills
 * RadioHomeFragment's radioPreferenceStorage and eventBus from the singleton component. Both
 * onAttach overloads create the wrapper before injecting, and injection reads generatedComponent,
 * which builds the component manager lazily. getContext and onGetLayoutInflater hand out the
 * wrapped context instead of the plain one, so the fragment and the views it inflates see it.
 */
package com.soldetra.feature.radio.impl.ui;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.soldetra.core.common.ui.BaseBindingFragment;
import com.soldetra.core.communication.event.EventBus;
import com.soldetra.everyday.FragmentComponent;
import com.soldetra.everyday.SingletonComponent;

import storage.RadioPreferenceStorage;

public abstract class Hilt_RadioHomeFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {

  public volatile FragmentComponentManager component;

  public ContextWrapper componentContext;

  public boolean contextAvailable;

  public final Object componentLock = new Object();

  public boolean injected;

  public Hilt_RadioHomeFragment() {
    super();
    this.injected = false;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.ensureComponentContext();
    this.injectIfNeeded();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // A later attach to a different activity than the one behind the existing wrapper fails this
    // check, since the wrapper and injected fields were made for the first one.
    boolean sameContext = componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity;
    Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.ensureComponentContext();
    this.injectIfNeeded();
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on the volatile field builds one FragmentComponentManager per
    // fragment.
    if (this.component == null) {
      synchronized (this.componentLock) {
        if (this.component == null) {
          this.component = new FragmentComponentManager(this);
        }
      }
    }
    return this.component.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Before attach the plain context is null; unless contextAvailable was set true from
    // FragmentGetContextFix, null is returned rather than a wrapper.
    if (super.getContext() == null && !this.contextAvailable) {
      return null;
    }
    this.ensureComponentContext();
    return this.componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void ensureComponentContext() {
    // Built once from the context current at the first call; later calls keep that wrapper even
    // after the fragment detaches.
    if (this.componentContext == null) {
      Context context = super.getContext();
      this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
      this.contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void injectIfNeeded() {
    if (!this.injected) {
      // The flag is set before the lookups, so later attaches skip injection and a failing lookup
      // is not retried.
      this.injected = true;
      RadioHomeFragmentEntryPoint hiltEntryPoint = (RadioHomeFragmentEntryPoint) generatedComponent();
      // This cast ties injection to RadioHomeFragment: any other subclass throws
      // ClassCastException here.
      RadioHomeFragment fragment = (RadioHomeFragment) this;
      SingletonComponent singletonC = ((FragmentComponent) hiltEntryPoint).singletonComponent;
      fragment.radioPreferenceStorage = (RadioPreferenceStorage) singletonC.radioPreferenceStorageProvider.get();
      fragment.eventBus = (EventBus) singletonC.eventCenterProvider.get();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater over a new ContextWrapper wrapping it and this fragment, so views inflated here
    // get that context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
