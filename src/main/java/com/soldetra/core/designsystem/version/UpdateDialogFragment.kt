/*
 * Shows an update notice from a VersionStatusResponse as a full-screen dialog that the framework
 * cannot cancel. The caller sets versionStatus and onDismiss before showing it. versionStatus is
 * written to the saved-state bundle and read back in onCreate. onDismiss is not saved, so it is
 * null after the fragment is recreated. onViewCreated wires the backdrop, update button, close
 * button and back key to listeners that read versionStatus and onDismiss back from this fragment.
 */
package com.soldetra.core.designsystem.version

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.soldetra.core.designsystem.AnalyticsClickListener
import com.soldetra.core.designsystem.databinding.DsDialogVersionUpdateBinding
import com.soldetra.core.network.version.VersionStatusResponse
import app.widget.effects.EdgeToEdgeHelper
import app.scroll.TextTouchListener

class UpdateDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which the !! uses in onViewCreated
     * rely on.
     */
    private var binding: DsDialogVersionUpdateBinding? = null
    var versionStatus: VersionStatusResponse? = null
    var onDismiss: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is present only on recreation, and it restores the status that
        // onSaveInstanceState stored.
        savedInstanceState?.let { bundle ->
            bundle.getParcelable<VersionStatusResponse>(ARG_VERSION_STATUS)?.let {
                versionStatus = it
            }
        }
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DsDialogVersionUpdateBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        versionStatus?.let { outState.putParcelable(ARG_VERSION_STATUS, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Filling the window with no dimming lets viewMask cover the whole screen and receive
            // taps outside the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            EdgeToEdgeHelper.applyTo(window)
        }

        dialog?.setOnKeyListener(UpdateDialogKeyListener(this))

        // Turns off the framework's own back and outside-touch dismissal. UpdateDialogKeyListener
        // and the VIEW_ROOT listener decide instead, based on forceStatus.
        isCancelable = false

        binding!!.viewMask.setOnClickListener(UpdateDialogClickListener(this, VIEW_ROOT))
        binding!!.clContent.setOnClickListener(AnalyticsClickListener(1))
        binding!!.tvUpdate.setOnClickListener(UpdateDialogClickListener(this, VIEW_CONFIRM))
        // Hidden only when forceStatus is true. A null status or a null forceStatus leaves the
        // close button visible.
        binding!!.ivClose.isVisible = versionStatus?.forceStatus != true
        binding!!.ivClose.setOnClickListener(UpdateDialogClickListener(this, VIEW_CANCEL))
        // Lets long update text scroll inside the text view.
        binding!!.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        binding!!.tvContent.setOnTouchListener(TextTouchListener(2))

        // Without a status, the title, content and button keep the text the layout gives them.
        versionStatus?.let { status ->
            if (context != null) {
                binding!!.tvTitle.text = status.updateTitle
                binding!!.tvContent.text = status.updateContent
                binding!!.tvUpdate.text = status.updateButton
            }
        }
    }

    private companion object {
        const val ARG_VERSION_STATUS = "arg_version_status"
    }
}
