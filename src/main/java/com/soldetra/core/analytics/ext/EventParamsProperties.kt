package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

// Property forms of the EventParams setters, for event blocks written as p.action = "...".
// Each reads back what is stored under its key.

internal var EventParams.action: String?
    get() = params["action"] as? String
    set(value) = putParam(value, "action")

internal var EventParams.page: String?
    get() = params["page"] as? String
    set(value) = putParam(value, "page")

internal var EventParams.result: String?
    get() = params["result"] as? String
    set(value) = putParam(value, "result")

internal var EventParams.type: String?
    get() = params["type"] as? String
    set(value) = putParam(value, "type")

internal var EventParams.subType: String?
    get() = params["sub_type"] as? String
    set(value) = putParam(value, "sub_type")

internal var EventParams.typeInfo: String?
    get() = params["type_info"] as? String
    set(value) = putParam(value, "type_info")

internal var EventParams.content: String?
    get() = params["content"] as? String
    set(value) = putParam(value, "content")

internal var EventParams.errorReason: String?
    get() = params["error_reason"] as? String
    set(value) = putParam(value, "error_reason")

internal var EventParams.errorCode: Int?
    get() = params["error_code"] as? Int
    set(value) = putParam(value, "error_code")

/**
 * Page label of the billing diagnostic events.
 */
internal const val PAGE = "billing"
