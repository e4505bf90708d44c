package com.soldetra.feature.pay.impl.ui

import com.soldetra.feature.pay.api.MemberStatus
import com.soldetra.feature.pay.impl.data.model.VipRightsItem

/**
 * Loading, submitting and verifying are separate flags and can be true at once. selectedProductId
 * may be null.
 */
data class UiState(
    val loading: Boolean,
    val products: List<PayProductUi>,
    val plusProducts: List<PayProductUi>,
    val rights: List<VipRightsItem>,
    val selectedProductId: String?,
    val selectedTab: PayHomeViewModel.ProductTab,
    val memberStatus: MemberStatus,
    val hasVipProducts: Boolean,
    val hasPlusProducts: Boolean,
    val submitting: Boolean,
    val verifying: Boolean,
    val message: String?,
    val error: String?,
    val hasShownContent: Boolean,
    val refreshSource: PayHomeViewModel.RefreshSource,
    /** A passing notice of the last load; cleared by every reload. */
    val notice: String? = null,
    /** What the header, member card and bottom bar show for this membership. */
    val viewState: PayHomeViewState = payHomeViewState(MemberStatus.FREE, hasProducts = false),
)
