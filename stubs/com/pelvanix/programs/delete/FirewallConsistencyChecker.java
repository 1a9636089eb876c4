// Stand-in for the platform's com.pelvanix.programs.delete.FirewallConsistencyChecker: the timed program that emits, per customer, the firewall rules to delete.
package com.pelvanix.programs.delete;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.pelvanix.common.Clock;
import com.pelvanix.grid.sdmgraph.SDMProcessorContext;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.BaseSDMProcessor;

public class FirewallConsistencyChecker extends BaseSDMProcessor {
    @Override
    public Optional<ImmutableList<SelfDescribingMessageDO>> collect(SDMProcessorContext context, boolean checkpoint) {
        try {
            FirewallConsistencyCheckerService service = new FirewallConsistencyCheckerService(configStore,
                    DataModelFactory.createFromResources());
            long now = Clock.instance().getCurrentTimeMillis();
            ImmutableList.Builder<SelfDescribingMessageDO> sdms = ImmutableList.builder();
            for (Integer customerId : configStore.getCustomerStore().listCustomers().get()) {
                sdms.addAll(service.process(customerId, now));
            }
            ImmutableList<SelfDescribingMessageDO> all = sdms.build();
            return all.isEmpty() ? Optional.<ImmutableList<SelfDescribingMessageDO>>absent() : Optional.of(all);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
