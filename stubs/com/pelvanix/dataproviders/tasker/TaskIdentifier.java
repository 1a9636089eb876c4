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

    @Override
    public String toString() {
        return taskClass.getSimpleName() + ":" + managedObjectType + ":" + id;
    }
}
