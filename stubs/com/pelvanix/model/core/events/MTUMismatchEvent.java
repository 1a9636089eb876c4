// Stand-in for the platform's com.pelvanix.model.core.events.MTUMismatchEvent: the interfaces of a path whose MTUs differ.
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.ArrayList;
import java.util.List;

public class MTUMismatchEvent extends BaseCoreEntity implements IEvent {
    private long timestampInMs;
    private List<Reference> ifcs = new ArrayList<>();
    private List<Reference> ifcOwners = new ArrayList<>();
    private List<Integer> mtus = new ArrayList<>();

    @Override
    public long getTimestampInMs() {
        return timestampInMs;
    }

    public void setTimestampInMs(long timestampInMs) {
        this.timestampInMs = timestampInMs;
    }

    /** The interfaces of the path, in path order. */
    public List<Reference> getIfcs() {
        return ifcs;
    }

    /** The device owning each interface (null where unknown). */
    public List<Reference> getIfcOwners() {
        return ifcOwners;
    }

    /** The MTU of each interface. */
    public List<Integer> getMtus() {
        return mtus;
    }
}
