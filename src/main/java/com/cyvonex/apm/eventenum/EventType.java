package com.cyvonex.apm.eventenum;

/**
 * Kinds of event the app reports to its APM log: page and offline-package timings, and static
 * resource requests.
 */
public enum EventType {
    performance,
    resource
}
