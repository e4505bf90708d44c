// Stand-in for a renamed firebase-sessions config object (firebase-sessions is not on the class
// path): [a] is the name of the sessions preferences datastore file.
package com.google.firebase.sessions

internal object q_2 {
    const val a = "firebase_session_data"
}
