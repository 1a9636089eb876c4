/*
 * Exercises the user-management commands against an auth store seeded from AUTH_JSON: users,
 * roles, permissions, role permissions, user roles, groups, group roles, customers, auth tokens
 * and sessions. Most tests run commands through `run`, which returns the printed output, and check
 * the JSON or toString text it holds. The last test calls AuthStore directly to check that deletes
 * remove dependent rows.
 */
package com.pelvanix.tools.commands.platform.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvanix.storage.config.AuthStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.StoreTestBase;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserCommandsTest extends StoreTestBase {
    /**
     * Two customers, one permission, two users with stored password hashes, one admin role held by
     * the first user and by one group, two tokens and two sessions; the expected outputs below
     * depend on these exact rows.
     */
    static final String AUTH_JSON = "{\"customers\": {\"1000\": {\"name\": \"acme\", \"orgDomain\": \"acme.com\", \"license\": \"L1\"},"
            + " \"2000\": {\"name\": \"globex\"}},"
            + "\"auth\": {\"permissions\": {\"VIEW\": {\"permission\": \"VIEW\", \"description\": \"view\", \"createdBy\": \"root\"}},"
            + "\"users\": [{\"customerId\": 1000, \"userEmail\": \"a@x\", \"displayName\": \"A\", \"createdBy\": \"root\"},"
            + " {\"customerId\": 1000, \"userEmail\": \"b@x\", \"displayName\": \"B\", \"createdBy\": \"root\"}],"
            + "\"passwords\": {\"a@x\": \"hA\", \"b@x\": \"hB\"},"
            + "\"roles\": [{\"customerId\": 1000, \"role\": \"admin\", \"description\": \"Admins\", \"createdBy\": \"root\"}],"
            + "\"userRoles\": [{\"customerId\": 1000, \"userEmail\": \"a@x\", \"role\": \"admin\", \"assignedBy\": \"root\"}],"
            + "\"groups\": [{\"customerId\": 1000, \"groupId\": \"ops\", \"displayName\": \"Ops\", \"groupType\": \"LDAP\"}],"
            + "\"groupRoles\": [{\"customerId\": 1000, \"groupId\": \"ops\", \"role\": \"admin\", \"assignedBy\": \"root\"}],"
            + "\"tokens\": {\"t1\": {\"tokenId\": \"t1\", \"userId\": \"a@x\"}, \"t2\": {\"tokenId\": \"t2\", \"userId\": \"b@x\"}},"
            + "\"sessions\": {\"s1\": {\"createdDate\": 1, \"updatedDate\": 2, \"sessionData\": \"u=a\"},"
            + " \"s2\": {\"createdDate\": 3, \"updatedDate\": 4, \"sessionData\": \"u=b\"}}}}";

    /**
     * Replaces the store file contents with AUTH_JSON before the class's tests run.
     */
    @BeforeClass
    public static void seedAuth() throws Exception {
        Files.write(storeFile.toPath(), AUTH_JSON.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the command with the given arguments and returns output(), the text it printed.
     */
    private String run(ICommand command, String... args) throws Exception {
        command.doWork(args);
        return output();
    }

    private AuthStore auth() {
        return store().getAuthStore();
    }

    @Test
    public void userTool() throws Exception {
        // Adds a user under customer 2000 with hash hC and then replaces the hash, so get must
        // show hC2, not hC.
        run(new UserTool(state()), "-m", "add", "-cid", "2000", "-user_id", "c@x", "-display", "C", "-created_by", "root", "-p", "hC");
        run(new UserTool(state()), "-m", "update_password", "-user_id", "c@x", "-p", "hC2");
        String got = run(new UserTool(state()), "-m", "get", "-user_id", "c@x");
        assertTrue(got, got.contains("\"customerId\":2000") && got.contains("\"hashedPassword\":\"hC2\""));
        // scan lists users beyond the one just added, so a seeded user appears as well.
        assertTrue(run(new UserTool(state()), "-m", "scan").contains("\"userEmail\":\"b@x\""));
    }

    @Test
    public void roleTool() throws Exception {
        // The added viewer role joins the seeded admin role, and get by customer returns both.
        run(new RoleTool(state()), "-m", "add", "-cid", "1000", "-role", "viewer", "-desc", "Viewers", "-created_by", "root");
        String got = run(new RoleTool(state()), "-m", "get", "-cid", "1000");
        assertTrue(got, got.contains("\"role\":\"admin\"") && got.contains("\"role\":\"viewer\""));
    }

    @Test
    public void permissionTool() throws Exception {
        // get prints the permission as compact JSON with fields in the order permission,
        // description, createdBy.
        run(new PermissionTool(state()), "-m", "add", "-perm", "EDIT", "-desc", "edit", "-created_by", "root");
        assertEquals("{\"permission\":\"EDIT\",\"description\":\"edit\",\"createdBy\":\"root\"}",
                run(new PermissionTool(state()), "-m", "get", "-perm", "EDIT").trim());
    }

    @Test
    public void customerRolePermissionsTool() throws Exception {
        // Grants the seeded VIEW permission to the seeded admin role; get by customer and role
        // prints that single grant.
        run(new CustomerRolePermissionsTool(state()), "-m", "add", "-cid", "1000", "-role", "admin", "-perm", "VIEW", "-assigned_by", "root");
        assertEquals("{\"customerId\":1000,\"role\":\"admin\",\"permission\":\"VIEW\",\"assignedBy\":\"root\"}",
                run(new CustomerRolePermissionsTool(state()), "-m", "get", "-cid", "1000", "-role", "admin").trim());
    }

    @Test
    public void userRolesTool() throws Exception {
        // After granting admin to the second user and deleting the first user's seeded grant, scan
        // must hold only the second user's row.
        run(new UserRolesTool(state()), "-m", "add", "-cid", "1000", "-user_id", "b@x", "-role", "admin", "-assigned_by", "root");
        run(new UserRolesTool(state()), "-m", "delete", "-cid", "1000", "-user_id", "a@x", "-role", "admin");
        String scan = run(new UserRolesTool(state()), "-m", "scan");
        assertTrue(scan, scan.contains("\"userEmail\":\"b@x\"") && !scan.contains("\"userEmail\":\"a@x\""));
    }

    @Test
    public void userGroupsTool() throws Exception {
        // Adds a second LDAP group so get by customer and type returns both groups.
        run(new UserGroupsTool(state()), "-m", "add", "-cid", "1000", "-group_id", "sec", "-group_type", "LDAP", "-display", "Sec", "-created_by", "root");
        String got = run(new UserGroupsTool(state()), "-m", "get", "-cid", "1000", "-group_type", "LDAP");
        assertTrue(got, got.contains("\"groupId\":\"ops\"") && got.contains("\"groupId\":\"sec\""));
        // Deleting by group id removes only that group and leaves ops.
        run(new UserGroupsTool(state()), "-m", "delete", "-cid", "1000", "-group_id", "sec");
        got = run(new UserGroupsTool(state()), "-m", "get", "-cid", "1000", "-group_type", "LDAP");
        assertTrue(got, got.contains("\"groupId\":\"ops\"") && !got.contains("\"groupId\":\"sec\""));
        // Deleting by group type removes every LDAP group of the customer, so get then prints an
        // empty JSON object.
        run(new UserGroupsTool(state()), "-m", "delete", "-cid", "1000", "-group_type", "LDAP");
        assertEquals("{}", run(new UserGroupsTool(state()), "-m", "get", "-cid", "1000", "-group_type", "LDAP").trim());
    }

    @Test
    public void groupRolesTool() throws Exception {
        // Adds viewer to the ops group and removes its seeded admin grant, leaving viewer as its
        // only role.
        run(new GroupRolesTool(state()), "-m", "add", "-cid", "1000", "-group_id", "ops", "-role", "viewer", "-assigned_by", "root");
        run(new GroupRolesTool(state()), "-m", "delete", "-cid", "1000", "-group_id", "ops", "-role", "admin");
        String got = run(new GroupRolesTool(state()), "-m", "get", "-cid", "1000", "-group_id", "ops");
        assertTrue(got, got.contains("\"role\":\"viewer\"") && !got.contains("\"role\":\"admin\""));
    }

    @Test
    public void customerTool() throws Exception {
        // Creates customer 3000 and then sets its license to L3.
        assertEquals("New customer created", run(new CustomerTool(state()), "-m", "add", "-cid", "3000", "-org", "i.com", "-display", "Initech").trim());
        run(new CustomerTool(state()), "-m", "update_license", "-cid", "3000", "-license", "L3");
        // Deleting customer 2000 marks it DELETED: scan still lists it with that state, but
        // listCustomers no longer returns it.
        run(new CustomerTool(state()), "-m", "delete", "-cid", "2000");
        String scan = run(new CustomerTool(state()), "-m", "scan");
        assertTrue(scan, scan.contains("customerId=3000, license=L3, displayName=Initech, orgDomain=i.com, state=ACTIVE")
                && scan.contains("customerId=2000, license=null, displayName=globex, orgDomain=null, state=DELETED"));
        assertFalse(((Iterable<?>) store().getCustomerStore().listCustomers().get()).toString().contains("2000"));
    }

    @Test
    public void authTokenTool() throws Exception {
        // Looks tokens up by user; t2 belongs to the second user.
        assertTrue(run(new AuthTokenTool(state()), "-m", "get", "-user_id", "b@x").contains("\"tokenId\":\"t2\""));
        run(new AuthTokenTool(state()), "-m", "delete", "-id", "t2");
        // After t2 is deleted, scan with -rg t. still lists t1 but no longer t2.
        String scan = run(new AuthTokenTool(state()), "-m", "scan", "-rg", "t.");
        assertTrue(scan, scan.contains("\"tokenId\":\"t1\"") && !scan.contains("t2"));
    }

    @Test
    public void sessionTool() throws Exception {
        // Sessions print through toString in the order id, updatedDate, createdDate, data.
        assertEquals("Session{id=s2, updatedDate=4, createdDate=3, data=u=b}", run(new SessionTool(state()), "-m", "get", "-id", "s2").trim());
        run(new SessionTool(state()), "-m", "delete", "-id", "s1");
        // With s1 deleted, scan prints s2 alone.
        assertEquals("Session{id=s2, updatedDate=4, createdDate=3, data=u=b}", run(new SessionTool(state()), "-m", "scan").trim());
    }

    @Test
    public void missingOptionsAndOtherStoresAreRejected() throws Exception {
        try {
            // An add without -display fails with an exception whose message names the missing
            // display name.
            run(new UserTool(state()), "-m", "add", "-cid", "1000", "-user_id", "d@x");
            fail("user without display name accepted");
        } catch (RuntimeException e) {
            assertEquals("no display name is specified", e.getMessage());
        }
        try {
            // Giving get both a token id and a user id is rejected.
            run(new AuthTokenTool(state()), "-m", "get", "-id", "t1", "-user_id", "a@x");
            fail("token get by id and user accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Both tokenid and userId is specified"));
        }
        // Adding a role that already exists does not throw; the command prints an already-exists
        // error instead.
        String dup = run(new RoleTool(state()), "-m", "add", "-cid", "1000", "-role", "admin", "-desc", "x", "-created_by", "root");
        assertTrue(dup, dup.contains("ERROR - Already exists: RoleData"));
        // On a memory store the session tool prints a pointer to the postgres console instead of
        // scanning.
        CommandState memory = new CommandState(ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.MEMORY));
        assertEquals("Use postgres console to run SQL Queries", run(new SessionTool(memory), "-m", "scan").trim());
    }

    @Test
    public void deletesCascadeToDependentRows() throws Exception {
        // Deleting a user also removes its role grants.
        auth().createUser(new AuthStore.UserData(1000, "e@x", "E", false, false, "root", true), "hE");
        auth().addUserRole(new AuthStore.UserRoleData(1000, "e@x", "admin", "root"));
        auth().deleteUser(1000, "e@x");
        assertTrue(auth().getUserRoles(1000, "e@x").isEmpty());
        // Deleting a permission also removes the role permissions that reference it.
        auth().addRolePermission(new AuthStore.RolePermissionData(2000, "r", "VIEW", "root"));
        auth().deletePermission("VIEW");
        assertTrue(auth().getRolePermissions(2000, "r").isEmpty());
        // Deleting a group removes both the group and its role grants.
        auth().createGroup(new AuthStore.GroupData(2000, "g", "G", false, false, "root", 1, AuthStore.IndentityProvider.LOCAL));
        auth().addGroupRole(new AuthStore.GroupRoleData(2000, "g", "r", "root", 1));
        auth().deleteGroup(2000, "g");
        assertTrue(auth().getGroups(2000).isEmpty() && auth().getGroupRoles(2000, "g").isEmpty());
    }
}
