// Stand-in for the platform's com.pelvanix.collector.config.protobufs.DataProviderConfigurationHelper: decrypts the password values of a data-provider configuration.
package com.pelvanix.collector.config.protobufs;

import com.pelvanix.common.KeyValueDO;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class DataProviderConfigurationHelper {
    private DataProviderConfigurationHelper() {
    }

    /** Password keys end in PWD or name a PASSWORD. */
    static boolean isPasswordKey(String key) {
        String upper = key.toUpperCase();
        return upper.endsWith("PWD") || upper.contains("PASSWORD");
    }

    /**
     * Returns a copy whose password values (base64 of RSA/PKCS#1 cipher text) are decrypted with the PEM
     * (PKCS#8) private key given as text.
     */
    public static DataProviderConfiguration decryptPasswords(String cryptKey, DataProviderConfiguration dpConfig) throws Exception {
        String pem = cryptKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ConnectionData.Builder data = dpConfig.getConnectionData().toBuilder();
        for (int i = 0; i < data.getKeyValuesCount(); i++) {
            KeyValueDO kv = data.getKeyValues(i);
            if (isPasswordKey(kv.getKey()) && !kv.getValue().isEmpty()) {
                cipher.init(Cipher.DECRYPT_MODE, key);
                String plain = new String(cipher.doFinal(Base64.getDecoder().decode(kv.getValue())), StandardCharsets.UTF_8);
                data.setKeyValues(i, kv.toBuilder().setValue(plain));
            }
        }
        return dpConfig.toBuilder().setConnectionData(data).build();
    }
}
