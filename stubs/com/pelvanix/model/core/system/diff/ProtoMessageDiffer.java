// Stand-in for the platform's com.pelvanix.model.core.system.diff.ProtoMessageDiffer: the fields in which two protobuf messages differ.
package com.pelvanix.model.core.system.diff;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;

public class ProtoMessageDiffer {
    /** Names of the fields set or valued differently in the two messages (of one type), in field order. */
    public List<String> diff(Message before, Message after) {
        List<String> changed = new ArrayList<>();
        for (FieldDescriptor field : before.getDescriptorForType().getFields()) {
            boolean set = field.isRepeated() ? before.getRepeatedFieldCount(field) > 0 : before.hasField(field);
            boolean setAfter = field.isRepeated() ? after.getRepeatedFieldCount(field) > 0 : after.hasField(field);
            if (set != setAfter || !before.getField(field).equals(after.getField(field))) {
                changed.add(field.getName());
            }
        }
        return changed;
    }
}
