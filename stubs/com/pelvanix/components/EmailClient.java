// Stand-in for the platform's com.pelvanix.components.EmailClient: SMTP settings per customer and a plain SMTP sender.
package com.pelvanix.components;

import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.storage.config.ConfigStore;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class EmailClient {
    /** Key-value key of a customer's SMTP settings (JSON). */
    public static final String SMTP_INFO_KEY = "smtp.info";
    /** Settings of customers kept without a store (customer 0, for testing). */
    private static final Map<Integer, SmtpInfo> UNSTORED = new ConcurrentHashMap<>();

    private EmailClient() {
    }

    /** An SMTP server and sender: properties smtp.host, smtp.port (25), smtp.username, smtp.password, smtp.from. */
    public static class SmtpInfo {
        public String host;
        public int port = 25;
        public String username;
        public String password;
        public String from;

        public static SmtpInfo getSmtpInfo(String file) throws IOException {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            }
            SmtpInfo info = new SmtpInfo();
            info.host = p.getProperty("smtp.host");
            info.port = Integer.parseInt(p.getProperty("smtp.port", "25"));
            info.username = p.getProperty("smtp.username");
            info.password = p.getProperty("smtp.password");
            info.from = p.getProperty("smtp.from", info.username);
            return info;
        }
    }

    public static class Attachment {
        final String name;
        final String contentType;
        final byte[] data;

        public Attachment(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Keeps the customer's settings in the key-value store; without a store, in this process only. */
    public static void setSmtpInfo(int customerId, ConfigStore configStore, SmtpInfo info) throws Exception {
        if (configStore == null) {
            UNSTORED.put(customerId, info);
            return;
        }
        configStore.getKeyValStore().set(customerId, SMTP_INFO_KEY, CommonUtils.serializeToJsonNoMeta(info), 0).get();
    }

    /** Sends an HTML mail (with attachments) over SMTP, through the SOCKS proxy when one is given; false when refused. */
    public static boolean send(SmtpInfo info, List<String> recipients, String subject, String body,
            List<Attachment> attachments, String proxyIp, String proxyPort) throws IOException {
        Proxy proxy = proxyIp == null || proxyIp.isEmpty() ? Proxy.NO_PROXY
                : new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyIp, Integer.parseInt(proxyPort)));
        try (Socket socket = new Socket(proxy)) {
            socket.connect(new InetSocketAddress(info.host, info.port), 30000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            boolean ok = reply(in, "2");
            ok = ok && command(out, in, "EHLO localhost", "2");
            if (ok && info.username != null) {
                ok = command(out, in, "AUTH LOGIN", "3") && command(out, in, b64(info.username), "3")
                        && command(out, in, b64(info.password), "2");
            }
            ok = ok && command(out, in, "MAIL FROM:<" + info.from + ">", "2");
            for (String recipient : recipients) {
                ok = ok && command(out, in, "RCPT TO:<" + recipient + ">", "2");
            }
            ok = ok && command(out, in, "DATA", "3") && command(out, in, message(info, recipients, subject, body, attachments) + "\r\n.", "2");
            command(out, in, "QUIT", "2");
            return ok;
        }
    }

    private static String message(SmtpInfo info, List<String> recipients, String subject, String body,
            List<Attachment> attachments) {
        String boundary = "part-" + System.nanoTime();
        StringBuilder sb = new StringBuilder("From: " + info.from + "\r\nTo: " + String.join(", ", recipients)
                + "\r\nSubject: " + subject + "\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=" + boundary
                + "\r\n\r\n--" + boundary + "\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\n"
                + Base64.getMimeEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)) + "\r\n");
        for (Attachment a : attachments == null ? List.<Attachment>of() : attachments) {
            sb.append("--").append(boundary).append("\r\nContent-Type: ").append(a.contentType).append("; name=\"")
                    .append(a.name).append("\"\r\nContent-Disposition: attachment; filename=\"").append(a.name)
                    .append("\"\r\nContent-Transfer-Encoding: base64\r\n\r\n")
                    .append(Base64.getMimeEncoder().encodeToString(a.data)).append("\r\n");
        }
        return sb.append("--").append(boundary).append("--").toString();
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean command(PrintWriter out, BufferedReader in, String line, String expected) throws IOException {
        out.print(line + "\r\n");
        out.flush();
        return reply(in, expected);
    }

    /** Reads a (multi-line) reply; whether its code starts with the expected digit. */
    private static boolean reply(BufferedReader in, String expected) throws IOException {
        String line;
        do {
            line = in.readLine();
        } while (line != null && line.length() > 3 && line.charAt(3) == '-');
        return line != null && line.startsWith(expected);
    }
}
