/*
 * Abstract subclass of CommunicationEvent that declares no members of its own.
 */
package com.soldetra.core.communication.event;

public abstract class BaseCommunicationEvent extends CommunicationEvent {
}
