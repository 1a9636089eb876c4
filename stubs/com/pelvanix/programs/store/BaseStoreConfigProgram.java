// Stand-in for the platform's com.pelvanix.programs.store.BaseStoreConfigProgram: base of the programs that store the config objects data providers send.
package com.pelvanix.programs.store;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.pelvanix.grid.sdmgraph.SDMProcessorContext;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.BaseSDMProcessor;

public abstract class BaseStoreConfigProgram extends BaseSDMProcessor {
    /** Stores the objects of one message. */
    public abstract void process(SelfDescribingMessageDO sdm, SDMProcessorContext context);

    /** A store program writes while it processes: a timed pass produces nothing. */
    @Override
    public Optional<ImmutableList<SelfDescribingMessageDO>> collect(SDMProcessorContext context, boolean checkpoint) {
        return Optional.absent();
    }

    /** Ends the program; the stand-in holds nothing open. */
    public void shutdown() {
    }
}
