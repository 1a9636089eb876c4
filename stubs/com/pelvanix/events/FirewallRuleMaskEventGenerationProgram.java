// Stand-in for the platform's com.pelvanix.events.FirewallRuleMaskEventGenerationProgram: raises an event per masked firewall rule.
package com.pelvanix.events;

import com.pelvanix.events.firewall.mask.FirewallMaskingProcessor;
import com.pelvanix.events.firewall.mask.MaskingConfig;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.events.FirewallRuleMaskEvent;
import com.pelvanix.model.core.events.IEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.vmware.vcenter.core.FirewallConfigData;
import com.pelvanix.storage.session.IReadSession;

import java.util.ArrayList;
import java.util.List;

public class FirewallRuleMaskEventGenerationProgram {
    /** One event per masked rule of each firewall config (a missing config gives none), at the session time. */
    public List<IEvent> computeFirewallMaskingEvents(List<ModelKey> fwConfigMks, IReadSession session,
            MaskingConfig config, Object cache) {
        List<IEvent> events = new ArrayList<>();
        try {
            for (ModelKey fwConfigMk : fwConfigMks) {
                FirewallConfigData fwConfig = session.<FirewallConfigData>get(fwConfigMk,
                        BaseCoreEntity.PropertyName._canonical.name()).get();
                if (fwConfig == null) {
                    continue;
                }
                for (FirewallMaskingProcessor.RuleMaskResult result : new FirewallMaskingProcessor(session, config,
                        cache).computeMaskingRules(fwConfig)) {
                    events.add(new FirewallRuleMaskEvent(session.getSessionInitTime(),
                            new Reference(result.getMaskedRuleModelKey()), result.getMaskedRuleSeqNum(),
                            new Reference(result.getMaskingRuleModelKey()), result.getMaskingRuleSeqNum()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return events;
    }
}
