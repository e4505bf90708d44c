/*
 * Handles a row click in the radio audio list. The holder's current adapter position selects the
 * RadioAudioItem from the adapter's currentList, and kind decides whether only the item callback
 * runs or the play callback runs first.
 */
package app.ui.clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.radio.impl.data.model.RadioAudioItem
import com.soldetra.feature.radio.impl.ui.adapter.RadioAudioAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RadioAudioClickListener(
    val holder: RadioAudioAdapter.ViewHolder,
    val adapter: RadioAudioAdapter,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when {
            kind == 0 -> {
                holder.bindingAdapterPosition
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { pos ->
                        adapter.onItemClick(adapter.currentList[pos] as RadioAudioItem)
                    }
            }

            else -> {
                // Any kind other than 0 takes this path. onPlayClick is nullable and is skipped
                // when unset, while onItemClick runs after it in either case.
                holder.bindingAdapterPosition
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { pos ->
                        (adapter.currentList[pos] as RadioAudioItem).let { item ->
                            adapter.onPlayClick?.invoke(item)
                            adapter.onItemClick(item)
                        }
                    }
            }
        }
        // Tracking runs even when the position was NO_POSITION and no callback fired.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
