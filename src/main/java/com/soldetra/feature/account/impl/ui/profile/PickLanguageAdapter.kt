/*
 * Renders each language as a row with its name, a flag image or placeholder, and a check icon, and
 * reports taps through the callback given at construction. The owner fills items and
 * selectedLocale directly and calls the notify methods itself. onBindViewHolder works out each
 * row's checked state by comparing its locale with selectedLocale.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.core.common.locale.AppLocale
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.databinding.ItemLanguageOptionBinding
import util.ApplicationHelper
import java.util.Locale

class PickLanguageAdapter(
    private val onItemSelected: (LanguageItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed in place by the owner, which must call a notify method afterwards for the rows to
     * redraw.
     */
    val items = mutableListOf<LanguageItem>()

    /**
     * Null matches no row, so every row draws unchecked.
     */
    var selectedLocale: AppLocale? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLanguageOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding, onItemSelected)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as LanguageViewHolder
        val item = items[position]
        val isSelected = item.locale == selectedLocale
        vh.bind(item, isSelected)
    }

    class LanguageViewHolder(
        val binding: ItemLanguageOptionBinding,
        internal val onItemSelected: (LanguageItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The item this holder last showed. The click listener reports it, and bind compares its
         * locale to skip redrawing the name and flag.
         */
        internal var boundItem: LanguageItem? = null

        init {
            binding.root.setOnClickListener {
                // Taps while the holder has no adapter position, such as during a removal, are
                // ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val clicked = boundItem ?: return@setOnClickListener
                    onItemSelected(clicked)
                }
            }
        }

        fun bind(item: LanguageItem, isSelected: Boolean) {
            val ctx = binding.root.context
            // Bind item data only when binder detects change
            if (boundItem?.locale != item.locale) {
                boundItem = item
                binding.tvName.text = item.displayName
                binding.ivFlag.contentDescription = item.displayName
                // bind flag drawable using flag code; fallback to placeholder icon
                val flagCode = item.flagCode?.lowercase(Locale.ENGLISH)
                if (!flagCode.isNullOrBlank()) {
                    // A lookup that throws IllegalArgumentException counts as a missing drawable
                    // and falls back to the placeholder.
                    val resDrawable = try {
                        ApplicationHelper.getDrawableByName(ctx, flagCode)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    if (resDrawable != null) {
                        binding.ivFlag.run {
                            // The placeholder sets a rounded background, so it is cleared when a
                            // real flag is shown in a recycled view.
                            background = null
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            setImageDrawable(resDrawable)
                        }
                    } else {
                        showPlaceholder()
                    }
                } else {
                    showPlaceholder()
                }
            }

            val ctxColor = ctx
            // Selection styling
            if (isSelected) {
                binding.root.setBackgroundColor(ContextCompat.getColor(ctxColor, R.color.color_f8f7f5))
                binding.ivCheck.setImageResource(R.drawable.ic_checked_black)
            } else {
                binding.root.setBackgroundColor(ContextCompat.getColor(ctxColor, android.R.color.white))
                binding.ivCheck.setImageResource(R.drawable.ic_unchecked)
            }
            // Checkmark always visible
            binding.ivCheck.isVisible = true
        }

        private fun showPlaceholder() {
            val ctx = binding.root.context
            binding.ivFlag.run {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                background = ContextCompat.getDrawable(ctx, R.drawable.solid_eaeaea_round)
                // runCatching swallows any failure to load the icon, leaving just the grey
                // background and inside scaling.
                runCatching { setImageResource(R.drawable.ic_language) }
            }
        }
    }
}
