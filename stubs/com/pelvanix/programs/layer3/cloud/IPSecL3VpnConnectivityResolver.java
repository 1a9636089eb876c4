// Stand-in for the platform's com.pelvanix.programs.layer3.cloud.IPSecL3VpnConnectivityResolver: finds which VRF each IPSec VPN session (and tunnel) ends at.
package com.pelvanix.programs.layer3.cloud;

import com.pelvanix.model.core.system.ModelKey;

import java.util.Objects;
import java.util.Set;

public interface IPSecL3VpnConnectivityResolver {
    Set<SessionVRFRelation> build();

    /** A VPN session, the VRF (logical router) of its service and the tunnel it runs in. */
    final class SessionVRFRelation {
        private final ModelKey session;
        private final ModelKey vrf;
        private final ModelKey tunnel;

        public SessionVRFRelation(ModelKey session, ModelKey vrf, ModelKey tunnel) {
            this.session = session;
            this.vrf = vrf;
            this.tunnel = tunnel;
        }

        public ModelKey getSession() {
            return session;
        }

        public ModelKey getVrf() {
            return vrf;
        }

        public ModelKey getTunnel() {
            return tunnel;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SessionVRFRelation && Objects.equals(session, ((SessionVRFRelation) o).session)
                    && Objects.equals(vrf, ((SessionVRFRelation) o).vrf) && Objects.equals(tunnel, ((SessionVRFRelation) o).tunnel);
        }

        @Override
        public int hashCode() {
            return Objects.hash(session, vrf, tunnel);
        }
    }
}
