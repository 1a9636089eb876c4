/*
 * Expected as an optional int64 speed and a SampleHostDO host field.
 */
package com.pelvanix.datacontracts.sample;

public class SampleNicUI {

    public long getSpeed() {
        return 0;
    }

    public SampleHostUI getHost() {
        return null;
    }
}
