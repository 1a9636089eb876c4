// Stand-in for the platform's com.pelvanix.model.core.events.BaseEvent: a stored event, which can be archived.
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.BaseCoreEntity;

public class BaseEvent extends BaseCoreEntity implements IEvent {
    private long timestampInMs;
    @com.fasterxml.jackson.annotation.JsonProperty
    private boolean archived;
    @com.fasterxml.jackson.annotation.JsonProperty
    private long archivedTimeInMs;

    @Override
    public long getTimestampInMs() {
        return timestampInMs;
    }

    public void setTimestampInMs(long timestampInMs) {
        this.timestampInMs = timestampInMs;
    }

    public boolean isArchived() {
        return archived;
    }

    public long getArchivedTimeInMs() {
        return archivedTimeInMs;
    }

    /** Marks the event archived (or not) as of the time. */
    public void setArchived(boolean archived, long timeInMs) {
        this.archived = archived;
        this.archivedTimeInMs = timeInMs;
    }
}
