/*
 * Computes the structural differences between two JSON trees as a list of Diff records, each
 * holding a JSON pointer plus the old and new node. diffJsons recurses: differing node types give
 * one replacement, objects are compared field by field, arrays as element sets, and equal-typed
 * scalars with equals. processDiffs then drops diffs whose sides are both missing or empty
 * containers, and diffs whose two sides a looser comparator judges equal.
 */
package com.pelvanix.tools;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jackson.NodeType;
import com.github.fge.jackson.jsonpointer.JsonPointer;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class JsonDiffer {

    static public List<Diff> diff(JsonNode source, JsonNode target) throws Exception {
        JsonDiffer differ = new JsonDiffer();
        return differ.processDiffs(source, target);
    }

    public List<Diff> processDiffs(JsonNode source, JsonNode target) throws Exception {
        // A diff survives if at least one side is a non-null scalar or a non-empty container; e.g.
        // a field holding {} in source and absent in target gives Diff(/f, {}, null) and is
        // dropped.
        return diffJsons(source, target, new JsonPointer("")).stream().filter(diff -> {
            return (diff.newVal != null && (!diff.newVal.isContainerNode() || diff.newVal.elements().hasNext()))
                    || (diff.oldVal != null && (!diff.oldVal.isContainerNode() || diff.oldVal.elements().hasNext()));
        }).filter(this::filterEqualDiffs).collect(Collectors.toList());
    }

    public List<Diff> diffJsons(JsonNode source, JsonNode target, JsonPointer pointer) throws IOException {
        NodeType firstType = NodeType.getNodeType(source);
        NodeType secondType = NodeType.getNodeType(target);
        List<Diff> diffs = Lists.newArrayList();
        // A type mismatch, e.g. an object versus an array, is reported whole at this pointer
        // without descending.
        if (firstType != secondType) {
            diffs.add(new Diff(pointer, source, target));
        } else {
            if (source.isContainerNode()) {
                if (firstType == NodeType.OBJECT) {
                    diffs.addAll(generateObjectDiffs((ObjectNode) source, (ObjectNode) target, pointer));
                } else {
                    diffs.addAll(generateArrayDiffs((ArrayNode) source, (ArrayNode) target, pointer));
                }
            } else {
                if (!source.equals(target)) {
                    diffs.add(new Diff(pointer, source, target));
                }
            }
        }
        return diffs;
    }


    private List<Diff> generateObjectDiffs(ObjectNode source, ObjectNode target, JsonPointer pointer) throws IOException {
        List<Diff> diffs = Lists.newArrayList();
        // TreeSets sort the field names, so diffs come out as removed fields, then added fields,
        // then recursive diffs of shared fields, each group alphabetical.
        Set<String> firstFields = Sets.newTreeSet(Sets.newHashSet(source.fieldNames()));
        Set<String> secondFields = Sets.newTreeSet(Sets.newHashSet(target.fieldNames()));
        //In first but not in second
        for (String field : Sets.difference(firstFields, secondFields)) {
            // Jackson's get returns null for the absent side, so these entries print as del and
            // the next loop's as add.
            diffs.add(new Diff(pointer.append(field), source.get(field), target.get(field)));
        }
        //In second but not in first
        for (String field : Sets.difference(secondFields, firstFields)) {
            diffs.add(new Diff(pointer.append(field), source.get(field), target.get(field)));
        }
        //Intersection
        for (String field : Sets.intersection(firstFields, secondFields)) {
            diffs.addAll(diffJsons(source.get(field), target.get(field), pointer.append(field)));
        }

        return diffs;
    }

    private List<Diff> generateArrayDiffs(ArrayNode source, ArrayNode target,
                                          JsonPointer pointer) throws IOException {

        List<Diff> diffs = Lists.newArrayList();
        int firstSize = source.size();
        int secondSize = target.size();
        int commonSize = Math.min(firstSize, secondSize);

        // array elements are compared as sets, ignoring order
        Set<JsonNode> firstFields = Sets.newHashSet(source.elements());
        Set<JsonNode> secondFields = Sets.newHashSet(target.elements());
        //In first but not in second
        for (JsonNode field : Sets.difference(firstFields, secondFields)) {
            // Array changes are reported at the array's own pointer, not an index: [1,2] to [2,3]
            // gives del 1 and add 3, while duplicates collapse, so [1,1] against [1] yields
            // nothing.
            diffs.add(new Diff(pointer, field, null));
        }
        //In second but not in first
        for (JsonNode field : Sets.difference(secondFields, firstFields)) {
            diffs.add(new Diff(pointer, null, field));
        }
        return diffs;
    }


    /**
     * A null oldVal marks an addition, a null newVal a deletion, and both set marks a replacement.
     */
    public class Diff {

        public JsonPointer pointer;
        JsonNode oldVal;
        JsonNode newVal;

        public Diff(JsonPointer pointer, JsonNode oldVal, JsonNode newVal) {
            this.pointer = pointer;
            this.oldVal = oldVal;
            this.newVal = newVal;
        }

        @Override
        public String toString() {
            return toString(true);
        }

        /**
         * type stays rep unless a side is null, and del wins when both are null since its check
         * runs last; e.g. del|/a|1|null then a newline.
         */
        public String toString(boolean printVal) {
            String type = "rep";
            if (oldVal == null) type = "add";
            if (newVal == null) type = "del";
            return type + "|" + pointer.toString() + (printVal ? ("|" + oldVal + "|" + newVal) : "") + "\n";
        }

    }

    /**
     * Keeps any diff with a missing side; otherwise keeps it only when newVal.equals(comparator,
     * oldVal) reports the two sides unequal.
     */
    private boolean filterEqualDiffs(Diff diff) {

        Comparator<JsonNode> comparator = new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode o1, JsonNode o2) {
                // The comparator only returns 0 for equal and 1 for unequal; different node types
                // are always unequal.
                if (!o1.getNodeType().equals(o2.getNodeType())) {
                    return 1;
                }
                if (o1.isContainerNode()) {
                    if (o1.getNodeType().equals(JsonNodeType.ARRAY)) {
                        // Equal-size arrays match when each element of o1 finds some element of o2
                        // that compares equal, ignoring order.
                        ArrayList<JsonNode> jsonNodes1 = Lists.newArrayList(o1.elements());
                        ArrayList<JsonNode> jsonNodes2 = Lists.newArrayList(o2.elements());
                        if (jsonNodes1.size() != jsonNodes2.size()) {
                            return 1;
                        } else {
                            for (JsonNode jsonNode : jsonNodes1) {
                                if (jsonNodes2.stream().noneMatch(node -> compare(node, jsonNode) == 0)) {
                                    return 1;
                                }
                            }
                            return 0;
                        }
                    } else if (o1.getNodeType().equals(JsonNodeType.OBJECT)) {
                        // Objects recurse through Jackson's comparator-aware equals with this same
                        // comparator.
                        return o1.equals(this, o2) ? 0 : 1;
                    } else
                        throw new RuntimeException("Missing Node");
                } else {
                    return o1.equals(o2) ? 0 : 1;
                }
            }
        };

        return diff.oldVal == null || diff.newVal == null || !diff.newVal.equals(comparator, diff.oldVal);
    }

}
