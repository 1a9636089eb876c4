// Stand-in for the platform's com.pelvanix.ipfix.sources.IpfixRecord: the flows converted from one collected record.
package com.pelvanix.ipfix.sources;

import java.util.ArrayList;
import java.util.List;

public class IpfixRecord {
    public final List<IpfixFlow> flows = new ArrayList<>();

    public boolean hasFlows() {
        return !flows.isEmpty();
    }
}
