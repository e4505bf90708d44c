/*
 * Runs the exit-retention sheet, whose ending is decided by dismissReason. onViewCreated resolves
 * the "mode" and "source" arguments, starts the view model load, reports the view, and collects
 * the view model's state and event flows into collectors bound to this fragment. Other steps set
 * dismissReason before the sheet goes away. onDismiss then makes one callback call: onConfirm
 * after a purchase, onDismiss after an error, onCancel for every other reason. View-bound fields
 * are set in onCreateView and cleared in onDestroyView, so they hold values only while the view
 * exists.
 */
package com.soldetra.feature.pay.impl.ui.retention

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.analytics.ext.trackRetentionClose
import com.soldetra.core.analytics.ext.trackRetentionView
import com.soldetra.feature.pay.impl.data.retention.RetentionMode
import com.soldetra.feature.pay.impl.databinding.DialogPayRetentionBinding
import com.soldetra.feature.pay.impl.databinding.ItemPayProductBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The exit-retention offer on the paywall: a bottom sheet with the plans cached for the paywall's
 * source. How it closes (bought, error, declined) goes to [callback].
 * Arguments: "mode" (RetentionMode name), "source" (PaywallSource name), "preselected_id".
 */
@AndroidEntryPoint
class PayRetentionDialog : Hilt_PayRetentionDialog() {

    /** Why the sheet closed; [onDismiss] tells the callback. */
    enum class DismissReason {
        OUTSIDE,
        CLOSE_BUTTON,
        ERROR_DISMISS,
        PURCHASE_SUCCESS,
        PURCHASE_CANCELED,
        PURCHASE_FAILED,
    }

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var appsFlyerTracker: AppsFlyerTracker2

    /**
     * Returns the same injected instance as analytics under a second name.
     */
    val analyticsTracker: AnalyticsTracker get() = analytics

    val viewModel: RetentionViewModel by viewModels()

    /**
     * Set in onCreateView and nulled in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    var binding: DialogPayRetentionBinding? = null

    /** Ids of the product cards shown, in order; null before the first render. */
    var selectedIds: List<String>? = null

    /**
     * Emptied in onDestroyView together with selectedIds, so no card bindings outlive the view
     * they belong to.
     */
    val itemBindings = mutableListOf<ItemPayProductBinding>()

    /**
     * Stays OUTSIDE unless a step sets another reason, so a dismissal with no reason set counts as
     * a user close and is tracked as one.
     */
    @JvmField
    var dismissReason: DismissReason = DismissReason.OUTSIDE

    /**
     * Used at most once: onDismiss clears it before calling it. If it was never set, dismissing
     * reports nothing.
     */
    var callback: RetentionListener? = null

    /**
     * Re-read from the arguments on every access. A missing argument, or a name that matches no
     * entry (e.g. "source" = "FOO"), gives null.
     */
    private val source: PaywallSource?
        get() = arguments?.getString("source")?.let { name -> PaywallSource.entries.firstOrNull { it.name == name } }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { it.setOnShowListener(RetentionShowListener(this)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated without attaching; the fragment attaches the returned root
        // itself.
        val b = DialogPayRetentionBinding.inflate(inflater, container, false)
        binding = b
        ViewCompat.setOnApplyWindowInsetsListener(b.root, RetentionInsetsListener(this))
        // One listener class serves both buttons; its second argument (0 for close, 1 for confirm)
        // tells them apart.
        b.ivClose.setOnClickListener(RetentionClickListener(this, 0))
        b.btnConfirm.setOnClickListener(RetentionClickListener(this, 1))
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or unknown mode name falls back to VIP.
        val mode = arguments?.getString("mode")?.let { name -> RetentionMode.entries.firstOrNull { it.name == name } } ?: RetentionMode.VIP
        val paywallSource = source
        if (paywallSource == null) {
            // With no source nothing can be loaded. ERROR_DISMISS makes onDismiss call onDismiss
            // instead of onCancel, and the state-loss variant still dismisses after the state has
            // been saved.
            dismissReason = DismissReason.ERROR_DISMISS
            dismissAllowingStateLoss()
            return
        }
        viewModel.load(mode, paywallSource, arguments?.getString("preselected_id"))
        analytics.trackRetentionView(paywallSource)
        appsFlyerTracker.trackRetentionPopupView()
        // Both flows are collected in the view lifecycle's scope, so collection stops when the
        // view is destroyed and restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.uiState.collect(RetentionDialogCollector(this@PayRetentionDialog)) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.event.collect(PayResultCollector(this@PayRetentionDialog)) }
    }

    fun onProductSelected(index: Int) = viewModel.selectProduct(index)

    override fun onDestroyView() {
        itemBindings.clear()
        selectedIds = null
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback is cleared before it is used, so a second dismiss notification reports
        // nothing.
        val cb = callback ?: return
        callback = null
        when (dismissReason) {
            DismissReason.PURCHASE_SUCCESS -> cb.onConfirm()
            DismissReason.ERROR_DISMISS -> cb.onDismiss()
            else -> {
                // PURCHASE_CANCELED and PURCHASE_FAILED also reach this branch but skip close
                // tracking. Only OUTSIDE and CLOSE_BUTTON count as a close.
                if (dismissReason == DismissReason.OUTSIDE || dismissReason == DismissReason.CLOSE_BUTTON) {
                    // source is resolved again here; if it is null, tracking is skipped but
                    // onCancel still runs.
                    source?.let { analytics.trackRetentionClose(it, viewModel.getPlanType()) }
                }
                cb.onCancel()
            }
        }
    }
}
