// Stands in for the platform's com.pelvanix.model.metamodel.PrimitiveType.
package com.pelvanix.model.metamodel;

public class PrimitiveType {

    public enum PrimitiveTypeType {
        DOUBLE("Double", true),
        FLOAT("Float", true),
        INT64("Long", true),
        UINT64("Long", true),
        INT32("Integer", true),
        FIXED64("Long", true),
        FIXED32("Integer", true),
        BOOL("Boolean", true),
        STRING("String", false),
        BYTES("com.google.protobuf.ByteString", false),
        UINT32("Integer", true),
        SFIXED32("Integer", true),
        SFIXED64("Long", true),
        SINT32("Integer", true),
        SINT64("Long", true);

        private final String javaType;

        private final boolean nonNullable;

        PrimitiveTypeType(String javaType, boolean nonNullable) {
            this.javaType = javaType;
            this.nonNullable = nonNullable;
        }

        public String getJavaType() {
            return javaType;
        }

        public static boolean isNonNullableType(String type) {
            for (PrimitiveTypeType t : values()) {
                if (t.name().equals(type)) {
                    return t.nonNullable;
                }
            }
            return false;
        }
    }
}
