/*
 * Renders profile-related flow emissions into the sidebar fragment, with the kind given at
 * construction deciding what each value means. Kind 0 expects a ProfileUiState and fills the
 * nickname, age, avatar, country and gender badge. Kind 1 expects a nullable message string to
 * show as a toast. Any other kind ignores the value and refreshes the display name and the
 * profile. For kinds 0 and 1, a value of another type fails the cast and throws.
 */
package com.soldetra.feature.me.impl.ui.sidebar

import android.view.View
import blur.ImageLoader
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.me.impl.R
import com.soldetra.feature.me.impl.ui.vm.ProfileUiState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class SidebarUiStateCollector(
    private val fragment: MeSidebarFragment,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as ProfileUiState
                fragment.binding.tvNickname.text = state.userName.ifBlank {
                    fragment.getString(R.string.me_profile_nickname_default)
                }
                // Age comes from a yyyy-MM-dd birthday; a missing, blank, unparsable or future
                // date leaves the text empty.
                fragment.binding.tvAge.text = state.birthday?.takeIf { it.isNotBlank() }?.let { birthday ->
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        val date = sdf.parse(birthday)
                        if (date != null) {
                            val today = Calendar.getInstance()
                            val birth = Calendar.getInstance().apply { time = date }
                            // One year less while this year's birthday is still ahead
                            var age = today[Calendar.YEAR] - birth[Calendar.YEAR]
                            // For a birthday on the 15th of the current month checked on the 10th,
                            // the months are equal and 10 < 15, so the plain year difference drops
                            // by one.
                            if (today[Calendar.MONTH] < birth[Calendar.MONTH] ||
                                (today[Calendar.MONTH] == birth[Calendar.MONTH] && today[Calendar.DAY_OF_MONTH] < birth[Calendar.DAY_OF_MONTH])) age--
                            if (age >= 0) fragment.getString(R.string.me_age_years, age.toString()) else ""
                        } else {
                            ""
                        }
                    } catch (e: Exception) {
                        ""
                    }
                } ?: ""
                // A null URL skips the call and leaves whatever image the view already shows.
                state.avatarUrl?.let {
                    ImageLoader.setImage(fragment.binding.ivAvatar, it, R.drawable.me_avatar_default, true)
                }
                // The code is trimmed and uppercased to match Locale's uppercase region codes.
                val countryCode = state.countryCode?.trim()?.uppercase()
                if (!countryCode.isNullOrEmpty()) {
                    val locale = Locale("", countryCode)
                    // The name is shown in the app's current language, falling back to the name
                    // held in state and then to the not-set text.
                    val localizedCountryName =
                        locale.getDisplayCountry(LocalizationManager.getApplicationLocale())
                            .ifBlank { null }
                            ?: state.countryName.takeUnless { it.isNullOrBlank() }
                            ?: fragment.getString(R.string.me_profile_not_set)
                    fragment.binding.tvCountry.text = localizedCountryName
                } else {
                    fragment.binding.tvCountry.text = fragment.getString(R.string.me_profile_not_set)
                }
                fragment.updateDisplayName()
                fragment.binding.ivGenderBadge.apply {
                    visibility = View.VISIBLE
                    // Any sex value other than 1, including an unset one, shows the female badge,
                    // and the badge is made visible either way.
                    setImageResource(
                        if (state.sex == 1) R.drawable.me_male else R.drawable.me_female
                    )
                }
            }
            1 -> {
                (value as String?)?.let {
                    ToastUtils.showShort(it)
                    // Resetting the message to null keeps it from being shown again, because null
                    // emissions are skipped by the let above.
                    fragment.profileViewModel.countryUpdateMessage.value = null
                }
            }
            else -> {
                fragment.updateDisplayName()
                fragment.profileViewModel.refreshProfile()
            }
        }
    }
}
