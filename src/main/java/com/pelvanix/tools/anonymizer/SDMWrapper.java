/*
 * Mutable holder for one SDM payload, filled field by field through setters and read back through
 * getters; nothing is computed or checked, so reference fields stay null and customerId and
 * timestamp stay 0 until set.
 */
package com.pelvanix.tools.anonymizer;

/**
 * One SDM payload read from a dump: its type, moref (hash key), parsed vendor object, raw text
 * and the message's customer, source and timestamp.
 */
public class SDMWrapper {
    private String type;
    private Object object;
    private String moref;
    /**
     * Raw text of the payload, kept beside the parsed vendor object.
     */
    private String sdm;
    private int customerId;
    private String sourceId;
    private long timestamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getMoref() {
        return moref;
    }

    public void setMoref(String moref) {
        this.moref = moref;
    }

    public String getSdm() {
        return sdm;
    }

    public void setSdm(String sdm) {
        this.sdm = sdm;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints only type, moref and object, so the raw text, customer, source and timestamp stay
        // out of log lines.
        return "SDMWrapper{type=" + type + ", moref=" + moref + ", object=" + object + "}";
    }
}
