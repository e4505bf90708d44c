// Stand-in for firebase-sessions' SessionDatastore interface (firebase-sessions is not on the class
// path; the project's own SessionDatastoreImpl is built instead). No member of it is called.
package com.google.firebase.sessions

internal interface SessionDatastore
