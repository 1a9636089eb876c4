/*
 * Command-line tool that gathers vCenter and NSX connection details plus an opcode and passes them
 * to a RunDVSUpdateOpaqueDataTask, which either adds or removes opaque data on the distributed
 * switch or fetches it for logging. populateOptions registers the flags, init copies parsed values
 * into the public fields, execute builds the task from those fields and picks the action from the
 * opcode, and cleanup puts every field back to its initial value. The fields are the only state
 * passed from init to execute.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.dataproviders.tools.RunDVSUpdateOpaqueDataTask;
import com.pelvanix.model.vmware.vcenter.ConfigSpecOperation;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class UpdateOpaqueDataOnDvs extends AbstractCommand {

    /**
     * Port handed to the task when -port is not given; cleanup also restores it.
     */
    public static final Integer DEFAULT_NETOPA_PORT = 1991;
    public String vcHost = "";
    public String vcUser = "";
    public String vcPasswd = "";
    public String nsxHost = "";
    public String nsxUser = "";
    public String nsxPasswd = "";
    public Integer port = DEFAULT_NETOPA_PORT;
    /**
     * Starts as "a" (add) and is set back to "a" by cleanup; init always overwrites it because -op
     * is required.
     */
    public String opcode = "a";

    public UpdateOpaqueDataOnDvs(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.vcHost, true, "This parameter is for the VC IP. It should be in a.b.c.d format\nUsage -vh <VC_HOST>. Example -vh a.b.c.d"));
        options.addOption(new CommandOption(ShortLongOption.vcUser, true, "This parameter is for the VC User name. It should be in abc@xyz format\nUsage -vu <VC_USER>. Example: -vu abc@xyz"));
        options.addOption(new CommandOption(ShortLongOption.vcPass, true, "This parameter provides the VC password\nUsage -vp <VC_PASSWD>. Example: -vp abc!23"));
        options.addOption(new CommandOption(ShortLongOption.nsxHost, true, "This parameter is for the NSX IP. It should be in a.b.c.d format\nUsage -nh <VC_HOST>. Example -nh a.b.c.d"));
        options.addOption(new CommandOption(ShortLongOption.nsxUser, true, "This parameter is for the NSX User name. It should be in abc@xyz format\nUsage -nu <VC_USER>. Example: -nu abc@xyz"));
        options.addOption(new CommandOption(ShortLongOption.nsxPass, true, "This parameter provides the NSX password\nUsage -np <VC_PASSWD>. Example: -np abc!23"));
        options.addOption(new CommandOption(ShortLongOption.opcode, true, "This parameter provides the opcode. Type r for removal, a for addition, f for fetch\n Usage -op <OPCODE>. Example: -op a"));
        options.addOption(new CommandOption(ShortLongOption.netopaPort, true, "This is an optional parameter. It should be in between 0 and 65535\n Usage -port <NETOPA_PORT>. Example -port 1991"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // All seven connection and opcode flags must be present together, otherwise the help text
        // is thrown as the RuntimeException message and no field is changed; -port stays optional.
        if (cmd.hasOption("vh") && cmd.hasOption("vu") && cmd.hasOption("vp") &&
                cmd.hasOption("nh") && cmd.hasOption("nu") && cmd.hasOption("np") && cmd.hasOption("op")) {
            if (cmd.hasOption("vh")) {
                vcHost = cmd.getOptionValue("vh");
            }
            if (cmd.hasOption("vu")) {
                vcUser = cmd.getOptionValue("vu");
            }
            if (cmd.hasOption("vp")) {
                vcPasswd = cmd.getOptionValue("vp");
            }
            if (cmd.hasOption("nh")) {
                nsxHost = cmd.getOptionValue("nh");
            }
            if (cmd.hasOption("nu")) {
                nsxUser = cmd.getOptionValue("nu");
            }
            if (cmd.hasOption("np")) {
                nsxPasswd = cmd.getOptionValue("np");
            }
            if (cmd.hasOption("op")) {
                opcode = cmd.getOptionValue("op");
            }
            if (cmd.hasOption("port")) {
                // Integer.parseInt throws NumberFormatException for a non-numeric value such as
                // "-port abc", which ends init.
                port = Integer.parseInt(cmd.getOptionValue("port"));
            }
        } else {
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        // The task is built from all six connection fields and the port before the opcode is
        // looked at, so it is created even for the fetch path.
        RunDVSUpdateOpaqueDataTask runDVSUpdateOpaqueDataTask = new RunDVSUpdateOpaqueDataTask(vcHost, vcUser, vcPasswd,
                nsxHost, nsxUser, nsxPasswd, port);
        // Opcode matching is exact and case-sensitive: "a" adds, "r" removes and "f" fetches,
        // while a value such as "A" or "x" matches no branch and nothing is run.
        if ("a".equals(opcode)) {
            runDVSUpdateOpaqueDataTask.doRun(ConfigSpecOperation.ADD);
        } else if ("r".equals(opcode)) {
            runDVSUpdateOpaqueDataTask.doRun(ConfigSpecOperation.REMOVE);
        } else if ("f".equals(opcode)) {
            // For fetch, the value returned by the task is written through log instead of being
            // applied.
            log(runDVSUpdateOpaqueDataTask.fetchAndPrintOpData());
        }
    }

    @Override
    protected void cleanup() {
        // Restores every field to its declared default so a later run on the same instance does
        // not inherit credentials, hosts, port or opcode.
        opcode = "a";
        vcHost = "";
        vcPasswd = "";
        vcUser = "";
        nsxHost = "";
        nsxUser = "";
        nsxPasswd = "";
        port = DEFAULT_NETOPA_PORT;
    }


    @Override
    public Command getCommand() {
        return Command.netopa_update_opdata;
    }

    public static void main(String[] args) throws Exception {
        // Runs the command against an uncached in-memory config store.
        new UpdateOpaqueDataOnDvs(new CommandState(ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.MEMORY))).doWork(args);
    }

}
