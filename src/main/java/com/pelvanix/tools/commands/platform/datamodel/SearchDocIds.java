/*
 * Runs a search query for one customer, blocks until it finishes, and turns each returned document
 * id into a model-key string. `init` requires both `cid` and `q` before `execute` runs. `execute`
 * fills the `mks` set and logs the hit count and the keys. When this command feeds a pipe,
 * `getArgsForPipe` hands those keys to the next command as a single `-mk` argument.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.collect.Sets;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchDocIds extends AbstractCommand {

    private static final String HELP = "Search Document Ids from elastic search by providing query";
    /**
     * Appended to HELP by `commandHelp`, so the help output explains how the found keys feed a
     * piped command.
     */
    private static final String DESC_PIPE = "This command supports piping the resulting list of model keys into another\n" +
        "command. Provide a pipe '|' followed by any other command and its arguments\n" +
        "EXCEPT the -mk flag. The -mk flag will be automatically added.\n" +
        "For example: search -q \"hosts\" | run_denorm -m print\n";
    private static final Logger logger = LoggerFactory.getLogger(SearchDocIds.class);

    /**
     * Filled by `execute` and then read by `getArgsForPipe`, so the pipe arguments depend on
     * `execute` having run first.
     */
    private int cid;
    private String query;
    private Set<String> mks;

    public SearchDocIds(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected String commandHelp() {
        return HELP + "\n\n" + DESC_PIPE;
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.query, true, "Please provide query inside single quotes to execute. " +
            "Usage -q '<QUERY_STRING'. Example: -q \"vm where name = 'web-1'\". \n -q \"select * from config_str where objectid = 12345;\""));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Both options are required; missing either one throws with the help text as the message.
        if(!this.cmd.hasOption("cid") || !this.cmd.hasOption("q")) {
            throw new RuntimeException(getHelp());
        }
        try {
            this.cid = Integer.parseInt(this.cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid customerId: [%s]", this.cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        try {
            // The query string is passed to the search unchanged; no syntax check happens before
            // `execute`.
            this.query = this.cmd.getOptionValue("q");
        } catch (Exception e) {
            logger.error("Failed to initialize", e);
            log(String.format("Please provide valid query: [%s]", this.cmd.getOptionValue("q")));
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        // Reset on each `execute` so that keys from an earlier run are never piped forward.
        this.mks = Sets.newHashSet();
        SearchUtils.QueryResult queryResult = null;
        try {
            // Blocks on the search future; a failed search surfaces here as an exception and is
            // handled by the catch below.
            queryResult = this.commandState.getSearchUtils().runSearch(this.cid, this.query).get();
            log("Count: " + queryResult.totalHits);
            DocIds elements = queryResult.getDocIds();
            if (!DocIds.isNullOrEmpty(elements)) {
                // Each document id arrives as customer id, object type and object id, and is
                // turned into a key string; the callback returns true for every element.
                elements.mkIter((idx, cid, ot, oid) -> {
                    mks.add(ModelKey.createKey(cid, ot, oid));
                    return true;
                });
            }
        } catch (Exception e) {
            log("Please provide valid query: " + this.query);
            logger.error("Failed to execute query", e);
            return;
        }

        // "No Document ids found" is logged only when the total hit count is zero. Hits that yield
        // no keys log nothing further.
        if (NullOrEmpty.isTrue(this.mks)) {
            if (queryResult == null || queryResult.totalHits.intValue() == 0) {
                log("No Document ids found");
            }
        } else {
            log("================ Model Keys found ================");
            for (String mk : this.mks) {
                log(mk);
            }
        }
    }

    @Override
    protected String[] getArgsForPipe() {
        if (NullOrEmpty.isFalse(this.mks)) {
            return new String[]{"-mk", String.join(",", this.mks)};
        }
        return super.getArgsForPipe();
    }

    @Override
    public Command getCommand() {
        return Command.search;
    }

    public static void main(String[] args) throws Exception {
        // The store type comes from the `configStoreType` system property and defaults to MEMORY.
        // `StoreType.valueOf` throws on an unknown name before any command runs.
        String tmpConfigStoreType = System.getProperty("configStoreType");
        ConfigStoreFactory.StoreType configType = NullOrEmpty.isFalse(tmpConfigStoreType) ?
                ConfigStoreFactory.StoreType.valueOf(tmpConfigStoreType) : ConfigStoreFactory.StoreType.MEMORY;
        System.out.println("StoreType: " + configType);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(configType);
        ICommand command = new SearchDocIds(new CommandState(configStore));
        command.doWork(args);
    }
}
