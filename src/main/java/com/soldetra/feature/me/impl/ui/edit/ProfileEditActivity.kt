package com.soldetra.feature.me.impl.ui.edit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.WheelDatePickerDialog
import com.soldetra.feature.me.impl.databinding.MeActivityProfileEditBinding
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Edit profile (/me/profile_edit): name, gender, birthday, country and language; the avatar is
 * taken with the camera or picked from the gallery, cropped square and uploaded. Save sends only the
 * changed fields (PATCH user/profile) and closes the screen with RESULT_OK.
 */
@AndroidEntryPoint
@Route(path = "/me/profile_edit")
class ProfileEditActivity : Hilt_ProfileEditActivity() {

    lateinit var binding: MeActivityProfileEditBinding

    private val viewModel: ProfileEditViewModel by viewModels()

    internal fun getViewModel(): ProfileEditViewModel = viewModel

    /** The birthday picker while it shows. */
    var dialog: WheelDatePickerDialog? = null

    /** The saving dialog while a save or upload runs. */
    var loader: LoadingDialog? = null

    /** Where the avatar image came from: "camera" or "album". */
    var channel: String? = null

    /** The file the camera writes to, while a capture runs. */
    var cameraUri: Uri? = null

    private var cameraFile: File? = null
    private var cropFile: File? = null

    val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback(0))
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), resultCallback(1))
    val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), resultCallback(2))
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), resultCallback(3))
    val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback(4))
    val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback(5))

    /** One ProfileEditResultCallback per contract; each action expects its contract's result type. */
    @Suppress("UNCHECKED_CAST")
    private fun <O> resultCallback(action: Int): ActivityResultCallback<O> =
        ProfileEditResultCallback(this, action) as ActivityResultCallback<O>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeActivityProfileEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.birthdayRow.setOnClickListener(ProfileEditClickListener(this, 0))
        binding.btnSave.setOnClickListener(ProfileEditClickListener(this, 1))
        binding.countryRow.setOnClickListener(ProfileEditClickListener(this, 2))
        binding.languageRow.setOnClickListener(ProfileEditClickListener(this, 3))
        binding.ivBack.setOnClickListener(ProfileEditClickListener(this, 4))
        binding.ivAvatar.setOnClickListener(ProfileEditClickListener(this, 5))
        binding.boyOption.setOnClickListener(ProfileEditClickListener(this, 6))
        binding.girlOption.setOnClickListener(ProfileEditClickListener(this, 7))

        collectLatestStarted(ProfileEditStateCollector(this, 0)::emit, viewModel.profile)
        collectLatestStarted(ProfileEditStateCollector(this, 1)::emit, viewModel.saving)
        collectLatestStarted(ProfileEditStateCollector(this, 2)::emit, viewModel.events)
        viewModel.loadProfile()
    }

    /** The birthday picked in the wheel dialog, as yyyy-MM-dd (month is zero-based here). */
    inner class BirthdatePickedListener(private val host: ProfileEditActivity) : (Int, Int, Int) -> Unit {
        override fun invoke(year: Int, month: Int, day: Int) {
            val birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
            val vm = host.getViewModel()
            vm.mutableProfile.value = vm.mutableProfile.value.copy(birthday = birthday)
        }
    }

    /** Shows the app language the user chose. */
    fun bindLanguageText() {
        val current = LocalizationManager.getApplicationLocale()
        binding.tvLanguage.text = LocalizationManager.getStoredLocaleDisplayName()
            ?: current.getDisplayLanguage(current).replaceFirstChar { it.titlecase(current) }
    }

    /** Opens the camera, writing to a new file in the cache. */
    fun launchCamera() {
        val dir = File(cacheDir, "avatar").apply { mkdirs() }
        val file = File(dir, "camera_${System.currentTimeMillis()}.jpg")
        cameraFile = file
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        cameraUri = uri
        cameraLauncher.launch(uri)
    }

    /** Crops the picked or taken image to a 512 px square. */
    fun startCrop(source: Uri) {
        val dir = File(cacheDir, "avatar").apply { mkdirs() }
        val out = File(dir, "crop_${System.currentTimeMillis()}.jpg")
        cropFile = out
        val intent: Intent = UCrop.of(source, Uri.fromFile(out))
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(512, 512)
            .getIntent(this)
        cropLauncher.launch(intent)
    }

    /** The crop is done: the cropped file is uploaded and becomes the avatar. */
    suspend fun handleCropSuccess(output: Uri) {
        val path = withContext(Dispatchers.IO) {
            output.path?.takeIf { File(it).exists() }
        }
        if (path == null) {
            cleanupTempFiles()
            return
        }
        viewModel.uploadAvatar(applicationContext, path)
        // Only the camera's copy goes now; the cropped file is needed by the upload.
        cameraFile?.delete()
        cameraFile = null
    }

    /** Deletes the camera and crop files of an avatar change that ended. */
    fun cleanupTempFiles() {
        cameraFile?.delete()
        cameraFile = null
        cameraUri = null
        cropFile?.delete()
        cropFile = null
    }

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        loader?.dismiss()
        loader = null
        super.onDestroy()
    }
}
