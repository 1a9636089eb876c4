/*
 * Runs the code generator end to end into a temporary folder and checks fragments of the domain
 * class, enum, mapper and mapper factory sources it writes for two protobuf outer classes.
 */
package com.pelvanix.codegen;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesDomainEnumAndMapperClasses() throws Exception {
        File out = tmp.getRoot();
        // The -p list has a space after its comma, and -f names the package that receives the
        // mapper factory.
        CodeGenerator.main(new String[] {"-o", out.getPath(),
                "-p", "com.pelvanix.model.protobufs.SecurityProto, com.pelvanix.model.protobufs.CommonDataProto",
                "-f", "com.pelvanix.gen"});

        // Domain classes land one package above the protobufs package, the reverse of
        // CodeGeneratorUtils.getProtoClassFqName; repeated strings become a List and enum fields
        // use the generated domain enum.
        String rule = new String(Files.readAllBytes(new File(out, "com/pelvanix/model/FirewallRuleRequest.java").toPath()));
        assertTrue(rule, rule.contains("private java.util.List<String> sourceMors_;"));
        assertTrue(rule, rule.contains("private com.pelvanix.model.FirewallAction action_;"));
        String action = new String(Files.readAllBytes(new File(out, "com/pelvanix/model/FirewallAction.java").toPath()));
        assertTrue(action, action.contains("REDIRECT;"));
        String mapper = new String(Files.readAllBytes(
                new File(out, "com/pelvanix/model/mapper/protobufs/SecurityRequestsProtobufsMapper.java").toPath()));
        assertTrue(mapper, mapper.contains("com.pelvanix.model.mapper.protobufs.MORMapProtobufsMapper.fromProtobufs(proto.getMorMap())"));
        String factory = new String(Files.readAllBytes(new File(out, "com/pelvanix/gen/ProtobufsMapperFactory.java").toPath()));
        assertTrue(factory, factory.contains("message instanceof com.pelvanix.model.protobufs.MORNameEntry"));
    }
}
