// Stand-in for the platform's com.pelvanix.model.core.events.EventContext: the state an event is raised in.
package com.pelvanix.model.core.events;

import com.pelvanix.model.protobufs.AdminState;

public class EventContext {
    private final EventTypeState eventTypeState;

    public EventContext(EventTypeState eventTypeState) {
        this.eventTypeState = eventTypeState;
    }

    public EventTypeState getEventTypeState() {
        return eventTypeState;
    }

    /** Whether events of a type are switched on. */
    public static class EventTypeState {
        private final AdminState adminState;

        public EventTypeState(AdminState adminState) {
            this.adminState = adminState;
        }

        public AdminState getAdminState() {
            return adminState;
        }
    }
}
