package com.soldetra.feature.pay.impl.ui.freetrial

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.feature.pay.api.FreeTrialProductsArgs
import com.soldetra.feature.pay.impl.data.retention.PriceCache
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.databinding.ActivityFreeTrialBinding
import com.soldetra.feature.pay.impl.databinding.ItemFreeTrialBenefitBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The free-trial offer reached through /pay/free_trial with the "products_args" extra. The
 * buy button runs the guards and the purchase in [FreeTrialClickListener]; events and states
 * come back through [FreeTrialCollector].
 */
@AndroidEntryPoint
@Route(path = "/pay/free_trial")
class FreeTrialActivity : Hilt_FreeTrialActivity() {
    lateinit var binding: ActivityFreeTrialBinding

    @Inject lateinit var analyticsTracker: AnalyticsTracker
    @Inject lateinit var appsFlyerTracker: AppsFlyerTracker2
    @Inject lateinit var eventHandler: EventBus
    @Inject lateinit var priceCache: PriceCache

    internal val viewModel: FreeTrialViewModel by viewModels()

    /** Orientation as last reported by the configuration. */
    var currentOrientation: Int = Configuration.ORIENTATION_UNDEFINED

    /** Set when the buy tap came in landscape; the landscape request is restored on the next event. */
    var orientationPending = false

    /** The close and view events are each reported once per screen. */
    var trialExitTracked = false
    var trialViewTracked = false
    var finishRequested = false

    val bindingContext: Context get() = binding.root.context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentOrientation = resources.configuration.orientation
        binding = ActivityFreeTrialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The content stays invisible until the first layout pass is done.
        binding.root.visibility = View.INVISIBLE
        binding.root.post(ShowViewRunnable(this))
        binding.planContainer.background = RoundRectGlowDrawable(this)
        binding.actionContainer.background = ShadowBorderDrawable(this)
        binding.actionContainer.setOnClickListener(FreeTrialClickListener(this, 0))
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                FreeTrialClickListener(this@FreeTrialActivity, 1).onClick(binding.root)
            }
        })

        lifecycleScope.launch { viewModel.events.collect(FreeTrialCollector(this@FreeTrialActivity, 0)) }
        lifecycleScope.launch { viewModel.uiState.collect(FreeTrialCollector(this@FreeTrialActivity, 1)) }

        @Suppress("DEPRECATION")
        val args = intent.getParcelableExtra<FreeTrialProductsArgs>("products_args")
        if (args == null) {
            finish()
            return
        }
        viewModel.processProductsArgs(args)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentOrientation = newConfig.orientation
    }

    fun applyPendingOrientation() {
        if (!orientationPending) return
        orientationPending = false
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Shows the loaded offer: trial days, product, plan, the day's countdown, the member rights and the button's label;
     * the price line appears only once a store price is known.
     */
    fun renderSuccess(state: FreeTrialSuccess) {
        val price = state.productPrice
        binding.priceText.visibility = if (price != null) View.VISIBLE else View.GONE
        binding.priceText.text = price?.formattedPrice ?: ""
        binding.actionContainer.isEnabled = !state.submitting
        val product = state.trialProduct
        binding.titleText.text = getString(R.string.free_trial_title, state.trialDays ?: 0)
        binding.commitTitleText.text = product.productName
        binding.subtitleText.text = product.productDesc
        requireViewById<TextView>(R.id.free_trial_plan_text).text = getString(R.string.free_trial_plan, state.planType.orEmpty(), product.periodLabel.orEmpty())
        binding.noteText.text = getString(R.string.free_trial_countdown, state.countdownHours, state.countdownMinutes, state.countdownSeconds)
        requireViewById<TextView>(R.id.free_trial_action_text).setText(R.string.free_trial_action)
        // The rights the membership opens, drawn once.
        if (binding.benefitsContainer.childCount == 0) resources.getStringArray(R.array.pay_rights_names).forEach {
            ItemFreeTrialBenefitBinding.inflate(layoutInflater, binding.benefitsContainer, true).root.text = it
        }
    }

    /** Tells the rest of the app that the trial was bought (the profile refresh listens for it). */
    suspend fun handlePurchaseSuccess() {
        eventHandler.post(PurchaseSuccessEvent)
    }
}
