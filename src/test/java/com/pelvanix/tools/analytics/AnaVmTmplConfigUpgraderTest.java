/*
 * Tests the upgrader that replaces an app's single threshold config with generated ones. Test data
 * are denormalised objects keyed customer:type:id and linked by references: an ArkinGroup names an
 * AnalyticsGroupSetting, whose threshold refs name AnaConfigV2 objects, whose subscription keys
 * name Subscription objects. The first test runs the tool's main in a child JVM on the shared
 * store file and reads the results through a new FdbCfgStore. The second calls upgradeAll in this
 * JVM with a limit of one config for the customer, so a create is refused and the rollback is
 * checked.
 */
package com.pelvanix.tools.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.Message;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.AnaConfigV2;
import com.pelvanix.model.denormalized.AnalyticsGroupSetting;
import com.pelvanix.model.denormalized.ArkinGroup;
import com.pelvanix.model.denormalized.EmailSubscriber;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.denormalized.Subscription;
import com.pelvanix.programs.analytics.AnalyticsGroupSettingStore;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.restapilayer.NoAuthSessionUtils;
import com.pelvanix.restapilayer.analytics.metricprocessing.AnalyticsLimiter;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AnaVmTmplConfigUpgraderTest extends StoreTestBase {
    /**
     * Stores the message under the key with a last argument of 0 and waits for the write.
     */
    private static void put(String mk, Message message) throws Exception {
        ConfigStoreUtils.storeDenormObject(store(), ModelKey.create(mk), message, 0).get();
    }

    private static ReferenceDO ref(String mk) {
        return ReferenceDO.newBuilder().setModelKey(mk).build();
    }

    /**
     * Generic result, so callers pick the type by assignment or cast; the deletion checks expect
     * null for a removed key.
     */
    private static <T> T read(ConfigStore cs, String mk, Message.Builder builder) throws Exception {
        return ConfigStoreUtils.retrieveDenormObjectAsync(cs, ModelKey.create(mk), builder, Long.MAX_VALUE).get();
    }

    /** The app "web" of a customer: one threshold config with a subscription. */
    private static void seedWeb(int cid) throws Exception {
        put(cid + ":561:1", ArkinGroup.newBuilder().setModelKey(cid + ":561:1").setName("web")
                .setAnalyticsSetting(ref(cid + ":575:1")).build());
        put(cid + ":575:1", AnalyticsGroupSetting.newBuilder().setModelKey(cid + ":575:1").addThresholdRef(ref(cid + ":573:101")).build());
        put(cid + ":573:101", AnaConfigV2.newBuilder().setModelKey(cid + ":573:101").setName("old").addSubsMk(cid + ":82:101").build());
        // The same address is added twice; the first test expects one subscriber on the generated
        // subscription.
        put(cid + ":82:101", Subscription.newBuilder().setModelKey(cid + ":82:101").setActive(true).setSeverity("CRITICAL")
                .addEmailSubscriber(EmailSubscriber.newBuilder().setEmail("ops@acme"))
                .addEmailSubscriber(EmailSubscriber.newBuilder().setEmail("ops@acme")).build());
    }

    @Test
    public void replacesTheSingleThresholdByGeneratedOnesWithItsSubscription() throws Exception {
        // web; db: two thresholds (left as is); lost: a setting key with no setting
        seedWeb(1000);
        put("1000:561:2", ArkinGroup.newBuilder().setModelKey("1000:561:2").setName("db")
                .setAnalyticsSetting(ref("1000:575:2")).build());
        put("1000:575:2", AnalyticsGroupSetting.newBuilder().setModelKey("1000:575:2")
                .addThresholdRef(ref("1000:573:102")).addThresholdRef(ref("1000:573:103")).build());
        put("1000:561:3", ArkinGroup.newBuilder().setModelKey("1000:561:3").setName("lost")
                .setAnalyticsSetting(ref("1000:575:9")).build());
        // Runs the tool's main in a child JVM with this JVM's java binary and classpath, passing
        // the store file as a property.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dconfigstore.file=" + storeFile,
                "-cp", System.getProperty("java.class.path"), AnaVmTmplConfigUpgrader.class.getName()).start();
        // The output is read to the end and dropped; draining it keeps the child from stalling on
        // a full pipe before waitFor.
        new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());

        // A new store instance reads the file that the child JVM wrote.
        FdbCfgStore cs = new FdbCfgStore();
        assertNull(read(cs, "1000:573:101", AnaConfigV2.newBuilder()));
        assertNull(read(cs, "1000:82:101", Subscription.newBuilder()));
        AnalyticsGroupSetting setting = read(cs, "1000:575:1", AnalyticsGroupSetting.newBuilder());
        // The setting now holds two refs; the one at index 1 is the generated config checked
        // below.
        assertEquals(2, setting.getThresholdRefCount());
        AnaConfigV2 created = read(cs, setting.getThresholdRef(1).getModelKey(), AnaConfigV2.newBuilder());
        assertEquals("web flow.totalSessions", created.getName());
        Subscription sub = read(cs, created.getSubsMk(0), Subscription.newBuilder());
        assertEquals("web flow.totalSessions", sub.getName());
        assertEquals("CRITICAL", sub.getSeverity());
        // The duplicate address from the seed appears once.
        assertEquals(1, sub.getEmailSubscriberCount());
        // db had two thresholds and keeps both.
        assertEquals(2, ((AnalyticsGroupSetting) read(cs, "1000:575:2", AnalyticsGroupSetting.newBuilder())).getThresholdRefCount());
    }

    @Test
    public void aRefusedCreateUndoesTheNewConfigsAndKeepsTheSetting() throws Exception {
        seedWeb(2000);
        // Caps customer 2000 at one config under the limiter's key, so a create during the upgrade
        // is refused.
        PolicyManager.loadFromSystemProperties(store()).setSystemValue(2000, "POLICY", AnalyticsLimiter.MAX_CONFIGS_KEY, 1);
        ResourceManager rm = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.HBASE,
                new ConfigurationLoader().getESConfig());
        // Runs in this JVM, against the same store on which the limit was just set.
        new AnaVmTmplConfigUpgrader(rm, new AnalyticsGroupSettingStore(store()), null, new NoAuthSessionUtils()).upgradeAll();

        // the old config is gone, the first new one was undone, the setting still names the old ref
        assertNull(read(store(), "2000:573:101", AnaConfigV2.newBuilder()));
        // No config of type 573 is left for customer 2000.
        assertEquals(0, ConfigStoreUtils.retrieveAllModelKeysAt(store(), "_denorm", 573, Long.MAX_VALUE, 2000).size());
        assertEquals("2000:573:101",
                ((AnalyticsGroupSetting) read(store(), "2000:575:1", AnalyticsGroupSetting.newBuilder())).getThresholdRef(0).getModelKey());
    }
}
