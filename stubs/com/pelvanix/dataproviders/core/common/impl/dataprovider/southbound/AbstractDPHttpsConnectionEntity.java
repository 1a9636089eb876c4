// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.southbound.AbstractDPHttpsConnectionEntity: an HTTPS connection to a data source.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.southbound;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;

public abstract class AbstractDPHttpsConnectionEntity {
    /** Underlying connection: a client with basic authentication for one base URL; data sources use self-signed certificates. */
    public static class ClosableHttpClientWrapper {
        private final String baseUrl;
        private final CloseableHttpClient client;

        public ClosableHttpClientWrapper(String baseUrl, String userName, String password) throws Exception {
            this.baseUrl = baseUrl.replaceAll("/+$", "");
            BasicCredentialsProvider credentials = new BasicCredentialsProvider();
            credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, password));
            this.client = HttpClients.custom().setDefaultCredentialsProvider(credentials)
                    .setSSLContext(new SSLContextBuilder().loadTrustMaterial(null, (chain, authType) -> true).build())
                    .setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE).build();
        }

        /** A client for the base URI with the given pieces (each may be null); basic authentication when a user is given. */
        public ClosableHttpClientWrapper(String userName, String password, javax.net.ssl.SSLContext sslContext, java.net.URI baseURI,
                org.apache.http.client.config.RequestConfig requestConfig, org.apache.http.HttpHost proxy,
                org.apache.http.Header[] defaultHeaders) {
            this.baseUrl = baseURI.toString().replaceAll("/+$", "");
            BasicCredentialsProvider credentials = new BasicCredentialsProvider();
            if (userName != null) {
                credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, password));
            }
            this.client = HttpClients.custom().setDefaultCredentialsProvider(credentials).setSSLContext(sslContext)
                    .setDefaultRequestConfig(requestConfig).setProxy(proxy)
                    .setDefaultHeaders(defaultHeaders == null ? null : java.util.Arrays.asList(defaultHeaders)).build();
        }

        /** GET of the path under the base URL with the query parameters; the caller closes the response. */
        public CloseableHttpResponse httpGet(String path, java.util.Map<String, String> queryParams) throws java.io.IOException {
            try {
                org.apache.http.client.utils.URIBuilder uri = new org.apache.http.client.utils.URIBuilder(baseUrl + path);
                queryParams.forEach(uri::addParameter);
                return client.execute(new org.apache.http.client.methods.HttpGet(uri.build()));
            } catch (java.net.URISyntaxException e) {
                throw new java.io.IOException(e);
            }
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        /** Body of the response; a status of 400 or more is an error. */
        public String execute(HttpRequestBase request) throws Exception {
            try (CloseableHttpResponse response = client.execute(request)) {
                String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
                if (response.getStatusLine().getStatusCode() >= 400) {
                    throw new IllegalStateException(request.getMethod() + " " + request.getURI() + ": " + response.getStatusLine());
                }
                return body;
            }
        }
    }

    public abstract Object getUnderlyingConnection();
}
