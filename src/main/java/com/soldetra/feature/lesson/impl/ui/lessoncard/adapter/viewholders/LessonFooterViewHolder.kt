/*
 * Holds the inflated footer row binding for the lesson card list and passes its root view to
 * RecyclerView.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard.adapter.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.lesson.impl.databinding.ItemLessonCardListFooterBinding

class LessonFooterViewHolder(
    val binding: ItemLessonCardListFooterBinding
) : RecyclerView.ViewHolder(binding.root)
