// Plain stand-in for the platform's com.pelvanix.programs.layer3.SDWanHelper: SD-WAN lookups over a customer's L3 graph; lets MainClass compile and run, looks nothing up.
package com.pelvanix.programs.layer3;

import com.pelvanix.model.graph.Graph;
import com.pelvanix.storage.session.ISession;

public class SDWanHelper {
    public SDWanHelper(int customerId, ISession session, Graph l3Graph) {
    }
}
