// Stand-in for the platform's com.pelvanix.model.core.InventoryData: a manager's inventory, stored as JSON.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.googlecode.protobuf.format.JsonFormat;
import com.pelvanix.model.protobufs.Inventory;

public class InventoryData extends BaseCoreEntity {
    private Inventory inventory = Inventory.getDefaultInstance();
    private String entityType;
    private Reference manager;

    @Override
    @com.fasterxml.jackson.annotation.JsonIgnore(false)
    public Reference getManager() {
        return manager;
    }

    public void setManager(Reference manager) {
        this.manager = manager;
    }

    /** The entity type of an inventory of entities of the object type. */
    public static String createEntityType(com.pelvanix.model.protobufs.ObjectType objectType) {
        return "Inventory:" + objectType.name();
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @JsonIgnore
    public Inventory getInventory() {
        return inventory;
    }

    @JsonIgnore
    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @JsonProperty("inventory")
    private void setInventoryJson(com.fasterxml.jackson.databind.JsonNode json) throws JsonFormat.ParseException {
        Inventory.Builder builder = Inventory.newBuilder();
        JsonFormat.merge(json.toString(), builder);
        inventory = builder.build();
    }

    @JsonProperty("inventory")
    private com.fasterxml.jackson.databind.JsonNode getInventoryJson() throws java.io.IOException {
        return new com.fasterxml.jackson.databind.ObjectMapper().readTree(JsonFormat.printToString(inventory));
    }
}
