package app.util2;

import android.os.SharedMemory;
import android.system.ErrnoException;

import dalvik.system.DelegateLastClassLoader;

public abstract class MemoryUtils {
  /**
   * Creates a new SharedMemory region of the given size.
   */
  public static SharedMemory createSharedMemory(int bufferSize) throws ErrnoException {
    // The name labels the region. Size must be positive, and a failing allocation raises
    // ErrnoException.
    return SharedMemory.create("BundleableByteArray", bufferSize);
  }

  /**
   * Helper method to create a new class loader
   */
  public static DelegateLastClassLoader createClassLoader(
      String dexPath, ClassLoader delegateParentClassLoader) {
    // Delegate-last lookup: classes are searched in dexPath before the parent loader, except
    // platform classes.
    return new DelegateLastClassLoader(dexPath, delegateParentClassLoader);
  }

  public static void noop() {
    // Does nothing.
  }

  /**
   * Sets the protection of the shared memory region.
   */
  public static void setProtection(SharedMemory sharedMemory, int prot) {
    // Protections can only be dropped, never added back on the same region.
    sharedMemory.setProtect(prot);
  }
}
