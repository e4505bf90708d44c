/*
 * Groups the container, icon and label views that make up one tab.
 */
package com.soldetra.feature.main.impl.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

data class TabViewHolder(
    val container: LinearLayout,
    val icon: ImageView,
    val text: TextView,
)
