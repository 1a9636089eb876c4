// Stand-in for the platform's com.pelvanix.model.graph.Node: a node of a stored graph, by id (a model key string), with its data.
package com.pelvanix.model.graph;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

public class Node {
    private String id;
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
    private Object data;

    public Node() {
    }

    public Node(String id, Object data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
