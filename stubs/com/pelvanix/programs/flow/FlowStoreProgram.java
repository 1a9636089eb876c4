// Plain stand-in for the platform's com.pelvanix.programs.flow.FlowStoreProgram: the store program of flow messages; lets MainClass compile and run, does not store flows.
package com.pelvanix.programs.flow;

import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.storage.config.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class FlowStoreProgram {
    private ConfigStore configStore;

    public void start(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /** The messages the program produces for a flow message: none here. */
    public List<SelfDescribingMessageDO> process(SelfDescribingMessageDO sdm) {
        return new ArrayList<>();
    }
}
