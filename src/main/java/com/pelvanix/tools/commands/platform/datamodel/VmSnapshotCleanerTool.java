/*
 * Finds VM snapshot entities that their owning VM no longer lists among its root snapshots and, in
 * `doOp` mode, deletes both their `_canonical` and `_denorm` property groups. `init` parses
 * options and opens one read session pinned to `currentTime`. `execute` either uses the given keys
 * or loads every snapshot object id for the customer. It then splits the keys round-robin into
 * chunks and processes the chunks on a fixed thread pool. The whole run fails if any chunk reports
 * failure or throws.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.VirtualMachineSnapshot;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.UtilityMode;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.tuple.Pair;

public class VmSnapshotCleanerTool extends AbstractCommand {

    /**
     * Fixed when the object is built, then used for the session, the id listing and the deletes,
     * so every read and write refers to the same point in time.
     */
    private long currentTime = Clock.instance().getCurrentTimeMillis();

    /**
     * Null or empty after `init` means "all snapshots of the customer", which `execute` resolves
     * through `getAllVMSnapshotMKs`.
     */
    private Set<String> entityModelKeys = null;
    private ISession session;

    private UtilityMode mode;
    private int customerId;
    /**
     * These field defaults are overwritten by `init`, which uses 3 threads and chunks of 100 when
     * `tc` or `cs` is absent.
     */
    private int threadCount = 2;
    private int chunkSize = 100;

    public VmSnapshotCleanerTool(CommandState state) throws Exception {
        super(state);
    }

    @Override
    protected final void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.mode, true,
                "Utility mode." +
                "It supports two mode." +
                "1) print Mode, Usage: -mode print " +
                "2) doOP Mode, Usage: -mode doOp" +
                "\nIn print mode, command will only run in read mode." +
                "\nIn doOp mode, it will make changes in system accordingly."));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.threadCount, true, "Number of Threads to spawn to complete the required task"));
        options.addOption(new CommandOption(ShortLongOption.chunkSize, true, "Size of each chunk for batched execution"));
    }

    @Override
    protected final void init(String[] args) throws Exception {
        if(!this.cmd.hasOption("cid")) {
            throw new RuntimeException(getHelp());
        }

        // Unlike the mode parsing, a non-numeric `cid` propagates a NumberFormatException without
        // the help text.
        this.customerId = Integer.parseInt(this.cmd.getOptionValue("cid"));
        // A failure here only logs the help text; `entityModelKeys` stays null, so `execute` falls
        // back to scanning every snapshot.
        try {
            this.entityModelKeys = CommandUtils.processModelKeys(this.cmd.getOptionValue("mk"));
        } catch (Exception e) {
            log(getHelp());
        }
        this.threadCount = this.cmd.hasOption("tc") ? Integer.parseInt(this.cmd.getOptionValue("tc")) : 3;
        this.chunkSize = this.cmd.hasOption("cs") ? Integer.parseInt(this.cmd.getOptionValue("cs")) : 100;

        try {
            this.mode = this.cmd.hasOption("m") //-m
                    ? UtilityMode.valueOf(this.cmd.getOptionValue("m"))
                    : UtilityMode.print;
        } catch (Exception e) {
            final String msg = String.format("Please provide valid value for %s:  [%s]", "m", this.cmd.getOptionValue("m"));
            log(msg);
            throw new RuntimeException(getHelp());
        }

        // A single session is opened here and shared by all chunk tasks running on the pool
        // threads.
        this.session = SessionFactory.getInstance().getInitTimeSession(
                commandState.getConfigStore(),
                commandState.getDataModel(),
                currentTime);
    }

    @Override
    public final void execute() throws Exception {

        if(NullOrEmpty.isTrue(entityModelKeys)) {
            entityModelKeys = getAllVMSnapshotMKs();
        }

        // The chunk count is derived from the key count. For example, 250 keys with a chunk size
        // of 100 give 250/100 = 2, so 3 partitions are requested.
        int noOfChunks = entityModelKeys.size()/chunkSize;
        List<Set<String>> chunkedModelKeys = chunker(noOfChunks+1, entityModelKeys);

        ListeningExecutorService executorService = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(threadCount));
        List<ListenableFuture<Boolean>> processSnapshotsFutures = new ArrayList<>();

        for (Set<String> chunk : chunkedModelKeys) {
            processSnapshotsFutures.add(executorService.submit(() -> processSnapshot(chunk)));
        }
        // `successfulAsList` waits for every chunk and puts null in place of any task that threw,
        // so a failed chunk does not cancel the others.
        List<Boolean> processResult = Futures.successfulAsList(processSnapshotsFutures).get();
        executorService.shutdown();
        // A null entry means a chunk threw; FALSE means a key inside a chunk hit an interrupted or
        // failed lookup.
        if (processResult.contains(null) || processResult.contains(Boolean.FALSE)) {
            throw new RuntimeException("One or more snapshot chunks failed to process completely");
        }
    }

    /**
     * Returns false if any key hit an interrupted or failed lookup, but still continues with the
     * remaining keys. Other exceptions, such as a failed cast, escape and fail the whole chunk's
     * future.
     */
    private boolean processSnapshot(Set<String> chunk) {
        boolean isSuccess = true;
        for (String modelKey : chunk) {
            try {
                log("Processing MK => " + modelKey);
                ModelKey mk = new ModelKey(modelKey);
                // 112 is the VM snapshot object type
                if(mk.getObjectType() == 112) {
                    VirtualMachineSnapshot vmSnapShot = (VirtualMachineSnapshot) session.get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
                    VirtualMachineData vm = (VirtualMachineData) session.get(
                            vmSnapShot.getVirtualMachine().getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get();

                    //If snapshot is not found in root Snapshots of VM, Delete it
                    if (!vm.getRootSnapshots().contains(new Reference(mk))) {
                        // In `print` mode the same "Deleting" line is logged but nothing is
                        // removed, which makes a dry run that reports the same targets.
                        if(mode == UtilityMode.doOp) {
                            // Both property groups are deleted at `currentTime`, so the canonical
                            // and denormalized views are removed together.
                            ConfigStoreUtils.delete(mk.getCustomerId(), this.commandState.getConfigStore(), mk,
                                    BaseCoreEntity.PropertyName._canonical.name(), currentTime, true);
                            ConfigStoreUtils.delete(mk.getCustomerId(), this.commandState.getConfigStore(), mk,
                                    BaseCoreEntity.PropertyName._denorm.name(), currentTime, true);
                        }
                        log("Deleting MK => " + mk);
                    }
                }
            } catch (InterruptedException interruptedException) {
                isSuccess = false;
                log("InterruptedException encountered while processing mk -> " + modelKey + " error: " + interruptedException.getMessage());
            } catch (ExecutionException executionException) {
                isSuccess = false;
                log("ExecutionException encountered while processing mk -> " + modelKey + " error: " + executionException.getMessage());
            }
        }

        return isSuccess;
    }

    /**
     * Distributes keys round-robin. For example, 250 keys over 3 partitions give sizes 84, 83 and
     * 83. The partition count is capped at the set size so that no chunk is empty, and an empty
     * set yields an empty list and no tasks.
     */
    private List<Set<String>> chunker(int PARTITIONS_COUNT, Set<String> toBeChunked) {
        if(PARTITIONS_COUNT > toBeChunked.size()) {
            PARTITIONS_COUNT = toBeChunked.size();
        }
        List<Set<String>> chunkedSet = new ArrayList<>(PARTITIONS_COUNT);
        for (int i = 0; i < PARTITIONS_COUNT; i++) {
            chunkedSet.add(new HashSet<String>());
        }

        int index = 0;
        for (String object : toBeChunked) {
            // `index % PARTITIONS_COUNT` cycles through the partitions; the loop body never runs
            // when the set is empty, so the zero divisor is never reached.
            chunkedSet.get(index++ % PARTITIONS_COUNT).add(object);
        }
        return chunkedSet;
    }


    /**
     * Lists the customer's object ids of type 112 in the `_canonical` group at `currentTime` and
     * turns each one into a key string.
     */
    private Set<String> getAllVMSnapshotMKs()
            throws Exception {

        Set<String> modelKeys = new HashSet<>();
        Iterable<Pair<Long, Long>> dbObjectIds = this.commandState.getConfigStore()
                .getAllObjectIdsAt(customerId, 112, BaseCoreEntity.PropertyName._canonical.name(), currentTime, ConfigStore.Indexable.INDEX).get();

        // Null pairs, and a null iterable, are filtered out before any key is built.
        for (Pair<Long, Long> pair : CommonUtils.removeNulls(
                CollectionUtils.emptyIfNull(dbObjectIds))) {
            // Only the left element of each pair is used, as the object id of the key.
            modelKeys.add( ModelKey.create(customerId, 112, pair.getLeft()).getKey());
        }
        return modelKeys;
    }

    @Override
    public Command getCommand() {
        return Command.vm_snapshot_cleaner;
    }

    public static void main(String[] args)
            throws Exception {

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new VmSnapshotCleanerTool(new CommandState(configStore));
        command.doWork(args);
    }

    @Override
    protected String commandHelp() {
        return "\nThis tool checks if there are any dangling vm snapshots in the system.\n"
                + "Note: To Process up to 1 million snapshots, this tool takes around 10 minutes. \n";
    }
}
