/*
 * Sets the darkThemeUpgradeModal user preference to false for every user of every customer in the
 * PSQL config store. execute walks the customer list and runs a UserPreferenceThemeTool for each
 * customer. That tool lists the customer's users and, for each one, loads the user's email and
 * domain into a FakeSessionUtils before calling the shared UserPreferenceService. An error for one
 * customer is logged and the next customer still runs, while an error for one user is logged and
 * collected in a summary. The updates run one after another, because the single service instance
 * has its session utils replaced for each user.
 */
package com.pelvanix.tools.upgrade;

import com.pelvanix.restapilayer.ISessionUtils;
import com.pelvanix.restapilayer.userpreferences.UserPreferenceService;
import com.pelvanix.storage.config.AuthStore;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.ws.rs.WebApplicationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateUserPreferenceForDarkTheme {

    private static final Logger logger = LoggerFactory.getLogger(UpdateUserPreferenceForDarkTheme.class);
    private ConfigStore configStore;
    private final UserPreferenceService userPreferenceService;

    private static final String darkThemeModalPreferenceName = "darkThemeUpgradeModal";

    public UpdateUserPreferenceForDarkTheme(ConfigStore configStore) {
        this.configStore = configStore;
        // The service is built with null as its first argument plus the store's key-value store;
        // its session utils are set later, per user, by the tool.
        userPreferenceService = new UserPreferenceService(null, configStore.getKeyValStore());
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance()
                .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        UpdateUserPreferenceForDarkTheme command = new UpdateUserPreferenceForDarkTheme(configStore);
        command.execute();
        // Reached only if execute returns; an exception while listing customers propagates out of
        // main instead.
        System.exit(0);
    }

    protected void execute() throws ExecutionException, InterruptedException {
        logger.info("Starting to update user preference for all customers");

        // Only the per-customer work is inside the try, so one failing customer does not stop the
        // others.
        for (int customerId : configStore.getCustomerStore().listCustomers().get()) {
            try {
                UserPreferenceThemeTool tool = new UserPreferenceThemeTool(customerId,
                        configStore.getAuthStore(), userPreferenceService);
                tool.execute();
            } catch (Exception exception) {
                logger.error("Error while updating user preference for customer {}, Error: {}",
                        customerId, exception);
            }
        }
    }

    /**
     * Handles a single customer and holds its own FakeSessionUtils bound to that customer id,
     * whose user fields are overwritten for each user in turn.
     */
    private static final class UserPreferenceThemeTool {
        private final int cid;
        private final AuthStore authDB;
        private final UserPreferenceService userPreferenceService;
        private final FakeSessionUtils sessionUtils;

        private UserPreferenceThemeTool(int cid, AuthStore authDB, UserPreferenceService userPreferenceService) {
            this.cid = cid;
            this.authDB = authDB;
            this.userPreferenceService = userPreferenceService;
            this.sessionUtils = new FakeSessionUtils(cid);
        }

        public void execute() throws Exception {
            logger.info("Starting to update user preference for customer {}", cid);
            List<AuthStore.UserData> dbUsers = authDB.getUsers(cid);
            // A null user list is treated as having no users, while an empty list runs the loop
            // zero times and logs an empty summary.
            if (dbUsers == null) {
                logger.info("No users found for customer {}; skipping", cid);
            } else {
                // Keyed by customer id, but a tool only ever sees its own cid, so the map has at
                // most one entry.
                Map<Integer, Set<String>> notUpdatedUsers = new HashMap<>();
                for (AuthStore.UserData dbUser : dbUsers) {
                    String userEmail = dbUser.getUserEmail();
                    String userDomain = dbUser.getUserInfo().getRight();
                    sessionUtils.setCurrentUserDomain(userDomain);
                    sessionUtils.setCurrentUserEmail(userEmail);
                    // updateUserPreference is passed only the preference name and value, so the
                    // email and domain are set on the session utils and handed to the service
                    // before each call.
                    userPreferenceService.setSessionUtils(sessionUtils);
                    logger.info("Updating user preference for userEmail {} userDomain {}", userEmail, userDomain);
                    boolean updateResult = updatePreference(userPreferenceService, cid, userEmail);
                    if (!updateResult) {
                        notUpdatedUsers.computeIfAbsent(cid, k -> new HashSet<>()).add(userEmail);
                    }
                }
                logger.info("User preference updated for customer {};", cid);
                logger.info("User preference not updated for following customer and email {}", notUpdatedUsers);
            }
        }

        /**
         * Returns false instead of throwing, so one user's failure only adds that user to the
         * summary.
         */
        private final boolean updatePreference(UserPreferenceService userPreferenceService, int cid,
                String userEmail) {
            boolean success = true;
            try {
                userPreferenceService.updateUserPreference(darkThemeModalPreferenceName, "false" );
            } catch (Exception exception) {
                logger.error("Unable to update user preference for cid {} userEmail {} error {}", cid, userEmail,
                        exception);
                success = false;
            }
            return success;
        }
    }

    /**
     * Stands in for a request session. Validation calls do nothing, the customer id is fixed at
     * construction and the user email and domain are whatever was last set. There are no cookies,
     * and the locale is always Locale.US.
     */
    protected static class FakeSessionUtils implements ISessionUtils {
        int customerId;
        String currentUserEmail;
        String currentUserDomain;

        FakeSessionUtils(int customerId) {
            this.customerId = customerId;
        }

        public void setCurrentUserEmail(String userEmail) {
            this.currentUserEmail = userEmail;
        }

        public void setCurrentUserDomain(String userDomain) {
            this.currentUserDomain = userDomain;
        }

        @Override
        public void validateCustomerId(int customerId) throws WebApplicationException {}

        @Override
        public void validateCustomerId(List<Integer> allAccessed) throws WebApplicationException {}

        @Override
        public int getCustomerIdForCurrentUser() throws WebApplicationException {
            return customerId;
        }

        @Override
        public void validateLoggedIn() throws WebApplicationException {}

        @Override
        public String getCurrentUser() throws WebApplicationException {
            return currentUserEmail;
        }

        @Override
        public String getDomainForCurrentUser() {
            return currentUserDomain;
        }

        @Override
        public String getCookie(String cookieName) {
            return null;
        }

        @Override
        public void storeCookie(String cookieName, String cookieValue) {}

        @Override
        public Locale getLocale() {
            return Locale.US;
        }
    }
}
