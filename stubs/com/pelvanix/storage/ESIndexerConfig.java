// Stand-in for the platform's com.pelvanix.storage.ESIndexerConfig: where the Elasticsearch indexer is.
package com.pelvanix.storage;

public class ESIndexerConfig {
    private final String host;
    private final int port;

    public ESIndexerConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
