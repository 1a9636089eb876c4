// Stands in for the platform's com.pelvanix.model.metamodel.protobufs.ProtobufsSchemaBuilder.
package com.pelvanix.model.metamodel.protobufs;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.pelvanix.model.metamodel.Element;
import com.pelvanix.model.metamodel.EntityType;
import com.pelvanix.model.metamodel.EnumType;
import com.pelvanix.model.metamodel.PrimitiveType;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.metamodel.SchemaBuilder;

import java.util.List;

/**
 * Builds a schema from the messages and enums of the given files, nested ones included. Each
 * field element carries the annotations "label" (required, optional or repeated) and "kind"
 * (primitive, enum or entity); types and enum or entity fields carry "protoClass", the Java class
 * generated for the type.
 */
public class ProtobufsSchemaBuilder implements SchemaBuilder {

    private final List<Descriptors.FileDescriptor> files;

    public ProtobufsSchemaBuilder(List<Descriptors.FileDescriptor> files) {
        this.files = files;
    }

    @Override
    public Schema build() {
        Schema schema = new Schema();
        for (Descriptors.FileDescriptor file : files) {
            addMessages(schema, file.getMessageTypes());
            addEnums(schema, file.getEnumTypes());
        }
        return schema;
    }

    private static void addMessages(Schema schema, List<Descriptors.Descriptor> messages) {
        for (Descriptors.Descriptor message : messages) {
            EntityType type = new EntityType(domainName(message.getFile(), message.getFullName()));
            type.addAnnotation("protoClass", protoClass(message.getFile(), message.getFullName()));
            for (Descriptors.FieldDescriptor field : message.getFields()) {
                type.getElements().add(element(field));
            }
            schema.getTypes().add(type);
            addMessages(schema, message.getNestedTypes());
            addEnums(schema, message.getEnumTypes());
        }
    }

    private static void addEnums(Schema schema, List<Descriptors.EnumDescriptor> enums) {
        for (Descriptors.EnumDescriptor e : enums) {
            EnumType type = new EnumType(domainName(e.getFile(), e.getFullName()));
            type.addAnnotation("protoClass", protoClass(e.getFile(), e.getFullName()));
            for (Descriptors.EnumValueDescriptor v : e.getValues()) {
                type.getValues().add(v.getName());
            }
            schema.getEnumTypes().add(type);
        }
    }

    private static Element element(Descriptors.FieldDescriptor field) {
        String type;
        String kind;
        String protoClass = null;
        switch (field.getJavaType()) {
            case MESSAGE:
                type = domainName(field.getMessageType().getFile(), field.getMessageType().getFullName());
                kind = "entity";
                protoClass = protoClass(field.getMessageType().getFile(), field.getMessageType().getFullName());
                break;
            case ENUM:
                type = domainName(field.getEnumType().getFile(), field.getEnumType().getFullName());
                kind = "enum";
                protoClass = protoClass(field.getEnumType().getFile(), field.getEnumType().getFullName());
                break;
            default:
                type = PrimitiveType.PrimitiveTypeType.valueOf(field.getType().name()).name();
                kind = "primitive";
        }
        String label = field.isRepeated() ? "repeated" : field.isRequired() ? "required" : "optional";
        Element element = new Element(camel(field.getName(), false), type)
                .addAnnotation("label", label).addAnnotation("kind", kind);
        if (protoClass != null) {
            element.addAnnotation("protoClass", protoClass);
        }
        return element;
    }

    /**
     * The Java class protoc generates for a type; a nested type a.Outer.Inner is Outer.Inner.
     */
    private static String protoClass(Descriptors.FileDescriptor file, String fullName) {
        DescriptorProtos.FileOptions options = file.getOptions();
        String pkg = options.hasJavaPackage() ? options.getJavaPackage() : file.getPackage();
        String path = relativeName(file, fullName);
        if (options.getJavaMultipleFiles()) {
            return pkg + "." + path;
        }
        String outer = options.hasJavaOuterClassname() ? options.getJavaOuterClassname()
                : camel(file.getName().replaceAll(".*/", "").replaceAll("\\.proto$", ""), true);
        return pkg + "." + outer + "." + path;
    }

    /**
     * com.a.protobufs.Foo gives com.a.Foo; a package without that suffix gets ".domain" added so
     * the domain class never shares the protobuf class's name. A nested type Outer.Inner becomes
     * OuterInner.
     */
    private static String domainName(Descriptors.FileDescriptor file, String fullName) {
        DescriptorProtos.FileOptions options = file.getOptions();
        String pkg = options.hasJavaPackage() ? options.getJavaPackage() : file.getPackage();
        pkg = pkg.endsWith(".protobufs") ? pkg.substring(0, pkg.length() - ".protobufs".length()) : pkg + ".domain";
        return pkg + "." + relativeName(file, fullName).replace(".", "");
    }

    private static String relativeName(Descriptors.FileDescriptor file, String fullName) {
        return file.getPackage().isEmpty() ? fullName : fullName.substring(file.getPackage().length() + 1);
    }

    /**
     * protoc's rule for accessor names: "_" and digits capitalise the next letter.
     */
    private static String camel(String s, boolean upperFirst) {
        StringBuilder sb = new StringBuilder();
        boolean up = upperFirst;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLowerCase(c)) {
                sb.append(up ? Character.toUpperCase(c) : c);
                up = false;
            } else if (Character.isUpperCase(c)) {
                sb.append(i == 0 && !up ? Character.toLowerCase(c) : c);
                up = false;
            } else if (Character.isDigit(c)) {
                sb.append(c);
                up = true;
            } else {
                up = true;
            }
        }
        return sb.toString();
    }
}
