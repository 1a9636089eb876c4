// Stand-in for the platform's com.pelvanix.common.interfaces.communicationchannels.CollectorChannel: where a data provider's collected messages go.
package com.pelvanix.common.interfaces.communicationchannels;

public interface CollectorChannel {
}
