// Stand-in for the platform's com.pelvanix.programs.delete.FirewallConsistencyCheckerService: finds the firewall rules that no firewall holds any more.
package com.pelvanix.programs.delete;

import com.google.protobuf.ByteString;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.vcenter.core.FirewallConfigData;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FirewallConsistencyCheckerService {
    /** Type of the SDMs naming the rules to delete; the payload is the JSON list of their model keys. */
    public static final String SDM_TYPE = "com.pelvanix.programs.delete.FirewallRulesToDelete";

    private final ConfigStore configStore;
    private final DataModel dataModel;

    public FirewallConsistencyCheckerService(ConfigStore configStore, DataModel dataModel) {
        this.configStore = configStore;
        this.dataModel = dataModel;
    }

    /** One SDM naming the customer's NSX firewall and redirect rules at the time that no distributed firewall lists; none when all are listed. */
    public List<SelfDescribingMessageDO> process(int customerId, long time) throws Exception {
        String canonical = BaseCoreEntity.PropertyName._canonical.name();
        Set<String> held = new TreeSet<>();
        for (ModelKey mk : ConfigStoreUtils.retrieveAllModelKeysAt(configStore, canonical,
                ObjectType.DISTRIBUTED_FIREWALL.getNumber(), time, customerId)) {
            FirewallConfigData firewall = ConfigStoreUtils.<FirewallConfigData>retrieveObjectAsync(configStore, mk, canonical,
                    FirewallConfigData.class, time).get();
            for (Reference rule : firewall == null ? new ArrayList<Reference>() : concat(firewall)) {
                held.add(rule.getModelKey().getKey());
            }
        }
        List<String> orphans = new ArrayList<>();
        for (ObjectType type : new ObjectType[]{ObjectType.NSX_FIREWALL_RULE, ObjectType.NSX_REDIRECT_RULE}) {
            for (ModelKey mk : ConfigStoreUtils.retrieveAllModelKeysAt(configStore, canonical, type.getNumber(), time, customerId)) {
                if (!held.contains(mk.getKey())) {
                    orphans.add(mk.getKey());
                }
            }
        }
        List<SelfDescribingMessageDO> sdms = new ArrayList<>();
        if (!orphans.isEmpty()) {
            sdms.add(SelfDescribingMessageDO.newBuilder().setCustomerId(customerId).setTimestamp(time).setType(SDM_TYPE)
                    .setSourceId("firewall-consistency").setHashKey(String.valueOf(customerId))
                    .addPayloads(ByteString.copyFrom(CommonUtils.getObjectMapper().writeValueAsBytes(orphans))).build());
        }
        return sdms;
    }

    private static List<Reference> concat(FirewallConfigData firewall) {
        List<Reference> rules = new ArrayList<>(firewall.getStandardRules());
        rules.addAll(firewall.getRedirectRules());
        return rules;
    }
}
