/*
 * Abstract CommunicationEvent subtype that adds no members of its own.
 */
package com.soldetra.core.communication.event;

public abstract class ScopedEvent extends CommunicationEvent {
}
