/*
 * Shows image answer choices as list rows, each loaded from its image URL with a center crop,
 * 16-unit rounded corners and an error fallback image. Each row is identified by a composite key.
 * The owner fills selectedKeys and sets locked, and binding reads both to draw the selected mark,
 * fade the row and disable it. Row clicks go to OptionClickListener along with this adapter, the
 * key, the item and the holder, so the selection state can be reached from there.
 */
package com.soldetra.feature.bravenia.exercises.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bravenia.ui.OptionClickListener
import app.bravenia.ui.OptionItemDiffCallback
import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.soldetra.feature.bravenia.exercises.bean.Option
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnExerciseItemWordToImgBinding
import app.density.DensityHelper
import app.bridge2.SdkUtils

class ImageOptionsAdapter :
    ListAdapter<Option, RecyclerView.ViewHolder>(OptionItemDiffCallback()) {

    /**
     * Keys of options shown as chosen; entries must be built in the same format as the key in
     * onBindViewHolder, or no row will match them.
     */
    val selectedKeys: LinkedHashSet<String> = linkedSetOf()
    var locked: Boolean = false
    var listener: ((Option, Int) -> Unit)? = null

    inner class OptionViewHolder(val binding: LearnExerciseItemWordToImgBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LearnExerciseItemWordToImgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as OptionViewHolder
        val item = getItem(position)
        // Falls back to the position when option is null, so option "B" with dataId 7 and content
        // "cat" gives "B#7#cat", while a null option at position 3 gives "3#7#cat".
        val key = "${item.option ?: position}#${item.dataId}#${item.content.orEmpty()}"
        val selected = selectedKeys.contains(key)
        // Stagger the options vertically: even positions centered, odd positions raised
        (holder.binding.wordToImageIvAnimation.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.verticalBias = if (position%2==0){
               0.5f
            }else{
               0.2f
            }
        }
        holder.binding.wordToImageTvSelect.setImageResource(if (selected) R.drawable.learn_ex_answer_result else 0)
        // A row accepts clicks only while the adapter is unlocked and the row is not already
        // selected.
        holder.binding.root.isEnabled = !locked && !selected
        holder.binding.root.alpha = if (selected) 0.65f else 1f
        // The error image and the corner radius both use 16, but two different helpers convert it
        // to pixels.
        Glide.with(AppContextHolder.context).load(item.imageUrl).error(SdkUtils.createRoundedIcon(PresenterUtils.integerToPx(
            16))).transform(CenterCrop(), RoundedCorners(DensityHelper.dpToPx(AppContextHolder.context, 16f))).into(holder.binding.wordToImageIvImage)
        holder.binding.root.setOnClickListener(OptionClickListener(this, key, item, holder, 0))
    }
}
