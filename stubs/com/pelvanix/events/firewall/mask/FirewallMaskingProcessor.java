// Stand-in for the platform's com.pelvanix.events.firewall.mask.FirewallMaskingProcessor: finds the firewall rules that an earlier rule masks.
package com.pelvanix.events.firewall.mask;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IPSet;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SecurityGroup;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.vmware.vcenter.core.FirewallConfigData;
import com.pelvanix.model.vmware.vcenter.core.NSXRuleAppliedTo;
import com.pelvanix.model.vmware.vcenter.core.NSXRuleData;
import com.pelvanix.model.vmware.vcenter.core.RuleSetType;
import com.pelvanix.programs.store.vmware.utils.VmwareUtils;
import com.pelvanix.storage.session.IReadSession;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A rule is masked by an earlier rule (lower sequence number) of the standard rule set whose sources, destinations,
 * services and applied-to each are "any" or cover the rule's. Groups stand for their members, IP sets for their
 * addresses (see MaskingConfig).
 */
public class FirewallMaskingProcessor {
    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();
    private final IReadSession session;
    private final MaskingConfig config;

    public FirewallMaskingProcessor(IReadSession session, MaskingConfig config, Object cache) {
        this.session = session;
        this.config = config;
    }

    /** A masked rule and the first rule that masks it. */
    public static class RuleMaskResult {
        private final NSXRuleData masked;
        private final NSXRuleData masking;

        RuleMaskResult(NSXRuleData masked, NSXRuleData masking) {
            this.masked = masked;
            this.masking = masking;
        }

        public ModelKey getMaskedRuleModelKey() {
            return masked.getModelKey();
        }

        public int getMaskedRuleSeqNum() {
            return masked.getSequenceNumber();
        }

        public ModelKey getMaskingRuleModelKey() {
            return masking.getModelKey();
        }

        public int getMaskingRuleSeqNum() {
            return masking.getSequenceNumber();
        }
    }

    public List<RuleMaskResult> computeMaskingRules(FirewallConfigData fwConfig) throws Exception {
        List<NSXRuleData> rules = new ArrayList<>();
        for (Reference ref : fwConfig.getRuleSet(RuleSetType.NSX_STANDARD).getRules()) {
            NSXRuleData rule = session.<NSXRuleData>get(ref.getModelKey(), CANONICAL).get();
            if (rule != null) {
                rules.add(rule);
            }
        }
        rules.sort(Comparator.comparingInt(NSXRuleData::getSequenceNumber));
        List<RuleMaskResult> results = new ArrayList<>();
        for (int j = 1; j < rules.size(); j++) {
            for (int i = 0; i < j; i++) {
                if (masks(rules.get(i), rules.get(j))) {
                    results.add(new RuleMaskResult(rules.get(j), rules.get(i)));
                    break;
                }
            }
        }
        return results;
    }

    private boolean masks(NSXRuleData earlier, NSXRuleData later) throws Exception {
        return covers(earlier.isAnySource(), earlier.getSources(), later.isAnySource(), later.getSources())
                && covers(earlier.isAnyDestination(), earlier.getDestinations(), later.isAnyDestination(),
                        later.getDestinations())
                && covers(earlier.isAnyService(), earlier.getServices(), later.isAnyService(), later.getServices())
                && covers(earlier.isAnyAppliedTo(), appliedTo(earlier), later.isAnyAppliedTo(), appliedTo(later));
    }

    private static Set<Reference> appliedTo(NSXRuleData rule) {
        return rule.getAppliedTo().stream().map(NSXRuleAppliedTo::getEntityRef).filter(r -> r != null)
                .collect(Collectors.toSet());
    }

    private boolean covers(boolean coverAny, Set<Reference> cover, boolean any, Set<Reference> refs)
            throws Exception {
        if (coverAny) {
            return true;
        }
        if (any) {
            return false;
        }
        Set<String> coverItems = expand(cover);
        for (String item : expand(refs)) {
            if (!coverItems.contains(item) && !inRange(item, coverItems)) {
                return false;
            }
        }
        return true;
    }

    /** Groups become their (effective) members, IP sets their addresses; other references stay themselves. */
    private Set<String> expand(Set<Reference> refs) throws Exception {
        Set<String> items = new LinkedHashSet<>();
        for (Reference ref : refs) {
            ModelKey mk = ref.getModelKey();
            Object entity = session.get(mk, CANONICAL).get();
            if (entity instanceof SecurityGroup && VmwareUtils.isSecurityGroupType(mk.getObjectType())) {
                SecurityGroup sg = (SecurityGroup) entity;
                if (!sg.getExcludeMembers().isEmpty() && !config.isSGExclusion()) {
                    items.add(mk.getKey());
                    continue;
                }
                Set<Reference> members = new LinkedHashSet<>(sg.getAllChildGroups());
                members.removeAll(sg.getExcludeMembers());
                members.removeIf(m -> VmwareUtils.isSecurityGroupType(m.getModelKey().getObjectType()));
                items.addAll(expand(members));
            } else if (entity instanceof IPSet && config.isIPRangeMasking()) {
                items.addAll(((IPSet) entity).getIpAddresses());
                items.addAll(((IPSet) entity).getIpAddressRanges());
            } else {
                items.add(mk.getKey());
            }
        }
        return items;
    }

    /** Whether an IPv4 address lies in one of the "FROM-TO" ranges (only with IP range masking). */
    private boolean inRange(String item, Set<String> ranges) {
        if (!config.isIPRangeMasking() || !item.matches("[0-9.]+")) {
            return false;
        }
        long ip = ipv4(item);
        for (String range : ranges) {
            String[] ends = range.split("-");
            if (ends.length == 2 && ipv4(ends[0]) <= ip && ip <= ipv4(ends[1])) {
                return true;
            }
        }
        return false;
    }

    private static long ipv4(String ip) {
        long value = 0;
        for (String part : ip.trim().split("\\.")) {
            value = value * 256 + Long.parseLong(part);
        }
        return value;
    }
}
