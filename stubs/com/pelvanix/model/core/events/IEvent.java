// Stand-in for the platform's com.pelvanix.model.core.events.IEvent: an event raised on the model.
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.IEntity;

public interface IEvent extends IEntity {
    /** When the event was raised. */
    long getTimestampInMs();
}
