package com.pelvanix.codegen;

public final class CodeGeneratorUtils {

    private CodeGeneratorUtils() {
    }

    /**
     * Returns the protobuf class generated for a domain class: "com.a.Foo" gives
     * "com.a.protobufs.Foo", the inverse of the naming CodeGenerator's schema uses.
     */
    public static String getProtoClassFqName(String domainClassFqName) {
        int dot = domainClassFqName.lastIndexOf('.');
        return domainClassFqName.substring(0, dot) + ".protobufs" + domainClassFqName.substring(dot);
    }
}
