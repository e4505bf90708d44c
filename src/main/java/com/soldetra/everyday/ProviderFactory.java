package com.soldetra.everyday;

import dagger.internal.Provider;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

public final class ProviderFactory implements Provider {
  @Override
  public Object get() {
    // Every get() builds a new RetainedLifecycleImpl; nothing is kept between calls.
    return new RetainedLifecycleImpl();
  }
}
