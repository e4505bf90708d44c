/*
 * Provides a DialogFragment base whose show and dismiss calls swallow any exception and whose
 * dialog type depends on dialogHelper. With dialogHelper set, onCreateDialog builds a themed
 * dialog with its own content layout; without it, a ProgressDialog is returned, and onStart
 * dismisses that at once. Several lifecycle callbacks forward to FragmentTrackHelper for
 * analytics.
 */
package com.soldetra.feature.bravenia.common.dialog

import app.barcode.BarcodeEncoder
import app.dialog.ThemedDialog
import app.window.WindowHelper

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

open class VKDialogFragment : DialogFragment() {

    var dialogHelper: BarcodeEncoder? = null

    /**
     * A failed show returns -1 instead of the back-stack id, and the caller sees no exception.
     */
    final override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            super.show(transaction, tag)
        } catch (e: Exception) {
            e.message
            -1
        }
    }

    final override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.message
        }
    }

    final override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.message
        }
    }

    final override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.message
        }
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogHelper?.let {
            // activity!! throws if the fragment is not attached when the themed dialog is built;
            // the window goes through WindowHelper before the content is set.
            val act = activity!!
            val themedDialog = ThemedDialog(act, 2132083962)
            WindowHelper.apply(themedDialog.window)
            themedDialog.setContentView(LayoutInflater.from(act).inflate(2131623995, null))
            themedDialog.setTitle("")
            return themedDialog
        }
        // Reached only when dialogHelper is null.
        return ProgressDialog(context, 2132082987)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    final override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    final override fun onStart() {
        super.onStart()
        val dialog = dialog
        "onStart,dialog=$dialog".toString()
        dialog?.let {
            val window = it.window!!
            val attributes = window.attributes
            // A dim amount of zero leaves the screen behind the dialog undarkened.
            attributes.dimAmount = 0.0f
            window.attributes = attributes
            // A ProgressDialog is closed as soon as the fragment starts, so only the themed dialog
            // stays on screen.
            if (it is ProgressDialog) {
                it.dismiss()
            }
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
