// Stand-in for the platform's com.pelvanix.programs.vf.VfDpaBrowser: a parsed device's DPA rule tables at a snapshot time.
package com.pelvanix.programs.vf;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.veriflow.NetworkSnapshot;
import com.pelvanix.model.veriflow.SnapshotDeviceData;
import com.pelvanix.model.veriflow.core.Device;
import com.pelvanix.model.veriflow.core.enums.CategoryType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.VfConfigStoreUtils;
import com.pelvanix.storage.utils.VfSnapshotUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rule tables are the DPA_RULE_TABLES category of the parsed device: table name to a list of {match, action}. */
public class VfDpaBrowser {
    private static final ObjectMapper MAPPER = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);
    private final ConfigStore configStore;
    private final int cid;
    private final long ts;

    public static class DpaRule {
        public String match;
        public String action;
    }

    public static class DpaRuleTable {
        private final String name;
        private final List<DpaRule> rules;

        public DpaRuleTable(String name, List<DpaRule> rules) {
            this.name = name;
            this.rules = rules;
        }

        public String getName() {
            return name;
        }

        public List<DpaRule> getRules() {
            return rules;
        }
    }

    public VfDpaBrowser(ConfigStore configStore, int cid, long ts) {
        this.configStore = configStore;
        this.cid = cid;
        this.ts = ts;
    }

    /** A model key as it is, else the device of the snapshot at ts with that name. */
    private ModelKey resolve(String deviceNameOrMk) throws Exception {
        if (deviceNameOrMk.matches("\\d+:\\d+:\\d+")) {
            return new ModelKey(deviceNameOrMk);
        }
        NetworkSnapshot snapshot = VfSnapshotUtils.getNetworkSnapshot(configStore, cid, ts, false);
        if (snapshot != null && snapshot.getDevices() != null) {
            for (SnapshotDeviceData data : snapshot.getDevices()) {
                ModelKey mk = data.getDevice().getModelKey();
                String name = configStore.getPropertyAt(ConfigKey.parseSerializedKey(mk.getKey()),
                        BaseCoreEntity.PropertyName._name.name(), ts, ConfigStore.Indexable.INDEX).get();
                if (deviceNameOrMk.equals(name)) {
                    return mk;
                }
            }
        }
        throw new IllegalArgumentException("No device " + deviceNameOrMk + " in the snapshot at " + ts);
    }

    public Map<String, DpaRuleTable> getRuleTableMap(String deviceNameOrMk) throws Exception {
        Device device = VfConfigStoreUtils.getDevice(resolve(deviceNameOrMk), ts, configStore,
                Collections.singleton(CategoryType.DPA_RULE_TABLES));
        Map<String, DpaRuleTable> tables = new LinkedHashMap<>();
        JsonNode node = device.getCategories().get(CategoryType.DPA_RULE_TABLES);
        if (node != null) {
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> table = it.next();
                List<DpaRule> rules = new ArrayList<>();
                for (JsonNode rule : table.getValue()) {
                    rules.add(MAPPER.treeToValue(rule, DpaRule.class));
                }
                tables.put(table.getKey(), new DpaRuleTable(table.getKey(), rules));
            }
        }
        return tables;
    }

    public DpaRuleTable getRuleTable(String deviceNameOrMk, String ruleTableName) throws Exception {
        DpaRuleTable table = getRuleTableMap(deviceNameOrMk).get(ruleTableName);
        if (table == null) {
            throw new IllegalArgumentException("No rule table " + ruleTableName + " on device " + deviceNameOrMk);
        }
        return table;
    }

    /** Rules whose match contains matchFilter and whose action contains actionFilter (a null filter passes all). */
    public static List<DpaRule> filterRules(List<DpaRule> rules, String matchFilter, String actionFilter) {
        List<DpaRule> result = new ArrayList<>();
        for (DpaRule rule : rules) {
            if ((matchFilter == null || (rule.match != null && rule.match.contains(matchFilter)))
                    && (actionFilter == null || (rule.action != null && rule.action.contains(actionFilter)))) {
                result.add(rule);
            }
        }
        return result;
    }

    public String toJson(List<DpaRule> rules) {
        try {
            return MAPPER.writeValueAsString(rules);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
