/*
 * Empty abstract base class; OpenMeSidebarEvent, ScopedEvent and BaseCommunicationEvent all extend
 * it.
 */
package com.soldetra.core.communication.event;

public abstract class CommunicationEvent {
}
