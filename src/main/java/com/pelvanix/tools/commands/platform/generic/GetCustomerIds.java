/*
 * Logs every customer id in the config store as one comma-separated line; the command takes no
 * options and needs no setup, so execute does all the work.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandState;

import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class GetCustomerIds extends AbstractCommand {
    public GetCustomerIds(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
    }

    @Override
    protected void init(String[] args) throws Exception {

    }

    @Override
    protected void execute() throws Exception {
        // listCustomers().get() blocks for the result, which is streamed sequentially and joined
        // by each element's toString. For example, ids 1000 and 1001 give "1000,1001", and no
        // customers gives an empty string.
        String customerIds = StreamSupport.stream(commandState.getConfigStore().getCustomerStore().listCustomers().get().spliterator(), false)
                .map(x -> x.toString())
                .collect(Collectors.joining(","));

        log("Customer Ids= " + customerIds);
    }

    @Override
    public Command getCommand() {
        return Command.customerId;
    }

    public static void main(String[] args) throws Exception {
        // Root log4j logging is switched off before the store is opened, and the store comes from
        // getOrCreateUncachedStore rather than getOrCreateStore.
        LogManager.getRootLogger().setLevel(Level.OFF);
        final ConfigStore cfgStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        new GetCustomerIds(new CommandState(cfgStore)).doWork(args);
    }
}
