// Stand-in for the platform's com.pelvanix.model.core.events.AWSEntityLimitEvent: an event raised when an AWS entity count nears its limit, with the entities it is about.
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.BaseCoreEntity;

import java.util.ArrayList;
import java.util.List;

public class AWSEntityLimitEvent extends BaseCoreEntity {
    private List<BaseCoreEntity> anchorEntities = new ArrayList<>();

    public List<BaseCoreEntity> getAnchorEntities() {
        return anchorEntities;
    }

    public void setAnchorEntities(List<BaseCoreEntity> anchorEntities) {
        this.anchorEntities = anchorEntities;
    }
}
