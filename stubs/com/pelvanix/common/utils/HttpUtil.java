// Stand-in for the platform's com.pelvanix.common.utils.HttpUtil: HTTP(S) requests with basic authentication to data sources.
package com.pelvanix.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
    private HttpUtil() {
    }

    /** GET with basic authentication; data sources use self-signed certificates, so any certificate is accepted. */
    public static HttpResponse get(String url, String userName, String password, Map<String, String> headers) throws Exception {
        BasicCredentialsProvider credentials = new BasicCredentialsProvider();
        credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, password));
        HttpGet get = new HttpGet(url);
        if (headers != null) {
            headers.forEach(get::addHeader);
        }
        return HttpClients.custom().setDefaultCredentialsProvider(credentials)
                .setSSLContext(new SSLContextBuilder().loadTrustMaterial(null, (chain, authType) -> true).build())
                .setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE).build().execute(get);
    }

    public static String getResponseContent(HttpResponse response) throws Exception {
        return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
    }
}
