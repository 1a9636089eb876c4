/*
 * Runs firewall rule masking computations for one customer and logs each pair of masked rule and
 * masking rule. init builds the masking options from flags, starts a mask event generation
 * program, and opens an init-time session, all of which the run methods share. execute picks one
 * scope: the given firewall config keys, the given rule keys, or every distributed firewall of the
 * customer. For rule keys it builds a synthetic firewall config and calls the masking processor
 * directly; the other scopes go through the generation program. The debug flag raises the root
 * logger to DEBUG for the run and then restores the earlier level.
 */
package com.pelvanix.tools.commands.platform.security;

import akka.dispatch.ExecutionContexts;

import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.events.FirewallRuleMaskEventGenerationProgram;
import com.pelvanix.events.firewall.mask.FirewallMaskingProcessor;
import com.pelvanix.events.firewall.mask.MaskingConfig;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.events.FirewallRuleMaskEvent;
import com.pelvanix.model.core.events.IEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.vcenter.core.FirewallConfigData;
import com.pelvanix.model.vmware.vcenter.core.RuleSet;
import com.pelvanix.model.vmware.vcenter.core.RuleSetType;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import scala.concurrent.ExecutionContext;

public class RunFirewallMaskingTool extends AbstractCommand {

    /**
     * Store types used when creating the masking program in init; metrics are kept in memory only.
     */
    private static final ConfigStoreFactory.StoreType configStrType = ConfigStoreFactory.StoreType.PSQL;
    private static final MetricStoreFactory.StoreType metricStrType = MetricStoreFactory.StoreType.MEMORY;

    private ISession session;
    private ExecutionContext ec = ExecutionContexts
            .fromExecutorService(PelvanixExecutors.instance().newSingleThreadExecutor("run-firewall-masking-tool-exec"));
    private int customerId;
    private FirewallRuleMaskEventGenerationProgram maskingProgram;
    /**
     * Filled from the command-line flags in init and passed unchanged to every masking
     * computation.
     */
    private MaskingConfig maskingConfig = new MaskingConfig();
    /**
     * init sets at most one of these two fields, with firewall keys taking precedence over rule
     * keys.
     */
    private Set<ModelKey> fwConfigMks;
    private Set<ModelKey> fwRuleMks;
    private boolean debugMode = false;
    private Logger rootLogger = LogManager.getRootLogger();

    public RunFirewallMaskingTool(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    public Command getCommand() {
        return Command.run_fw_mask;
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Customer id. Usage: -cid <CUST_ID> . " + "Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true,
                "(optional) firewall config modelKeys. " + "If not provided, masking will be computed for all firewalls"));
        options.addOption(new CommandOption(ShortLongOption.rules, true,
                "(optional) firewall rule modelKeys. " + "If not provided, masking will be computed for all firewalls"));
        options.addOption(new CommandOption(ShortLongOption.considerPRangeMasking, true,
                "(optional) Consider IP Range based masking (default = " + "true"));
        options.addOption(new CommandOption(ShortLongOption.considerSGExclusion, true,
                "(optional) Consider SG with excluded members (default = " + "true"));
        options.addOption(new CommandOption(ShortLongOption.debug, false, "Enable debug log level"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        if (!cmd.hasOption("cid")) {
            log("Please provide customer id");
            throw new RuntimeException(getHelp());
        }

        customerId = Integer.parseInt(cmd.getOptionValue("cid"));
        // If both -mk and -r are given, -r is ignored.
        if (cmd.hasOption("mk")) {
            fwConfigMks = CommandUtils.getModelKeys(cmd.getOptionValue("mk"));
        } else if (cmd.hasOption("r")) {
            fwRuleMks = CommandUtils.getModelKeys(cmd.getOptionValue("r"));
        }

        // Each flag defaults to true when absent; a given value goes through Boolean.parseBoolean,
        // so only "true" in any case enables it, and e.g. "-range_mask yes" disables it.
        boolean considerIPRangeMasking = !cmd.hasOption("range_mask")
                || Boolean.parseBoolean(cmd.getOptionValue("range_mask"));
        boolean considerSGExclusion = !cmd.hasOption("sg_excl")
                || Boolean.parseBoolean(cmd.getOptionValue("sg_excl"));
        maskingConfig.enableIPRangeMasking(considerIPRangeMasking);
        maskingConfig.considerSGExclusion(considerSGExclusion);

        if (cmd.hasOption("debug")) {
            debugMode = true;
        }

        // The program and the session must both exist before execute, since every run path uses
        // one or both of them.
        maskingProgram = ProgramTestUtils.createAndStartFWRuleMaskEventGenerationProgram(configStrType, metricStrType);
        session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(),
                commandState.getDataModel(), Clock.instance().getCurrentTimeMillis());
    }

    @Override
    protected void execute() throws Exception {
        // Stays null unless debug mode is on, which makes the restore step below a no-op.
        Level oldLogLevel = null;
        if (debugMode) {
            oldLogLevel = rootLogger.getLevel();
            rootLogger.setLevel(Level.DEBUG);
        }
        // The branch order matches init's precedence: firewall keys, then rule keys, then all
        // firewalls.
        if (NullOrEmpty.isFalse(fwConfigMks)) {
            for (ModelKey fwConfigMk : fwConfigMks) {
                runMaskingForSingleFW(fwConfigMk);
            }
        } else if (NullOrEmpty.isFalse(fwRuleMks)) {
            runMaskingForRules(fwRuleMks);
        } else {
            runMaskingForAllFW();
        }

        if (oldLogLevel != null) {
            rootLogger.setLevel(oldLogLevel);
        }
    }

    private void runMaskingForAllFW() throws Exception {
        log("Running masking for all DFW firewalls...");
        // Collects the canonical keys of every distributed firewall of the customer.
        Iterable<ModelKey> fwConfigMks = session
                .getAllModelKeys(customerId, ObjectType.DISTRIBUTED_FIREWALL, BaseCoreEntity.PropertyName._canonical.name())
                .get();

        // Counting consumes its own iterator, and the loop asks for a new one, so this relies on
        // the iterable giving a fresh iterator on each call.
        log("Count of firewalls - " + Iterators.size(fwConfigMks.iterator()));
        for (ModelKey fwConfigMk : fwConfigMks) {
            runMaskingForSingleFW(fwConfigMk);
        }
    }

    private void runMaskingForRules(Set<ModelKey> ruleMks) throws Exception {
        // All requested rules go into one NSX_STANDARD rule set, in the set's iteration order.
        RuleSet ruleSet = new RuleSet();
        ruleSet.setType(RuleSetType.NSX_STANDARD);
        ruleMks.forEach(ruleMk -> ruleSet.addRule(Reference.createRef(ruleMk, null)));

        // The manager comes from whichever rule the set yields first, and it is used for the whole
        // synthetic config; the set is non-empty because execute only calls this for a non-empty
        // set.
        Reference managerRef = ((IEntity) session
                .get(ruleMks.iterator().next(), BaseCoreEntity.PropertyName._canonical.name())
                .get()).getManager();
        FirewallConfigData fwConfig = new FirewallConfigData();
        // synthetic firewall config (object type 39) holding only the requested rules
        fwConfig.setModelKey(new ModelKey(customerId, 39, 0L));
        fwConfig.addRuleSet(ruleSet);
        fwConfig.setManager(managerRef);

        log("Started firewall masking computation for rules ...");
        // Runs the processor directly on the synthetic config, bypassing the generation program,
        // and reports RuleMaskResult objects instead of events.
        FirewallMaskingProcessor fwMaskingProcessor = new FirewallMaskingProcessor(session, maskingConfig, null);
        List<FirewallMaskingProcessor.RuleMaskResult> results = fwMaskingProcessor.computeMaskingRules(fwConfig);
        log("Masking computation completed. Events found - " + results.size());
        printMaskResults(results);
        log("============================================================");
    }

    private void runMaskingForSingleFW(ModelKey fwConfigMk) {
        log("\n============= Firewall [" + fwConfigMk + "] ==================");
        log("Started firewall masking computation...");

        // Wraps the single firewall key in a one-element list, so each firewall gets its own
        // computation and log block.
        List<IEvent> events = maskingProgram
                .computeFirewallMaskingEvents(Lists.newArrayList(fwConfigMk), session, maskingConfig, null);
        log("Masking computation completed. Events found - " + events.size());
        printEvents(events);
        log("============================================================");
    }

    private void printEvents(List<IEvent> events) {
        for (IEvent event : events) {
            // Each event is cast to FirewallRuleMaskEvent, so an event of any other type throws
            // ClassCastException here.
            FirewallRuleMaskEvent fwMaskEvent = (FirewallRuleMaskEvent) event;
            log(String.format("MaskedRule: mk= %s seq= %d  , MaskingRule: mk= %s seq= %d",
                    fwMaskEvent.getMaskedFirewallRule().getModelKey(), fwMaskEvent.getMaskedFirewallRuleSeqNum(),
                    fwMaskEvent.getMaskingFirewallRule().getModelKey(), fwMaskEvent.getMaskingFirewallRuleSeqNum()));
        }
    }

    private void printMaskResults(List<FirewallMaskingProcessor.RuleMaskResult> maskResults) {
        maskResults.forEach(maskResult -> {
            log(String.format("MaskedRule: mk= %s seq= %d  , MaskingRule: mk= %s seq= %d",
                    maskResult.getMaskedRuleModelKey(), maskResult.getMaskedRuleSeqNum(),
                    maskResult.getMaskingRuleModelKey(), maskResult.getMaskingRuleSeqNum()));
        });
    }

    public static void main(String args[]) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new RunFirewallMaskingTool(new CommandState(configStore));
        command.doWork(args);
        // System.exit ends the JVM even if non-daemon threads, such as those of the started
        // program, are still running.
        System.exit(0);
    }
}
