/*
 * Turns a metamodel Schema into Java source text by merging Velocity templates, and can write each
 * result as a .java file under an output root. A CodeGenerator holds the schema and that root, and
 * init must run once before any generate call because it builds the engine those calls read
 * templates from. Each generate method fills a VelocityContext with the element being rendered
 * plus the shared Utility, merges a template into a string and records it in a ClassBody with a
 * class name and package path. Passing dump as true hands that list to dumpClasses. The main
 * method builds the schema from compiled protobuf descriptor classes named on the command line and
 * runs all four generators in turn.
 */
package com.pelvanix.codegen;

import com.google.common.base.Preconditions;
import com.google.protobuf.Descriptors;
import com.pelvanix.model.metamodel.Annotation;
import com.pelvanix.model.metamodel.Element;
import com.pelvanix.model.metamodel.EntityType;
import com.pelvanix.model.metamodel.EnumType;
import com.pelvanix.model.metamodel.PrimitiveType;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.metamodel.SchemaBuilder;
import com.pelvanix.model.metamodel.protobufs.ProtobufsSchemaBuilder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class CodeGenerator {

    /**
     * Built by init and null until then, so a generate call made before init fails when it asks
     * for a template.
     */
    private VelocityEngine engine;

    private final Schema schema;

    private String generatedSourcesDir;

    /**
     * Makes init one-shot: a second call fails the checkArgument with IllegalArgumentException
     * instead of replacing the engine.
     */
    private boolean inited = false;

    /**
     * Both arguments must be non-null or checkNotNull throws NullPointerException; nothing is
     * loaded here, so init must follow before generating.
     */
    public CodeGenerator(final Schema schema, final String generatedSourcesDir) {
        Preconditions.checkNotNull(schema, "Schema is empty");
        Preconditions.checkNotNull(generatedSourcesDir, "generatedSourcesDir is empty");
        this.schema = schema;
        this.generatedSourcesDir = generatedSourcesDir;
    }

    public void init() {
        Preconditions.checkArgument(!inited, "Already inited ....");
        Properties properties = new Properties();
        // Templates are loaded from the classpath, so each name passed to getTemplate is a
        // resource path such as "com/pelvanix/codegen/domainClass.vm".
        properties.put("resource.loader", "class");
        properties.put("class.resource.loader.description", "Velocity Classpath Resource Loader");
        properties.put("class.resource.loader.class",
                "org.apache.velocity" + ".runtime.resource.loader.ClasspathResourceLoader");

        // The loader settings must be in the properties before init, which reads them once to set
        // up resource loading.
        engine = new VelocityEngine(properties);
        engine.init();
        inited = true;
    }

    /**
     * One domain class is rendered per entity type. The single context is reused, and each pass
     * overwrites "type" and "utility" before merging. A type named "a.b.Order" yields className
     * "Order" and relativePath "a/b".
     */
    public List<ClassBody> generateDomainClasses(boolean dump) {
        List<ClassBody> classBodies = new ArrayList<ClassBody>();
        VelocityContext velocityContext = new VelocityContext();
        for (EntityType type : schema.getTypes()) {
            velocityContext.put("type", type);
            velocityContext.put("utility", utility);
            Template template = engine.getTemplate("com/pelvanix/codegen/domainClass.vm");
            StringWriter writer = new StringWriter();
            template.merge(velocityContext, writer);
            String s = writer.toString();
            ClassBody cb = new ClassBody();
            cb.classBody = s;
            cb.className = utility.stripPackage(type.getTypeName());
            cb.relativePath = utility.stripClass(type.getTypeName()).replace('.', '/');
            classBodies.add(cb);
        }
        if (dump) {
            dumpClasses(classBodies);
        }
        return classBodies;
    }

    /**
     * Same flow as generateDomainClasses but over enum types, keyed by getName. A name with no dot
     * makes stripClass throw, so enum names must be package-qualified.
     */
    public List<ClassBody> generateEnumClasses(boolean dump) {
        List<ClassBody> classBodies = new ArrayList<ClassBody>();
        VelocityContext velocityContext = new VelocityContext();
        for (EnumType type : schema.getEnumTypes()) {
            velocityContext.put("type", type);
            velocityContext.put("utility", utility);
            Template template = engine.getTemplate("com/pelvanix/codegen/enumClass.vm");
            StringWriter writer = new StringWriter();
            template.merge(velocityContext, writer);
            String s = writer.toString();
            ClassBody cb = new ClassBody();
            cb.classBody = s;
            cb.className = utility.stripPackage(type.getName());
            cb.relativePath = utility.stripClass(type.getName()).replace('.', '/');
            classBodies.add(cb);
        }
        if (dump) {
            dumpClasses(classBodies);
        }
        return classBodies;
    }

    public List<ClassBody> generateMapperClasses(boolean dump) {
        List<ClassBody> classBodies = new ArrayList<ClassBody>();
        VelocityContext velocityContext = new VelocityContext();
        for (EntityType type : schema.getTypes()) {
            velocityContext.put("type", type);
            velocityContext.put("utility", utility);
            Template template = engine.getTemplate("com/pelvanix/codegen/protobufMapperClass.vm");
            StringWriter writer = new StringWriter();
            template.merge(velocityContext, writer);
            String s = writer.toString();
            ClassBody cb = new ClassBody();
            cb.classBody = s;
            // For "a.b.Order" this gives className "OrderProtobufsMapper" and relativePath
            // "a/b/mapper/protobufs", so mappers sit in a subpackage next to the domain class.
            cb.className = utility.stripPackage(type.getTypeName()) + "ProtobufsMapper";
            cb.relativePath = utility.stripClass(type.getTypeName()).concat(
                    ".mapper.protobufs").replace('.', '/');
            classBodies.add(cb);
        }
        if (dump) {
            dumpClasses(classBodies);
        }
        return classBodies;
    }

    /**
     * Renders a single factory class from the whole schema rather than one class per type, so the
     * returned list holds exactly one entry.
     */
    public List<ClassBody> generateMapperFactory(String packageName, boolean dump) {
        List<ClassBody> classBodies = new ArrayList<ClassBody>();
        // A null package falls back to the default here, and the chosen value is used both in the
        // template and for the file path ("x.y" becomes "x/y").
        packageName = packageName == null ? "com.pelvanix.model.mapper.protobufs" : packageName;
        VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("schema", schema);
        velocityContext.put("utility", utility);
        velocityContext.put("packageName", packageName);

        Template template = engine.getTemplate("com/pelvanix/codegen/protobufMapperFactoryClass.vm");
        StringWriter writer = new StringWriter();
        template.merge(velocityContext, writer);
        String s = writer.toString();
        ClassBody cb = new ClassBody();
        cb.classBody = s;
        cb.className = "ProtobufsMapperFactory";
        cb.relativePath = packageName.replace('.', '/');
        classBodies.add(cb);
        if (dump) {
            dumpClasses(classBodies);
        }
        return classBodies;
    }


    /**
     * One stateless helper instance is shared by every generator and exposed to templates under
     * the name "utility".
     */
    public static final Utility utility = new Utility();

    public static final class Utility {

        /**
         * Returns the text after the last dot, so "a.b.Order" gives "Order". With no dot,
         * lastIndexOf returns -1 and the whole string comes back.
         */
        public String stripPackage(String fqdnType) {
            return fqdnType.substring(fqdnType.lastIndexOf(".") + 1);
        }

        /**
         * Returns the text before the last dot, so "a.b.Order" gives "a.b". A name with no dot
         * calls substring(0, -1), which throws StringIndexOutOfBoundsException.
         */
        public String stripClass(String fqdnType) {
            return fqdnType.substring(0, fqdnType.lastIndexOf("."));
        }

        /**
         * Upper-cases only the first character, so "name" becomes "Name". An empty string throws
         * StringIndexOutOfBoundsException.
         */
        public String firstToUpperCase(String name) {
            return Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }

        /**
         * Enum valueOf throws IllegalArgumentException when s matches no constant name exactly.
         */
        public String primitiveTypeToJavaPrimitiveType(String s) {
            return PrimitiveType.PrimitiveTypeType.valueOf(s).getJavaType();
        }

        /**
         * True only when the annotation exists and its value is non-null and equal to the given
         * value. A missing annotation yields false rather than an exception.
         */
        public boolean hasAnnotation(Element element, String annotationName, String value) {
            Annotation annotation = element.getAnnotation(annotationName);
            return annotation != null &&
                    annotation.getValue() != null && annotation.getValue().equals(value);
        }

        /**
         * Joins the arguments in order with no separator. StringBuilder appends a null element as
         * the text "null".
         */
        public String concat(String... s) {
            StringBuilder sb = new StringBuilder();
            for (String s1 : s) {
                sb.append(s1);
            }
            return sb.toString();
        }

        public boolean isNonNullableType(String type) {
            return PrimitiveType.PrimitiveTypeType.isNonNullableType(type);
        }

        public void printClassBody(ClassBody classBody) {
            System.out.println("Class Code " + classBody.className + " : " + classBody.relativePath);
            System.out.println("------------");
            System.out.println(classBody.classBody);
            System.out.println("------------");
        }
    }

    /**
     * Writes each body to generatedSourcesDir/relativePath/className.java, creating directories
     * first. FileWriter truncates, so an existing file is overwritten. An IOException is wrapped
     * in RuntimeException and stops the loop, and files written before it remain on disk.
     */
    public void dumpClasses(List<ClassBody> classBodies) {
        Preconditions.checkNotNull(classBodies, "Classes to be dumped are empty");
        try {
            for (ClassBody cb : classBodies) {
                System.out.println("Generating Class Code :: " + cb.className + " @ " +
                        cb.relativePath);
                File parent = new File(generatedSourcesDir + "/" + cb.relativePath);
                if (!parent.exists()) {
                    boolean success = parent.mkdirs();
                    // mkdirs returns false when the directory could not be created, and writing
                    // into it would then fail, so the run stops here with the path in the message.
                    if (!success)
                        throw new IllegalStateException("Error in creating generation directory " +
                                parent.getAbsolutePath());
                }
                File file = new File(parent, cb.className + ".java");
                BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                writer.write(cb.classBody);
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Error in dumping classes : ", e);
        }
    }

    /**
     * relativePath uses slashes and is joined to the output root. className carries no ".java"
     * suffix, which dumpClasses adds.
     */
    public static class ClassBody {
        public String relativePath;
        public String className;
        public String classBody;
    }

    /**
     * Takes -o (output root), -p (comma-separated outer class names of compiled proto files) and
     * an optional -f (factory package).
     */
    public static void main(String[] args) {
        Options options = new Options();
        options.addOption("o", true, "output directory");
        options.addOption("f", true, "Proto Factory class package name");
        options.addOption("p", true, "Fully qualified names (, separated) of proto files");

        // create the parser
        CommandLineParser parser = new PosixParser();
        try {
            // parse the command line arguments
            CommandLine cmd = parser.parse(options, args);

            String outputDir = cmd.getOptionValue("o");
            String protos = cmd.getOptionValue("p");
            String pkgName = cmd.getOptionValue("f");

            List<Class> protoFileClasses = new ArrayList<Class>();
            // If -p is absent, protos is null and the tokenizer throws NullPointerException, which
            // the catch below turns into exit code 1. Tokens are trimmed, so "a.X, b.Y" works.
            StringTokenizer st = new StringTokenizer(protos, ",");
            while (st.hasMoreTokens()) {
                protoFileClasses.add(Class.forName(st.nextToken().trim()));
            }
            Preconditions.checkArgument(protoFileClasses.size() > 0,
                    "At least proto file should be supplied");

            List<Descriptors.FileDescriptor> fileDescriptorList =
                    new ArrayList<Descriptors.FileDescriptor>();

            for (Class clazz : protoFileClasses) {
                // Calls the static getDescriptor that each compiled proto outer class exposes. For
                // a static method the receiver passed to invoke is ignored.
                Object o = clazz.getMethod("getDescriptor").invoke(clazz);
                if (!(o instanceof Descriptors.FileDescriptor))
                    throw new IllegalStateException("Not instance of FileDescriptor " + o.getClass());
                fileDescriptorList.add((Descriptors.FileDescriptor) o);
            }

            SchemaBuilder sb = new ProtobufsSchemaBuilder(fileDescriptorList);

            Schema schema = sb.build();
            // A missing -o leaves outputDir null, which the constructor's checkNotNull rejects.
            CodeGenerator generator = new CodeGenerator(schema, outputDir);
            generator.init();
            generator.generateDomainClasses(true);
            generator.generateEnumClasses(true);
            generator.generateMapperClasses(true);
            generator.generateMapperFactory(pkgName, true);
        } catch (Exception e) {
            System.err.println("Error in invoking code generator " + e.getMessage());
            e.printStackTrace(System.err);
            System.exit(1);
        }
    }
}
