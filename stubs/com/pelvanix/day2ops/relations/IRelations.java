// Stand-in for the platform's com.pelvanix.day2ops.relations.IRelations: finds an entity's related entities and correlates their metrics.
package com.pelvanix.day2ops.relations;

public interface IRelations {
    void findRelatedEntities() throws Exception;

    void correlateMetricsAndEvents() throws Exception;
}
