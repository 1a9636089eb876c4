/*
 * Provides a command-line tool that adds, reads, deletes, scans and updates customer, user, role,
 * permission, user-group and group-role records held behind a ConfigStore. main reads a table name
 * and an action name from the first two arguments. It builds a Customer around the PSQL store from
 * ConfigStoreFactory and hands the remaining arguments to execute. execute picks a per-table
 * dispatcher, which parses those arguments with that table's commons-cli Options and calls one
 * helper per action; SCAN actions skip parsing altogether. Helpers check the options they need,
 * call the customer store or the AuthStore, and print results to standard output, mostly as JSON
 * lines through one shared ObjectMapper.
 */
package com.pelvanix.tools.fdb;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.AuthStore;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.LicenseEditionCache;
import com.pelvanix.storage.config.fdb.codec.user.CustomerInfo;
import com.pelvanix.storage.config.fdb.stores.FdbAuthStore;
import com.pelvanix.storage.config.fdb.stores.FdbCustomerStore;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The only instance state is the store and the mapper, both set in the constructor and never
 * reassigned. Every action goes through execute.
 */
public class Customer {
    private static final Logger logger = LoggerFactory.getLogger(Customer.class);

    /**
     * Short option names. Each is both the name an option is registered under in the Options sets
     * below and the key the helpers pass to hasOption and getOptionValue, so renaming a constant
     * changes both sides together. Long forms are set separately in each set; for example, cid
     * pairs with customer_id.
     */
    public static final String CID = "cid";
    public static final String ORG = "org";
    public static final String DISPLAY = "display";
    public static final String LIC = "lic";

    public static final String EMAIL = "email";
    public static final String FORCE_CHANGE = "force_change";
    public static final String EMAIL_VERIFIED = "email_verified";
    public static final String CREATED_BY = "created_by";
    public static final String GROUP_TYPE = "group_type";
    public static final String GROUP_ID = "group_id";

    /**
     * Shared by roles and permissions, which both carry a free-text description.
     */
    public static final String DESC = "desc";

    public static final String ROLE = "role";
    public static final String PERM = "perm";
    public static final String ASSIGNED_BY = "assigned_by";
    /**
     * Registered with the long form hashed_password. Helpers pass the value to the store exactly
     * as given, and this class never hashes it.
     */
    public static final String PASSWORD = "password";

    /**
     * Operations accepted as the second argument. main upper-cases the argument before valueOf, so
     * 'scan' and 'SCAN' both match. Declaration order is also the order getOperations lists them.
     * Not every table supports every action; the dispatchers throw for the rest.
     */
    public enum Action {
        ADD,
        GET,
        DELETE,
        SCAN,
        UPDATE_PASSWORD,
        UPDATE_LICENSE,
        ;
    }
    /**
     * Tables accepted as the first argument, matched the same upper-cased way as Action. execute
     * maps each constant to one dispatcher.
     */
    public enum Table {
        CUSTOMERS,
        USERS,
        ROLES,
        CUSTOMER_ROLE_PERMISSIONS,
        USER_ROLES,
        PERMISSIONS,
        USER_GROUPS,
        GROUP_ROLES,
        ;
    }

    /**
     * Options for the customers table. cid is marked required, so DefaultParser rejects customers
     * ADD, GET, DELETE or UPDATE_LICENSE without it before any helper runs. org and display are
     * optional at parse time and enforced only by _createCustomer. lic is read by ADD and
     * UPDATE_LICENSE.
     */
    private static final Options customerOption = new Options()
            .addOption(Option.builder(CID).longOpt("customer_id").hasArg().desc("Customer Id").required().build())
            .addOption(Option.builder(ORG).longOpt("org_domain").hasArg().desc("Organisation Domain").build())
            .addOption(Option.builder(DISPLAY).longOpt("display_name").hasArg().desc("Display Name").build())
            .addOption(Option.builder(LIC).longOpt("license_str").hasArg().desc("Display Name").build())
            ;

    /**
     * Only email is required at parse time. cid, display, created_by and password are demanded by
     * the individual helpers that use them, so GET and UPDATE_PASSWORD work without a cid.
     */
    private static final Options userOption = new Options()
            .addOption(Option.builder(CID).longOpt("customer_id").hasArg().desc("Customer Id").build())
            .addOption(Option.builder(EMAIL).longOpt("email").hasArg().desc("Email").required().build())
            .addOption(Option.builder(DISPLAY).longOpt("display_name").hasArg().desc("Display Name").build())
            .addOption(Option.builder(FORCE_CHANGE).longOpt("force_change").hasArg().desc("Force change password")
                    .build())
            .addOption(Option.builder(EMAIL_VERIFIED).longOpt("email_verified").hasArg().desc("Is email verified?")
                    .build())
            .addOption(Option.builder(PASSWORD).longOpt("hashed_password").hasArg().desc("Hashed Password").build())
            .addOption(Option.builder(CREATED_BY).longOpt("created_by").hasArg()
                    .desc("The one who is creating the user").build())
            ;

    /**
     * Used by the roles actions and also by GET on CUSTOMER_ROLE_PERMISSIONS, which needs the same
     * cid and role pair. Only cid is required at parse time; role is checked inside the helpers.
     */
    private static final Options roleOption = new Options()
            .addOption(Option.builder(CID).longOpt("customer_id").hasArg().desc("Customer Id").required().build())
            .addOption(Option.builder(ROLE).longOpt("role_name").hasArg().desc("Role Name").build())
            .addOption(Option.builder(DESC).longOpt("description").hasArg().desc("Description").build())
            .addOption(Option.builder(CREATED_BY).longOpt("created_by").hasArg()
                    .desc("The one who is creating the user").build())
            ;

    /**
     * Used only for ADD on CUSTOMER_ROLE_PERMISSIONS. cid and role are required at parse time,
     * while perm and assigned_by are checked in _createRolePermission.
     */
    private final Options rolePermissionOption = new Options()
            .addOption(Option.builder(CID).longOpt("customer_id").hasArg().desc("Customer Id").required().build())
            .addOption(Option.builder(ROLE).longOpt("role_name").hasArg().desc("Role Name").required().build())
            .addOption(Option.builder(PERM).longOpt("permission").hasArg().desc("Permission").build())
            .addOption(Option.builder(ASSIGNED_BY).longOpt("assigned_by").hasArg().desc("The one who is assigning")
                    .build())
            ;

    /**
     * cid and email are required at parse time for every user-role action that parses options.
     * role and assigned_by are checked only by the helpers that read them.
     */
    private final Options userRoleOption = new Options()
            .addOption(Option.builder(CID).longOpt("customer_id").hasArg().desc("Customer Id").required().build())
            .addOption(Option.builder(EMAIL).longOpt("email").hasArg().desc("Email").required().build())
            .addOption(Option.builder(ROLE).longOpt("role_name").hasArg().desc("Role Name").build())
            .addOption(Option.builder(ASSIGNED_BY).longOpt("assigned_by").hasArg().desc("The one who is assigning")
                    .build())
            ;

    /**
     * Nothing is required at parse time, since permissions carry no customer id. Each helper
     * checks perm itself, and ADD also checks desc and created_by.
     */
    private final Options permissionOption = new Options()
            .addOption(Option.builder(PERM).longOpt("permission").hasArg().desc("Permission").build())
            .addOption(Option.builder(DESC).longOpt("description").hasArg().desc("Description").build())
            .addOption(Option.builder(CREATED_BY).longOpt("created_by").hasArg()
                    .desc("The one who is creating the permission").build())
            ;

    /**
     * Shared by group ADD, GET and DELETE, with no option required at parse time. ADD demands all
     * of them itself, while GET and DELETE read group_type and group_id as optional filters.
     */
    private final Options userGroupOption = new Options()
            .addOption(Option.builder(CID).longOpt("customer_id").hasArg().desc("Customer Id").build())
            .addOption(Option.builder(DISPLAY).longOpt("display_name").hasArg().desc("Display Name").build())
            .addOption(Option.builder(FORCE_CHANGE).longOpt("force_change").hasArg().desc("Force change password")
                    .build())
            .addOption(Option.builder(EMAIL_VERIFIED).longOpt("email_verified").hasArg().desc("Is email verified?")
                    .build())
            .addOption(Option.builder(GROUP_TYPE).longOpt("group_type").hasArg().desc("User Group Type").build())
            .addOption(Option.builder(GROUP_ID).longOpt("group_id").hasArg().desc("User Group Identifier").build())
            .addOption(Option.builder(CREATED_BY).longOpt("created_by").hasArg()
                    .desc("The one who is creating the permission").build())
            ;

    /**
     * No option is required at parse time. Each group-role helper checks cid and group_id, plus
     * role and assigned_by where it uses them.
     */
    private final Options groupRolesOption = new Options()
            .addOption(Option.builder(CID).longOpt("customer_id").hasArg().desc("Customer Id").build())
            .addOption(Option.builder(GROUP_ID).longOpt("group_id").hasArg().desc("User Group Identifier").build())
            .addOption(Option.builder(ROLE).longOpt("role_name").hasArg().desc("Role Name").build())
            .addOption(Option.builder(ASSIGNED_BY).longOpt("assigned_by").hasArg().desc("The one who is assigning")
                    .build())
            ;

    /**
     * Source of the customer store and the AuthStore, which each dispatcher fetches when it runs.
     * It is also handed to LicenseEditionCache.getInstance after a license changes.
     */
    private final ConfigStore configStore;
    /**
     * Default-configured Jackson mapper. It produces every JSON line this tool prints and the Map
     * round trips used to add extra fields.
     */
    private final ObjectMapper mapper;

    /**
     * Checks desc, created_by and perm in that order, so when several are missing the error names
     * desc first. The record is built from the three values with no further validation.
     */
    private void _createPermission(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(DESC)) {
            throw new RuntimeException("Required options is missing - " + DESC);
        }
        String desc = parsedOpt.getOptionValue(DESC);

        if (!parsedOpt.hasOption(CREATED_BY)) {
            throw new RuntimeException("Required options is missing - " + CREATED_BY);
        }
        String createdBy = parsedOpt.getOptionValue(CREATED_BY);

        if (!parsedOpt.hasOption(PERM)) {
            throw new RuntimeException("Required options is missing - " + PERM);
        }
        String perm = parsedOpt.getOptionValue(PERM);

        authStore.createPermission(new AuthStore.PermissionData(perm, desc, createdBy));
        System.out.println("New permission created");
    }

    /**
     * Looks the permission up by name alone. Prints '{}' when the store returns null, otherwise
     * the permission as one JSON line.
     */
    private void _getPermission(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(PERM)) {
            throw new RuntimeException("Required options is missing - " + PERM);
        }
        String perm = parsedOpt.getOptionValue(PERM);

        AuthStore.PermissionData permission = authStore.getPermission(perm);
        if (permission == null) {
            System.out.println("{}");
            return;
        }
        _printJson(permission);
    }

    /**
     * Prints the confirmation once deletePermission returns without throwing. Nothing here reads
     * the permission first.
     */
    private void _deletePermission(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(PERM)) {
            throw new RuntimeException("Required options is missing - " + PERM);
        }
        String perm = parsedOpt.getOptionValue(PERM);

        authStore.deletePermission(perm);
        System.out.println("Deleted permission: " + perm);
    }

    /**
     * Serves SCAN for permissions. Prints '{}' for a null or empty list, otherwise one JSON line
     * per permission in list order.
     */
    private void _getPermissions(AuthStore authStore) throws Exception {
        List<AuthStore.PermissionData> permissions = authStore.getPermissions();
        if (NullOrEmpty.isTrue(permissions)) {
            System.out.println("{}");
            return;
        }

        for (AuthStore.PermissionData p : permissions) {
            _printJson(p);
        }
    }

    /**
     * Checks cid, org and display in that order. cid goes through Integer.parseInt, so a value
     * such as 'abc' throws NumberFormatException, which main catches as an
     * IllegalArgumentException and answers with the usage line.
     */
    private void _createCustomer(ConfigStore.CustomerStore customerStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }

        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(ORG)) {
            throw new RuntimeException("Required options is missing - " + ORG);
        }
        String orgName = parsedOpt.getOptionValue(ORG);

        if (!parsedOpt.hasOption(DISPLAY)) {
            throw new RuntimeException("Required options is missing - " + DISPLAY);
        }
        String displayName = parsedOpt.getOptionValue(DISPLAY);

        // A missing lic becomes an empty string, not null, before it reaches createCustomer.
        String lic = parsedOpt.hasOption(LIC) ? parsedOpt.getOptionValue(LIC) : "";

        // createCustomer returns a future of a Boolean. get() blocks until the store finishes, and
        // a false result aborts with an exception before the cache reset below.
        if (!customerStore.createCustomer(cid, orgName, displayName, lic).get()) {
            throw new RuntimeException("Failed to create customer");
        }

        // Reached only after a successful create. It resets the license edition cache for this
        // customer id and for no other.
        LicenseEditionCache.getInstance(configStore).resetEditions(cid);
        System.out.println("New customer created");
    }

    /**
     * A null record prints '{}'. Otherwise the record is round-tripped through JSON into a Map so
     * a 'cid' entry can sit beside its serialized fields, and put replaces any 'cid' key the
     * record already produced. For cid 42 the line is the record's fields plus "cid":42. Jackson
     * failures are rethrown unchecked.
     */
    private void _printCustomerDetails(int cid, CustomerInfo.V cust) {
        if (cust == null) {
            System.out.println("{}");
            return;
        }

        try {
            Map<String, Object> map = mapper.readValue(mapper.writeValueAsString(cust),
                    new TypeReference<Map<String, Object>>() {});
            map.put("cid", cid);
            System.out.println(mapper.writeValueAsString(map));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getCustomerDetails is reached through a cast to FdbCustomerStore, so the customer store must
     * be of that class. The blocking get() may yield null, which _printCustomerDetails prints as
     * '{}'.
     */
    private void _getCustomerDetails(ConfigStore.CustomerStore customerStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }

        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        CustomerInfo.V cust = ((FdbCustomerStore)customerStore).getCustomerDetails(cid).get();
        _printCustomerDetails(cid, cust);
    }

    /**
     * Serves customers SCAN without parsing options, so no cid is needed. Each record passed to
     * the callback prints as one CustomerInfo[...] line: the customer id first, then the stored
     * fields in fixed order through string concatenation.
     */
    private void _scanCustomerInfo(ConfigStore.CustomerStore customerStore) throws Exception {
        ((FdbCustomerStore)customerStore).processCustomerInfo(
                (cid, data) -> System.out.println(
                        new StringJoiner(", ", "CustomerInfo[", "]")
                                .add("customerId=" + cid)
                                .add("license=" + data.license)
                                .add("displayName=" + data.displayName)
                                .add("orgDomain=" + data.orgDomain)
                                .add("state=" + data.state)
                                .add("statePayload=" + data.statePayload)
                                .add("lastUpdate=" + data.lastUpdate)
                                .toString())
        );
    }

    /**
     * Requires both cid and lic and passes the license string as given. The call blocks on get(),
     * and the license edition cache reset runs only if updateLicense and its get() return without
     * throwing. Nothing is printed on success.
     */
    private void _updateCustomerLicense(ConfigStore.CustomerStore customerStore, CommandLine parsedOpt)
            throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        if (!parsedOpt.hasOption(LIC)) {
            throw new RuntimeException("Required option is missing - " + LIC);
        }

        int customerId = Integer.parseInt(parsedOpt.getOptionValue(CID));
        customerStore.updateLicense(customerId, parsedOpt.getOptionValue(LIC)).get();
        LicenseEditionCache.getInstance(configStore).resetEditions(customerId);
    }

    /**
     * The required cid is parsed and deleted in one step. The call blocks on the future and prints
     * nothing on success.
     */
    private void _deleteCustomer(ConfigStore.CustomerStore customerStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        customerStore.deleteCustomer(Integer.parseInt(parsedOpt.getOptionValue(CID))).get();
    }

    /**
     * Demands cid, email, display, created_by and password, checked in that order. The password
     * string is handed to createUser alongside the UserData record, not inside it.
     */
    private void _createUser(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(EMAIL)) {
            throw new RuntimeException("Required options is missing - " + EMAIL);
        }
        String email = parsedOpt.getOptionValue(EMAIL);

        if (!parsedOpt.hasOption(DISPLAY)) {
            throw new RuntimeException("Required options is missing - " + DISPLAY);
        }
        String displayName = parsedOpt.getOptionValue(DISPLAY);

        if (!parsedOpt.hasOption(CREATED_BY)) {
            throw new RuntimeException("Required options is missing - " + CREATED_BY);
        }
        String createdBy = parsedOpt.getOptionValue(CREATED_BY);

        if (!parsedOpt.hasOption(PASSWORD)) {
            throw new RuntimeException("Required options is missing - " + PASSWORD);
        }
        String passwd = parsedOpt.getOptionValue(PASSWORD);

        // Both flags are false when their option is absent. Otherwise they follow
        // Boolean.parseBoolean, which is true only for 'true' in any letter case, so 'yes' or '1'
        // yields false.
        boolean emailVerified = parsedOpt.hasOption(EMAIL_VERIFIED) &&
                Boolean.parseBoolean(parsedOpt.getOptionValue(EMAIL_VERIFIED));
        boolean forceChange = parsedOpt.hasOption(FORCE_CHANGE) &&
                Boolean.parseBoolean(parsedOpt.getOptionValue(FORCE_CHANGE));

        authStore.createUser(
                new AuthStore.UserData(
                        cid,
                        email,
                        displayName,
                        forceChange,
                        emailVerified,
                        createdBy,
                        true
                        ),
                passwd);

        System.out.println("New User Created");
    }

    /**
     * Looks the user up by email alone, so no cid is needed. A null user prints '{}' and skips the
     * second read. Otherwise the record becomes a Map, and the value from getHashedPassword is
     * added under 'hashedPassword' before printing.
     */
    private void _getUser(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(EMAIL)) {
            throw new RuntimeException("Required options is missing - " + EMAIL);
        }
        String email = parsedOpt.getOptionValue(EMAIL);

        AuthStore.UserData user = authStore.getUser(email);
        if (user == null) {
            System.out.println("{}");
            return;
        }
        try {
            Map<String, Object> map = mapper.readValue(mapper.writeValueAsString(user),
                    new TypeReference<Map<String, Object>>() {});
            map.put("hashedPassword", authStore.getHashedPassword(email));
            System.out.println(mapper.writeValueAsString(map));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Serves users SCAN without parsing options. The cast to FdbAuthStore exposes processUsers,
     * and each value it passes to the callback is printed through its toString.
     */
    private void _scanUserInfo(AuthStore authStore) {
        ((FdbAuthStore)authStore).processUsers(System.out::println);
    }

    /**
     * Needs both cid and email. email is already required by userOption, while cid is enforced
     * only here; nothing is printed on success.
     */
    private void _deleteUser(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));
        if (!parsedOpt.hasOption(EMAIL)) {
            throw new RuntimeException("Required options is missing - " + EMAIL);
        }

        String email = parsedOpt.getOptionValue(EMAIL);
        authStore.deleteUser(cid, email);
    }

    /**
     * Requires email and password, and rejects a password that is present but empty before
     * touching the store.
     */
    private void _updatePassword(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(EMAIL)) {
            throw new RuntimeException("Required options is missing - " + EMAIL);
        }
        String email = parsedOpt.getOptionValue(EMAIL);

        if (!parsedOpt.hasOption(PASSWORD)) {
            throw new RuntimeException("Required options is missing - " + PASSWORD);
        }
        String hashedPasswd = parsedOpt.getOptionValue(PASSWORD);
        if (NullOrEmpty.isTrue(hashedPasswd)) {
            throw new RuntimeException("'" + PASSWORD + "' cannot be empty");
        }

        // updateUserPassword's future is cast to Boolean before unboxing. false raises 'Fail to
        // update password', and a null result would fail the unboxing with a NullPointerException.
        if (!(Boolean)((FdbAuthStore)authStore).updateUserPassword(email, hashedPasswd).get()) {
            throw new RuntimeException("Fail to update password");
        }
        System.out.println("Password updated successfully");
    }

    /**
     * Requires cid, role, desc and created_by, checked in that order. The four values go into a
     * RoleData with no other validation before createRole.
     */
    private void _createRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));
        if (!parsedOpt.hasOption(ROLE)) {
            throw new RuntimeException("Required options is missing - " + ROLE);
        }
        String role = parsedOpt.getOptionValue(ROLE);

        if (!parsedOpt.hasOption(DESC)) {
            throw new RuntimeException("Required options is missing - " + DESC);
        }
        String desc = parsedOpt.getOptionValue(DESC);

        if (!parsedOpt.hasOption(CREATED_BY)) {
            throw new RuntimeException("Required options is missing - " + CREATED_BY);
        }
        String createdBy = parsedOpt.getOptionValue(CREATED_BY);

        authStore.createRole(new AuthStore.RoleData(cid, role, desc, createdBy));
        System.out.println("New Role Created");
    }

    /**
     * Lists every role of the customer. A role option, if given, is parsed but not used. Prints
     * '{}' for a null or empty list, otherwise one JSON line per role.
     */
    private void _getRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        List<AuthStore.RoleData> roles = authStore.getRoles(cid);
        if (NullOrEmpty.isTrue(roles)) {
            System.out.println("{}");
            return;
        }

        for (AuthStore.RoleData r : roles) {
            _printJson(r);
        }
    }

    /**
     * Needs cid and role, passed to deleteRole in that order; nothing is printed on success.
     */
    private void _deleteRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(ROLE)) {
            throw new RuntimeException("Required options is missing - " + ROLE);
        }
        String role = parsedOpt.getOptionValue(ROLE);
        authStore.deleteRole(cid, role);
    }

    /**
     * Serves roles SCAN without parsing options. Each value processRoles passes to the callback is
     * printed through its toString.
     */
    private void _processRoles(AuthStore authStore) throws Exception {
        ((FdbAuthStore) authStore).processRoles(System.out::println);
    }

    /**
     * Links a permission name to a customer's role. Checks run cid, role, assigned_by, perm in
     * that order, so the first missing one is the one reported.
     */
    private void _createRolePermission(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(ROLE)) {
            throw new RuntimeException("Required options is missing - " + ROLE);
        }
        String role = parsedOpt.getOptionValue(ROLE);

        if (!parsedOpt.hasOption(ASSIGNED_BY)) {
            throw new RuntimeException("Required options is missing - " + ASSIGNED_BY);
        }
        String assignedBy = parsedOpt.getOptionValue(ASSIGNED_BY);

        if (!parsedOpt.hasOption(PERM)) {
            throw new RuntimeException("Required options is missing - " + PERM);
        }
        String perm = parsedOpt.getOptionValue(PERM);

        authStore.addRolePermission(
                new AuthStore.RolePermissionData(
                        cid,
                        role,
                        perm,
                        assignedBy
                ));
        System.out.println("New RolePermission created");
    }

    /**
     * Reached with options parsed by roleOption, which defines cid and role but not perm or
     * assigned_by. Prints '{}' when the role has no permissions, otherwise one JSON line each.
     */
    private void _getRolePermission(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required option is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(ROLE)) {
            throw new RuntimeException("Required option is missing - " + ROLE);
        }
        String role = parsedOpt.getOptionValue(ROLE);

        List<AuthStore.RolePermissionData> rolePermissions = authStore.getRolePermissions(cid, role);
        if (NullOrEmpty.isTrue(rolePermissions)) {
            System.out.println("{}");
            return;
        }

        for (AuthStore.RolePermissionData r : rolePermissions) {
            _printJson(r);
        }
    }

    /**
     * Serves SCAN for CUSTOMER_ROLE_PERMISSIONS. Each value passed to the callback is printed
     * through its toString.
     */
    private void _scanRolePermissions(AuthStore authStore) throws Exception {
        ((FdbAuthStore)authStore).processRolePermissions(System.out::println);
    }

    /**
     * Assigns a role to the user identified by cid and email. Checks run cid, role, assigned_by,
     * email, though cid and email are already enforced by userRoleOption.
     */
    private void _createUserRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(ROLE)) {
            throw new RuntimeException("Required option is missing - " + ROLE);
        }
        String role = parsedOpt.getOptionValue(ROLE);

        if (!parsedOpt.hasOption(ASSIGNED_BY)) {
            throw new RuntimeException("Required options is missing - " + ASSIGNED_BY);
        }
        String assignedBy = parsedOpt.getOptionValue(ASSIGNED_BY);

        if (!parsedOpt.hasOption(EMAIL)) {
            throw new RuntimeException("Required options is missing - " + EMAIL);
        }
        String email = parsedOpt.getOptionValue(EMAIL);

        authStore.addUserRole(
                new AuthStore.UserRoleData(
                        cid,
                        email,
                        role,
                        assignedBy
                )
        );
        System.out.println("New UserRole Created");
    }

    /**
     * Prints every role assignment for one user of one customer, or '{}' when the list is null or
     * empty.
     */
    private void _getUserRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(EMAIL)) {
            throw new RuntimeException("Required options is missing - " + EMAIL);
        }
        String email = parsedOpt.getOptionValue(EMAIL);

        List<AuthStore.UserRoleData> userRoles = authStore.getUserRoles(cid, email);
        if (NullOrEmpty.isTrue(userRoles)) {
            System.out.println("{}");
            return;
        }

        for (AuthStore.UserRoleData u : userRoles) {
            _printJson(u);
        }
    }

    /**
     * Serves user-roles SCAN without parsing options. Each value passed to the callback is printed
     * through its toString.
     */
    private void _scanUserRoles(AuthStore authStore) throws Exception {
        ((FdbAuthStore)authStore).processUserRoles(System.out::println);
    }

    /**
     * All three of cid, email and role must be given. removeUserRole receives them in that order,
     * and nothing is printed on success.
     */
    private void _deleteUserRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {

        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(EMAIL)) {
            throw new RuntimeException("Required options is missing - " + EMAIL);
        }
        String email = parsedOpt.getOptionValue(EMAIL);

        if (!parsedOpt.hasOption(ROLE)) {
            throw new RuntimeException("Required options is missing - " + ROLE);
        }
        String role = parsedOpt.getOptionValue(ROLE);

        authStore.removeUserRole(cid, email, role);
    }

    /**
     * Every group option is mandatory here even though userGroupOption marks none required. The
     * two flags follow Boolean.parseBoolean, so only 'true' in any letter case sets them. Nothing
     * is printed on success.
     */
    private void _createUserGroup(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(DISPLAY)) {
            throw new RuntimeException("Required options is missing - " + DISPLAY);
        }
        String displayName = parsedOpt.getOptionValue(DISPLAY);

        if (!parsedOpt.hasOption(CREATED_BY)) {
            throw new RuntimeException("Required options is missing - " + CREATED_BY);
        }
        String createdBy = parsedOpt.getOptionValue(CREATED_BY);

        if (!parsedOpt.hasOption(FORCE_CHANGE)) {
            throw new RuntimeException("Required options is missing - " + FORCE_CHANGE);
        }
        boolean forceChange = Boolean.parseBoolean(parsedOpt.getOptionValue(FORCE_CHANGE));

        if (!parsedOpt.hasOption(EMAIL_VERIFIED)) {
            throw new RuntimeException("Required options is missing - " + EMAIL_VERIFIED);
        }
        boolean emailVerified = Boolean.parseBoolean(parsedOpt.getOptionValue(EMAIL_VERIFIED));

        if (!parsedOpt.hasOption(GROUP_TYPE)) {
            throw new RuntimeException("Required options is missing - " + GROUP_TYPE);
        }
        String groupType = parsedOpt.getOptionValue(GROUP_TYPE);

        if (!parsedOpt.hasOption(GROUP_ID)) {
            throw new RuntimeException("Required options is missing - " + GROUP_ID);
        }
        String groupId = parsedOpt.getOptionValue(GROUP_ID);

        // group_type must match an AuthStore.IndentityProvider constant name exactly, since
        // valueOf is case-sensitive. An unknown name throws IllegalArgumentException, which main
        // answers with the usage text. The creation time is read from Clock.instance() when the
        // record is built.
        AuthStore.GroupData gd = new AuthStore.GroupData(
                cid,
                groupId,
                displayName,
                forceChange,
                emailVerified,
                createdBy,
                Clock.instance().getCurrentTimeMillis(),
                AuthStore.IndentityProvider.valueOf(groupType)
        );
        authStore.createGroup(gd);
    }

    /**
     * Used by most GET helpers and by the permission scan. Writes one JSON line per object with
     * the instance mapper and rethrows Jackson failures unchecked, so callers need no handling.
     */
    private void _printJson(Object o) {
        try {
            System.out.println(mapper.writeValueAsString(o));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes by at most one filter. group_id removes one group, group_type removes each group
     * getGroups returns for that type, and with neither every group of the customer goes through
     * deleteGroups. Passing both is rejected before anything is deleted.
     */
    private void _deleteUserGroup(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        // The (String) cast picks the getOptionValue overload that takes a String default, so an
        // absent option yields null rather than a value.
        String groupType = parsedOpt.getOptionValue(GROUP_TYPE, (String) null);
        String groupId = parsedOpt.getOptionValue(GROUP_ID, (String) null);

        if (groupId != null && groupType != null) {
            throw new RuntimeException("Both groupId and groupType is not null. Specify only one of them for deletion");
        }

        if (groupId != null) {
            authStore.deleteGroup(cid, groupId);
            System.out.printf("\nUserGroup with groupId - %s deleted for %d\n", groupId, cid);
            return;
        }

        if (groupType != null) {
            // Groups are deleted one call at a time inside this loop. A failure part way through
            // leaves the earlier groups already deleted.
            for (AuthStore.GroupData gd : authStore.getGroups(cid, groupType, Integer.MAX_VALUE, 0)) {
                authStore.deleteGroup(cid, gd.getGroupId());
            }
            System.out.printf("\nUserGroup with groupType - %s deleted for %d\n", groupType, cid);
            return;
        }

        authStore.deleteGroups(cid);
        System.out.printf("\nAll UserGroups deleted for %d", cid);
    }

    /**
     * Uses the same filters as _deleteUserGroup: one group by id, the groups of one type, or all
     * groups of the customer. Each result prints as a JSON line, and a null or empty result prints
     * '{}'. Passing both filters throws before any read.
     */
    private void _getUserGroup(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        String groupType = parsedOpt.getOptionValue(GROUP_TYPE, (String) null);
        String groupId = parsedOpt.getOptionValue(GROUP_ID, (String) null);

        if (groupId != null && groupType != null) {
            throw new RuntimeException("Both groupId and groupType is not null. Specify only one of them");
        }

        if (groupId != null) {
            AuthStore.GroupData group = authStore.getGroup(cid, groupId);
            if (group == null) {
                System.out.println("{}");
                return;
            }
            _printJson(group);
            return;
        }

        if (groupType != null) {
            List<AuthStore.GroupData> groups = authStore.getGroups(cid, groupType, Integer.MAX_VALUE, 0);
            if (NullOrEmpty.isTrue(groups)) {
                System.out.println("{}");
                return;
            }
            for (AuthStore.GroupData gd : groups) {
                _printJson(gd);
            }
            return;
        }

        List<AuthStore.GroupData> groups = authStore.getGroups(cid);
        if (NullOrEmpty.isTrue(groups)) {
            System.out.println("{}");
            return;
        }
        for (AuthStore.GroupData gd : groups) {
            _printJson(gd);
        }
    }

    /**
     * Serves user-groups SCAN. The callback's first argument is ignored, and only the group data
     * is printed through its toString.
     */
    private void _scanUserGroup(AuthStore authStore) throws Exception {
        ((FdbAuthStore)authStore).processGroups((__, groupData) -> System.out.println(groupData));
    }

    /**
     * Ties a role to a group. Checks run cid, assigned_by, role, group_id in that order, and the
     * assignment time comes from Clock.instance() when the record is built.
     */
    private void _createGroupRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(ASSIGNED_BY)) {
            throw new RuntimeException("Required options is missing - " + ASSIGNED_BY);
        }
        String assignedBy = parsedOpt.getOptionValue(ASSIGNED_BY);

        if (!parsedOpt.hasOption(ROLE)) {
            throw new RuntimeException("Required options is missing - " + ROLE);
        }
        String role = parsedOpt.getOptionValue(ROLE);

        if (!parsedOpt.hasOption(GROUP_ID)) {
            throw new RuntimeException("Required options is missing - " + GROUP_ID);
        }
        String groupId = parsedOpt.getOptionValue(GROUP_ID);

        AuthStore.GroupRoleData gd = new AuthStore.GroupRoleData(
                cid,
                groupId,
                role,
                assignedBy,
                Clock.instance().getCurrentTimeMillis()
        );
        authStore.addGroupRole(gd);
        System.out.println("Group Role Created");
    }

    /**
     * Needs cid, role and group_id. removeGroupRole receives them as cid, groupId, role, which
     * differs from the check order.
     */
    private void _deleteGroupRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(ROLE)) {
            throw new RuntimeException("Required options is missing - " + ROLE);
        }
        String role = parsedOpt.getOptionValue(ROLE);

        if (!parsedOpt.hasOption(GROUP_ID)) {
            throw new RuntimeException("Required options is missing - " + GROUP_ID);
        }
        String groupId = parsedOpt.getOptionValue(GROUP_ID);

        authStore.removeGroupRole(cid, groupId, role);
        System.out.println("GroupRole deleted");
    }

    /**
     * Serves group-roles SCAN without parsing options. Each value passed to the callback is
     * printed through its toString.
     */
    private void _scanGroupRole(AuthStore authStore) throws Exception {
        ((FdbAuthStore)authStore).processGroupRoles(System.out::println);
    }

    /**
     * Prints each role linked to the group as a JSON line, or '{}' for a null or empty list.
     */
    private void _getGroupRole(AuthStore authStore, CommandLine parsedOpt) throws Exception {
        if (!parsedOpt.hasOption(CID)) {
            throw new RuntimeException("Required options is missing - " + CID);
        }
        int cid = Integer.parseInt(parsedOpt.getOptionValue(CID));

        if (!parsedOpt.hasOption(GROUP_ID)) {
            throw new RuntimeException("Required options is missing - " + GROUP_ID);
        }
        String groupId = parsedOpt.getOptionValue(GROUP_ID);

        List<AuthStore.GroupRoleData> groupRoles = authStore.getGroupRoles(cid, groupId);
        if (NullOrEmpty.isTrue(groupRoles)) {
            System.out.println("{}");
            return;
        }

        for (AuthStore.GroupRoleData gd : groupRoles) {
            _printJson(gd);
        }
    }

    /**
     * Fetches the customer store once and parses the option strings inside each branch, since only
     * the chosen branch needs them. SCAN skips parsing, so extra arguments are ignored there.
     * UPDATE_PASSWORD falls to the default and throws 'update_password not implemented for
     * customers'.
     */
    private void _performCustomerAction(Table table, Action action, String[] optionStrings) throws Exception {
        ConfigStore.CustomerStore customerStore = configStore.getCustomerStore();
        switch (action) {
            case ADD:
                _createCustomer(customerStore, new DefaultParser().parse(customerOption, optionStrings));
                break;
            case GET:
                _getCustomerDetails(customerStore, new DefaultParser().parse(customerOption, optionStrings));
                break;
            case DELETE:
                _deleteCustomer(customerStore, new DefaultParser().parse(customerOption, optionStrings));
                break;
            case SCAN:
                _scanCustomerInfo(customerStore);
                break;
            case UPDATE_LICENSE:
                _updateCustomerLicense(customerStore, new DefaultParser().parse(customerOption, optionStrings));
                break;
            default:
                throw new RuntimeException(action.name().toLowerCase() + " not implemented for " +
                        table.name().toLowerCase());
        }
    }

    /**
     * Every parsing branch uses userOption, so ADD, GET, DELETE and UPDATE_PASSWORD all require
     * email. UPDATE_LICENSE reaches the default branch and throws.
     */
    private void _performUsersAction(Table table, Action action, String[] optionStrings) throws Exception {
        AuthStore authStore = configStore.getAuthStore();
        switch (action) {
            case ADD:
                _createUser(authStore, new DefaultParser().parse(userOption, optionStrings));
                break;
            case GET:
                _getUser(authStore, new DefaultParser().parse(userOption, optionStrings));
                break;
            case DELETE:
                _deleteUser(authStore, new DefaultParser().parse(userOption, optionStrings));
                break;
            case SCAN:
                _scanUserInfo(authStore);
                break;
            case UPDATE_PASSWORD:
                _updatePassword(authStore, new DefaultParser().parse(userOption, optionStrings));
                break;
            default:
                throw new RuntimeException(action.name().toLowerCase() + " not implemented for " +
                        table.name().toLowerCase());
        }
    }

    /**
     * Handles ADD, GET, DELETE and SCAN, each parsing branch using roleOption. UPDATE_PASSWORD and
     * UPDATE_LICENSE throw from the default branch.
     */
    private void _performRolesAction(Table table, Action action, String[] optionStrings) throws Exception {
        AuthStore authStore = configStore.getAuthStore();
        switch (action) {
            case ADD:
                _createRole(authStore, new DefaultParser().parse(roleOption, optionStrings));
                break;
            case GET:
                _getRole(authStore, new DefaultParser().parse(roleOption, optionStrings));
                break;
            case DELETE:
                _deleteRole(authStore, new DefaultParser().parse(roleOption, optionStrings));
                break;
            case SCAN:
                _processRoles(authStore);
                break;
            default:
                throw new RuntimeException(action.name().toLowerCase() + " not implemented for " +
                        table.name().toLowerCase());
        }
    }

    /**
     * ADD and GET parse with different option sets: rolePermissionOption and roleOption. DELETE
     * has no branch and throws here, the same case getOperations leaves out for this table.
     */
    private void _performRolePermissionsAction(Table table, Action action, String[] optionStrings) throws Exception {
        AuthStore authStore = configStore.getAuthStore();
        switch (action) {
            case ADD:
                _createRolePermission(authStore, new DefaultParser().parse(rolePermissionOption, optionStrings));
                break;
            case GET:
                _getRolePermission(authStore, new DefaultParser().parse(roleOption, optionStrings));
                break;
            case SCAN:
                _scanRolePermissions(authStore);
                break;
            default:
                throw new RuntimeException(action.name().toLowerCase() + " not implemented for " +
                        table.name().toLowerCase());
        }
    }

    /**
     * All three parsing branches use userRoleOption, so cid and email are required for each. The
     * two update actions throw from the default branch.
     */
    private void _performUserRolesAction(Table table, Action action, String[] optionStrings) throws Exception {
        AuthStore authStore = configStore.getAuthStore();
        switch (action) {
            case ADD:
                _createUserRole(authStore, new DefaultParser().parse(userRoleOption, optionStrings));
                break;
            case GET:
                _getUserRole(authStore, new DefaultParser().parse(userRoleOption, optionStrings));
                break;
            case DELETE:
                _deleteUserRole(authStore, new DefaultParser().parse(userRoleOption, optionStrings));
                break;
            case SCAN:
                _scanUserRoles(authStore);
                break;
            default:
                throw new RuntimeException(action.name().toLowerCase() + " not implemented for " +
                        table.name().toLowerCase());
        }
    }

    /**
     * Handles ADD, GET, DELETE and SCAN, and SCAN lists permissions through _getPermissions. The
     * update actions reach the default branch.
     */
    private void _performPermissionsAction(Table table, Action action, String[] optionStrings) throws Exception {
        AuthStore authStore = configStore.getAuthStore();
        switch (action) {
            case ADD:
                _createPermission(authStore, new DefaultParser().parse(permissionOption, optionStrings));
                break;
            case GET:
                _getPermission(authStore, new DefaultParser().parse(permissionOption, optionStrings));
                break;
            case DELETE:
                _deletePermission(authStore, new DefaultParser().parse(permissionOption, optionStrings));
                break;
            case SCAN:
                _getPermissions(authStore);
                break;
            default:
                throw new RuntimeException(action.name().toLowerCase() + " not implemented for " +
                        table.name().toLowerCase());
        }
    }

    /**
     * All three parsing branches share userGroupOption, so the required-option checks live in the
     * helpers. The update actions throw from the default branch.
     */
    private void _performUserGroupsAction(Table table, Action action, String[] optionStrings) throws Exception {
        AuthStore authStore = configStore.getAuthStore();
        switch (action) {
            case ADD:
                _createUserGroup(authStore, new DefaultParser().parse(userGroupOption, optionStrings));
                break;
            case GET:
                _getUserGroup(authStore, new DefaultParser().parse(userGroupOption, optionStrings));
                break;
            case DELETE:
                _deleteUserGroup(authStore, new DefaultParser().parse(userGroupOption, optionStrings));
                break;
            case SCAN:
                _scanUserGroup(authStore);
                break;
            default:
                throw new RuntimeException(action.name().toLowerCase() + " not implemented for " +
                        table.name().toLowerCase());
        }
    }

    /**
     * All three parsing branches share groupRolesOption. The update actions throw from the default
     * branch.
     */
    private void _performGroupRolesAction(Table table, Action action, String[] optionStrings) throws Exception {
        AuthStore authStore = configStore.getAuthStore();
        switch (action) {
            case ADD:
                _createGroupRole(authStore, new DefaultParser().parse(groupRolesOption, optionStrings));
                break;
            case GET:
                _getGroupRole(authStore, new DefaultParser().parse(groupRolesOption, optionStrings));
                break;
            case DELETE:
                _deleteGroupRole(authStore, new DefaultParser().parse(groupRolesOption, optionStrings));
                break;
            case SCAN:
                _scanGroupRole(authStore);
                break;
            default:
                throw new RuntimeException(action.name().toLowerCase() + " not implemented for " +
                        table.name().toLowerCase());
        }
    }

    /**
     * Keeps the given store for all later actions and creates the mapper; no store calls happen
     * here.
     */
    public Customer(ConfigStore cfgStore) {
        this.configStore = cfgStore;
        this.mapper = new ObjectMapper();
    }

    /**
     * Routes to one dispatcher per table and passes table and action along, so a dispatcher's
     * error can name both. Each current Table constant has its own case, so none of them reaches
     * the default branch.
     */
    public void execute(Table table, Action action, String[] optionStrings) throws Exception {
        switch (table) {
            case CUSTOMERS: {
                _performCustomerAction(table, action, optionStrings);
                break;
            }
            case USERS: {
                _performUsersAction(table, action, optionStrings);
                break;
            }
            case ROLES: {
                _performRolesAction(table, action, optionStrings);
                break;
            }
            case CUSTOMER_ROLE_PERMISSIONS: {
                _performRolePermissionsAction(table, action, optionStrings);
                break;
            }
            case USER_ROLES: {
                _performUserRolesAction(table, action, optionStrings);
                break;
            }
            case PERMISSIONS: {
                _performPermissionsAction(table, action, optionStrings);
                break;
            }
            case USER_GROUPS: {
                _performUserGroupsAction(table, action, optionStrings);
                break;
            }
            case GROUP_ROLES: {
                _performGroupRolesAction(table, action, optionStrings);
                break;
            }
            default:
                throw new RuntimeException(table.name().toLowerCase() + " is not implemented");
        }
    }

    /**
     * Lists the actions a table accepts as lower-case text, comma-separated, in Action declaration
     * order. UPDATE_PASSWORD is kept only for USERS, and DELETE is dropped for
     * CUSTOMER_ROLE_PERMISSIONS. For USERS the result is 'add, get, delete, scan, update_password,
     * update_license'; for CUSTOMER_ROLE_PERMISSIONS it is 'add, get, scan, update_license'.
     */
    public static String getOperations(Table table) {
        StringBuilder b = new StringBuilder();
        for (Action a : Action.values()) {
            if ((table != Table.USERS && a == Action.UPDATE_PASSWORD)
                    || (table == Table.CUSTOMER_ROLE_PERMISSIONS && a == Action.DELETE)) {
                // Not supported
                continue;
            }
            b.append(a).append(", ");
        }
        // Strips the trailing ', ' left after the last entry. ADD is never skipped, so the builder
        // always holds at least one entry and the delete stays in range.
        b.delete(b.length() - 2, b.length());
        return b.toString().toLowerCase();
    }

    /**
     * Requires more than three arguments, meaning table, action and at least two option tokens.
     * With three or fewer it logs, prints the usage line to standard error and exits with status
     * 1.
     */
    public static void main(String[] args) {
        if (args.length <= 3) {
            logger.error("Incorrect number of arguments specified");
            // EnumSet.toString yields bracketed lists, so the usage line shows table and action
            // names such as [customers, users, ...] after the class name.
            System.err.printf("java -cp tools.jar %s %s %s <options>", Customer.class.getCanonicalName(),
                    EnumSet.allOf(Table.class).toString().toLowerCase(),
                    EnumSet.allOf(Action.class).toString().toLowerCase()
            );
            System.exit(1);
        }

        try {
            // The store type is fixed to PSQL, and no argument selects another.
            ConfigStoreFactory.StoreType sType = ConfigStoreFactory.StoreType.PSQL;
            // valueOf throws IllegalArgumentException for an unknown name. The catch below turns
            // that into the usage text.
            Table table = Table.valueOf(args[0].toUpperCase());
            Action action = Action.valueOf(args[1].toUpperCase());
            // Everything from index 2 onward goes to commons-cli as option tokens, for example
            // '-cid 42 -email a@b' for a users GET.
            String[] optionStrings = Arrays.copyOfRange(args, 2, args.length);
            new Customer(
                    ConfigStoreFactory.getInstance().getOrCreateStore(sType)
            ).execute(table, action, optionStrings);
            // Status 0 follows only a normal return from execute. Every caught failure falls
            // through to exit(1) at the end.
            System.exit(0);
        } catch (IllegalArgumentException ex) {
            logger.error("Arguments missing");
            System.err.printf("java -cp tools.jar %s %s %s <options>", Customer.class.getCanonicalName(),
                    EnumSet.allOf(Table.class).toString().toLowerCase(),
                    EnumSet.allOf(Action.class).toString().toLowerCase()
            );
        } catch (Exception ex) {
            // Missing-option RuntimeExceptions from the helpers, commons-cli parse errors and
            // store failures end up here, logged with their stack trace.
            logger.error("Failed to perform operation", ex);
        }
        // Reached by both catch branches; the success path has already exited with 0.
        System.exit(1);
    }
}
