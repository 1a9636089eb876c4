// Stand-in for the platform's com.pelvanix.SaasListener.config.utils.DPConnectionConfigUtils: the key/value entries of
// a data source configuration, and its stored form (thrift JSON).
package com.pelvanix.SaasListener.config.utils;

import com.pelvanix.saasrpc.interfaces.DataSourceConfiguration;
import com.pelvanix.saasrpc.interfaces.KeyValue;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TJSONProtocol;

public final class DPConnectionConfigUtils {
    private DPConnectionConfigUtils() {
    }

    /** The entry's value, null when the configuration has no such key. */
    public static String getDPValue(DataSourceConfiguration config, String key) {
        if (config.getKeyValueList() != null) {
            for (KeyValue kv : config.getKeyValueList()) {
                if (key.equals(kv.getKey())) return kv.getValue();
            }
        }
        return null;
    }

    /** Sets the entry's value; a missing entry is added only when addIfAbsent. */
    public static void setDPValue(DataSourceConfiguration config, String key, String value, boolean addIfAbsent) {
        if (config.getKeyValueList() != null) {
            for (KeyValue kv : config.getKeyValueList()) {
                if (key.equals(kv.getKey())) {
                    kv.setValue(value);
                    return;
                }
            }
        }
        if (addIfAbsent) config.addToKeyValueList(new KeyValue(key, value));
    }

    public static void removeValueFromConfig(DataSourceConfiguration config, String key) {
        if (config.getKeyValueList() != null) config.getKeyValueList().removeIf(kv -> key.equals(kv.getKey()));
    }

    public static String serializeDataSourceConfig(DataSourceConfiguration config) {
        try {
            return new TSerializer(new TJSONProtocol.Factory()).toString(config, "UTF-8");
        } catch (TException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void deserializeDataSourceConfig(String value, DataSourceConfiguration config) {
        try {
            new TDeserializer(new TJSONProtocol.Factory()).fromString(config, value);
        } catch (TException e) {
            throw new IllegalStateException(e);
        }
    }
}
