// Stand-in for the platform's com.pelvanix.programs.layer2.Layer2Utils: finds or makes VLAN based layer 2 networks.
package com.pelvanix.programs.layer2;

import com.fasterxml.jackson.databind.JsonNode;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.Vlan;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.session.ISession;

import java.util.LinkedHashSet;
import java.util.Set;

public class Layer2Utils {
    /** Key-value entry (per customer) holding a JSON object from VLAN id to the user's subnets (CIDRs) on it. */
    public static final String USER_DEFINED_SUBNETS_KEY = "user_defined_subnets";

    /** The stored VLAN_L2_NETWORK of the VLAN (GUID "VLAN_L2:start-end"), or a new one (not yet stored). */
    public static Layer2Network getOrCreateVlanBasedL2(int customerId, Vlan vlan, ISession session) throws Exception {
        String guid = "VLAN_L2:" + vlan.getStart() + "-" + vlan.getEnd();
        long oid = session.getConfigStore().getOrCreateObjectId(customerId, guid).get();
        ModelKey mk = new ModelKey(customerId, ObjectType.VLAN_L2_NETWORK.getNumber(), oid);
        Layer2Network l2 = session.<Layer2Network>get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
        if (l2 == null) {
            l2 = new Layer2Network();
            l2.setModelKey(mk);
            l2.setObjectGuid(guid);
            l2.setName("VLAN-" + vlan.getStart());
            l2.setVlan(vlan);
        }
        return l2;
    }

    /** Sets the network's user defined subnets to those the user gave for its VLAN. */
    public static void setUserDefinedSubnetsIntoLayer2(int customerId, ISession session, Layer2Network l2)
            throws Exception {
        String value = session.getConfigStore().getKeyValStore().get(customerId, USER_DEFINED_SUBNETS_KEY).get();
        Set<String> subnets = new LinkedHashSet<>();
        JsonNode perVlan = value == null || l2.getVlan() == null ? null
                : CommonUtils.getObjectMapper().readTree(value).get(String.valueOf(l2.getVlan().getStart()));
        if (perVlan != null) {
            perVlan.forEach(subnet -> subnets.add(subnet.asText()));
        }
        l2.setUserDefinedSubnets(subnets);
    }
}
