/*
 * Shows lesson rounds as icon tiles in a RecyclerView list. The list is diffed by DiffCallback,
 * which matches rounds by round type and compares their contents with equals. Creating a holder
 * inflates the row and looks up its two child views by id to build the binding. Binding marks the
 * text container as selected from the round's select flag and loads the round icon through Glide.
 * Row clicks go through onItemClick, which callers either set directly or set through
 * setOnItemClick.
 */
package com.soldetra.feature.bravenia.learn.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.soldetra.feature.bravenia.learn.bean.LessonRound
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnItemLessonRoundBinding

class LessonRoundAdapter :
    ListAdapter<LessonRound, RecyclerView.ViewHolder>(DiffCallback()) {

    inner class ViewHolder(val binding: LearnItemLessonRoundBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    /**
     * Called with the holder's adapter position at click time and the item captured at bind time;
     * while it is null, clicks are ignored.
     */
    var onItemClick: ((position: Int, item: LessonRound) -> Unit)? = null

    /** The listener gets the clicked round first, then its position. */
    @JvmName("setOnRoundClick")
    fun setOnItemClick(listener: (LessonRound, Int) -> Unit) {
        // Wraps the listener so it fits onItemClick's (position, item) order; calling this
        // replaces any onItemClick set earlier.
        onItemClick = { position, item -> listener(item, position) }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.learn_item_lesson_round, parent, false)
        // missingId holds the id of the view being looked up and is reassigned before each lookup,
        // so when a lookup returns null the exception below names that view.
        var missingId = 2131428002
        val image = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (image != null) {
            missingId = 2131428760
            val text = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
            if (text != null) {
                // The inflated root must be a RelativeLayout, or this cast throws
                // ClassCastException.
                return ViewHolder(
                    LearnItemLessonRoundBinding(view as RelativeLayout, image, text),
                )
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.apply {
            val data = getItem(position)!!
            // Selection is shown through the container's selected state, so a state-list drawable
            // or color on it can reflect the select flag.
            text.isSelected = data.select
            // Glide is tied to the item view's context; the icon is center-cropped, and a failed
            // load shows the challenges mipmap instead.
            Glide.with(holder.itemView.context)
                .load(data.roundIcon)
                .centerCrop()
                .error(R.mipmap.exercises_ic_challenges)
                .into(image)

            holder.itemView.setOnClickListener {
                // Reads the position at click time rather than the bound one, so inserts or
                // removes after binding still report the current index; NO_POSITION during a
                // pending layout change drops the click.
                val currentPosition = holder.bindingAdapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    onItemClick?.invoke(currentPosition, data)
                }
            }


        }
    }


    class DiffCallback : DiffUtil.ItemCallback<LessonRound>() {
        override fun areContentsTheSame(oldItem: LessonRound, newItem: LessonRound): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: LessonRound, newItem: LessonRound): Boolean {
            // Two rounds count as the same item when roundType matches, so each round type should
            // appear once per list, or DiffUtil may pair the wrong rows; a round with the same
            // type but different contents is rebound in place.
            return oldItem.roundType == newItem.roundType
        }

    }
}
