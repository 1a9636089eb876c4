// Stand-in for the platform's com.pelvanix.model.core.Vlan: a VLAN id range (start to end; one VLAN when equal).
package com.pelvanix.model.core;

import java.util.Objects;

public class Vlan {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vlan && ((Vlan) o).start == start && ((Vlan) o).end == end;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

    /** The VLANs from start to end. */
    public static Vlan create(int start, int end) {
        Vlan vlan = new Vlan();
        vlan.setStart(start);
        vlan.setEnd(end);
        return vlan;
    }
}
