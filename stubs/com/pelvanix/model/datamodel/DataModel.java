// Stand-in for the platform's com.pelvanix.model.datamodel.DataModel: the platform's data-model description.
package com.pelvanix.model.datamodel;

public class DataModel {
}
