// Stand-in for the platform's com.pelvanix.model.veriflow.core.Device: a parsed device, its data by category.
package com.pelvanix.model.veriflow.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.pelvanix.model.veriflow.core.enums.CategoryType;

import java.util.Map;
import java.util.TreeMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Device {
    private String name;
    private Map<CategoryType, JsonNode> categories = new TreeMap<>();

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
