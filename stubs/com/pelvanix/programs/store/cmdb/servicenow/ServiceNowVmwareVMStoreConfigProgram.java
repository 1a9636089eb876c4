// Plain stand-in for the platform's com.pelvanix.programs.store.cmdb.servicenow.ServiceNowVmwareVMStoreConfigProgram: stores ServiceNow VMware VMs from ServiceNow messages; lets MainClass compile and run, stores nothing.
package com.pelvanix.programs.store.cmdb.servicenow;

import com.pelvanix.grid.sdmgraph.SDMProcessorContext;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.store.BaseStoreConfigProgram;

public class ServiceNowVmwareVMStoreConfigProgram extends BaseStoreConfigProgram {
    @Override
    public void process(SelfDescribingMessageDO sdm, SDMProcessorContext context) {
    }
}
