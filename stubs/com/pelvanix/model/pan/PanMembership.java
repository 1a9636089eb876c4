// Stand-in for the platform's com.pelvanix.model.pan.PanMembership: the sources or destinations of a Palo Alto rule
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanMembership {
    @lombok.Setter
    protected Boolean negate;
    protected List<PanReference> members = new ArrayList<>();
}
