/*
 * Shows the system customer id by running head on a customer info file through ScriptRunner and
 * logging the output; it takes no options.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ScriptRunner;

public class GetCustomerId extends AbstractCommand {
    /**
     * head prints at most the first ten lines by default, and the whole output is logged as the
     * id.
     */
    private static final String HEAD_CUSTOMER_INFO = "head /home/ubuntu/build-target/deployment/customer.info";

    public GetCustomerId(CommandState commandState) throws Exception {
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
        String customerId = ScriptRunner.run(HEAD_CUSTOMER_INFO);
        log(String.format("System Customer Id: %s", customerId));
    }

    @Override
    public Command getCommand() {
        return Command.customerId;
    }

    /**
     * Entry point: wraps an uncached PSQL config store in a CommandState and hands the arguments
     * to doWork.
     */
    public static void main(String[] args) throws Exception {
        GetCustomerId command = new GetCustomerId(new CommandState(ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL)));

        command.doWork(args);
    }
}
