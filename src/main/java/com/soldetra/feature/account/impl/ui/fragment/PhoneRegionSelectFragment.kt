/*
 * Dialog that lists phone regions taken from its arguments and reports the one the user picks.
 * onCreate sets a transparent, untitled style, and onStart sizes the window to a fraction of the
 * screen. onViewCreated reads the current country and the config list from the arguments, builds
 * localized rows and submits them to PhoneRegionListAdapter. Picking a row posts a
 * SelectCountrySuccessEvent with the country code through the injected EventBus and then dismisses
 * the dialog.
 */
package com.soldetra.feature.account.impl.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.DialogFragment.STYLE_NO_TITLE
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.SelectCountrySuccessEvent
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class PhoneRegionSelectFragment : Hilt_PhoneRegionSelectFragment() {

    @Inject
    lateinit var eventBus: EventBus

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PhoneRegionListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies when the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_phone_region_select, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val metrics = resources.displayMetrics
            // A smallestScreenWidthDp of 600 or more counts as a tablet. For example, a 1080x2340
            // px phone gets a 972x1965 px window, because 2340*0.84 is 1965.6 and toInt truncates
            // it.
            val isTablet = resources.configuration.smallestScreenWidthDp >= 600
            val widthRatio = if (isTablet) 0.92 else 0.9
            val heightRatio = if (isTablet) 0.81 else 0.84
            val targetWidth = (metrics.widthPixels * widthRatio).toInt()
            val targetHeight = (metrics.heightPixels * heightRatio).toInt()
            window.setLayout(targetWidth, targetHeight)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = ViewCompat.requireViewById(view, R.id.recyclerView)
        ViewCompat.requireViewById<ImageView>(view, R.id.closeBtn).setOnClickListener {
            dismiss()
        }

        recyclerView.layoutManager = LinearLayoutManager(context)

        // A missing argument becomes an empty string, which the adapter compares against each
        // row's countryCode.
        val currentCountryId = arguments?.getString("current_country_id").orEmpty()

        // 创建 adapter，传入 currentCountryId
        adapter = PhoneRegionListAdapter(currentCountryId)

        // 设置点击监听
        adapter.onItemClick = { config ->
            // 发送事件
            eventBus.tryPost(SelectCountrySuccessEvent(config.countryCode))
            dismiss()
        }
        recyclerView.adapter = adapter

        // 用国家列表数据提交 adapter
        val locale = java.util.Locale.getDefault()

        // If the list argument is missing, the dialog shows an empty list.
        val phoneConfigList = arguments?.getParcelableArrayList<PhoneConfigs>("phone_config_list") ?: emptyList<PhoneConfigs>()

        // Each code becomes a region-only Locale named in the device's default locale, and a blank
        // name falls back to the raw country code.
        val items = phoneConfigList.map { config ->
            val displayName = java.util.Locale(
                "",
                config.countryCode
            )
                .getDisplayCountry(locale)
                .ifBlank { config.countryCode }
            PhoneRegionItem(config, displayName)
        }
        // submitList diffs the new rows against the adapter's current list using
        // PhoneRegionDiffCallback.
        adapter.submitList(items)
    }
}
