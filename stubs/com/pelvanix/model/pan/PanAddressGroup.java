// Stand-in for the platform's com.pelvanix.model.pan.PanAddressGroup: a Palo Alto address group
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanAddressGroup {
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected String description;
    protected List<PanReference> member = new ArrayList<>();
    @lombok.Setter
    protected PanReference deviceGroup;
    @lombok.Setter
    protected String filter;
}
