// Stand-in for the platform's com.pelvanix.model.core.IpAddressRange: an inclusive range of IPv4 addresses as numbers.
package com.pelvanix.model.core;

public class IpAddressRange {
    private final long start;
    private final long end;

    public IpAddressRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
