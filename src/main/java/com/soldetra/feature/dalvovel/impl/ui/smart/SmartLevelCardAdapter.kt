/*
 * Shows level cards in a RecyclerView list and diffs each submitted list first by levelSn, then by
 * equality. Each bind fills the count texts and picks one of six colour themes from the adapter
 * position plus a constant offset. It also chooses decoration art from the level value, flips the
 * arrow for right-to-left layouts and attaches the two click callbacks for that item.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dalvovel.model.DalvoVelLevelItem
import com.soldetra.feature.dalvovel.impl.R
import com.soldetra.feature.dalvovel.impl.databinding.SmartLevelItemCardBinding
import com.soldetra.feature.dalvovel.impl.ui.widget.LevelTheme

class SmartLevelCardAdapter(
    private val onLevelClick: (DalvoVelLevelItem) -> Unit,
    private val onDetailsClick: (DalvoVelLevelItem) -> Unit,
    private val offset: Int
) : ListAdapter<DalvoVelLevelItem, SmartLevelCardAdapter.ViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DalvoVelLevelItem>() {
            override fun areItemsTheSame(oldItem: DalvoVelLevelItem, newItem: DalvoVelLevelItem): Boolean {
                // Items with the same levelSn count as the same card, so changes to their other
                // fields are treated as updates rather than as a removal plus an insert.
                return oldItem.levelSn == newItem.levelSn
            }

            override fun areContentsTheSame(oldItem: DalvoVelLevelItem, newItem: DalvoVelLevelItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    class ViewHolder(val binding: SmartLevelItemCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SmartLevelItemCardBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val index = position + offset
        val binding = holder.binding

        // Set text data
        binding.tvLevelNumber.text = item.levelNumber
        binding.tvWordCount.text = "${item.primaryMetricLabel}: ${item.wordCount}"
        binding.tvPhraseCount.text = "${item.secondaryMetricLabel}: ${item.secondaryMetricCount}"

        // Determine theme based on index (0-5)
        val themeIndex = (index) % 6
        val colors = LevelTheme.levelColors[themeIndex]

        // Bind dynamic background
        binding.vBg.apply {
            gradientStartColor = colors.gradientStart
            gradientEndColor = colors.gradientEnd
            setBaseRectColor(colors.baseRect)
            baseRectPaint.color = colors.baseRect
            requestLayout()
        }

        // Bind dynamic icons
        binding.ivBear.setImageResource(LevelTheme.levelIconResIds[themeIndex])

        // Level values 2 and 3 have their own bear art; every other value, including 1, uses the
        // first type.
        val resIdBear = when (item.levelValue) {
            2 -> R.drawable.v_bg_dec_bear_type_two
            3 -> R.drawable.v_bg_dec_bear_type_three
            else -> R.drawable.v_bg_dec_bear_type_first
        }
        binding.ivStarBear.setImageResource(resIdBear)

        // Set the small deco color
        val bg = binding.llCapabilityTag.background
        // The accent colour is applied only when the tag background is a GradientDrawable; other
        // backgrounds keep their colour.
        if (bg is GradientDrawable) {
            bg.setColor(colors.accentColor)
        }

        // Ability text
        binding.tvCapabilityText.text = item.abilities

        // Arrow rotation based on layout direction (RTL)
        val isRtl = holder.itemView.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val rotation = if (isRtl) 180f else 0f
        binding.ivArrow.rotation = rotation

        // Setup listeners
        binding.root.setOnClickListener {
            onLevelClick(item)
        }

        binding.llCapabilityTag.setOnClickListener {
            onDetailsClick(item)
        }
    }
}
