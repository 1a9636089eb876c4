// Stand-in for the platform's com.pelvanix.model.pan.PanRule: a Palo Alto security rule
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanRule {
    @lombok.Setter
    protected Integer sequenceId;
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected Boolean disabled;
    @lombok.Setter
    protected String action;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected PanReference deviceGroup;
    protected List<PanReference> service = new ArrayList<>();
    @lombok.Setter
    protected PanMembership source;
    @lombok.Setter
    protected PanMembership destinations;
    @lombok.Setter
    protected Boolean targetNegate;
    protected List<String> fromZone = new ArrayList<>();
    protected List<String> toZone = new ArrayList<>();
}
