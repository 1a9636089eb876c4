/*
 * Reads audit events for one customer and logs each one. init parses the customer id, the mode,
 * the time window, paging values and an optional JSON filter into fields. execute packs these into
 * an AuditRequestDO and converts it to an AuditQueryModel. In GET mode it then streams the
 * matching events from the audit store to the log, but only when that store is an FdbAuditStore;
 * any other store gets a hint to query Postgres instead.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.protobufs.AuditQueryModel;
import com.pelvanix.restapilayer.api.audit.AuditEventUtils;
import com.pelvanix.restapilayer.api.audit.AuditRequestDO;
import com.pelvanix.storage.config.AuditEventDB;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbAuditStore;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class AuditEventTool extends AbstractCommand {

    private int cid;
    private long startTime;
    private long endTime;
    private int offset;
    private int limit;

    /**
     * Null when -f is absent; it is passed into the request unchanged.
     */
    private AuditRequestDO.Filter filter ;
    private OP_MODE op;

    public AuditEventTool(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.mode, true, "Operation type - get"));
        options.addOption(new CommandOption(ShortLongOption.startTime, true, "This is optional parameter. Start time in milliseconds. If this is not passed then it will set to 0. Usage: -st <start_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true, "This is optional parameter. End time in milliseconds. If this is not passed then it will set to current time.Usage: -et <end_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.offset, true, "Number of rows to skip"));
        options.addOption(new CommandOption(ShortLongOption.limit, true, "This is optional parameter. If this parameter is passed then it will fetch only these many versions. If this is not passed then it will fetch all the versions in range of start and end time. Usage: -l <some_integer>"));
        options.addOption(new CommandOption(ShortLongOption.filter, true, "Filter as json string with fields. " + CommonUtils.serializeToJsonNoMeta(new AuditRequestDO.Filter())));
    }

    @Override
    protected void init(String[] args) {
        if( !cmd.hasOption("cid") ) {
            throw new RuntimeException("ERROR: No CID specified\n\n" + getHelp());
        }
        cid = Integer.parseInt(cmd.getOptionValue("cid"));

        if( !cmd.hasOption("m") ) {
            throw new RuntimeException("ERROR: No Mode specified\n\n" + getHelp());
        }
        // The mode is uppercased before lookup, so "get" and "GET" both select GET. Any other
        // value makes valueOf throw IllegalArgumentException.
        op = OP_MODE.valueOf(cmd.getOptionValue("m").toUpperCase());

        // Window defaults are a start of 0 and an end at the current clock time, so leaving out
        // both covers everything recorded up to now.
        startTime = Long.parseLong(cmd.getOptionValue("st", "0"));

        if(cmd.hasOption("et")){
            endTime = Long.parseLong(cmd.getOptionValue("et"));
        }else{
            endTime = Clock.instance().getCurrentTimeMillis();
        }
        offset = Integer.parseInt(cmd.getOptionValue("off", "0"));
        // Paging defaults to offset 0 and limit 20 when -off or -l is absent.
        limit = 20;
        if(cmd.hasOption("l")){
            limit = Integer.parseInt(cmd.getOptionValue("l"));
        }

        filter = null;
        // Only a RuntimeException from parsing is caught; it is logged and rethrown, so init still
        // fails.
        try {
            if (cmd.hasOption("f"))
                filter = (AuditRequestDO.Filter)CommonUtils.parseObjectWithoutAtClass(cmd.getOptionValue("f").getBytes(), AuditRequestDO.Filter.class);
        } catch (RuntimeException ex){
            log("ERROR: Invalid json string in filter");
            throw ex;
        }
    }

    @Override
    protected void execute() {
        AuditRequestDO req = new AuditRequestDO(filter, startTime, endTime, offset, limit);
        AuditQueryModel queryModel = AuditEventUtils.fromAuditRequestDO(req);

        switch (op) {
            case GET:
                try {

                    AuditEventDB auditStore = commandState.getConfigStore().getAuditStore();
                    // For any store that is not an FdbAuditStore, this break leaves the switch and
                    // nothing is fetched.
                    if(!(auditStore instanceof FdbAuditStore)) {
                        log("Use SQL Query on Postgres Console");
                        break;
                    }

                    ((FdbAuditStore)auditStore)
                            ._processAuditEvents(cid, queryModel, (auditEvent) -> {
                                    // Called once for each matching event in the "scan" pass. The
                                    // get() after the call blocks until every event has been
                                    // logged, so execute returns only after the scan completes.
                                    log(auditEvent.toString());
                                }, "scan")
                            .get();

                } catch (Exception e) {
                    // Any failure, including interruption or a store error, is rethrown as a
                    // RuntimeException carrying only the original message text.
                    throw new RuntimeException("Failed to get audit events. " + e.getMessage());
                }
                break;

            default:
                log("Unknown Command (allowed get):  " + op);
                break;
        }
    }

    @Override
    public Command getCommand() {
        return Command.audit_event_tool;
    }

    public static void main(String[] args) throws Exception {
        // Turns off the log4j root logger before the store is created.
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new AuditEventTool(new CommandState(configStore));
        command.doWork(args);
    }

    private enum OP_MODE {
        GET
    }
}
