/*
 * Finds every subclass of PelvanixBaseUiObject under com.pelvanix.datacontracts, follows their
 * getter return types to collect each reachable class, and prints a proto2-style definition of
 * them all to standard output. Classes found directly are emitted first as root messages, and
 * classes reached only through getters come after; enums become proto enums. Field names come from
 * getter names and field types from return types, and class names ending in "ui" are rewritten to
 * end in "DO". Message and field order follow HashSet iteration and getDeclaredMethods, neither of
 * which fixes an order, so numbering can vary between runs.
 */
package com.pelvanix.codegen;

import com.google.common.collect.Sets;
import com.google.protobuf.Message;
import com.pelvanix.datacontracts.ModelKeyUI;
import com.pelvanix.datacontracts.PelvanixBaseUiObject;
import com.pelvanix.datacontracts.denorm.DenormEntityView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.reflections.Reflections;
import org.springframework.util.ReflectionUtils;

public class GenerateProtoDefs {

    /**
     * Selects public, non-static, non-synthetic methods whose names start with "get". getClasses
     * and visitClass use the same filter, so the types collected match the fields emitted.
     */
    public static final ReflectionUtils.MethodFilter methodFilter = new ReflectionUtils.MethodFilter() {
        @Override
        public boolean matches(final Method method) {
            return Modifier.isPublic(method.getModifiers()) &&
                    method.getName().startsWith("get") &&
                    !Modifier.isProtected(method.getModifiers()) &&
                    !Modifier.isStatic(method.getModifiers()) &&
                    !Modifier.isTransient(method.getModifiers()) &&
                    !method.isSynthetic();
        }
    };

    /**
     * Types never emitted as messages: primitives and their wrappers, String and the listed base
     * types. Entries are compared by getName, which is why primitives appear as "long" and "int".
     */
    private static Set<String> skippedClasses = Sets.newHashSet("long",
            "int", "short", "boolean", Long.class.getName(),
            Integer.class.getName(), Short.class.getName(), Boolean.class.getName(),
            String.class.getName(), DenormEntityView.class.getName(),
            ModelKeyUI.class.getName(), Message.class.getName());

    /**
     * Fixed proto header printed before every generated message.
     */
    private static final String PROTO_PREFIX = "package com.pelvanix.model.denormalized;\n" +
            "\n" +
            "import \"com/pelvanix/model/common.proto\";\n" +
            "\n" +
            "import \"com/pelvanix/model/base.proto\";\n" +
            "\n" +
            "option java_package = \"com.pelvanix.model.denormalized\";\n" +
            "\n" +
            "option java_multiple_files = true;\n" +
            "\n" +
            "option java_outer_classname = \"DenormalizedProtos\";\n" +
            "\n";

    public static void main(String[] args) {
        System.out.println("Starting");

        Reflections reflections = new Reflections("com.pelvanix.datacontracts");
        Set<Class<? extends PelvanixBaseUiObject>> classSet = reflections.getSubTypesOf(PelvanixBaseUiObject.class);
        Set<Class> all = new HashSet<Class>();
        Set<Class> base = new HashSet<Class>();

        for (Class<? extends PelvanixBaseUiObject> clazz : classSet) {
            // Classes with "Event" anywhere in the simple name are dropped as roots. getClasses
            // has no such check, so they can still appear if another class's getter returns one.
            if (clazz.getSimpleName().contains("Event") || skippedClasses.contains(clazz.getName())) {
                continue;
            }
            base.add(clazz);
            all.add(clazz);
            getClasses(clazz, all);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(PROTO_PREFIX);
        buildMessages(sb, true, base);
        // The difference excludes roots, so a class that is both a root and reachable is emitted
        // once, as a root.
        buildMessages(sb, false, Sets.difference(all, base));
        System.out.println(sb.toString());
    }

    private static void buildMessages(final StringBuilder sb, final boolean rootVal,
                                      final Set<Class> classSet) {

        for (Class clazz : classSet) {
            if (clazz.isEnum()) {
                visitEnum(clazz, sb);
            } else {
                visitClass(clazz, rootVal, sb);
            }
        }
    }

    /**
     * Depth-first walk over getter return types. Set.add returns false for a class already seen,
     * which stops recursion on cycles. For collection getters it follows the element type instead.
     * A wildcard or type-variable argument fails the Class cast with ClassCastException.
     */
    private static void getClasses(final Class clazz, final Set<Class> classes) {
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (methodFilter.matches(method)) {
                if (Collection.class.isAssignableFrom(method.getReturnType())) {
                    Class c = getCollectionParameter(method);
                    if (skippedClasses.contains(c.getName())) {
                        continue;
                    }
                    if (classes.add(c)) {
                        getClasses(c, classes);
                    }
                } else {
                    if (skippedClasses.contains(method.getReturnType().getName())) {
                        continue;
                    }
                    if (classes.add(method.getReturnType())) {
                        getClasses(method.getReturnType(), classes);
                    }
                }
            }
        }
    }

    /**
     * Numbers constants from 0 in declaration order using their toString, so an enum with A and B
     * yields "A = 0;" and "B = 1;".
     */
    private static void visitEnum(final Class clazz, final StringBuilder sb) {
        sb.append(String.format("\nenum %s {\n", getShortClassName(clazz.getSimpleName())));
        int i = 0;
        for (Object o: clazz.getEnumConstants()) {
            sb.append(String.format("\t%s = %d;\n", o.toString(), i++));
        }
        sb.append("\n}");
    }

    /**
     * Field numbers start at 1. Concrete roots take 1 and 2 for name and modelKey, then each
     * filtered getter takes the next number, and a parent field takes the last one.
     */
    private static void visitClass(final Class clazz, final boolean isRoot, final StringBuilder
            sb) {
        Method[] methods = clazz.getDeclaredMethods();
        String name = clazz.getSimpleName();
        String messageName = getShortClassName(name);

        sb.append(String.format("\nmessage %s {\n", messageName));
        int i = 1;
        // Abstract roots and non-root classes get no name/modelKey fields, so their getters start
        // at 1.
        if (isRoot && !Modifier.isAbstract(clazz.getModifiers())) {
            sb.append(String.format("\trequired string name = %d;\n", i++));
            sb.append(String.format("\trequired string modelKey = %d;\n", i++));
        }
        for (Method method : methods) {
            if (methodFilter.matches(method)) {
                sb.append(String.format("\t%s %s %s = %d;\n", getFieldType(method), getTypeName(method), getPropertyName(method), i++));
            }
        }
        if (!skipSuperClass(clazz)) {
            // For a superclass "OrderUi", this emits "required OrderDO orderParent = n", because
            // the lowercased "orderui" loses "ui" before "Parent" is added.
            String superSimpleName = clazz.getSuperclass().getSimpleName();
            sb.append(String.format("\trequired %s %s = %d;\n", getShortClassName(superSimpleName),
                    skipSuffix(superSimpleName.toLowerCase(), "ui") + "Parent", i));
        }
        sb.append("\n}");
    }

    /**
     * Only simple names are compared, so any class whose simple name equals Object's or
     * PelvanixBaseUiObject's is treated as having no parent.
     */
    private static boolean skipSuperClass(final Class clazz) {
        String simpleName = clazz.getSuperclass().getSimpleName();

        return simpleName.equals(Object.class.getSimpleName()) ||
                simpleName.equals(PelvanixBaseUiObject.class.getSimpleName());
    }

    /**
     * Collections become repeated fields, and every other type, including primitives, becomes
     * optional.
     */
    private static String getFieldType(final Method method) {
        Class<?> returnType = method.getReturnType();
        if (Collection.class.isAssignableFrom(returnType)) {
            return "repeated";
        }
        return "optional";
    }

    private static String getTypeName(final Method method) {
        Class<?> c = method.getReturnType();
        if (Collection.class.isAssignableFrom(c)) {
            return getTranslatedSimpleName(getCollectionParameterAsString(method));
        }
        return getTranslatedSimpleName(c.getSimpleName());
    }

    /**
     * Maps int/Integer and short/Short to int32, long/Long to int64, boolean/Boolean to bool and
     * String to string. Every other name goes through getShortClassName.
     */
    private static String getTranslatedSimpleName(final String simpleName) {
        if (simpleName.equals(Integer.class.getSimpleName()) || simpleName.equals("int") ||
                simpleName.equals(Short.class.getSimpleName()) || simpleName.equals("short")) {
            return "int32";
        } else if (simpleName.equals(Long.class.getSimpleName()) || simpleName.equals("long")) {
            return "int64";
        } else if (simpleName.equals(Boolean.class.getSimpleName()) || simpleName.equals
                ("boolean")) {
            return "bool";
        } else if (simpleName.equals(String.class.getSimpleName())) {
            return "string";
        } else {
            return getShortClassName(simpleName);
        }
    }

    /**
     * Returns the first type argument's shortened simple name. A raw collection type falls back to
     * the Type's toString.
     */
    private static String getCollectionParameterAsString(final Method method) {
        Type genericReturnType = method.getGenericReturnType();
        if (genericReturnType instanceof ParameterizedType) {
            Class genericTypeParameter = (Class) ((ParameterizedType) genericReturnType)
                    .getActualTypeArguments()[0];
            return getShortClassName(genericTypeParameter.getSimpleName());
        }
        return genericReturnType.toString();
    }

    private static Class getCollectionParameter(final Method method) {
        Type genericReturnType = method.getGenericReturnType();
        if (genericReturnType instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) genericReturnType)
                    .getActualTypeArguments()[0];
        }
        return (Class) genericReturnType;
    }

    /**
     * The suffix test ignores case, so "OrderUI" and "OrderUi" both become "OrderDO", while
     * "Order" is returned unchanged.
     */
    private static String getShortClassName(final String simpleName) {
        return simpleName.toLowerCase().endsWith("ui") ? simpleName.substring(0,
                simpleName.length() - 2) + "DO" : simpleName;
    }

    /**
     * The name is lowercased but the suffix is not, so only a lowercase suffix can match.
     */
    private static String skipSuffix(final String simpleName, final String suffix) {
        if (simpleName.toLowerCase().endsWith(suffix)) {
            return simpleName.substring(0, simpleName.length() - suffix.length());
        }
        return simpleName;
    }

    /**
     * Drops "get" and lower-cases the next character, so "getModelKey" gives "modelKey". A method
     * named exactly "get" passes the filter and makes charAt(0) throw.
     */
    private static String getPropertyName(final Method method) {
        String s = method.getName().substring(3);
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
