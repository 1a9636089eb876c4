// Stand-in for the platform's com.pelvanix.audit.service.AuditSysLogService: forwards audit lines to the syslog server of the policy (UDP).
package com.pelvanix.audit.service;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.PolicyManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class AuditSysLogService {
    /** Policy namespace and key of the syslog server, "host:port"; no server, no forwarding. */
    public static final String NAMESPACE = "SYSLOG";
    public static final String SERVER = "server";

    private final ConfigStore configStore;

    public AuditSysLogService(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /** Whether the line was sent. */
    public boolean send(int customerId, String line) throws Exception {
        String server = PolicyManager.loadFromSystemProperties(configStore).getSystemValue(customerId, NAMESPACE, SERVER, "");
        if (server.isEmpty()) {
            return false;
        }
        byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(server.substring(0, server.lastIndexOf(':'))),
                    Integer.parseInt(server.substring(server.lastIndexOf(':') + 1))));
        }
        return true;
    }
}
