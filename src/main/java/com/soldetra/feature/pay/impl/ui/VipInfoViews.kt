package com.soldetra.feature.pay.impl.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * VIP 用户信息区域视图组。
 */
data class VipInfoViews(
    val container: ConstraintLayout,
    val userName: TextView,
    val userVipDate: TextView,
    val userAvatar: ImageView,
    val memberTitle: TextView,
    val memberSubtitle: TextView,
)
