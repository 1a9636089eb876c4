// Stand-in for the platform's com.pelvanix.common.provisioning.ProvisioningUtils: proxy provisioning keys.
package com.pelvanix.common.provisioning;

import com.pelvanix.common.DeploymentType;
import com.pelvanix.common.ProxyKey;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A proxy key is base64 of: the length and RSA (OAEP) cipher text, under the proxy's public key, of a fresh AES key,
 * then the AES-GCM cipher text of the serialized ProxyKey (zero nonce: each AES key is used once).
 */
public final class ProvisioningUtils {
    private ProvisioningUtils() {
    }

    public static String generateProxyKey(int customerId, String deploymentId, String platformIp, String sharedSecret,
            String proxyPublicKeyPem, DeploymentType deploymentType) throws Exception {
        byte[] message = ProxyKey.newBuilder().setCustomerId(customerId).setDeploymentId(deploymentId)
                .setPlatformIp(platformIp).setPlatformSharedSecret(sharedSecret).setDeploymentType(deploymentType)
                .build().toByteArray();
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey aes = generator.generateKey();
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pem(proxyPublicKeyPem))));
        byte[] wrapped = rsa.doFinal(aes.getEncoded());
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, aes, new GCMParameterSpec(128, new byte[12]));
        byte[] body = gcm.doFinal(message);
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(4 + wrapped.length + body.length)
                .putInt(wrapped.length).put(wrapped).put(body).array());
    }

    public static ProxyKey decodeProxyKey(String proxyKey, String proxyPrivateKeyPem) throws Exception {
        ByteBuffer buf = ByteBuffer.wrap(Base64.getDecoder().decode(proxyKey.trim()));
        byte[] wrapped = new byte[buf.getInt()];
        buf.get(wrapped);
        byte[] body = new byte[buf.remaining()];
        buf.get(body);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pem(proxyPrivateKeyPem))));
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(wrapped), "AES"), new GCMParameterSpec(128, new byte[12]));
        return ProxyKey.parseFrom(gcm.doFinal(body));
    }

    /** The DER bytes of a PEM key (its base64 between the BEGIN and END lines). */
    private static byte[] pem(String pem) {
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
    }
}
