// Stand-in for the platform's com.pelvanix.day2ops.relations.RelationsStart: where a day-two search starts (entities or a path) and its window.
package com.pelvanix.day2ops.relations;

import com.pelvanix.model.core.system.ModelKey;

import java.util.ArrayList;
import java.util.List;

public class RelationsStart {
    public ModelKey srcMk;
    public ModelKey dstMk;
    /** Comma-separated object type names that related entities are limited to (null: all). */
    public String vicinities;
    public List<ModelKey> modelKeys = new ArrayList<>();
    public String entityName;
    public int customerId;
    public long startTime;
    public long endTime;

    public static class RelationsStartBuilder {
        private final RelationsStart start = new RelationsStart();

        public static RelationsStartBuilder newBuilder() {
            return new RelationsStartBuilder();
        }

        public RelationsStartBuilder withSrcMk(ModelKey v) { start.srcMk = v; return this; }
        public RelationsStartBuilder withDstMk(ModelKey v) { start.dstMk = v; return this; }
        public RelationsStartBuilder withVicinities(String v) { start.vicinities = v; return this; }
        public RelationsStartBuilder withModelKeys(List<ModelKey> v) { start.modelKeys = new ArrayList<>(v); return this; }
        public RelationsStartBuilder withEntitytName(String v) { start.entityName = v; return this; }
        public RelationsStartBuilder withCustomerId(int v) { start.customerId = v; return this; }
        public RelationsStartBuilder withStartTime(long v) { start.startTime = v; return this; }
        public RelationsStartBuilder withEndTime(long v) { start.endTime = v; return this; }

        public RelationsStart build() {
            return start;
        }
    }
}
