/*
 * Shows the course-type options in a RecyclerView list and reports the tapped option through
 * onItemClick. ListAdapter diffs each submitted list against the previous one, using the code to
 * match rows and equality to decide whether a row is redrawn. Each bind fills the title, the
 * optional subtitle and the cover image loaded with Glide.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.data.repository.CourseTypeOption
import com.soldetra.feature.lesson.impl.databinding.ItemWordsCourseTypeBinding

class WordsCourseTypeAdapter(
    val onItemClick: (CourseTypeOption) -> Unit
) : ListAdapter<CourseTypeOption, WordsCourseTypeAdapter.ViewHolder>(DIFF) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = getItem(position)
        holder.binding.apply {
            // A null or blank title falls back to name, so title " " with name "Basic" shows
            // "Basic".
            tvTitle.text = option.title?.takeIf { it.isNotBlank() } ?: option.name
            
            val subtitle = option.subTitle
            // The subtitle is hidden when it is null or blank, so rows without one leave no empty
            // space.
            if (subtitle.isNullOrBlank()) {
                tvSubtitle.visibility = View.GONE
            } else {
                tvSubtitle.visibility = View.VISIBLE
            }
            tvSubtitle.text = subtitle

            // The logo background serves as both placeholder and error image, so a missing or
            // broken cover looks the same as one that is still loading.
            Glide.with(icon)
                .load(option.coverImg)
                .placeholder(R.drawable.logo_background)
                .error(R.drawable.logo_background)
                .dontAnimate()
                .into(icon)

            // The listener is set again on every bind so that a recycled row reports the option it
            // now shows.
            root.setOnClickListener { onItemClick(option) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWordsCourseTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<CourseTypeOption>() {
            // Rows with the same code count as the same item, so a changed title animates in place
            // instead of as a remove plus an insert.
            override fun areItemsTheSame(oldItem: CourseTypeOption, newItem: CourseTypeOption) =
                oldItem.code == newItem.code

            override fun areContentsTheSame(oldItem: CourseTypeOption, newItem: CourseTypeOption) =
                oldItem == newItem
        }
    }

    inner class ViewHolder(val binding: ItemWordsCourseTypeBinding) : RecyclerView.ViewHolder(binding.root)
}
