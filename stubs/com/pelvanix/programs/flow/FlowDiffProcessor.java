// Stand-in for the platform's com.pelvanix.programs.flow.FlowDiffProcessor: a plain stand-in for the flow change processor; it only holds the data model the flow store helper is built with.
package com.pelvanix.programs.flow;

import com.pelvanix.model.datamodel.DataModel;

public class FlowDiffProcessor {
    private final DataModel dataModel;

    public FlowDiffProcessor(DataModel dataModel) {
        this.dataModel = dataModel;
    }
}
