/*
 * Collects string-keyed event parameters into one mutable map through named setters and their
 * short aliases, which the tracker's builder lambdas call; a later call with the same key
 * overwrites the earlier value.
 */
package com.soldetra.core.analytics

class EventParams {
    /**
     * Public and mutable, so callers can read or add entries directly; values are never null.
     */
    val params = mutableMapOf<String, Any>()

    fun setPage(value: String) {
        params["page"] = value
    }

    fun setErrorReason(value: String) {
        params["error_reason"] = value
    }

    fun setErrorCode(value: Int) {
        params["error_code"] = value
    }

    fun setResult(value: String) {
        params["result"] = value
    }

    fun setType(value: String) {
        params["type"] = value
    }

    fun setSubType(value: String) {
        params["sub_type"] = value
    }

    fun setTypeInfo(value: String) {
        params["type_info"] = value
    }

    fun setAction(value: String) {
        params["action"] = value
    }

    fun setContent(value: String) {
        params["content"] = value
    }

    /**
     * The event name, kept under the action key.
     */
    fun setEventName(value: String) = setAction(value)

    // Short forms of the setters above, for blocks written as action("...").
    fun page(value: String) = setPage(value)

    fun errorReason(value: String) = setErrorReason(value)

    fun errorCode(value: Int) = setErrorCode(value)

    fun result(value: String) = setResult(value)

    fun type(value: String) = setType(value)

    fun subType(value: String) = setSubType(value)

    fun typeInfo(value: String) = setTypeInfo(value)

    fun action(value: String) = setAction(value)

    fun content(value: String) = setContent(value)

    /**
     * A null value leaves the map unchanged, so any earlier entry under that key stays.
     */
    fun putParam(value: Any?, key: String) {
        value?.let { params[key] = it }
    }

    /**
     * Returns null when no action was set or its value is not a String.
     */
    fun getAction(): String? {
        return params["action"] as? String
    }
}
