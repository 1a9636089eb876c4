// Stand-in for the platform's com.pelvanix.model.pan.PanAddressbase: all addresses and address groups of a Panorama manager
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanAddressbase {
    protected List<PanAddress> address = new ArrayList<>();
    protected List<PanAddressGroup> addressGroups = new ArrayList<>();
}
