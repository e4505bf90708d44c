/*
 * Runs the profile guide screen during registration, where the user enters a name, picks a
 * birthday and chooses interests. Every view event becomes an intent sent to
 * ProfileConfigGuideViewModel, and the single publicState observer redraws the screen from the
 * resulting state. That redraw covers the name field, birthday styling, the loading dialog, the
 * placeholder and the interest list. When state reports submitSuccess, it fetches free-trial
 * products once and opens the main route on a cleared task. The flags userEditingName and
 * settingTextProgrammatically are shared by the text watcher and the observer, so the default name
 * fills the field only until the user types.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackRegisterFlowStep1
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.PlaceholderView
import com.soldetra.core.designsystem.WheelDatePickerDialog
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.databinding.FragmentProfileConfigGuideBinding
import dagger.hilt.android.AndroidEntryPoint
import billing.FreeTrialService
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import mvi.ProfileConfigGuideIntent
import app.config.RouterConfig

/**
 * 用户完善引导页面。
 */
@AndroidEntryPoint
class ProfileConfigGuideFragment : Hilt_ProfileConfigGuideFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the many `!!` uses depend on the
     * observer being bound to viewLifecycleOwner.
     */
    internal var binding: FragmentProfileConfigGuideBinding? = null

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var freeTrialService: FreeTrialService

    private var loadingDialog: LoadingDialog? = null
    internal var dialog: WheelDatePickerDialog? = null
    /**
     * Set by the first text change not caused by the observer; nothing in this class clears it, so
     * from then on defaultName never overwrites the field.
     */
    internal var userEditingName = false
    /**
     * Raised only around the observer's setText, so the watcher does not take that fill for user
     * typing.
     */
    internal var settingTextProgrammatically = false
    /**
     * One-shot latch: repeated states with submitSuccess start navigation only once, and the flag
     * keeps the loading dialog up while trial products load.
     */
    private var freeTrialNavigating = false

    internal val viewModel: ProfileConfigGuideViewModel by viewModels()

    /**
     * Held by the fragment rather than the view, so it outlives view recreation; a row click sends
     * SelectInterest with that item's code.
     */
    private val interestAdapter by lazy {
        ProfileConfigGuideInterestAdapter { item ->
            viewModel.handleIntent(SelectInterest(item.code))
        }
    }
    /**
     * NONE is enough because these fonts are read only from the main-thread observer; the first
     * read needs the fragment attached.
     */
    private val birthdayRegularTypeface by lazy(LazyThreadSafetyMode.NONE) {
        ResourcesCompat.getFont(requireContext(), R.font.manrope_medium)
    }
    private val birthdayBoldTypeface by lazy(LazyThreadSafetyMode.NONE) {
        ResourcesCompat.getFont(requireContext(), R.font.manrope_bold)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return FragmentProfileConfigGuideBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    /**
     * Dialogs are dismissed before the binding is dropped, and the fragment-owned adapter is
     * detached so it no longer references the destroyed RecyclerView.
     */
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        dialog?.dismiss()
        dialog = null
        binding!!.rvInterest.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val p = binding!!
        PlaceholderView.bindViews(
            p.placeholderView,
            arrayOf(p.layoutProfileConfigGuideContainer),
        )
        // Arrow and decoration images are mirrored under right-to-left layouts.
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        p.ivArrow.scaleX = if (isRtl) -1f else 1f
        p.ivDecorStart.scaleX = if (isRtl) -1f else 1f

        val adapter = interestAdapter
        p.rvInterest.also {
            it.adapter = adapter
            it.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        ClickUtils.applySingleDebouncing(p.tvSkip) {
            viewModel.handleIntent(ProfileConfigGuideIntent.SkipGuide)
        }

        ClickUtils.applySingleDebouncing(p.layoutBirthday) {
            showBirthdateDialog()
        }
        p.btnNext.setOnClickListener(ProfileConfigGuideClickListener(this, 1))

        // Every change, including the observer's own setText, forwards InputName; the flag only
        // decides whether the change counts as user editing.
        p.etName.addTextChangedListener(
            afterTextChanged = {
                val text = it?.toString().orEmpty()
                if (!settingTextProgrammatically) {
                    userEditingName = true
                }
                viewModel.handleIntent(ProfileConfigGuideIntent.InputName(text))
            },
        )

        viewModel.publicState.observe(viewLifecycleOwner) { state ->
            val originalName = binding!!.etName.text?.toString().orEmpty()
            // Example: defaultName "Alex", field empty, no typing yet: the field becomes "Alex"
            // with the cursor at 4. If the field already reads "Alex", nothing is set, which
            // avoids a watcher-observer loop.
            if (!userEditingName) {
                val defaultName = state.defaultName
                if (defaultName.isNotBlank() && originalName != defaultName) {
                    settingTextProgrammatically = true
                    binding!!.etName.setText(defaultName)
                    binding!!.etName.setSelection(binding!!.etName.text?.length ?: 0)
                    settingTextProgrammatically = false
                }
            }
            binding!!.tvBirthday.text = state.birthday

            // A chosen birthday is drawn bold in the darker grey, while the unchosen prompt is
            // regular weight in the lighter grey.
            val birthdayTypeface = if (state.birthdaySelected) {
                birthdayBoldTypeface
            } else {
                birthdayRegularTypeface
            }
            binding!!.tvBirthday.typeface = birthdayTypeface
            val birthdayColor = if (state.birthdaySelected) {
                R.color.grey_333
            } else {
                R.color.grey_666
            }
            binding!!.tvBirthday.setTextColor(
                ContextCompat.getColor(binding!!.root.context, birthdayColor),
            )

            if (state.submitSuccess && !freeTrialNavigating) {
                freeTrialNavigating = true
                val jumpRoute = state.jumpRoute
                lifecycleScope.launch {
                    // Checked before and after the suspending fetch, since the fragment may detach
                    // meanwhile and requireContext would then throw.
                    if (!isAdded) return@launch
                    // A failed fetch yields null, and navigation still proceeds, just without
                    // trial arguments.
                    val freeTrialArgs = runCatching {
                        freeTrialService.fetchFreeTrialProducts(
                            "LEAD",
                        )
                    }.getOrNull()
                    if (!isAdded) return@launch
                    // NEW_TASK with CLEAR_TASK makes the main screen replace the whole back stack,
                    // so Back cannot return to this guide.
                    RouterConfig.config.build("/main/main").apply {
                        withFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK,
                        )
                        // The defaultTab query parameter is trimmed; for example " profile "
                        // becomes "profile", while a blank value or a parse failure gives null and
                        // no extra is added.
                        val defaultTab = if (jumpRoute.isNotBlank()) {
                            runCatching { Uri.parse(jumpRoute).getQueryParameter("defaultTab") }
                                .getOrNull()
                                ?.trim()
                                ?.takeIf { it.isNotEmpty() }
                        } else {
                            null
                        }
                        if (defaultTab != null) {
                            withString("defaultTab", defaultTab)
                        }
                        // Products are passed on only when the trial info marks the user eligible.
                        if (freeTrialArgs?.trialInfo?.eligible == true) {
                            withParcelable(
                                "free_trial_products_args",
                                freeTrialArgs,
                            )
                        }
                    }.navigation(requireContext())
                }
            }

            // The dialog is toggled only when the wanted visibility differs from what is showing,
            // so repeated states do not re-show it.
            val shouldShowLoading = state.isLoading ||
                state.isSubmitting ||
                freeTrialNavigating
            val dialogShowing = loadingDialog?.isShowing() ?: false
            if (shouldShowLoading && !dialogShowing) {
                setLoadingVisible(true)
            } else if (!shouldShowLoading && dialogShowing) {
                setLoadingVisible(false)
            }

            // While loading, the placeholder and list keep their previous content.
            if (!state.isLoading) {
                val error = state.interestLoadError
                if (error != null) {
                    PlaceholderView.showError(
                        binding!!.placeholderView,
                        error,
                        { viewModel.handleIntent(ProfileConfigGuideIntent.RetryAction) },
                    )
                } else {
                    binding!!.placeholderView.showContent()
                }
                val interestList = state.interestList
                val newAdapter = interestAdapter
                // selectedTab is set before submitList so newly bound rows use it. Items that are
                // the same may produce no diff, so when the tab changed every row is rebound with
                // the selection payload after the list commits.
                val oldTab = newAdapter.selectedTab
                val newTab = state.selectedTab
                newAdapter.selectedTab = newTab
                newAdapter.submitList(interestList, Runnable {
                    if (oldTab != newTab) {
                        newAdapter.notifyItemRangeChanged(
                            0,
                            newAdapter.itemCount,
                            ProfileConfigGuideInterestAdapter.PAYLOAD_SELECTED_CHANGED,
                        )
                    }
                })
            }
        }
        // Recorded each time the view is created, with GOOGLE as the register type.
        analytics.trackRegisterFlowStep1(RegisterType.GOOGLE)
    }

    // ========== 生日选择器 ==========

    private fun showBirthdateDialog() {
        // Each tap builds a new dialog and keeps it in the field so onDestroyView can dismiss it.
        dialog = WheelDatePickerDialog(requireContext(), BirthdateSelectedCallback())
        dialog?.show()
    }

    /**
     * Forwards the picked text unchanged as SelectBirthday; the birthday label is then updated by
     * the observer.
     */
    private inner class BirthdateSelectedCallback : (String) -> Unit {
        override fun invoke(selected: String) {
            viewModel.handleIntent(SelectBirthday(selected))
        }
    }

    /**
     * Showing requires an attached fragment and reuses the existing dialog. Hiding drops the
     * instance, so the next show creates a fresh one.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            if (isAdded && activity != null) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(requireActivity(), false, false, 0.4f)
                }
                loadingDialog?.show()
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

}
