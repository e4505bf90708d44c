/*
 * Blurs bitmaps with RenderScript's intrinsic blur script. On first use, initialize creates the
 * RenderScript context and script; on every call it sets the radius and rebuilds the input and
 * output allocations from the given bitmap. blur copies the source in, runs the script and copies
 * the result into the destination. If RenderScript can't be created, debuggable apps get the error
 * rethrown; otherwise everything is released and initialize returns false. The mode only selects
 * which static flag caches the debuggable check, since blur and release do the same work in every
 * mode.
 */
package blur2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.BaseObj;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class RenderScriptBlur implements BitmapBlurer {
    /**
     * Each flag caches whether the app is debuggable. It is filled on the first creation failure
     * in its mode and then reused: mode 0 uses unsupportedDefault, mode 1 uses unsupported1 and
     * any other mode uses unsupported0.
     */
    public static Boolean unsupportedDefault;
    
    public static Boolean unsupported1;
    
    public static Boolean unsupported0;
    
    /**
     * All four are null before the first successful initialize and null again after release.
     */
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;
	
	public final int mode;
	
	public RenderScriptBlur(int mode) {
		this.mode = mode;
	}

    @Override
    public final void blur(Bitmap srcBitmap, Bitmap destBitmap) {
        // Needs a successful initialize first. The allocations were built from that bitmap, so
        // source and destination should match its dimensions and config.
        switch(mode) {
		case 0: {
			inputAllocation.copyFrom(srcBitmap);
			blurScript.setInput(inputAllocation);
			blurScript.forEach(outputAllocation);
			outputAllocation.copyTo(destBitmap);
			break;
		}
		case 1: {
			inputAllocation.copyFrom(srcBitmap);
			blurScript.setInput(inputAllocation);
			blurScript.forEach(outputAllocation);
			outputAllocation.copyTo(destBitmap);
			break;
		}
		default: {
			inputAllocation.copyFrom(srcBitmap);
			blurScript.setInput(inputAllocation);
			blurScript.forEach(outputAllocation);
			outputAllocation.copyTo(destBitmap);
			break;
		}
		}
    }

    @Override
    public final boolean initialize(Context context, Bitmap sourceBitmap, float radius) {
		switch(mode) {
		default: {
			// The context and script are created once and kept across calls, so later calls only
			// change the radius and the allocations.
			if(renderScript == null) {
				try {
					renderScript = RenderScript.create(context);
					blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
				} catch (RSRuntimeException e) {
					// FLAG_DEBUGGABLE decides the policy: debuggable builds rethrow the
					// RenderScript error, and other builds fall back by returning false.
					if(unsupported0 == null && context != null) {
						int applicationFlags = context.getApplicationInfo().flags;
						unsupported0 = Boolean.valueOf((applicationFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
					}
					if (unsupported0.equals(Boolean.TRUE)) {
						throw e;
					}
					// release also clears allocations left from an earlier call, and it nulls the
					// context so the next initialize tries creation again.
					release();
					return false;
				}
			}
			blurScript.setRadius(radius);
			// The old pair is destroyed before the new one is made, so passing a bitmap of another
			// size on a later call doesn't leave the previous allocations alive.
			destroyAllocations();
			inputAllocation = Allocation.createFromBitmap(renderScript, sourceBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			// The output takes the input's type, so it has the same dimensions and element.
			outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
			break;
		}
		case 1: {
			if(renderScript == null) {
				try {
					renderScript = RenderScript.create(context);
					blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
				} catch (RSRuntimeException e) {
					if(unsupported1 == null && context != null) {
						int applicationFlags = context.getApplicationInfo().flags;
						unsupported1 = Boolean.valueOf((applicationFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
					}
					if (unsupported1.equals(Boolean.TRUE)) {
						throw e;
					}
					release();
					return false;
				}
			}
			blurScript.setRadius(radius);
			destroyAllocations();
			inputAllocation = Allocation.createFromBitmap(renderScript, sourceBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
			break;
		}
		case 0: {
			if(renderScript == null) {
				try {
					renderScript = RenderScript.create(context);
					blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
				} catch (RSRuntimeException e) {
					if(unsupportedDefault == null && context != null) {
						int applicationFlags = context.getApplicationInfo().flags;
						unsupportedDefault = Boolean.valueOf((applicationFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
					}
					if (unsupportedDefault.equals(Boolean.TRUE)) {
						throw e;
					}
					release();
					return false;
				}
			}
			blurScript.setRadius(radius);
			destroyAllocations();
			inputAllocation = Allocation.createFromBitmap(renderScript, sourceBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
			break;
		}
		}
		return true;
    }

    /**
     * Destroys and nulls each allocation that is present, so calling it twice is harmless.
     */
    private void destroyAllocations() {
		if (inputAllocation != null) {
			inputAllocation.destroy();
			inputAllocation = null;
		}
		if (outputAllocation != null) {
			outputAllocation.destroy();
			outputAllocation = null;
		}
    }

    @Override
    public final void release() {
		// Resources are torn down in reverse order of creation: allocations first, then the
		// script, then the context. Each is nulled, so a repeated release does nothing and
		// initialize will recreate the context.
		switch(mode) {
		case 0: {
			if (inputAllocation != null) {
				inputAllocation.destroy();
				inputAllocation = null;
			}
			if (outputAllocation != null) {
				outputAllocation.destroy();
				outputAllocation = null;
			}
			if (blurScript != null) {
				blurScript.destroy();
				blurScript = null;
			}
			if (renderScript != null) {
				renderScript.destroy();
				renderScript = null;
			}
			break;
		}
		case 1: {
			if (inputAllocation != null) {
				inputAllocation.destroy();
				inputAllocation = null;
			}
			if (outputAllocation != null) {
				outputAllocation.destroy();
				outputAllocation = null;
			}
			if (blurScript != null) {
				blurScript.destroy();
				blurScript = null;
			}
			if (renderScript != null) {
				renderScript.destroy();
				renderScript = null;
			}
			break;
		}
		default: {
			if (inputAllocation != null) {
				inputAllocation.destroy();
				inputAllocation = null;
			}
			if (outputAllocation != null) {
				outputAllocation.destroy();
				outputAllocation = null;
			}
			if (blurScript != null) {
				blurScript.destroy();
				blurScript = null;
			}
			if (renderScript != null) {
				renderScript.destroy();
				renderScript = null;
			}
			break;
		}
		}
    }
}
