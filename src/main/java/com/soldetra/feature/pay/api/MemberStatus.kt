package com.soldetra.feature.pay.api

/**
 * Membership of the user as the backend reports it in currentStatus / memberType ("FREE", "VIP",
 * "VIP_PLUS"). A missing or unknown value is FREE.
 */
enum class MemberStatus(val serverValue: String) {
    FREE("FREE"),
    VIP("VIP"),
    VIP_PLUS("VIP_PLUS");

    companion object {
        @JvmStatic
        fun fromServerValue(value: String?): MemberStatus =
            entries.firstOrNull { it.serverValue.equals(value?.trim(), ignoreCase = true) } ?: FREE

        @JvmStatic
        fun from(value: String?): MemberStatus = fromServerValue(value)

        @JvmStatic
        fun fromStatus(value: String?): MemberStatus = fromServerValue(value)
    }
}
