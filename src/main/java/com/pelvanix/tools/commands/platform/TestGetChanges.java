/*
 * Polls the change log of the PSQL config store through both a cached and an uncached store and
 * logs how far the cached one trails. Both tokens start at the oldest change offset read in init.
 * Each iteration of execute asks each store for up to 100000 changes after its own token, then
 * moves that token to the last returned offset. It logs every offset in hex and adds the batch
 * sizes to running totals. The difference of the totals is reported as the lag after every
 * iteration and once more at the end.
 */
package com.pelvanix.tools.commands.platform;

import com.pelvanix.storage.config.CachedConfigStore;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;

import org.apache.commons.codec.binary.Hex;

/**
 * repeatedly calls getChanges on cached and uncached on the psql backed configStore The band shows
 * lag of cached store relative to the uncached. Here by lag we mean the number of changes that have
 * been added since and is not been returned by the cached config store Here
 * we don't make an attempt to return the actual objects to the cached
 */

public class TestGetChanges extends AbstractCommand {
    /**
     * These defaults are repeated in init for when -t or -l is absent.
     */
    private int delayMs = 50;
    private int limit = 100;
    private CachedConfigStore cachedConfigStore;
    private ConfigStore uncachedConfigStore;
    /**
     * Offsets after which the next getChanges call starts; each store advances its own token, so
     * the two can drift apart.
     */
    private byte[] uncachedToken;
    private byte[] cachedToken;

    public TestGetChanges(CommandState commandState) throws Exception {
        super(commandState);
    }
    
    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.time, true,"delay between iterations in millis"));
        options.addOption(new CommandOption(ShortLongOption.limit, true, "number of iterations"));
    }
    
    @Override
    protected void init(String[] args) throws Exception {
        // A non-numeric -t or -l makes init throw NumberFormatException; a negative limit runs
        // zero iterations, while a negative delay makes Thread.sleep throw.
        delayMs = cmd.hasOption("t") ? Integer.parseInt(cmd.getOptionValue("t")) : 50;
        limit = cmd.hasOption("l") ? Integer.parseInt(cmd.getOptionValue("l")) : 100;
        // The cast requires the factory's PSQL store to be a CachedConfigStore, otherwise init
        // fails with ClassCastException.
        cachedConfigStore = (CachedConfigStore) ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        uncachedConfigStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        // Both tokens start from the same offset, read through the cached store, so the two totals
        // count from a common point.
        cachedToken = uncachedToken = cachedConfigStore.getOldestChangeOffset().get();
    }
    
    @Override
    protected void execute() throws Exception {
        int cachedCount = 0;
        int uncachedCount = 0;
        for (int i = 0; i < limit; i++) {
            ConfigStore.Changes fromUncachedChanges = uncachedConfigStore.getChanges(uncachedToken, 100000, "TestGetChanges").get();
            ConfigStore.Changes fromCachedChanges = cachedConfigStore.getChanges(cachedToken, 100000, "TestGetChanges").get();
            List<ConfigStore.ChangeLog> fromUncached = fromUncachedChanges.list;
            List<ConfigStore.ChangeLog> fromCached = fromCachedChanges.list;
            // An empty batch leaves the token unchanged, so the next iteration asks again from the
            // same offset.
            if (!fromUncached.isEmpty()) {
                this.uncachedToken = fromUncached.get(fromUncached.size() - 1).offset();
            }
            if (!fromCached.isEmpty()) {
                this.cachedToken = fromCached.get(fromCached.size() - 1).offset();
            }
            log(String.format("from uncached store token=%s, count=%d", Hex.encodeHexString(uncachedToken), fromUncached.size()));
            for (ConfigStore.ChangeLog c : fromUncached) {
                log(Hex.encodeHexString(c.offset()));
            }
            log(String.format("from cached store token=%s, count=%d", Hex.encodeHexString(cachedToken), fromCached.size()));
            for (ConfigStore.ChangeLog c : fromCached) {
                log(Hex.encodeHexString(c.offset()));
            }
            uncachedCount += fromUncached.size();
            cachedCount += fromCached.size();
            // For example, totals of 120 uncached and 115 cached log a lag of 5; a negative value
            // means the cached store has returned more.
            log(String.format("lag(uncached - cached) = %d", uncachedCount - cachedCount));
            Thread.sleep(delayMs);
        }
        log(String.format("total uncached store count=%d", uncachedCount));
        log(String.format("total cached store count=%d", cachedCount));
        log(String.format("lag(uncached - cached) = %d", uncachedCount - cachedCount));
    }

    @Override
    public Command getCommand() {
        return Command.test_get_changes;
    }
    
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new TestGetChanges(new CommandState(configStore));
        command.doWork(args);
    }

}
