/*
 * Shows words as list rows with an optional rounded thumbnail, with items diffed by
 * WordDiffCallback. Creating a holder builds the binding by looking up the text and image views by
 * id in the inflated row. Binding chooses between a text-only row that allows three lines and an
 * image row that keeps the word to one line. It then attaches a DispatchClickListener built from
 * this adapter, the item and its position.
 */
package com.soldetra.feature.bravenia.learn.ui.adapter

import calmemex.WordDiffCallback
import app.density.DensityHelper
import app.ui.clicks.DispatchClickListener
import appcontext.AppContextHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.soldetra.feature.bravenia.learn.bean.WordData
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnItemWordBinding

class WordAdapter : ListAdapter<WordData, RecyclerView.ViewHolder>(WordDiffCallback()) {

    inner class WordViewHolder(val binding: LearnItemWordBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.learn_item_word, parent, false)
        /**
         * missingId tracks the view being looked up so the exception names the first absent one;
         * both the text and the image view are required.
         */
        var missingId = 2131428041
        val wordText = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (wordText != null) {
            missingId = 2131428043
            val wordImage = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (wordImage != null) {
                // The inflated root must be a LinearLayout for this cast to succeed.
                return WordViewHolder(
                    LearnItemWordBinding(wordImage, view as LinearLayout, wordText)
                )
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WordViewHolder).binding.apply {
            val data = getItem(position)
            wordText.text = data.word

            // A null URL and an empty URL both count as no image. Without an image the view is
            // hidden and the word may wrap to three lines, while a URL limits it to one. Both
            // branches set visibility and maxLines because the row may be recycled from the other
            // kind.
            if (data.imageUrl.isNullOrEmpty()) {
                wordImage.visibility = View.GONE
                wordText.maxLines = 3
            } else {
                wordImage.visibility = View.VISIBLE
                wordText.maxLines = 1
                // Loads with the application context from AppContextHolder, center-cropping first
                // and then rounding the corners with a 20 dp radius that DensityHelper converts to
                // pixels.
                Glide.with(AppContextHolder.context)
                    .load(data.imageUrl)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            DensityHelper.dpToPx(
                                AppContextHolder.context,
                                20f
                            )
                        )
                    )
                    .into(wordImage)
            }

            // The listener captures the position passed to this bind, not the holder's position at
            // click time; each bind replaces the previous listener.
            val dispatchClickListener = DispatchClickListener(this@WordAdapter, data, position)
            root.setOnClickListener(dispatchClickListener)
        }
    }
}
