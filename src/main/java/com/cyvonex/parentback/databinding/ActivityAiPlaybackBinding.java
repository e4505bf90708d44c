/*
 * ViewBinding implementation with no views; getRoot returns null rather than a root view.
 */
package com.cyvonex.parentback.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityAiPlaybackBinding implements ViewBinding {

    @Override
    public final View getRoot() {
        return null;
    }
}
