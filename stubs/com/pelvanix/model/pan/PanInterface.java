// Stand-in for the platform's com.pelvanix.model.pan.PanInterface: a Palo Alto logical interface
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanInterface {
    protected String entityId;
    protected String id;
    protected String name;
    protected String ipCidr;
    protected PanReference panZone;
    protected PanReference virtualRouter;
    protected String tag;
    protected PanReference logicalDevice;
}
