/*
 * Reads, deletes or lists stored sessions through the config store's auth store. init picks the
 * mode and reads the session id for GET and DELETE, or an optional pattern for SCAN. execute acts
 * on those fields, but only when the auth store is an FdbAuthStore; any other store gets a hint
 * and nothing is done. main silences log4j, opens a PSQL config store and passes the arguments to
 * doWork.
 */
package com.pelvanix.tools.commands.platform.users;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbAuthStore;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;
import com.pelvanix.tools.fdb.Customer;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionTool extends AbstractCommand {

    private static final Logger logger = LoggerFactory.getLogger(SessionTool.class);

    private Customer.Action     op;
    /**
     * Set only for GET and DELETE; both modes throw in init when the id option is absent.
     */
    private String              sessionId;
    private String              regexPattern;

    public SessionTool(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.mode, true, "Operation type - get, delete, scan"));
        options.addOption(new CommandOption(ShortLongOption.id, true, "Session Identifier"));
        options.addOption(new CommandOption(ShortLongOption.regex, true,
                        "Java style regex applied on sessionId. Valid only during scan operation"));
    }

    @Override
    protected void init(String[] args) {
        try {
            op = UserToolUtils.getMode(cmd);
            switch (op) {
                case GET:
                case DELETE:
                    if (!cmd.hasOption("id"))
                        throw new RuntimeException("no id specified");
                    sessionId = cmd.getOptionValue("id");
                    break;
                case SCAN:
                    // The explicit null default leaves regexPattern null when no pattern is given.
                    regexPattern = cmd.getOptionValue("rg", (String) null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error("Failed initialising", e);
            log(getHelp());
            throw e;
        }
    }

    @Override
    protected void execute() {
        // Returns without throwing, so the command ends normally when the store is of another
        // type.
        if (!(commandState.getConfigStore().getAuthStore() instanceof FdbAuthStore)) {
            log("Use postgres console to run SQL Queries");
            return;
        }

        FdbAuthStore authStore = (FdbAuthStore) commandState.getConfigStore().getAuthStore();
        try {
            switch (op) {
                case GET: {
                    // GET and SCAN both call processSessions with the same printing callback. They
                    // differ only in the first argument (the session id here, the pattern for
                    // SCAN) and in the final int, which is 1 here and Integer.MAX_VALUE for SCAN.
                    authStore.processSessions(sessionId, (id, val) -> {
                        // updatedDate is formatted with %d, which throws at run time unless the
                        // value is an integral type, while createdDate uses %s and accepts
                        // anything.
                        log(String.format("Session{id=%s, updatedDate=%d, createdDate=%s, data=%s}", id,
                                        val.updatedDate, val.createdDate, val.sessionData));
                    }, 1);
                    break;
                }
                case DELETE: {
                    // DELETE logs nothing on its own; only a thrown exception produces output.
                    authStore.deleteSession(sessionId);
                    break;
                }
                case SCAN: {
                    authStore.processSessions(regexPattern, (id, val) -> {
                        log(String.format("Session{id=%s, updatedDate=%d, createdDate=%s, data=%s}", id,
                                        val.updatedDate, val.createdDate, val.sessionData));
                    }, Integer.MAX_VALUE);
                    break;
                }
                default:
                    log("Unknown option " + op.toString());
                    log(getHelp());
            }
        } catch (Exception e) {
            logger.error("Failed during execution", e);
            log("ERROR - " + e.getMessage());
            // execute declares no checked exception, so this rethrow compiles only because the try
            // body throws unchecked ones; the failure is reported twice, to the logger and as an
            // ERROR line.
            throw e;
        }
    }

    @Override
    public Command getCommand() {
        return Command.session_tool;
    }

    @SuppressWarnings("resource")
    public static void main(String[] args) throws Exception {
        // Log4j root is switched off so that only the tool's own log lines reach the console.
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new SessionTool(new CommandState(configStore));
        command.doWork(args);
    }
}
