// Stand-in for the platform's com.pelvanix.model.core.events.FirewallRuleMaskEvent: a firewall rule masked by an earlier rule.
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

public class FirewallRuleMaskEvent extends BaseCoreEntity implements IEvent {
    private long timestampInMs;
    private Reference maskedFirewallRule;
    private int maskedFirewallRuleSeqNum;
    private Reference maskingFirewallRule;
    private int maskingFirewallRuleSeqNum;

    public FirewallRuleMaskEvent() {
    }

    public FirewallRuleMaskEvent(long timestampInMs, Reference masked, int maskedSeqNum, Reference masking,
            int maskingSeqNum) {
        this.timestampInMs = timestampInMs;
        this.maskedFirewallRule = masked;
        this.maskedFirewallRuleSeqNum = maskedSeqNum;
        this.maskingFirewallRule = masking;
        this.maskingFirewallRuleSeqNum = maskingSeqNum;
    }

    @Override
    public long getTimestampInMs() {
        return timestampInMs;
    }

    public Reference getMaskedFirewallRule() {
        return maskedFirewallRule;
    }

    public int getMaskedFirewallRuleSeqNum() {
        return maskedFirewallRuleSeqNum;
    }

    public Reference getMaskingFirewallRule() {
        return maskingFirewallRule;
    }

    public int getMaskingFirewallRuleSeqNum() {
        return maskingFirewallRuleSeqNum;
    }
}
