// Stand-in for the platform's com.pelvanix.events.firewall.mask.MaskingConfig: options of the firewall rule masking computation.
package com.pelvanix.events.firewall.mask;

public class MaskingConfig {
    private boolean ipRangeMasking = true;
    private boolean sgExclusion = true;

    /** Whether IP sets are compared by their addresses, a single address being covered by a range. */
    public void enableIPRangeMasking(boolean enable) {
        ipRangeMasking = enable;
    }

    /** Whether a group with excluded members is compared by its members less the excluded ones. */
    public void considerSGExclusion(boolean consider) {
        sgExclusion = consider;
    }

    public boolean isIPRangeMasking() {
        return ipRangeMasking;
    }

    public boolean isSGExclusion() {
        return sgExclusion;
    }
}
