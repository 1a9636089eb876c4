// Stand-in for the platform's com.pelvanix.dataproviders.test.dumptofile: the data-provider dump tool and its local collector channel.
package com.pelvanix.dataproviders.test;

import com.pelvanix.common.interfaces.communicationchannels.CollectorChannel;

public class dumptofile {
    /** A collector channel that stays on this machine. */
    public static class TestCollectorChannel implements CollectorChannel {
        public TestCollectorChannel() {
        }
    }
}
