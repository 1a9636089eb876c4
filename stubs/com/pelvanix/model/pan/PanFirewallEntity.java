// Stand-in for the platform's com.pelvanix.model.pan.PanFirewallEntity: the stored Palo Alto firewall
package com.pelvanix.model.pan;

public class PanFirewallEntity extends PanEntity {
    protected PanFirewall entity;

    public PanFirewall getEntity() {
        return entity;
    }

    public void setEntity(PanFirewall entity) {
        this.entity = entity;
    }
}
