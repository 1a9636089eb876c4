// Stand-in for the platform's com.pelvanix.grid.utils.SDMUtils: facts about self-describing messages on the grid.
package com.pelvanix.grid.utils;

import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

public final class SDMUtils {
    private SDMUtils() {
    }

    /** How long ago (ms) the message was made: now minus its timestamp. */
    public static long getMessageLag(SelfDescribingMessageDO sdm) {
        return System.currentTimeMillis() - sdm.getTimestamp();
    }
}
