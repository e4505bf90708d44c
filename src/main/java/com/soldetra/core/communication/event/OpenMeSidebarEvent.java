/*
 * Carries no state: each instance equals every other, all share one constant hash code and print
 * the same fixed string. Any instance can therefore stand in for another in sets, maps or equality
 * checks.
 */
package com.soldetra.core.communication.event;

public final class OpenMeSidebarEvent extends CommunicationEvent {


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenMeSidebarEvent)) {
            return false;
        }
        ((OpenMeSidebarEvent) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return -748855111;
    }

    @Override
    public final String toString() {
        return "OpenMeSidebar(source=home_avatar)";
    }
}
