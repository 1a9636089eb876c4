/*
 * Runs NSXSDMGenerator on a text spec holding one VDN scope and two requests for the same virtual
 * wire. It then checks the written config SDMs for their types, the entity JSON, the customer id
 * and the hash key. A second run without the manager, customer and timestamp options must fail and
 * print usage.
 */
package com.pelvanix.tools.nsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.ToolTestBase;

import org.junit.Test;

public class NSXSDMGeneratorTest extends ToolTestBase {

    @Test
    public void writesOneConfigSdmPerMorWithTheEntityAsJson() throws Exception {
        // The entity JSON is stored as a string inside the text-format output, so the checks below
        // match backslash-escaped quotes.
        String spec = file("nsx.spec", "vdnScopeRequests { mor: \"vdnscope-1\" vdnScope { name: \"tz\" members { id: \"domain-c7\" type: \"ClusterComputeResource\" }"
                + " VirtualWireCount: 2 ControlPlaneMode: \"UNICAST_MODE\" } }\n"
                + "virtualWireRequests { mor: \"virtualwire-1\" virtualWire { name: \"web\" vdnId: 5001 vdnScopeId: \"vdnscope-1\""
                + " vdsContextBacking { mtu: 1600 dvpgId: \"dvportgroup-11\" dvsId: \"dvs-1\" } } }\n"
                + "virtualWireRequests { mor: \"virtualwire-1\" virtualWire { name: \"web2\" vdnId: 5002 vdnScopeId: \"vdnscope-1\" } }\n");
        // none.json is only named under the temporary root, not written, and this run is still
        // expected to exit with 0.
        Object[] r = exec(path("none.json"), NSXSDMGenerator.class, "-specFile", spec, "-outPrefix", path("out"),
                "-nsxManager", "127.0.0.1", "-customerId", "1000", "-timeStamp", "1700000000000");
        assertEquals(0, r[0]);
        String sdms = read("out.config.sdm");
        // the later request of a mor replaces the earlier one
        assertEquals(1, sdms.split("type: \"com.pelvanix.model.vmware.nsx.LogicalSwitch.config\"", -1).length - 1);
        assertTrue(sdms.contains("\\\"name\\\":\\\"web2\\\""));
        assertTrue(sdms.contains("type: \"com.pelvanix.model.vmware.nsx.VdnScope.config\""));
        // The cluster member domain-c7 is expected to appear named Cluster-domain-c7.
        assertTrue(sdms.contains("\\\"name\\\":\\\"Cluster-domain-c7\\\""));
        assertTrue(sdms.contains("customerId: 1000"));
        assertTrue(sdms.contains("hashKey: \"vdnscope-1\""));

        // Without -nsxManager, -customerId and -timeStamp, the generator exits with code 1 and
        // prints its usage.
        r = exec(path("none.json"), NSXSDMGenerator.class, "-specFile", spec, "-outPrefix", path("out2"));
        assertEquals(1, r[0]);
        assertTrue(((String) r[1]).contains("usage: NSXSDMGenerator"));
    }
}
