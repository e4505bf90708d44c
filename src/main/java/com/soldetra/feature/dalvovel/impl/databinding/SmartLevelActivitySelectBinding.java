/*
 * A ViewBinding that holds no views; its getRoot returns null instead of a root view.
 */
package com.soldetra.feature.dalvovel.impl.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class SmartLevelActivitySelectBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return null;
    }
}
