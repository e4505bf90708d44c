/*
 * Forwards the hidden-change, pause, resume, view-created and user-visible-hint callbacks to the
 * Sensors Data FragmentTrackHelper, each after calling super. It also offers helpers that collect
 * a Flow only while the view lifecycle is at least STARTED.
 */
package com.soldetra.core.common.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

open class BaseFragment : Fragment() {

    /**
     * Uses collectLatest, so a new value cancels the block still running for the previous one.
     * Collection restarts when the view reaches STARTED again and is cancelled when it drops below
     * it.
     */
    fun <T> collectLatestStarted(block: suspend (T) -> Unit, flow: Flow<T>) {
        // Scoped to viewLifecycleOwner, so call this only while the view exists; the coroutine
        // ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collectLatest(block)
            }
        }
    }

    /**
     * Unlike collectLatestStarted, each block runs to completion before the next value is taken.
     */
    fun <T> collectStarted(block: suspend (T) -> Unit, flow: Flow<T>) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { block(it) }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
