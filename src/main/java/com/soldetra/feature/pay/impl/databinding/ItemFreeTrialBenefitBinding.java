package com.soldetra.feature.pay.impl.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemFreeTrialBenefitBinding implements ViewBinding {

    /**
     * Takes no views; the binding declares no view fields.
     */
    public ItemFreeTrialBenefitBinding() {
    }

    @Override
    public View getRoot() {
        return null;
    }
}
