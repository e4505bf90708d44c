/*
 * A view binding with no views or factory methods; getRoot returns null.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemPayPlusBenefitBinding implements ViewBinding {

    public ItemPayPlusBenefitBinding() {
    }

    @Override
    public View getRoot() {
        return null;
    }
}
