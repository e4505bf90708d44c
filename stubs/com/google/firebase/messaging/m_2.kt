// Stand-in for a renamed Firebase Messaging token source (firebase-messaging holds no class of this
// name): c() fetches the token it was built with (vendored cloudbridge m_2 kind 7).
package com.google.firebase.messaging

import java.util.concurrent.Callable

class m_2(private val fetch: Callable<String?>) {
    fun c(): String? = fetch.call()
}
