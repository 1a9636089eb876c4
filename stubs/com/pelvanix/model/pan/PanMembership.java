// Stand-in for the platform's com.pelvanix.model.pan.PanMembership: the sources or destinations of a Palo Alto rule
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanMembership {
    protected Boolean negate;
    protected List<PanReference> members = new ArrayList<>();

    public Boolean getNegate() {
        return negate;
    }

    public void setNegate(Boolean negate) {
        this.negate = negate;
    }

    public List<PanReference> getMembers() {
        return members;
    }
}
