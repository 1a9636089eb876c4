// Stand-in for the platform's com.pelvanix.model.datamodel.DataModelFactory: builds the DataModel from the
// class path resource datamodel.json ({"types": {TYPE: ObjectInfo as JSON}, "inventoryTypes": {TYPE: INVENTORY_TYPE},
// "aggIntervals"/"rollupIntervals": [seconds], "metrics": {metric.name: [TYPE]},
// "searchProperties": {TYPE: {display name: [property path]}}).
package com.pelvanix.model.datamodel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googlecode.protobuf.format.JsonFormat;
import com.pelvanix.model.protobufs.ObjectInfo;
import com.pelvanix.model.protobufs.ObjectType;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class DataModelFactory {
    public static final String RESOURCE = "datamodel.json";

    public static DataModel createFromResources() {
        Map<ObjectType, ObjectInfo> types = new EnumMap<>(ObjectType.class);
        Map<ObjectType, ObjectType> inventoryTypes = new EnumMap<>(ObjectType.class);
        try (InputStream in = DataModelFactory.class.getClassLoader().getResourceAsStream(RESOURCE)) {
            if (in == null) {
                return new DataModel();
            }
            JsonObject root = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.has("types")) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("types").entrySet()) {
                    ObjectInfo.Builder info = ObjectInfo.newBuilder();
                    JsonFormat.merge(e.getValue().toString(), info);
                    types.put(ObjectType.valueOf(e.getKey()), info.build());
                }
            }
            if (root.has("inventoryTypes")) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("inventoryTypes").entrySet()) {
                    inventoryTypes.put(ObjectType.valueOf(e.getKey()), ObjectType.valueOf(e.getValue().getAsString()));
                }
            }
            DataModel model = new DataModel(types, inventoryTypes);
            for (String key : new String[]{"aggIntervals", "rollupIntervals"}) {
                if (root.has(key)) {
                    for (JsonElement e : root.getAsJsonArray(key)) {
                        (key.startsWith("agg") ? model.getAggIntervals() : model.getRollupIntervals()).add(e.getAsInt());
                    }
                }
            }
            if (root.has("metrics")) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("metrics").entrySet()) {
                    for (JsonElement type : e.getValue().getAsJsonArray()) {
                        model.addMetric(e.getKey(), ObjectType.valueOf(type.getAsString()));
                    }
                }
            }
            if (root.has("searchProperties")) {
                for (Map.Entry<String, JsonElement> type : root.getAsJsonObject("searchProperties").entrySet()) {
                    for (Map.Entry<String, JsonElement> name : type.getValue().getAsJsonObject().entrySet()) {
                        java.util.List<String> paths = new java.util.ArrayList<>();
                        name.getValue().getAsJsonArray().forEach(path -> paths.add(path.getAsString()));
                        model.addSearchProperty(ObjectType.valueOf(type.getKey()), name.getKey(), paths);
                    }
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read " + RESOURCE, e);
        }
    }
}
