// Stand-in for the platform's com.pelvanix.day2ops.relations.RelationsProcessorFactory: hands out the relations processor of a troubleshoot type, with the platform parts it uses.
package com.pelvanix.day2ops.relations;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.day2ops.analytics.timeseries.CorrelationParam;
import com.pelvanix.model.protobufs.TroubleshootType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.session.IReadSession;

import java.util.function.Consumer;

public class RelationsProcessorFactory {

    /** The processor for the type (entity and path searches both relate entities by their references). */
    public static IRelations getRelationsProcessor(TroubleshootType type, PlatformContainer container,
            RelationsStart start, CorrelationParam param, Consumer<String> log) {
        return new EntityRelationsProcessor(type, container, start, param, log);
    }

    /** The platform parts a processor works with. */
    public static class PlatformContainer {
        public ConfigStore configStore;
        public IReadSession session;
        public ListeningExecutorService pool;
        public ResourceManager resourceManager;
        public SearchUtils searchUtils;

        public static class PlatformContainerBuilder {
            private final PlatformContainer container = new PlatformContainer();

            public static PlatformContainerBuilder newBuilder() {
                return new PlatformContainerBuilder();
            }

            public PlatformContainerBuilder withConfigStore(ConfigStore configStore) {
                container.configStore = configStore;
                return this;
            }

            public PlatformContainerBuilder withSession(IReadSession session) {
                container.session = session;
                return this;
            }

            public PlatformContainerBuilder withPool(ListeningExecutorService pool) {
                container.pool = pool;
                return this;
            }

            public PlatformContainerBuilder withResourceManager(ResourceManager resourceManager) {
                container.resourceManager = resourceManager;
                return this;
            }

            public PlatformContainerBuilder withSearchUtils(SearchUtils searchUtils) {
                container.searchUtils = searchUtils;
                return this;
            }

            public PlatformContainer build() {
                return container;
            }
        }
    }
}
