/*
 * Read-only accessors shared by the AnalyticsStatOldData message and its builder: a single metric
 * detail with a presence check and a repeated list of entity references, each offered both as
 * built messages and as OrBuilder views.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.denormalized.ReferenceDOOrBuilder;

import java.util.List;

public abstract interface AnalyticsStatOldDataOrBuilder
        extends MessageOrBuilder {
    public abstract boolean hasMetricDetail();

    public abstract AnalyticsMetricDetail getMetricDetail();

    public abstract AnalyticsMetricDetailOrBuilder getMetricDetailOrBuilder();

    public abstract List<ReferenceDO> getEntitiesList();

    /**
     * The index runs from zero up to getEntitiesCount() minus one.
     */
    public abstract ReferenceDO getEntities(int paramInt);

    public abstract int getEntitiesCount();

    public abstract List<? extends ReferenceDOOrBuilder> getEntitiesOrBuilderList();

    public abstract ReferenceDOOrBuilder getEntitiesOrBuilder(int paramInt);
}
