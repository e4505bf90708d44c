/*
 * Derives a short, order-independent id for a product list: "id:pid" strings, with a null pid as
 * empty, are sorted, comma-joined, SHA-256 hashed, and cut to 16 hex characters.
 */
package com.soldetra.pay.internal

import java.security.MessageDigest

internal object ProductGroupHash {

    fun compute(products: List<Pair<String, String?>>): String {
        val normalized = products
            .map { (id, pid) -> "$id:${pid ?: ""}" }
            .let { if (it.size > 1) it.sorted() else it }
            .joinToString(",")
        val digest = MessageDigest
            .getInstance("SHA-256")
            .digest(normalized.toByteArray(Charsets.UTF_8))
        val hex = digest.joinToString("") { "%02x".format(it) }
        return hex.take(16)
    }
}
