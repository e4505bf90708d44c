package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

/**
 * 会员权益数据模型
 */
data class VipRightsItem(
    /**
     * 权益名称
     */
    @SerializedName("rightsName")
    val rightsName: String,
    
    /**
     * 免费用户权益描述
     */
    @SerializedName("free")
    val free: String = "",
    
    /**
     * 普通会员权益描述
     */
    @SerializedName("vip")
    val vip: String,
    
    /**
     * PLUS会员权益描述
     */
    @SerializedName("plus")
    val plus: String = "",
    /**
     * 权益分类标识
     */
    @SerializedName("rightsCategory")
    val rightsCategory: String? = null
)
