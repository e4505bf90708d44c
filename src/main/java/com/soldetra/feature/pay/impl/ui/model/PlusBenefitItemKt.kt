/*
 * Builds the ordered list of six plan benefit rows, resolving each row's text from string
 * resources through the given Context. The third row's text is a prefix followed by a role name,
 * and that same role name is reused as its highlight. The first two rows use literal numbers as
 * highlights, and the last two rows have no highlight.
 */
@file:JvmName("PlusBenefitItemKt")

package com.soldetra.feature.pay.impl.ui.model

import android.content.Context
import com.soldetra.feature.pay.impl.R

/**
 * A fresh list is built on each call, so the texts follow whatever resources the passed Context
 * resolves at that moment.
 */
fun payPlusBenefitItems(context: Context): List<PlusBenefitItem> {
    return listOf(
        PlusBenefitItem(
            iconRes = R.drawable.ic_points,
            text = context.getString(R.string.pay_plus_benefit_basic),
            highlight = "365"
        ),
        PlusBenefitItem(
            iconRes = R.drawable.ic_cash,
            text = context.getString(R.string.pay_plus_benefit_task),
            highlight = "648"
        ),
        PlusBenefitItem(
            iconRes = R.drawable.ic_crown,
            text = context.getString(R.string.pay_plus_benefit_competition_prefix) +
                context.getString(R.string.pay_plus_role_sp),
            highlight = context.getString(R.string.pay_plus_role_sp)
        ),
        PlusBenefitItem(
            iconRes = R.drawable.ic_exchange,
            text = context.getString(R.string.pay_plus_benefit_exchange),
            highlight = context.getString(R.string.pay_plus_benefit_exchange_highlight)
        ),
        PlusBenefitItem(
            iconRes = R.drawable.ic_attendance,
            text = context.getString(R.string.pay_plus_benefit_buff),
            highlight = null
        ),
        PlusBenefitItem(
            iconRes = R.drawable.ic_strategy,
            text = context.getString(R.string.pay_plus_benefit_strategy),
            highlight = null
        )
    )
}
