// Stand-in for the platform's com.pelvanix.model.core.layer3.Layer3Network: a customer's L3 network, its routers and L2 networks.
package com.pelvanix.model.core.layer3;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

import java.util.LinkedHashSet;
import java.util.Set;

public class Layer3Network extends BaseDataEntity {
    private String assetIdentifier;
    private Set<Reference> routers = new LinkedHashSet<>();
    private Set<Reference> layer2Networks = new LinkedHashSet<>();

    public void setAssetIdentifier(String assetIdentifier) {
        this.assetIdentifier = assetIdentifier;
    }

    public Set<Reference> getRouters() {
        return routers;
    }

    public Set<Reference> getLayer2Networks() {
        return layer2Networks;
    }

    public void addLayer2Network(Reference layer2Network) {
        layer2Networks.add(layer2Network);
    }
}
