/*
 * Command that prints, for every customer in the config store, the timestamp of its latest indexed
 * document and how far that lags behind the current clock. execute logs a header, then calls
 * printBookmark once per listed customer. The table columns are 6, 30 and 10 characters wide.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.common.Clock;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.IndexOpsHelper;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandState;

import java.util.Date;

/**
 * Fetch and display basic status of indexer. This includes indexer
 * bookmark timestamp and lag.
 */
public class IndexerStatusCommand extends AbstractCommand {
    public IndexerStatusCommand(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
    }

    @Override
    protected void init(String[] args) throws Exception {
    }

    /**
     * Display latest indexer bookmark timestamp and lag
     * 
     * @param cid
     *            - customer id
     */
    private void printBookmark(int cid) {
        try {
            ConfigStore configStore = commandState.getConfigStore();
            // Lag is (now − latest indexed timestamp) in milliseconds, integer-divided by 1000.
            // For example, now = 1,000,005,500 and minValue = 1,000,000,000 gives 5 seconds.
            long minValue = IndexOpsHelper.getLatestIndexedDocTs(cid, configStore);
            Date d = new Date(minValue);
            log(String.format("%6d|%30s|%10s", cid, df.format(d), (Clock.instance().getCurrentTimeMillis() - minValue) / 1000));
        } catch (Exception e) {
            // Checked exceptions are wrapped because printBookmark is used as a forEach method
            // reference, which cannot throw them. A failure for one customer therefore stops the
            // rows for every customer after it.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void execute() throws Exception {
        // Header widths match the row format in printBookmark.
        log(String.format("%6s|%30s|%10s", "cid", "Bookmark", "Lag(sec)"));
        commandState.getConfigStore().getCustomerStore().listCustomers().get().forEach(this::printBookmark);
    }

    @Override
    protected void cleanup() {
    }

    @Override
    public Command getCommand() {
        return Command.indexer_status;
    }

    public static void main(String[] args) throws Exception {
        // Builds the command on an uncached PSQL config store and hands the raw arguments to
        // doWork.
        ConfigStore cfgStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        new IndexerStatusCommand(new CommandState(cfgStore)).doWork(args);
    }
}
