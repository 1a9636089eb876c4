// Stand-in for the platform's com.pelvanix.programs.analytics.AnalyticsGroupSettingStore: reads and writes analytics group settings (their _denorm) in the config store.
package com.pelvanix.programs.analytics;

import com.pelvanix.common.Clock;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.AnalyticsGroupSetting;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

public class AnalyticsGroupSettingStore {
    private final ConfigStore configStore;

    public AnalyticsGroupSettingStore(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /** The setting as of now, null when there is none. */
    public AnalyticsGroupSetting fetchGroupSetting(ModelKey settingMk) throws Exception {
        return ConfigStoreUtils.retrieveDenormObjectAsync(configStore, settingMk, AnalyticsGroupSetting.newBuilder(),
                Clock.instance().getCurrentTimeMillis()).get();
    }

    /** Stores the setting under its model key, now. */
    public void storeGroupSetting(AnalyticsGroupSetting setting) throws Exception {
        ConfigStoreUtils.storeDenormObject(configStore, ModelKey.create(setting.getModelKey()), setting,
                Clock.instance().getCurrentTimeMillis()).get();
    }
}
