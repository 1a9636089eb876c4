// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.nsx.tasks.NSXSystemEventsPollingTask: polls NSX system events and sends them upstream.
package com.pelvanix.dataproviders.core.impl.vmware.nsx.tasks;

import com.google.protobuf.ByteString;
import com.pelvanix.collector.config.protobufs.ConsumerIdentifier;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;
import com.pelvanix.common.Clock;
import com.pelvanix.common.interfaces.communicationchannels.CollectorChannel;
import com.pelvanix.common.utils.XMLUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.southbound.AbstractDPHttpsConnectionEntity;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXBaseEntity;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXConnectionEntity;
import com.pelvanix.dataproviders.tasker.TaskIdentifier;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.nsx.v4_0.PagedSystemEventList;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;

public class NSXSystemEventsPollingTask implements Runnable {
    static final String PATH = "/api/2.0/systemevent";
    static final int PAGE_SIZE = 100;

    private final NSXConnectionEntity connectionEntity;
    private final String managedObjectType;
    private final CollectorChannel collectorChannel;
    private final NSXConfigHandler configHandler;
    private final Map<String, NSXBaseEntity<?>> idNSXBaseEntityMap;
    private TaskIdentifier taskerAssignedId;

    public NSXSystemEventsPollingTask(NSXConnectionEntity connectionEntity, String managedObjectType,
            CollectorChannel collectorChannel, NSXConfigHandler configHandler, Map<String, NSXBaseEntity<?>> idNSXBaseEntityMap) {
        this.connectionEntity = connectionEntity;
        this.managedObjectType = managedObjectType;
        this.collectorChannel = collectorChannel;
        this.configHandler = configHandler;
        this.idNSXBaseEntityMap = idNSXBaseEntityMap;
    }

    public void setTaskerAssignedId(TaskIdentifier taskerAssignedId) {
        this.taskerAssignedId = taskerAssignedId;
    }

    /**
     * One poll: reads the event list page by page (startIndex, pageSize) up to its total count or a short page, and sends one message
     * per base entity whose payloads are the pages as received.
     */
    @Override
    public void run() {
        try {
            AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper client =
                    (AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper) connectionEntity.getUnderlyingConnection();
            SelfDescribingMessageDO.Builder sdm = SelfDescribingMessageDO.newBuilder()
                    .setType(configHandler.getUpstreamType(managedObjectType, PropertyTypeEnum.CONFIG))
                    .setSourceId(String.valueOf(taskerAssignedId)).setTimestamp(Clock.instance().getCurrentTimeMillis());
            for (int start = 0, total = 1; start < total; start += PAGE_SIZE) {
                Map<String, String> query = new HashMap<>();
                query.put("startIndex", String.valueOf(start));
                query.put("pageSize", String.valueOf(PAGE_SIZE));
                String body;
                try (CloseableHttpResponse response = client.httpGet(PATH, query)) {
                    body = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
                }
                PagedSystemEventList page = (PagedSystemEventList) XMLUtils.getUnmarshalledObject(PagedSystemEventList.class, body);
                total = page.getDataPage().getPagingInfo().getTotalCount();
                int events = page.getDataPage().getSystemEvent().size();
                if (events > 0) {
                    sdm.addPayloads(ByteString.copyFromUtf8(body));
                }
                if (events < PAGE_SIZE) {
                    break;
                }
            }
            for (NSXBaseEntity<?> entity : idNSXBaseEntityMap.values()) {
                collectorChannel.sendMessage(sdm.setHashKey(entity.getId()).build(), ConsumerIdentifier.getDefaultInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("System event poll failed", e);
        }
    }
}
