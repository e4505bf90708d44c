// Stand-in for Firebase Remote Config's ConfigUpdateListenerRegistration (firebase-config is not
// served): removes the listener it was returned for.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
