/*
 * Shows text answer choices for an image question, with each row holding its content text, a
 * speaker button wired to ClickHandler and a selection mark. It follows the image adapter's key
 * format, selectedKeys set and locked flag, but passes 1 to OptionClickListener where that adapter
 * passes 0. Diffing uses OptionContentDiffCallback.
 */
package com.soldetra.feature.bravenia.exercises.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ClickHandler
import app.bravenia.ui.OptionClickListener
import app.bravenia.ui.OptionContentDiffCallback
import com.soldetra.feature.bravenia.exercises.bean.Option
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnExerciseItemImgToWordBinding

class ImgToWordOptionAdapter :
    ListAdapter<Option, RecyclerView.ViewHolder>(OptionContentDiffCallback()) {

    val selectedKeys: LinkedHashSet<String> = linkedSetOf()
    var locked: Boolean = false
    var listener: ((Option, Int) -> Unit)? = null

    inner class OptionViewHolder(val binding: LearnExerciseItemImgToWordBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LearnExerciseItemImgToWordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as OptionViewHolder
        val item = getItem(position)
        // Uses the same format as the image adapter, for example "A#12#apple"; when option is
        // null, the position takes its place.
        val key = "${item.option ?: position}#${item.dataId}#${item.content.orEmpty()}"
        val selected = selectedKeys.contains(key)
        holder.binding.imgToWordTvOption.text = item.content
        holder.binding.imgToWordTrumpetView.setOnClickListener(ClickHandler(this,1,item, holder))
        holder.binding.imgToWordTvSelect.setImageResource(if (selected) R.drawable.learn_ex_answer_result else 0)
        // Selected rows stay disabled and faded to 0.65 alpha even after locked is cleared, until
        // their key is removed from selectedKeys.
        holder.binding.root.isEnabled = !locked && !selected
        holder.binding.root.alpha = if (selected) 0.65f else 1f
        holder.binding.root.setOnClickListener(OptionClickListener(this,key, item, holder, 1))
    }
}
