// Stand-in for the platform's com.pelvanix.tsdb.Sharder: assigns TSDB shards to hosts by rendezvous hashing,
// so that adding or removing a host moves only the shards that it gains or loses.
package com.pelvanix.tsdb;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Sharder {
    private final Map<String, List<Integer>> shardsByHost = new LinkedHashMap<>();

    public Sharder(int shards, String[] hosts) {
        Arrays.stream(hosts).forEach(h -> shardsByHost.put(h, new ArrayList<>()));
        for (int shard = 0; shard < shards && hosts.length > 0; shard++) {
            String best = null;
            long bestWeight = Long.MIN_VALUE;
            for (String host : hosts) {
                long weight = Hashing.murmur3_128().hashString(host + "/" + shard, StandardCharsets.UTF_8).asLong();
                if (best == null || weight > bestWeight) {
                    best = host;
                    bestWeight = weight;
                }
            }
            shardsByHost.get(best).add(shard);
        }
    }

    public Set<String> hosts() {
        return shardsByHost.keySet();
    }

    public List<Integer> getLocalShards(String host) {
        return shardsByHost.getOrDefault(host, new ArrayList<>());
    }
}
