/*
 * Command-line tool that reads, deletes or lists auth tokens through the FDB-backed auth store.
 * init reads the mode and that mode's options into fields, and execute switches on the same mode
 * to call the store, so execute depends on the fields init set. If the configured auth store is
 * not an FdbAuthStore, execute prints a hint and touches nothing. main turns off log4j, opens a
 * PSQL config store and hands the arguments to doWork.
 */
package com.pelvanix.tools.commands.platform.users;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.AuthStore;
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

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthTokenTool extends AbstractCommand { 
    private static final Logger logger = LoggerFactory.getLogger(AuthTokenTool.class);

    /**
     * Set by init from the mode option and used by both switches; a value not handled in init
     * leaves every other field null.
     */
    private Customer.Action op;
    /**
     * Set only in GET and DELETE; in GET, at most one of this and userId is non-empty.
     */
    private String tokenId;
    /**
     * Stays null for SCAN when no pattern is given, and is passed to processTokens unchanged.
     */
    private String regexPattern;
    private String userId;

    public AuthTokenTool(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.mode,     true,  "Operation type - get, delete, scan"));
        options.addOption(new CommandOption(ShortLongOption.id,       true, "Token Identifier"));
        options.addOption(new CommandOption(ShortLongOption.regex,    true, "Java style regex applied on tokenId. Valid only during 'scan' operation"));
        options.addOption(new CommandOption(ShortLongOption.userId,    true, "User Id. Valid only during 'get' operation"));
    }

    @Override
    protected void init(String[] args) {
        try {
            // Lets anything thrown here reach the catch below, so a bad mode also prints the help
            // text.
            op = UserToolUtils.getMode(cmd);

            switch(op) {
                case GET:
                    tokenId  = cmd.getOptionValue("id", (String) null);
                    userId = cmd.getOptionValue("user_id", (String) null);
                    // With -id T1 and -user_id U1 both given, this throws; with neither given, the
                    // next check throws, so GET goes on only when exactly one of them is
                    // non-empty.
                    if (NullOrEmpty.isFalse(tokenId) && NullOrEmpty.isFalse(userId)) throw new RuntimeException("Both tokenid and userId is specified. Specify only one of them during 'get' op");
                    if (NullOrEmpty.isTrue(tokenId) && NullOrEmpty.isTrue(userId)) throw new RuntimeException("Both tokenid and userId cannot be null or empty during 'get' op");
                    break;
                case DELETE:
                    // DELETE has no fallback, so without -id it fails here rather than deleting
                    // with a null id.
                    if( false == cmd.hasOption("id") ) throw new RuntimeException("no id specified");
                    tokenId = cmd.getOptionValue("id");
                    break;
                case SCAN:
                    regexPattern = cmd.getOptionValue("rg", (String) null);
                    break;
            }
        } catch (Exception e) {
            logger.error("Failed initialising", e);
            log(getHelp());
            throw (e);
        }
    }

    @Override
    protected void execute() {
        // Tests the auth store itself, not the config store, because the cast below needs an
        // FdbAuthStore.
        if (commandState.getConfigStore().getAuthStore() instanceof FdbAuthStore == false){
            log("Use SQL Query in postgres console");
            return;
        }
        FdbAuthStore authStore = (FdbAuthStore)commandState.getConfigStore().getAuthStore();
        try {
            switch(op){
                case GET:
                    if (tokenId != null){
                        // This lookup and the SCAN lookup call the same method; apart from the
                        // pattern, only the last argument differs: 1 here and Integer.MAX_VALUE
                        // there.
                        authStore.processTokens(tokenId, authToken -> log(authToken.toString()), 1);
                    } else if (userId != null){
                        // Reached only when tokenId is null; init ensures that userId was then
                        // given.
                        List <AuthStore.AuthToken> tokens = authStore.getUserTokens(userId);
                        for(AuthStore.AuthToken t : tokens){
                            log(t.toString());
                        }
                    }
                    break;
                case DELETE:
                    authStore.deleteToken(tokenId);
                    break;
                case SCAN:
                    authStore.processTokens(regexPattern, authToken -> log(authToken.toString()), Integer.MAX_VALUE);
                    break;
                // Reached by any mode other than GET, DELETE or SCAN, for which init set no
                // fields.
                default:
                    log("Unknown option " + op.toString());
                    log(getHelp());
                    break;
            }
        } catch (Exception e) {
            logger.error("Failed during execution", e);
            log("ERROR - " + e.getMessage());
            throw e;
        }
    }

    @Override
    public Command getCommand() {
        return Command.authtoken_tool;
    }
    
    public static void main(String [] args) throws Exception{
        // Set before the store is built, so log4j output from the setup is silenced as well.
        LogManager.getRootLogger().setLevel(Level.OFF);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new AuthTokenTool(new CommandState(configStore));
        command.doWork(args);
    }
}
