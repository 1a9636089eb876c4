// Stand-in for the platform's com.pelvanix.common.interfaces.communicationchannels.CollectorChannel: where a data provider's collected messages go.
package com.pelvanix.common.interfaces.communicationchannels;

public interface CollectorChannel {
    /** Hands one collected message to the consumer named by the identifier. */
    void sendMessage(com.pelvanix.model.protobufs.SelfDescribingMessageDO message,
            com.pelvanix.collector.config.protobufs.ConsumerIdentifier consumer)
            throws com.pelvanix.common.interfaces.communicationchannels.Exceptions.CollectorChannelException;
}
