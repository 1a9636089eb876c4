/*
 * Clears firewall rule sets from the stored VM runtime records of one customer, either for the VMs
 * given with -mk or for every VM that has a runtime property. init parses options, checks that
 * each key is a VM, opens a versioned session at the current time and, when no keys were given,
 * fills the key set from that session. execute then runs processVm on each key, serially or on the
 * command's pool. processVm clears rules in memory and writes them back only in doOp mode, so
 * print mode logs which VMs would change without storing anything.
 */
package com.pelvanix.tools.commands.platform.security;

import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.VMFirewallRuntimeInfo;
import com.pelvanix.model.core.VirtualMachineRuntime;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.ExecutionMode;
import com.pelvanix.tools.UtilityMode;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VMRuntimeFWInfoReset extends AbstractCommand
{
    private int customerId;
    private UtilityMode mode;
    private ExecutionMode execMode;
    private Set<ModelKey> modelKeys;
    /**
     * Snapshot time taken in init; the session reads data as of this moment.
     */
    private long time;
    /**
     * One session serves every processVm call, including concurrent calls in parallel mode.
     */
    private ISession session;
    /**
     * Debug context passed along with every store call.
     */
    private static final DebugContext ctx = DebugContext.create(VMRuntimeFWInfoReset.class.getName());


    public VMRuntimeFWInfoReset(CommandState commandState)
        throws Exception
    {
        super(commandState);
    }

    @Override
    protected void populateOptions()
    {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.mode,
            true,
            "Utility mode.It supports two mode.1) print Mode, Usage: -mode print 2) doOP Mode, Usage: -mode doOp\n" +
                "In print mode, command will only run in read mode.\n" +
                "In doOp mode, it will make changes in system accordingly."));
        options.addOption(new CommandOption(ShortLongOption.execMode,
            true,
            "Execution mode.It supports two mode.1) serial Mode, Usage: -ex serial 2) parallel Mode, Usage: -ex parallel. By Default serial would be used"));
        options.addOption(new CommandOption(ShortLongOption.modelKeys,
            true,
            "This is an optional field. If this is provided then this tool will run only for that VM. Usage: -mk <VM_MK> . Example: -mk 10000:1:123456"));
    }

    @Override
    protected void init(String[] args)
        throws Exception
    {

        //Make sure customerId is set
        if (!cmd.hasOption("cid"))
        {
            throw new RuntimeException(getHelp());
        }
        try
        {
            customerId = Integer.parseInt(cmd.getOptionValue("cid"));
        }
        catch (Exception e)
        {
            log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        //Valid mode is set.
        try
        {
            // Without -m the tool defaults to print, so nothing is written unless doOp is asked
            // for; a value that names no UtilityMode constant fails in valueOf and is reported as
            // help.
            mode = cmd.hasOption("m") ? UtilityMode.valueOf(cmd.getOptionValue("m")) : UtilityMode.print;
        }
        catch (Exception e)
        {
            String msg = String.format("Please provide valid value for %s:  [%s]", "m", cmd.getOptionValue("m"));
            log(msg);
            throw new RuntimeException(getHelp());
        }
        try
        {
            // Serial is the default, and the value must match an ExecutionMode constant name
            // exactly.
            execMode = cmd.hasOption("ex") ? ExecutionMode.valueOf(cmd.getOptionValue("ex")) : ExecutionMode.serial;
        }
        catch (Exception e)
        {
            String msg = String.format("Please provide valid value for %s:  [%s]", "ex", cmd.getOptionValue("ex"));
            log(msg);
            throw new RuntimeException(getHelp());
        }
        // -mk is optional here, and an empty set later means every VM of the customer.
        modelKeys= Sets.newHashSet();
        if (cmd.hasOption("mk"))
        {
            modelKeys.addAll(CommandUtils.getModelKeys(cmd.getOptionValue("mk")));
        }

       // object type 1 denotes a VM
       for(ModelKey mk: modelKeys)
        {
            // A single non-VM key aborts init before any session is opened, so no VM is touched.
            if(mk.getObjectType()!=1)
            {
                throw new RuntimeException("ERROR: ModelKey '" + mk + "' is not a VM");
            }
        }
        time = Clock.instance().getCurrentTimeMillis();
        session = SessionFactory.getInstance().getVersionMaxTimeSession(commandState.getConfigStore(), commandState.getDataModel(), time);
        // When no keys were given, every VM model key holding a runtime property for the customer
        // is loaded. A null or empty result leaves the set empty, and execute then returns early.
        if (NullOrEmpty.isTrue(modelKeys))
        {
            Iterable<ModelKey> vmMks = session.getAllModelKeys(customerId, ObjectType.VM,
                BaseCoreEntity.PropertyName._runtime.name()).get();
            if (NullOrEmpty.isFalse(vmMks))
            {
                modelKeys.addAll(Sets.newHashSet(vmMks));
            }


        }
    }


    @Override
    protected void execute()
        throws Exception
    {
        log("Start for customerId: " + customerId);
        if (NullOrEmpty.isTrue(modelKeys))
        {
            log("No VMRuntime Mks Found for customerId: " + customerId);
            return;
        }
        log("Execution Mode: " + execMode);
        if (execMode == ExecutionMode.parallel)
        {
            // One task per VM is submitted to the shared pool.
            List<ListenableFuture<?>> tasks = new ArrayList<>();
            for (ModelKey vmMk : modelKeys)
            {
                tasks.add(commandState.getPool().submit(() -> processVm(vmMk)));
            }
            // successfulAsList waits for every task and does not fail when one task does;
            // processVm also catches its own errors, so one bad VM does not stop the others.
            Futures.successfulAsList(tasks).get();
        }
        else
        {
            for (ModelKey vmMk : modelKeys)
            {
                processVm(vmMk);
            }
        }
        log("ALL DONE for cid: " + customerId);
    }

    /**
     * Loads the runtime and checks the normal and inversion firewall infos independently, clearing
     * each one that has rules and recording in changed whether anything was cleared. A null
     * runtime is skipped without a log line, and any load error is logged for that VM only.
     */
    private void processVm(ModelKey vmMk)
    {
        try
        {
            VirtualMachineRuntime vmRuntime = (VirtualMachineRuntime) session.get(vmMk, BaseCoreEntity.PropertyName._runtime.name()).get();
            if (vmRuntime != null)
            {
                boolean changed = false;
                if (vmRuntime.getFirewallInfo() != null)
                {
                    VMFirewallRuntimeInfo fwInfo = vmRuntime.getFirewallInfo();
                    if (shouldProcess(fwInfo))
                    {
                        changed = true;
                        // Clearing happens in memory in both modes; only the store below makes it
                        // lasting.
                        fwInfo.clearRules();
                    }
                }
                if (vmRuntime.getInversionFirewallInfo() != null)
                {
                    VMFirewallRuntimeInfo invFwInfo = vmRuntime.getInversionFirewallInfo();
                    if (shouldProcess(invFwInfo))
                    {
                        changed = true;
                        invFwInfo.clearRules();
                    }
                }
                // The log line is written in print mode too, so a print run lists exactly the VMs
                // a doOp run would rewrite.
                if (changed)
                {
                    log("Reset Fwinfo in vm: " + vmMk);
                    if (mode == UtilityMode.doOp)
                    {
                        try
                        {
                            // A store failure is logged for this VM and does not stop the run.
                            session.store(customerId, BaseCoreEntity.PropertyName._runtime.name(), vmRuntime, ctx);
                        }
                        catch (Exception e)
                        {
                            log("Error in storing vmRuntime: " + vmMk);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            log("Error in processing vmRuntime: " + vmMk);
        }

    }


    /**
     * True when any of the four rule collections is non-empty. A firewall info with all four null
     * or empty is left untouched, so VMs without rules are neither logged nor stored.
     */
    private boolean shouldProcess(VMFirewallRuntimeInfo fwInfo)
    {
        return (NullOrEmpty.isFalse(fwInfo.getSrcRuleSetSet()) || NullOrEmpty.isFalse(fwInfo.getDestRuleSetSet()) || NullOrEmpty.isFalse(fwInfo.getAppliedToSrcRuleSet()) || NullOrEmpty.isFalse(fwInfo.getAppliedToDestRuleSet()));
    }

    @Override
    public Command getCommand()
    {
        return Command.vm_runtime_fwinfo_reset;
    }


    /**
     * Entry point that runs the reset against a PSQL-backed config store by handing the arguments
     * to doWork.
     */
    public static void main(String[] args)
        throws Exception
    {

        ConfigStore configStore =
            ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        VMRuntimeFWInfoReset resetTool = new VMRuntimeFWInfoReset(new CommandState(configStore));
        resetTool.doWork(args);
        System.out.println("[All DONE]");
    }
}
