/*
 * Seeds an auth section in a store file and runs the super-admin permission updater on it in this
 * JVM. The permission list is expected to become the known permissions exactly, so OLD is dropped
 * and EDIT and ADMIN are added. Customer 1's superadmin role is expected to hold the ONSAAS
 * default set, VIEW and EDIT, in place of OLD and VIEW.
 */
package com.pelvanix.tools.auth;

import static org.junit.Assert.assertEquals;

import com.pelvanix.storage.config.AuthStore;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateSuperAdminPermissionsTest {
    /**
     * One folder is shared by the class, created before and removed after all its tests.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reconcilesPermissionsAndSuperadminRole() throws Exception {
        File store = tmp.newFile("store.json");
        Files.write(store.toPath(), ("{\"auth\": {"
                + "\"permissions\": {\"VIEW\": {\"permission\": \"VIEW\"}, \"OLD\": {\"permission\": \"OLD\"}},"
                + "\"rolePermissions\": [{\"customerId\": 1, \"role\": \"superadmin\", \"permission\": \"OLD\"},"
                + " {\"customerId\": 1, \"role\": \"superadmin\", \"permission\": \"VIEW\"}],"
                + "\"knownPermissions\": {\"VIEW\": \"view\", \"EDIT\": \"edit\", \"ADMIN\": \"admin\"},"
                + "\"rolePermissionDefaults\": {\"ONSAAS\": {\"superadmin\": [\"VIEW\", \"EDIT\"]}}}}").getBytes(StandardCharsets.UTF_8));
        // Set before main, so the store the tool opens reads this file.
        System.setProperty("configstore.file", store.getPath());
        UpdateSuperAdminPermissions.main(new String[0]);
        // Reads back through the factory's PSQL store, the same type the tool used.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        AuthStore auth = configStore.getAuthStore();
        // Sorted so the comparison doesn't depend on storage order.
        assertEquals("[ADMIN, EDIT, VIEW]", auth.getPermissions().stream().map(p -> p.permission).sorted()
                .collect(Collectors.toList()).toString());
        assertEquals("[EDIT, VIEW]", auth.getRolePermissions(1, "superadmin").stream().map(p -> p.permission).sorted()
                .collect(Collectors.toList()).toString());
    }
}
