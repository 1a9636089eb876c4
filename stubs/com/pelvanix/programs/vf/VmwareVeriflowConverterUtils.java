// Stand-in for the platform's com.pelvanix.programs.vf.VmwareVeriflowConverterUtils: helpers of the VMware-to-veriflow converters.
package com.pelvanix.programs.vf;

public final class VmwareVeriflowConverterUtils {
    private VmwareVeriflowConverterUtils() {
    }

    /** The range holding the single isolation (VLAN/VNI) id given. */
    public static IsolationRange getIsolationRange(String id) {
        int value = Integer.parseInt(id.trim());
        return getIsolationRange(value, value);
    }

    public static IsolationRange getIsolationRange(int start, int end) {
        return IsolationRange.newBuilder().setStart(start).setEnd(end).build();
    }
}
