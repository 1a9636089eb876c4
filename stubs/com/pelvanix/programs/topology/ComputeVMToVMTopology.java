// Stand-in for the platform's com.pelvanix.programs.topology.ComputeVMToVMTopology: the VM to VM topology computation, here its path directions.
package com.pelvanix.programs.topology;

public class ComputeVMToVMTopology {
    /** FORWARD: from source to destination; REVERSE: back from destination to source. */
    public enum PathDirection {
        FORWARD, REVERSE
    }
}
