// Stand-in for the platform's com.pelvanix.model.pan.PanFirewallEntity: the stored Palo Alto firewall
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanFirewallEntity extends PanEntity {
    protected PanFirewall entity;
}
