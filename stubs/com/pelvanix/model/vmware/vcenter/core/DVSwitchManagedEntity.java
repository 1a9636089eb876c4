// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.DVSwitchManagedEntity: the vendor object of a distributed switch, holding its DVSwitch message.
package com.pelvanix.model.vmware.vcenter.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.protobuf.TextFormat;
import com.pelvanix.model.protobufs.DVSwitch;

import java.io.IOException;

public class DVSwitchManagedEntity {
    /** Stored in protobuf text form, e.g. "name: \"dvs-A\"". */
    @JsonSerialize(using = TextSerializer.class)
    @JsonDeserialize(using = TextDeserializer.class)
    private DVSwitch dvs;

    public DVSwitch getDvs() {
        return dvs;
    }

    public static class TextSerializer extends JsonSerializer<DVSwitch> {
        @Override
        public void serialize(DVSwitch value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeString(TextFormat.printToString(value));
        }
    }

    public static class TextDeserializer extends JsonDeserializer<DVSwitch> {
        @Override
        public DVSwitch deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            DVSwitch.Builder builder = DVSwitch.newBuilder();
            TextFormat.merge(p.getValueAsString(), builder);
            return builder.build();
        }
    }
}
