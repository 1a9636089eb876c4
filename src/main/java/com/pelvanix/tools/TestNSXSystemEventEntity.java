/*
 * Serves recorded system-event pages from local XML files in place of live HTTP calls, so the NSX
 * connection entity can run against captured data. The connection override reads a directory from
 * the connection context and hands it, with a base URI built from the entity URL, to
 * TestClientWrapper. The wrapper loads every "hour_" file into a list of batches ordered by each
 * batch's start index, and nextCycle moves a cursor through that list. Each httpGet cuts one page
 * out of the current batch, marshals it back to XML and returns it in an in-memory response that
 * reports status 200.
 */
package com.pelvanix.tools;

import com.pelvanix.common.utils.IPolicyManager;
import com.pelvanix.common.utils.XMLUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.southbound.AbstractDPHttpsConnectionEntity;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXConnectionEntity;
import com.pelvanix.dataproviders.dsconnectionmanagement.ConnectionContextWrapper;
import com.pelvanix.dataproviders.dsconnectionmanagement.exceptions.ConnectionStartException;
import com.pelvanix.model.vmware.nsx.v4_0.PagedSystemEventList;
import com.pelvanix.model.vmware.nsx.v4_0.PagingInfo;
import com.pelvanix.model.vmware.nsx.v4_0.SystemEvent;
import com.pelvanix.model.vmware.nsx.v4_0.SystemEventDataPage;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.ws.rs.core.UriBuilder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.params.HttpParams;

public class TestNSXSystemEventEntity extends NSXConnectionEntity {
    public TestNSXSystemEventEntity(ConnectionContextWrapper<Map<String, String>> connectionContextWrapper, IPolicyManager policyManager) throws ConnectionStartException {
        super(connectionContextWrapper, null, policyManager);
    }

    /**
     * Reads the batch directory from the "SYS_EVENT_HOURLY_BATCH_PATH" key of the connection
     * context and keeps only the scheme, host and port of the entity URL for the base URI.
     */
    @Override
    protected AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper createUnderlyingConnection() throws ConnectionStartException {
        File path = new File(((Map<String, String>) getConnectionContextWrapper().getUnderlyingConnectionContext()).get("SYS_EVENT_HOURLY_BATCH_PATH"));
        URL url = null;
        try {
            // A malformed entity URL becomes a ConnectionStartException, so a bad URL stops the
            // connection from starting.
            url = new URL(getUrl());
        } catch (MalformedURLException e) {
            throw new ConnectionStartException(e);
        }
        // URL.getPort returns -1 when the URL has no explicit port, and HttpHost leaves such a
        // port out of its URI text.
        final HttpHost target = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());
        return new TestClientWrapper(path, UriBuilder.fromPath(target.toURI()).build());
    }

    /**
     * HTTP client wrapper whose GET answers come from batches loaded once in the constructor; a
     * cursor that only nextCycle moves picks which batch is served.
     */
    public static class TestClientWrapper extends AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper {
        private final JAXBContext context;
        private final Marshaller m;
        /**
         * Loaded batches in ascending order of their recorded start index; currentCycle indexes
         * into this list.
         */
        private final List<PagedSystemEventList> allEventBatches = new ArrayList<>();
        /**
         * Starts at 0 and must stay below allEventBatches.size() whenever httpGet runs.
         */
        private int currentCycle;

        public TestClientWrapper(File path, URI baseURI) throws ConnectionStartException {
            super(null, null, null, baseURI, null, null, null);
            try {
                context = JAXBContext.newInstance(PagedSystemEventList.class);
                m = context.createMarshaller();
            } catch (Exception e) {
                throw new ConnectionStartException(e);
            }
            // Keyed by each batch's paging start index so the batches come out sorted whatever
            // order the directory listing returns.
            TreeMap<Integer, PagedSystemEventList> allBatches = new TreeMap<>();
            for (File file : path.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("hour_");
                }
            })) {
                System.out.println("Processing " + file.getName());
                try {
                    // Any file that fails to read or unmarshal aborts construction with a
                    // ConnectionStartException.
                    PagedSystemEventList pagedSystemEventList = (PagedSystemEventList) XMLUtils.getUnmarshalledObject(PagedSystemEventList.class, FileUtils.readFileToString(file));
                    // Two files with the same start index share a key, so the one read later
                    // replaces the earlier one.
                    allBatches.put(pagedSystemEventList.getDataPage().getPagingInfo().getStartIndex(), pagedSystemEventList);
                } catch (Exception e) {
                    throw new ConnectionStartException(e);
                }
            }
            // values() follows ascending key order; files with start indexes 0, 500 and 250 load
            // as 0, 250, 500.
            allEventBatches.addAll(allBatches.values());
            System.out.println("Total batches: " + allEventBatches.size());
        }

        /**
         * Advances to the next loaded batch; later httpGet calls page through that batch instead.
         */
        public void nextCycle() {
            currentCycle++;
        }

        @Override
        public CloseableHttpResponse httpGet(String path, Map<String, String> queryParams) throws IOException {
            // Both parameters must be present as decimal integers or parseInt throws
            // NumberFormatException.
            int startIndex = Integer.parseInt(queryParams.get("startIndex"));
            int pageSize = Integer.parseInt(queryParams.get("pageSize"));
            PagedSystemEventList entry = allEventBatches.get(currentCycle);
            PagingInfo batchPageInfo = entry.getDataPage().getPagingInfo();
            PagingInfo pagingInfo = new PagingInfo();
            pagingInfo.setPageSize(pageSize);
            pagingInfo.setStartIndex(startIndex);
            // The total count comes from the recorded batch's paging info, not from the size of
            // its event list.
            pagingInfo.setTotalCount(batchPageInfo.getTotalCount());
            // Every page claims descending eventId order, whatever order the recorded events are
            // in.
            pagingInfo.setSortBy("eventId");
            pagingInfo.setSortOrderAscending(false);
            List<SystemEvent> batch = entry.getDataPage().getSystemEvent();
            SystemEventDataPage dataPage = new SystemEventDataPage();
            dataPage.setPagingInfo(pagingInfo);

            final int fromIndex = startIndex;
            if (fromIndex < 0) throw new IOException();
            // Clamps the end to the batch size: startIndex 100, pageSize 50 and 120 events give
            // toIndex 120 and 20 events. A startIndex past the batch end makes subList throw
            // IndexOutOfBoundsException.
            final int toIndex = fromIndex + pageSize > batch.size() ? batch.size() : fromIndex + pageSize;
            dataPage.getSystemEvent().addAll(batch.subList(fromIndex, toIndex));

            // Logs the request values next to the recorded paging values to compare the two per
            // call.
            System.out.println(String.format("si:%d, pgSz:%d, pi.tc:%d, pi.si:%d, batchSz:%d, from:%d, to:%d, evntSz:%d",
                    startIndex, pageSize, batchPageInfo.getTotalCount(), batchPageInfo.getStartIndex(), batch.size(),
                    fromIndex, toIndex, dataPage.getSystemEvent().size()));

            final PagedSystemEventList systemEventList = new PagedSystemEventList();
            systemEventList.setDataPage(dataPage);

            StringWriter writer = new StringWriter();
            try {
                // Wrapping in a JAXBElement names the root element pagedSystemEventList with no
                // namespace.
                m.marshal(new JAXBElement<>(new QName("", "pagedSystemEventList"), PagedSystemEventList.class, systemEventList), writer);
            } catch (JAXBException e) {
                throw new IOException(e);
            }
            final String response = writer.toString();

            // In-memory response over the marshalled string: status 200, no headers and no params;
            // each setter accepts its argument and keeps nothing.
            return new CloseableHttpResponse() {
                @Override
                public void close() throws IOException {

                }

                @Override
                public StatusLine getStatusLine() {
                    return new StatusLine() {
                        @Override
                        public ProtocolVersion getProtocolVersion() {
                            return null;
                        }

                        @Override
                        public int getStatusCode() {
                            // Every response reports 200, including one whose page holds no
                            // events.
                            return 200;
                        }

                        @Override
                        public String getReasonPhrase() {
                            return null;
                        }
                    };
                }

                @Override
                public void setStatusLine(StatusLine statusline) {

                }

                @Override
                public void setStatusLine(ProtocolVersion ver, int code) {

                }

                @Override
                public void setStatusLine(ProtocolVersion ver, int code, String reason) {

                }

                @Override
                public void setStatusCode(int code) throws IllegalStateException {

                }

                @Override
                public void setReasonPhrase(String reason) throws IllegalStateException {

                }

                @Override
                public HttpEntity getEntity() {
                    // A new entity object is built on each getEntity call, each backed by the same
                    // response string.
                    return new HttpEntity() {
                        @Override
                        public boolean isRepeatable() {
                            return false;
                        }

                        @Override
                        public boolean isChunked() {
                            return false;
                        }

                        @Override
                        public long getContentLength() {
                            // Counts UTF-8 bytes so the length matches what getContent streams.
                            return response.getBytes(StandardCharsets.UTF_8).length;
                        }

                        @Override
                        public Header getContentType() {
                            return null;
                        }

                        @Override
                        public Header getContentEncoding() {
                            return null;
                        }

                        @Override
                        public InputStream getContent() throws IOException, IllegalStateException {
                            // Each call returns a fresh stream over the same string, so the body
                            // can be read more than once.
                            return IOUtils.toInputStream(response, "UTF-8");
                        }

                        @Override
                        public void writeTo(OutputStream outstream) throws IOException {

                        }

                        @Override
                        public boolean isStreaming() {
                            return false;
                        }

                        @Override
                        public void consumeContent() throws IOException {

                        }
                    };
                }

                @Override
                public void setEntity(HttpEntity entity) {

                }

                @Override
                public Locale getLocale() {
                    return null;
                }

                @Override
                public void setLocale(Locale loc) {

                }

                @Override
                public ProtocolVersion getProtocolVersion() {
                    return null;
                }

                @Override
                public boolean containsHeader(String name) {
                    return false;
                }

                @Override
                public Header[] getHeaders(String name) {
                    // An empty array rather than null, so callers can iterate without a null
                    // check.
                    return new Header[0];
                }

                @Override
                public Header getFirstHeader(String name) {
                    return null;
                }

                @Override
                public Header getLastHeader(String name) {
                    return null;
                }

                @Override
                public Header[] getAllHeaders() {
                    return new Header[0];
                }

                @Override
                public void addHeader(Header header) {
                }

                @Override
                public void addHeader(String name, String value) {

                }

                @Override
                public void setHeader(Header header) {

                }

                @Override
                public void setHeader(String name, String value) {

                }

                @Override
                public void setHeaders(Header[] headers) {

                }

                @Override
                public void removeHeader(Header header) {

                }

                @Override
                public void removeHeaders(String name) {

                }

                @Override
                public HeaderIterator headerIterator() {
                    return null;
                }

                @Override
                public HeaderIterator headerIterator(String name) {
                    return null;
                }

                @Override
                public HttpParams getParams() {
                    return null;
                }

                @Override
                public void setParams(HttpParams params) {

                }
            };
        }
    }
}
