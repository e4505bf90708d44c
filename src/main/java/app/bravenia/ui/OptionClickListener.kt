/*
 * Handles a tap on one option row for either of two option adapters, picked by adapterType: 0
 * casts to ImageOptionsAdapter and any other value casts to ImgToWordOptionAdapter, so the adapter
 * and holder passed in must match that type or the casts throw. The tap is ignored when d.b() is
 * true, when the adapter is locked, or when optionKey is already selected. Otherwise an option
 * with collectFlag set locks the adapter and any other option adds its key, the status icon
 * changes, and the adapter's listener gets the option and holder position. Every exit path reports
 * the click to trackViewOnClick.
 */
package app.bravenia.ui

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.appevents.cloudbridge.d
import com.soldetra.feature.bravenia.exercises.bean.Option
import com.soldetra.feature.bravenia.exercises.ui.adapter.ImageOptionsAdapter
import com.soldetra.feature.bravenia.exercises.ui.adapter.ImgToWordOptionAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OptionClickListener(
    val adapter: ListAdapter<Option, *>,
    val optionKey: String,
    val item: Option,
    val holder: RecyclerView.ViewHolder,
    val adapterType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // 0：图片选项适配器；其他：图转词选项适配器
        when (adapterType) {
            0 -> {
                val imageAdapter = adapter as ImageOptionsAdapter
                val viewHolder = holder as ImageOptionsAdapter.OptionViewHolder

                if (d.b()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }

                // 检查是否锁定状态
                if (imageAdapter.locked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }

                // keys is the adapter's own set, shared by all its rows, so a key added here makes
                // any later tap on the same option return early at the contains check.
                val keys = imageAdapter.selectedKeys
                if (keys.contains(optionKey)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }

                // Once locked, every later tap on any row of this adapter returns at the locked
                // check, whatever its key.
                if (item.collectFlag) {
                    imageAdapter.locked = true
                    viewHolder.binding.ivStatus.setImageResource(2131232461)
                } else {
                    keys.add(optionKey)
                    viewHolder.binding.ivStatus.setImageResource(2131232462)
                }

                // 点击事件回调
                imageAdapter.listener?.invoke(item, viewHolder.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            else -> {
                val wordAdapter = adapter as ImgToWordOptionAdapter
                val viewHolder = holder as ImgToWordOptionAdapter.OptionViewHolder

                if (d.b()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }

                // 检查是否锁定状态
                if (wordAdapter.locked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }

                // As in the image branch, this set belongs to the adapter and persists across taps
                // on all rows.
                val keys = wordAdapter.selectedKeys
                if (keys.contains(optionKey)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }

                if (item.collectFlag) {
                    wordAdapter.locked = true
                    viewHolder.binding.ivStatus.setImageResource(2131232461)
                } else {
                    keys.add(optionKey)
                    viewHolder.binding.ivStatus.setImageResource(2131232462)
                }

                // 显示选择图标
                viewHolder.binding.ivStatus.visibility = View.VISIBLE

                // 点击事件回调
                wordAdapter.listener?.invoke(item, viewHolder.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
