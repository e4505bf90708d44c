package com.soldetra.everyday;

public final class ProviderFactory implements N5.c {
  @Override
  public Object get() {
    // Every get() builds a new H5.f; nothing is kept between calls.
    return new H5.f();
  }
}
