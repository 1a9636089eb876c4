/*
 * Captures what GenerateProtoDefs prints for the sample UI classes and checks the proto message
 * and enum text produced for them.
 */
package com.pelvanix.codegen;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GenerateProtoDefsTest {

    @Test
    public void printsMessagesForUiClasses() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            GenerateProtoDefs.main(new String[0]);
        } finally {
            // Standard output is restored even if generation throws, so later tests print
            // normally.
            System.setOut(old);
        }
        String out = buf.toString();
        // Only name and modelKey get pinned numbers 1 and 2; the other checks stop at the = sign,
        // leaving their field numbers open.
        assertTrue(out, out.contains("message SampleHostDO {\n\trequired string name = 1;\n\trequired string modelKey = 2;\n"));
        assertTrue(out, out.contains("\trepeated SampleNicDO nics = "));
        assertTrue(out, out.contains("message SampleNicDO {\n"));
        assertTrue(out, out.contains("\toptional int64 speed = "));
        assertTrue(out, out.contains("\toptional SampleHostDO host = "));
        assertTrue(out, out.contains("enum SampleState {\n\tUP = 0;\n\tDOWN = 1;\n"));
    }
}
