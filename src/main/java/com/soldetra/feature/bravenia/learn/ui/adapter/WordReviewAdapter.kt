/*
 * Lists words for review, showing either each word or its sentence depending on mode, with an
 * optional rounded image. Row taps are reported through onReviewClick. The diff callback is
 * supplied by the caller. Changing mode does not rebind any rows, so rows already bound keep their
 * old text until they are bound again.
 */
package com.soldetra.feature.bravenia.learn.ui.adapter

import app.density.DensityHelper
import appcontext.AppContextHolder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.soldetra.feature.bravenia.learn.bean.WordData
import com.cyvonex.aistudy.learn.databinding.LearnWordReviewItemBinding

class WordReviewAdapter(diffCallback: DiffUtil.ItemCallback<WordData>) :
    ListAdapter<WordData, RecyclerView.ViewHolder>(diffCallback) {
    var onReviewClick: ((position: Int, itemData: WordData) -> Unit)? = null

    inner class WordReviewViewHolder(val binding: LearnWordReviewItemBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    /**
     * Only the exact value "WORDS" shows the word; null or any other value shows the sentence.
     */
    var mode : String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WordReviewViewHolder(
            LearnWordReviewItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WordReviewViewHolder).binding.apply {


            val data = getItem(position)
            text.text = if (mode == "WORDS") data.word else data.sentence
            // TextUtils.isEmpty treats null and empty alike, so both hide the image; visibility is
            // set in each branch because rows are recycled.
            if (TextUtils.isEmpty(data.imageUrl)) {
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                // Uses the same crop-then-round sequence as the word list but with 12 dp corners,
                // again loaded with the application context.
                Glide.with(AppContextHolder.context)
                    .load(data.imageUrl)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            DensityHelper.dpToPx(
                                AppContextHolder.context,
                                12f
                            )
                        )
                    )
                    .into(image)
            }


            // Does nothing while onReviewClick is unset. It reports the holder's current position
            // and item at click time.
            val clickHandler = View.OnClickListener {
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    onReviewClick?.invoke(
                        currentPosition,
                        getItem(currentPosition),
                    )
                }
            }
            rootLayout.setOnClickListener(clickHandler)
        }
    }
}
