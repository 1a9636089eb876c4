/*
 * Command that reports the value an IPFIX record carries for a template extension id. init reads
 * the required -ex flag into extId, and execute keeps only the low 15 bits of that number, logs
 * both values and resets extId to -1.
 */
package com.pelvanix.tools.commands.common;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class GetIpfixEnterpriseId extends AbstractCommand {
    /**
     * Mask of the low 15 bits, bits 0 to 14.
     */
    private static final int HEX_7FFF = 0x7FFF;
    private int extId = -1;

    public GetIpfixEnterpriseId(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.extId, true, "Provide extension id mention in IPFIX Template. It will print it's value " +
                "which will be coming in ipfix record"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        if (!cmd.hasOption("ex")) {
            throw new RuntimeException(getHelp());
        }
        // A non-numeric value makes Integer.parseInt throw NumberFormatException.
        extId = Integer.parseInt(cmd.getOptionValue("ex"));
    }

    @Override
    protected void execute() throws Exception {
        // Clears bit 15 and above; for example 40000 (0x9C40) becomes 0x1C40 = 7232, while any
        // value from 0 to 32767 is printed unchanged.
        int extIdInIpfixRecord = extId & HEX_7FFF;
        log(String.format("For Extension Id=[%d], this value will be printed in IPFIX Record=[%d]", extId, extIdInIpfixRecord));
        // Resets to the initial value so the next run starts without a stale id.
        extId = -1;
    }

    @Override
    public Command getCommand() {
        return Command.ipfix_enterprise_ext_id;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore cfgStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        new GetIpfixEnterpriseId(new CommandState(cfgStore)).doWork(args);
    }
}
