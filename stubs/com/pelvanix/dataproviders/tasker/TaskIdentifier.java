// Stand-in for the platform's com.pelvanix.dataproviders.tasker.TaskIdentifier: names a data-provider task by its class, object type and id.
package com.pelvanix.dataproviders.tasker;

public class TaskIdentifier {
    private final Class<?> taskClass;
    private final String managedObjectType;
    private final String id;

    public TaskIdentifier(Class<?> taskClass, String managedObjectType, String id) {
        this.taskClass = taskClass;
        this.managedObjectType = managedObjectType;
        this.id = id;
    }

    /** A task identifier for the given kind of property (config or metric). */
    public TaskIdentifier(com.pelvanix.collector.config.protobufs.PropertyTypeEnum propertyType, Class<?> taskClass, String managedObjectType, String id) {
        this(taskClass, managedObjectType, id);
    }

    @Override
    public String toString() {
        return taskClass.getSimpleName() + ":" + managedObjectType + ":" + id;
    }
}
