// Stand-in for the platform's com.pelvanix.physical.WanDataSourceService: site lookups for WAN devices.
package com.pelvanix.physical;

import com.fasterxml.jackson.databind.JsonNode;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.mapper.converter.WanDataSourceUtils;
import com.pelvanix.query.SearchUtils;

public class WanDataSourceService {
    private final WanDataSourceUtils wanDataSourceUtils;
    private final SearchUtils searchUtils;

    public WanDataSourceService(WanDataSourceUtils wanDataSourceUtils, SearchUtils searchUtils) {
        this.wanDataSourceUtils = wanDataSourceUtils;
        this.searchUtils = searchUtils;
    }

    /** The device's site, its canonical "site"; null when the device has none. */
    public String getSiteForWanDevice(ModelKey device) throws Exception {
        JsonNode doc = wanDataSourceUtils.getCanonical(device);
        return doc == null || !doc.hasNonNull("site") ? null : doc.get("site").asText();
    }
}
