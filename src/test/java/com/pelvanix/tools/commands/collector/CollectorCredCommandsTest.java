package com.pelvanix.tools.commands.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.commands.StoreTestBase;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Commands that read data-source credentials from the collector state, against a local HTTPS server. */
public class CollectorCredCommandsTest extends StoreTestBase {
    private static HttpsServer server;
    private static String host;
    private static final List<String> requests = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        File keyStore = new File(tmp.getRoot(), "server.p12");
        new ProcessBuilder("keytool", "-genkeypair", "-alias", "s", "-keyalg", "RSA", "-keystore", keyStore.getPath(), "-storetype",
                "PKCS12", "-storepass", "secret", "-dname", "CN=localhost", "-validity", "2").inheritIO().start().waitFor();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(keyStore), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"nsx\"");
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (exchange.getRequestURI().getPath().endsWith("/config/ipfix")) {
                requests.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                query = "GET".equals(exchange.getRequestMethod()) ? "ipfix" : null;
            }
            requests.add(exchange.getRequestURI().getPath() + " " + new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8));
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/translation/ipaddresses")
                    ? "<securityGroupTranslatedIps><ipNodes><ipNode><ipAddresses><string>10.0.0.1, 10.0.1.0/24</string></ipAddresses></ipNode>"
                    + "<ipNode><ipAddresses><string>10.0.2.5-10.0.2.9</string></ipAddresses></ipNode></ipNodes></securityGroupTranslatedIps>"
                    : "ipfix".equals(query) ? "<ipfixConfiguration><ipfixEnabled>true</ipfixEnabled><collector><ip>10.0.0.50</ip>"
                    + "<port>2055</port></collector><collector><ip>10.0.0.60</ip><port>2055</port></collector></ipfixConfiguration>"
                    : query != null && query.contains("type=keygen") ? "<response><result><key>K1</key></result></response>"
                    : "<reply path=\"" + exchange.getRequestURI().getPath() + "\" query=\"" + query + "\"/>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
        CollectorFiles.mkdirs(new File("/tmp/dump"));   // where the dump command writes
        CollectorFiles.writeState(
                new String[] {"dpId", "VCENTER_10.0.0.5", "VC_URL", "https://10.0.0.5", "VC_USER", "admin", "VC_PWD", "vc'pass"},
                new String[] {"dpId", "NSX_10.0.0.6", "NSX_URL", "https://" + host, "NSX_USER", "nsxadmin", "NSX_PWD", "nsx-pass", "VC_URL", "10.0.0.9", "ENABLE_NSX_IPFIX", "true"},
                new String[] {"dpId", "PAN_" + host, "PAN_URL", "https://" + host, "PAN_USER", "panadmin", "PAN_PWD", "pan&pass"});
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop(0);
        CollectorFiles.removeAll();
        FileUtils.deleteDirectory(new File("/tmp/dump/VCENTER_10.0.0.5"));
        FileUtils.deleteDirectory(new File("/tmp/dump/PAN_https:"));
    }

    @Test
    public void nsxRequestUsesTheDecryptedCredentials() throws Exception {
        new NSXAPIExecutor(state()).doWork(new String[] {"-nsx", host, "-req", "api/2.0/vdn/switches"});
        assertEquals("<reply path=\"/api/2.0/vdn/switches\" query=\"null\"/>", output().trim());
        assertTrue(requests.contains("/api/2.0/vdn/switches nsxadmin:nsx-pass"));
        NSXSGIPMembershipValidator validator = new NSXSGIPMembershipValidator(state());
        validator.doWork(new String[] {"-nsx", host, "-sgId", "securitygroup-1", "-memIp", "10.0.2.9"});
        assertEquals("Found matching ip/range:10.0.2.5-10.0.2.9", output().trim());
        validator.doWork(new String[] {"-nsx", host, "-sgId", "securitygroup-1", "-memIp", "10.0.2.10"});
        assertEquals("Could not find a matching ip range", output().trim());
        validator.doWork(new String[] {"-nsx", "10.9.9.9", "-sgId", "securitygroup-1", "-memIp", "10.0.0.1"});
        assertEquals("Could not process for dp for nsx ip :10.9.9.9", output().trim());
    }

    @Test
    public void panoramaRequestSendsTheGeneratedKey() throws Exception {
        new PanoramaAPIExecutor(state()).doWork(new String[] {"-pan", host, "-panreq", "type=op&cmd=<show>a=b</show>"});
        String out = output().trim();
        assertTrue(out, out.startsWith("<reply path=\"/api\" query=\"key=K1&type=op&cmd="));
        assertTrue(requests.contains("/api/ panadmin:pan&pass"));
    }

    @Test
    public void nsxIpfixStatusRemovesTheCollectorAndTurnsTheStateOff() throws Exception {
        ManageNSXIPFixStatus command = new ManageNSXIPFixStatus(state());
        command.doWork(new String[] {"-all"});
        assertEquals("IPfix Enabled NSX on this proxy 1\n127.0.0.1", output().trim());
        command.doWork(new String[] {"-nsx", host, "-d", "-col_ip", "10.0.0.50", "-u", "admin", "-p", "pw"});
        assertTrue(output().contains("Removing IP: 10.0.0.50 from NSX (" + host + ") configuration.\nSuccess."));
        assertTrue(requests.contains("PUT <ipfixConfiguration><ipfixEnabled>true</ipfixEnabled>"
                + "<collector><ip>10.0.0.60</ip><port>2055</port></collector></ipfixConfiguration>"));
        // another proxy's collector was removed, so this proxy's state stays on
        command.doWork(new String[] {"-all"});
        assertEquals("IPfix Enabled NSX on this proxy 1\n127.0.0.1", output().trim());
        command.doWork(new String[] {"-nsx", host, "-d"});
        assertTrue(output().contains("Success."));
        command.doWork(new String[] {"-all"});
        assertEquals("No NSX where IPFix is enabled.", output().trim());
        try {
            command.doWork(new String[] {"-u", "admin"});
            throw new AssertionError("no target accepted");
        } catch (RuntimeException e) {
            assertTrue(output().contains("** To be used for clearing IPFix configuration when"));
        }
    }

    @Test
    public void dumpAllSkipsNsxWithoutItsVcenter() throws Exception {
        new DumpAllToFile(state()).doWork(new String[0]);
        String out = output();
        assertTrue(out, out.contains("mv '/tmp/dump/VCENTER_10.0.0.5/dpsdms.log' '/tmp/DumpAllDp/VCENTER_10.0.0.5_dpsdms.log'"));
        assertTrue(out, out.contains("VC not found for NSX 10.0.0.6\nCould not get All keys of Data Source"));
        assertTrue(new File("/tmp/dump/VCENTER_10.0.0.5").isDirectory());
    }
}
