package com.soldetra.feature.lesson.impl.ui.lessoncard.adapter.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.lesson.impl.databinding.ItemLessonCardListBinding

/**
 * Holds the card row binding and a two-argument click callback whose arguments are untyped.
 */
class LessonCardViewHolder(
    val binding: ItemLessonCardListBinding,
    val onItemClick: (Any?, Any?) -> Unit
) : RecyclerView.ViewHolder(binding.root)
