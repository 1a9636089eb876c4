package com.pelvanix.tools.commands.collector;

import com.pelvanix.collector.config.protobufs.CollectorState;
import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderState;
import com.pelvanix.collector.config.protobufs.DataProviderStateKeyValuePair;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.tools.NodeFiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Writes the collector node's fixed-path files that the commands read (state file, proxy key,
 * customer.info) with a key pair of the test's own, through NodeFiles, which removes them again.
 */
final class CollectorFiles {
    static final File STATE = new File("/var/BLOB_STORE/COLLECTOR_STATE/CollectorState.state");
    static final File KEY = new File("/home/ubuntu/build-target/deployment/keys/proxy_register.pem");
    static final File CUSTOMER_INFO = new File("/home/ubuntu/build-target/deployment/customer.info");
    private static KeyPair keys;

    /** Each data provider is given as key, value, key, value, ...; values of *PWD keys get encrypted. */
    static void writeState(String[]... dataProviders) throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
            write(KEY, "-----BEGIN PRIVATE KEY-----\n"
                    + Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n");
        }
        CollectorState.Builder state = CollectorState.newBuilder();
        for (String[] kvs : dataProviders) {
            ConnectionData.Builder data = ConnectionData.newBuilder();
            for (int i = 0; i < kvs.length; i += 2) {
                String value = kvs[i].endsWith("PWD") ? encrypt(kvs[i + 1]) : kvs[i + 1];
                data.addKeyValues(KeyValueDO.newBuilder().setKey(kvs[i]).setValue(value));
            }
            state.addDataProvidersStates(DataProviderStateKeyValuePair.newBuilder().setDataProviderState(DataProviderState.newBuilder()
                    .setDataProviderConfiguration(DataProviderConfiguration.newBuilder().setConnectionData(data))));
        }
        NodeFiles.write(STATE, state.build().toByteArray());
    }

    static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static void write(File file, String content) throws Exception {
        NodeFiles.write(file, content);
    }

    static void mkdirs(File dir) {
        NodeFiles.mkdirs(dir);
    }

    static void removeAll() throws Exception {
        NodeFiles.removeAll();
    }

    private CollectorFiles() {
    }
}
