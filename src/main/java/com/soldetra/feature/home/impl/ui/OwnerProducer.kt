/*
 * Adapts an untyped producer into a ViewModelStoreOwner supplier; a null or non-owner result makes
 * the cast throw.
 */
package com.soldetra.feature.home.impl.ui

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
