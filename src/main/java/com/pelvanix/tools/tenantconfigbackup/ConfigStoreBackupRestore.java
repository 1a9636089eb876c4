/*
 * Asynchronous read contract for one customer's config data: key/value rows by key or key pattern,
 * GUID rows, config-store rows by property code, and customer info. Each result is a
 * ListenableFuture of plain row holders. The row classes carry no logic apart from toString, and
 * GuidRow also defines equality by id.
 */
package com.pelvanix.tools.tenantconfigbackup;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Objects;

public interface ConfigStoreBackupRestore {
    ListenableFuture<List<KeyValRow>> getValue(int customerId, String key) throws Exception;

    ListenableFuture<List<KeyValRow>> getValuePattern(int customerId, String key) throws Exception;

    ListenableFuture<List<GuidRow>> getGuidRows(int customerId, String guid) throws Exception;

    ListenableFuture<List<ConfigStoreRow>> getConfigStoreRows(int customerId, int propertyCode) throws Exception;

    ListenableFuture<CustomerInfo> getCustomerInfo(int customerId) throws Exception;

    /**
     * toString joins customer, key, value, expiry and version with ";", e.g. "7;k;v;0;1"; values
     * are not escaped.
     */
    final class KeyValRow {
        final int customerId;
        final String keyString, valueString;
        final long expiryTime;
        final int version;

        KeyValRow(int customerId, String keyString, String valueString, long expiryTime,
                  int version) {
            this.customerId = customerId;
            this.keyString = keyString;
            this.valueString = valueString;
            this.expiryTime = expiryTime;
            this.version = version;
        }

        @Override
        public String toString() {
            return customerId + ";" + keyString + ";" + valueString + ";" + expiryTime + ";" +
                    version;
        }
    }

    /**
     * The constructor takes propertyName before timeInstant, which differs from the field order,
     * and it stores updateTimeInstant in updateTimestamp, so arguments must follow the parameter
     * list. There is no toString or equals, so instances print and compare by identity.
     */
    final class ConfigStoreRow {
        final int customerId, objectType;
        final long objectId, timeInstant;
        final String propertyName, updateTimestamp, value;

        ConfigStoreRow(int customerId, int objectType, long objectId, String propertyName,
                       long timeInstant, String updateTimeInstant, String value) {
            this.customerId = customerId;
            this.objectType = objectType;
            this.objectId = objectId;
            this.propertyName = propertyName;
            this.timeInstant = timeInstant;
            this.updateTimestamp = updateTimeInstant;
            this.value = value;
        }
    }

    //POJO class for the Guid Rows data; rows are equal when their ids match
    final class GuidRow {
        public final int customerId;
        final public String guid;
        final public long id;

        GuidRow(int customerId, String guid, long id) {
            this.customerId = customerId;
            this.guid = guid;
            this.id = id;
        }

        /**
         * Fields are separated by spaces here, unlike the ";" used by KeyValRow.
         */
        @Override
        public String toString() {
            return customerId + " " + guid + " " + id;
        }

        /**
         * customerId and guid are ignored, so GuidRow(1,"a",5) equals GuidRow(2,"b",5), and a
         * HashSet given both keeps only the first.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GuidRow row = (GuidRow) o;
            return id == row.id;
        }

        /**
         * Hashes id alone, consistent with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id);
        }
    }

    /**
     * Unlike the other rows, these fields are not final, so code in this package can change them
     * after construction.
     */
    final class CustomerInfo {
        int customerId;
        String orgDomain, displayName, license, state, statePayload, lastUpdated;

        CustomerInfo(int customerId, String orgDomain, String displayName, String license,
                     String state, String statePayload, String lastUpdated) {
            this.customerId = customerId;
            this.orgDomain = orgDomain;
            this.displayName = displayName;
            this.license = license;
            this.state = state;
            this.statePayload = statePayload;
            this.lastUpdated = lastUpdated;
        }
    }
}
