package com.soldetra.feature.lesson.impl.ui.lessoncard.adapter.viewholders

import app.lesson.LessonItem
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.lesson.impl.databinding.ItemLessonCardListBinding

/**
 * Holds the card row binding and the click callback that gets the lesson and its position.
 */
class LessonCardViewHolder(
    val binding: ItemLessonCardListBinding,
    val onItemClick: (LessonItem, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root)
