/*
 * One callback class handles the results of the profile edit screen's launchers, and its action
 * code says which result type to expect and how to cast it. Action 0 takes an image crop result, 1
 * the camera permission answer, 2 the picked album image, 3 whether the camera saved a photo, 4
 * the language picker result, and any other code the country picker result. The camera and album
 * paths both set activity.channel to "camera" or "album" before calling activity.startCrop, which
 * records where the cropped image came from. Results are cast without checks, so each instance
 * must be registered with a launcher whose contract yields the matching type.
 */
package com.soldetra.feature.me.impl.ui.edit

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.common.locale.AppLocale
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.me.impl.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch

internal class ProfileEditResultCallback(
    private val activity: ProfileEditActivity,
    private val action: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (action) {
            0 -> {
                val activityResult = result as ActivityResult
                when (activityResult.resultCode) {
                    Activity.RESULT_OK -> {
                        // The cropped image URI is read from the crop library's output extra. If
                        // it is absent, nothing happens.
                        val output = activityResult.data?.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                        if (output != null) {
                            // Crop handling runs in the activity's lifecycle scope, so it is tied
                            // to the activity's lifecycle.
                            activity.lifecycleScope.launch {
                                activity.handleCropSuccess(output)
                            }
                        }
                    }
                    // crop error result
                    96 -> {
                        // The error travels as a serializable extra and may be missing. In that
                        // case a null throwable is logged.
                        val error = activityResult.data?.getSerializableExtra("com.yalantis.ucrop.Error") as Throwable?
                        Log.e("ProfileEditActivity", "Crop failed", error)
                        ToastUtils.showShort(activity.getString(R.string.app_crop_image_failed))
                        // Temporary files are removed after a failed crop. The else branch removes
                        // them after any other non-OK result too.
                        activity.cleanupTempFiles()
                    }
                    else -> activity.cleanupTempFiles()
                }
            }
            1 -> {
                // The result is whether the permission was granted. If it was, the camera opens at
                // once.
                if (result as Boolean) {
                    activity.launchCamera()
                } else {
                    ToastUtils.showShort(activity.getString(R.string.app_camera_permission_required))
                }
            }
            2 -> {
                val uri = result as Uri?
                if (uri != null) {
                    activity.channel = "album"
                    activity.startCrop(uri)
                }
            }
            3 -> {
                val saved = result as Boolean
                // On a failed or cancelled capture, the file behind cameraUri is deleted if it
                // exists. The URI is then cleared so it cannot be cropped later.
                if (!saved) {
                    activity.cameraUri?.path?.let { path ->
                        File(path).takeIf { it.exists() }?.delete()
                    }
                    activity.cameraUri = null
                } else {
                    // If cameraUri is null, no crop starts.
                    activity.cameraUri?.let {
                        activity.channel = "camera"
                        activity.startCrop(it)
                    }
                }
            }
            4 -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode != Activity.RESULT_OK) {
                    return
                }
                val data = activityResult.data ?: return
                val languageName = data.getStringExtra("selected_language_name")
                val languageCode = data.getStringExtra("selected_language_code")
                    ?.takeIf { it.isNotBlank() }
                val localeName = data.getStringExtra("selected_language_locale")
                // The locale enum name is tried first. If it is missing or is not an AppLocale
                // constant, the language code is parsed as a tag instead, for example "en-US"
                // through Locale.forLanguageTag. If either step throws, resolvedLocale stays null.
                val resolvedLocale = localeName?.let { value ->
                    runCatching { AppLocale.valueOf(value) }.getOrNull()
                } ?: languageCode?.let { code ->
                    runCatching {
                        AppLocale.fromLocale(Locale.forLanguageTag(code))
                    }.getOrNull()
                }
                // The display name is stored even when no locale was resolved. In that case
                // setLocale is skipped.
                LocalizationManager.persistLocaleDisplayName(languageName)
                resolvedLocale?.let(LocalizationManager::setLocale)
                activity.bindLanguageText()
            }
            else -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode != Activity.RESULT_OK) {
                    return
                }
                val data = activityResult.data ?: return
                // A missing or blank country code ends handling and leaves the profile unchanged.
                val countryCode = data.getStringExtra("selected_country_code")
                    ?.takeIf { it.isNotBlank() }
                    ?: return
                val countryName = data.getStringExtra("selected_country_name").orEmpty()
                val viewModel = activity.getViewModel()
                val current = viewModel.mutableProfile.value
                // Locale.ROOT keeps the uppercasing free of locale-specific case rules, so "de"
                // becomes "DE". The save click compares this code with the loaded profile's
                // country.
                viewModel.mutableProfile.value = current.copy(
                    countryCode = countryCode.uppercase(Locale.ROOT),
                    countryName = countryName
                )
            }
        }
    }
}
