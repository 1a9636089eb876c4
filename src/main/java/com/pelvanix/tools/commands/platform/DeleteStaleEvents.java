/*
 * Finds a customer's open problem events through search and closes those older than a retention
 * period, rewriting or deleting the key-value bookmarks that list them. init reads the options,
 * opens scan connections to the PostgreSQL config database and fixes the current time once, which
 * every age check then uses. execute runs the search and passes the resulting model keys to
 * deleteEvents. deleteEvents looks up bookmarks whose value text contains each key's id and hands
 * every match to closeEvents. closeEvents picks the V1 or V2 bookmark format, closes matching
 * expired events through EventManager and writes back the remaining list; keys with no bookmark
 * are closed directly.
 */
package com.pelvanix.tools.commands.platform;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.programs.EventBookmark;
import com.pelvanix.programs.EventKey;
import com.pelvanix.programs.EventKeyV2;
import com.pelvanix.programs.ListEventKeys;
import com.pelvanix.programs.events.EventManager;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.storage.PostgresConfigStoreConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.DBUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.apache.commons.cli.Option;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class DeleteStaleEvents extends AbstractCommand {

    private static final String HELP = "Delete stale event by providing Customer Id";
    /**
     * The bound pattern wraps the id in %, so any value that merely contains that text matches.
     */
    private static final String BOOKMARK_QUERY = "select valuestring, keystring from keyval where valuestring like ?";
    /**
     * Scan data sources built in init; deleteEvents uses only the first one.
     */
    private ArrayList<DataSource> serverConnections;
    private EventManager eventManager;
    private int cid;
    /**
     * execute's finally resets retentionDays back to this value after each run.
     */
    private long defaultRetDays = 31;
    private long retentionDays = defaultRetDays;
    /**
     * Events closed during one run, or in display-only mode found closable in V1/V2 bookmarks;
     * logged and reset to 0 in execute's finally.
     */
    int closedEventCount = 0;
    private long retentionInMillis;
    /**
     * Captured once in init, so every age check and every close time in a run uses the same "now".
     */
    private long currentTsInMillis;
    private boolean displayEventsOnly = false;
    /**
     * Cap on how many searched keys deleteEvents handles; 0 means all of them.
     */
    private int eventCount = 0;

    public DeleteStaleEvents(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(
                new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(
                new CommandOption(ShortLongOption.retentionDays, true,
                                  "Retention days Usage: -retDays <RETENTION_PERIOD_IN_DAYS> . Example -retDays 30"));
        options.addOption(
                new CommandOption(ShortLongOption.optionDisplayOnly, true,
                                  "Only display stale event. Don't delete them . Example -disOnly true"));
        options.addOption(
                new CommandOption(ShortLongOption.eventToDeleteCount, true,
                                  "Number of events to delete. Example -eventCount 10"));

    }

    @Override
    protected void init(String[] args) throws Exception {
        PostgresConfigStoreConfig dbConfig = new ConfigurationLoader().getPostgresConfig();
        serverConnections = DBUtils.createConnectionsForScan(dbConfig.getDbConfig());
        eventManager = new EventManager(commandState.getConfigStore());
        currentTsInMillis = Clock.instance().getCurrentTimeMillis();
        for (Option option : cmd.getOptions())
        {
            log("cmd args: " + option.getValue());
        }
        if (!cmd.hasOption("cid")) {
            log("no cid");
            throw new RuntimeException(HELP + CommandConstants.LS + getHelp());
        }
        try
        {
            if (cmd.hasOption("disOnly"))
            {
                try
                {
                    // Boolean.valueOf does not throw: only "true" in any letter case gives true,
                    // and anything else gives false.
                    displayEventsOnly = Boolean.valueOf(cmd.getOptionValue("disOnly"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    displayEventsOnly = false;
                }
            }
            if (cmd.hasOption("eventCount"))
            {
                try
                {
                    // A non-numeric count falls back to 0, which deleteEvents later treats as no
                    // cap.
                    eventCount = Integer.parseInt(cmd.getOptionValue("eventCount"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    eventCount = 0;
                }
            }
            if (cmd.hasOption("retDays"))
            {
                // A non-numeric -retDays is caught by the outer catch and reported with the
                // invalid customer id message.
                retentionDays = Integer.parseInt(cmd.getOptionValue("retDays"));
            }
            // retentionDays is a long, so the product is computed in long. The default 31 days
            // gives 2,678,400,000 ms, more than an int can hold.
            retentionInMillis = retentionDays * 24 * 60 * 60 * 1000;
            log("cid : " + this.cid);
            cid = Integer.parseInt(cmd.getOptionValue("cid"));
            log("cid 1: " + this.cid);
        } catch (Exception e) {
            log(String.format("Please provide valid customerId: [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(HELP + CommandConstants.LS + getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        final Stopwatch stopwatch = Stopwatch.createStarted();
        try {
            // Only hits of this fixed search text are candidates for closing.
            String query = "open problems";
            Set<String> openEvents = search(query);
            if (NullOrEmpty.isFalse(openEvents))
            {
                deleteEvents(openEvents);
            }
        } finally {
            // The count and option fields go back to their defaults here, even after a failure, so
            // a reused instance starts its next run from defaults.
            log("Number of events closed = " +closedEventCount);
            closedEventCount =0;
            retentionDays=defaultRetDays;
            displayEventsOnly=false;
            eventCount=0;
            stopwatch.stop();
            log("Time elapsed: " + stopwatch.elapsed(TimeUnit.MILLISECONDS) + " MILLISECONDS");
        }
    }

    private void deleteEvents(Set<String> openEventsMks) {
        int i =0;
        // 0 means no cap, so the whole result set is processed.
        if (eventCount ==0)
        {
            eventCount = openEventsMks.size();
        }
        Connection conn = null;
        try {
            DataSource database = serverConnections.get(0);
            conn = database.getConnection();
            // One prepared statement serves every key, with only the pattern rebound.
            final PreparedStatement stmt = conn.prepareStatement(BOOKMARK_QUERY);
            int failedKeys = 0;

            // i counts keys attempted, including failing ones, so a failed key still uses one
            // eventCount slot. When the cap is below the result size, the set's iteration order
            // decides which keys are handled.
            for (String mk : openEventsMks) {
                if (i >= eventCount) {
                    break;
                }
                i++;
                try {
                    // The third colon-separated part of the model key is used as the object id. A
                    // key with fewer parts throws, and the catch below then skips only that key.
                    // The LIKE pattern matches substrings, so the exact match is done later in the
                    // V1 and V2 handlers.
                    stmt.setString(1, "%" + mk.split(":")[2] + "%");
                    ResultSet rs = stmt.executeQuery();
                    String valueString = "";
                    String bookmarkKey = "";
                    // Every matching row is treated as a bookmark for this key; the V1/V2 handlers
                    // decide whether the key actually occurs in it.
                    while (rs.next()) {
                        valueString = rs.getString(1);
                        bookmarkKey = rs.getString(2);

                        closeEvents(valueString, bookmarkKey, mk);
                    }

                    // bookmarkKey is still empty when no row matched, and the event is then closed
                    // without a bookmark.
                    if (bookmarkKey.isEmpty()) {
                        log("Event with no bookmark : " + mk);
                        closeNoBookmarkEvent(mk);
                    }
                    rs.close();
                } catch (Exception e) {
                    // A failure on one key is counted and logged, and the loop goes on to the next
                    // key.
                    failedKeys++;
                    log("Exception while closing event " + mk + " " + e);
                    e.printStackTrace();
                }
            }
            stmt.close();
            // After every key was tried, any failure turns the run into an exception. The outer
            // catch wraps it in a RuntimeException, and the connection is still closed in finally.
            if (failedKeys > 0) {
                throw new IllegalStateException("Failed to process " + failedKeys + " open event(s)");
            }

        } catch (Exception e) {
            log("Exception while closing event" + e);
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            tryClose(conn);
        }
    }

    /**
     * Closes the event directly at the run's fixed time. Unlike the bookmark paths, display-only
     * mode counts nothing here. A close failure is only logged, so it is not counted as a failed
     * key.
     */
    private void closeNoBookmarkEvent(String mk) {
        ModelKey modelKey = ModelKey.create(mk);
        try {
            if (!displayEventsOnly)
            {
                eventManager.closeEvents(Lists.newArrayList(modelKey), currentTsInMillis);
                closedEventCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("Exception while closing event with no book mark: " + mk);
        }
    }

    private void closeEvents(String valueString, String bookmarkKey, String mk) throws Exception {
        String eventType1 = "entitiesKey";
        String eventType2 = "anchorEntities:";
        String newState;

        // The V1 marker is tested first, so a value holding both markers is handled as V1. A value
        // with neither is logged and left as it is.
        if (valueString.contains(eventType1)) {
            //delete event type V1
            newState = processEventTypeV1(mk, valueString);
        } else if (valueString.contains(eventType2)) {
            //delete event type V2
            newState = processEventTypeV2(mk, valueString);
        }
        else
        {
            log("no matching close event method found for bookmark: " + bookmarkKey);
            return;
        }
        // A non-empty remaining state replaces the bookmark and an empty one deletes it. get()
        // waits for the write, so a write error reaches deleteEvents and counts as a failed key.
        if (!displayEventsOnly)
        {
            if (NullOrEmpty.isFalse(newState)) {
                commandState.getConfigStore().getKeyValStore().set(cid, bookmarkKey, newState, Long.MAX_VALUE).get();
            } else {
                commandState.getConfigStore().getKeyValStore().delete(cid, bookmarkKey).get();
            }
        }
    }

    /**
     * Parses the text-format EventBookmark. Events that are not this key, or not yet past
     * retention, are kept, and the rest are closed at the run's fixed time. The returned text is
     * built on a fresh builder holding only the kept events, so other fields parsed into state are
     * not carried over. An empty string means no events remain.
     */
    private String processEventTypeV2(String mk, String valueString) throws Exception {
        EventBookmark.Builder state = EventBookmark.newBuilder();
        TextFormat.merge(valueString, state);

        List<EventKeyV2> newEvent = new ArrayList<>();
        List<ModelKey> closeEvent = new ArrayList<>();

        for (EventKeyV2 eventKey : state.getEventList()) {
            // Model keys are compared ignoring letter case.
            if (!eventKey.getEventModelKey().equalsIgnoreCase(mk)) {
                newEvent.add(eventKey);
            } else {

                if (canEventBeClosed(eventKey.getTimestamp())) {
                    closeEvent.add(ModelKey.create(eventKey.getEventModelKey()));
                } else {
                    newEvent.add(eventKey);
                }
            }
        }

        if (NullOrEmpty.isFalse(closeEvent)) {
            if (!displayEventsOnly) {
                eventManager.closeEvents(closeEvent, currentTsInMillis);
            }
            // Counted even in display-only mode, where the close call above is skipped.
            closedEventCount += closeEvent.size();
            for (ModelKey mk1 : closeEvent) {
                log("closed:" + mk1.toString());
            }
        }

        if (NullOrEmpty.isFalse(newEvent)) {
            log("new opened event size: " + newEvent.size());
            return TextFormat.printToString(EventBookmark.newBuilder().addAllEvent(newEvent).build());
        } else {
            return "";
        }
    }

    /**
     * V1 bookmarks name events by numeric id, so the match is eventId against the key's id part,
     * not the full model key. Expired matches are closed through the list-only closeEvents
     * overload, and the rest are written back as ListEventKeys text.
     */
    private String processEventTypeV1(String mk, String valueString) throws Exception {
        // A non-numeric id part throws NumberFormatException. That propagates up to deleteEvents
        // and skips that key.
        long objectId = Long.valueOf(mk.split(":")[2]);
        List<EventKey> newEvent = new ArrayList<>();
        List<EventKey> closeEvent = new ArrayList<>();

        for (EventKey eventKey : eventManager.parseOldState(valueString).getEventsList()) {
            if (eventKey.getEventId() != objectId) {
                newEvent.add(eventKey);
            } else {

                if (canEventBeClosed(eventKey.getTimestamp())) {
                    closeEvent.add(eventKey);
                } else {
                    newEvent.add(eventKey);
                }
            }
        }

        if (NullOrEmpty.isFalse(closeEvent)) {
            closedEventCount += closeEvent.size();
            for (EventKey mk1 : closeEvent) {
                log("closed:" + mk1.getEventId());
            }
            if (!displayEventsOnly)
            {
                eventManager.closeEvents(closeEvent);
            }
        }

        if (NullOrEmpty.isFalse(newEvent)) {
            log("new opened event size: " + newEvent.size());
            return TextFormat.printToString(ListEventKeys.newBuilder().addAllEvents(newEvent).build());
        } else {
            return "";
        }
    }

    /**
     * True only when the age is strictly greater than the retention, so with 31 days an event
     * exactly 2,678,400,000 ms old stays open. The logged diff is in whole days, at 86,400,000 ms
     * per day.
     */
    private boolean canEventBeClosed(long eventTs) {
        log("retentionInMillis: " + retentionInMillis + " eventTs: " + eventTs + " diff: " + (currentTsInMillis - eventTs) / 86400000 + " days");
        if (currentTsInMillis - eventTs > retentionInMillis) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the connection if one was opened; a close error is logged and not rethrown.
     */
    private void tryClose(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
            log("Unable to close connection " + e);
        }
    }

    /**
     * Runs the search for this customer and waits for the result. Any exception, and an empty
     * result, both yield an empty set, which makes execute skip deletion.
     */
    private Set<String> search(String query) {
        try {
            SearchUtils.QueryResult queryResult = commandState.getSearchUtils().runSearch(cid, query).get();
            log("Count: " + queryResult.totalHits);
            DocIds elements = queryResult.getDocIds();
            if (!DocIds.isNullOrEmpty(elements)) {
                return DocIds.toMkStrsSet(elements);
            }
        } catch (Exception e) {
            log("Please provide valid query: " + query);
        }
        return Collections.emptySet();
    }

    @Override
    public Command getCommand() {
        return Command.delete_stale_events;
    }

    public static void main(String[] args) throws Exception {
        // System.exit(0) is reached only when process returns normally; an exception leaves main
        // before it.
        LogManager.getRootLogger().setLevel(Level.INFO);
        process(args);
        System.exit(0);
    }

    private static void process(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new DeleteStaleEvents(new CommandState(configStore));
        command.doWork(args);
        // Printed only after doWork returns without throwing.
        System.out.println("[All DONE]");
    }

}
