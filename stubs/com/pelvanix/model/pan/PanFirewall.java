// Stand-in for the platform's com.pelvanix.model.pan.PanFirewall: a Palo Alto firewall with its rules
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanFirewall {
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected PanReference deviceGroup;
    protected List<PanRule> preRule = new ArrayList<>();
    protected List<PanRule> postRule = new ArrayList<>();
    protected List<PanRule> preRuleShared = new ArrayList<>();
    protected List<PanRule> postRuleShared = new ArrayList<>();
}
