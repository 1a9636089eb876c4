// Stand-in for the platform's com.pelvanix.model.veriflow.core.Device: a parsed device, its data by category.
package com.pelvanix.model.veriflow.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pelvanix.model.veriflow.core.enums.CategoryType;
import com.pelvanix.model.veriflow.core.enums.DeviceType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Device {
    private String name;
    private Map<CategoryType, JsonNode> categories = new TreeMap<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<String, Interface> interfaces = new TreeMap<>();

    static final ObjectMapper MAPPER = new ObjectMapper();

    public Device() {
    }

    public Device(String id, String uuid, String name, String managerId, DeviceType type, String vendor, String os,
            String model, String timestamp) {
        this.name = name;
        catalog().put("id", id).put("uuid", uuid).put("managerId", managerId).put("type", type == null ? null : type.name())
                .put("vendor", vendor).put("os", os).put("model", model).put("timestamp", timestamp);
    }

    public static String generateDeterministicUuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public Map<String, Interface> getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(Map<String, Interface> interfaces) {
        this.interfaces = interfaces;
    }

    ObjectNode catalog() {
        return (ObjectNode) categories.computeIfAbsent(CategoryType.CATALOG, c -> MAPPER.createObjectNode());
    }

    ArrayNode table(CategoryType category) {
        return (ArrayNode) categories.computeIfAbsent(category, c -> MAPPER.createArrayNode());
    }

    /** Lists the interfaces that hold an address as the ones the device consumes traffic on. */
    public void addLogicalConsumeInterfaces() {
        ArrayNode consume = catalog().putArray("logicalConsumeInterfaces");
        interfaces.values().stream().filter(i -> i.getIpPrefix() != null).forEach(i -> consume.add(i.getName()));
    }

    /**
     * Adds a connected route per addressed interface and checks that every MAC and ARP entry names an interface of
     * the device; with validate, a dangling entry is an IllegalStateException.
     */
    public void inferAndUpdateSupplementaryInformationAndValidate(boolean validate) {
        ArrayNode routes = MAPPER.createArrayNode();
        for (Interface intf : interfaces.values()) {
            if (intf.getIpPrefix() != null) {
                routes.addObject().put("prefix", Util.maskedPrefix(intf.getIpPrefix())).put("interfaceName", intf.getName())
                        .put("routeType", "connected");
            }
        }
        categories.put(CategoryType.ROUTES, routes);
        List<String> dangling = new ArrayList<>();
        for (CategoryType table : new CategoryType[] {CategoryType.MAC_TABLE, CategoryType.ARP_TABLE}) {
            for (JsonNode entry : table(table)) {
                if (!interfaces.containsKey(entry.path("interfaceName").asText())) {
                    dangling.add(table + " " + entry);
                }
            }
        }
        if (validate && !dangling.isEmpty()) {
            throw new IllegalStateException("Device " + name + ": entries on unknown interfaces: " + dangling);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<CategoryType, JsonNode> getCategories() {
        return categories;
    }

    public void setCategories(Map<CategoryType, JsonNode> categories) {
        this.categories = categories;
    }
}
