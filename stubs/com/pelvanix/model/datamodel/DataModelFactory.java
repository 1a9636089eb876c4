// Stand-in for the platform's com.pelvanix.model.datamodel.DataModelFactory.
package com.pelvanix.model.datamodel;

public class DataModelFactory {
    public static DataModel createFromResources() {
        return new DataModel();
    }
}
