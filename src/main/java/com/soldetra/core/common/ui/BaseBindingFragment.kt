/*
 * Inflates the subclass's ViewBinding in onCreateView and returns its root as the fragment view.
 * It drops the binding in onDestroyView, so reading binding outside that window throws.
 */
package com.soldetra.core.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {

    var _binding: VB? = null
    val binding: VB
        get() = _binding ?: error("Binding accessed after onDestroyView")

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field after super means the fragment no longer holds the destroyed view
        // tree.
        _binding = null
    }
}
