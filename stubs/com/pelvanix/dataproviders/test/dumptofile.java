// Stand-in for the platform's com.pelvanix.dataproviders.test.dumptofile: the data-provider dump tool and its local collector channel.
package com.pelvanix.dataproviders.test;

import com.pelvanix.common.interfaces.communicationchannels.CollectorChannel;

public class dumptofile {
    /** A local channel that dumps every message it gets into files under dumpDir. */
    public static CollectorChannel getCollectorChannel(String dumpDir) {
        TestCollectorChannel channel = new TestCollectorChannel();
        channel.dumpDir = dumpDir;
        return channel;
    }

    /** A collector channel that stays on this machine. */
    public static class TestCollectorChannel implements CollectorChannel {
        public TestCollectorChannel() {
        }

        /** A channel dumping into dumpDir. */
        public TestCollectorChannel(String dumpDir) {
            this.dumpDir = dumpDir;
        }

        /** The collector's configuration file; the dump goes beside it, into the folder that holds it. */
        public void setCollectorConfigPath(String collectorConfigPath) {
            this.dumpDir = new java.io.File(collectorConfigPath).getAbsoluteFile().getParent();
        }

        /** The configuration of the data provider whose messages this channel takes. */
        public com.pelvanix.collector.config.protobufs.DataProviderConfiguration dpConfig;

        /** Folder the messages are dumped to, one file per message type; null keeps none. */
        private String dumpDir;

        /** Appends the message in protobuf text form, followed by a blank line, to its type's file. */
        @Override
        public void sendMessage(com.pelvanix.model.protobufs.SelfDescribingMessageDO message,
                com.pelvanix.collector.config.protobufs.ConsumerIdentifier consumer)
                throws com.pelvanix.common.interfaces.communicationchannels.Exceptions.CollectorChannelException {
            if (dumpDir == null) {
                return;
            }
            java.io.File file = new java.io.File(dumpDir, message.getType() + ".sdm");
            try {
                java.nio.file.Files.createDirectories(file.getParentFile().toPath());
                java.nio.file.Files.write(file.toPath(),
                        (com.google.protobuf.TextFormat.printToString(message) + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            } catch (java.io.IOException e) {
                throw new com.pelvanix.common.interfaces.communicationchannels.Exceptions.CollectorChannelException("cannot write " + file, e);
            }
        }
    }
}
