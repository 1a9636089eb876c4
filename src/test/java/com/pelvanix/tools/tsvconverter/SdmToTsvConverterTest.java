/*
 * Feeds text-format SelfDescribingMessageDO records through System.in to the change and denorm
 * converters and compares what they print on System.out. The run helper swaps both streams and
 * restores them, and record wraps any payload message.
 */
package com.pelvanix.tools.tsvconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.pelvanix.model.protobufs.ChangeEvent;
import com.pelvanix.model.protobufs.ChangeEventType;
import com.pelvanix.model.protobufs.DenormalizationEvent;
import com.pelvanix.model.protobufs.PropertyChange;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SdmToTsvConverterTest {
    /**
     * The CREATE event has key 1000:1:42 at time 5; the UPDATE event below has key 1000:1:43 at
     * time 6 and one changed property path, name.
     */
    private static final ChangeEvent CREATE = ChangeEvent.newBuilder().setModelKey("1000:1:42")
            .setEventType(ChangeEventType.CREATE).setEvtTimestamp(5).build();
    private static final ChangeEvent UPDATE = ChangeEvent.newBuilder().setModelKey("1000:1:43")
            .setEventType(ChangeEventType.UPDATE).setEvtTimestamp(6)
            .addChange(PropertyChange.newBuilder().setPropertyPath("name")).build();

    /**
     * Each record is one text-format message of type "t" holding the serialized payload, followed
     * by a newline.
     */
    private static String record(Message payload) {
        return TextFormat.printToString(SelfDescribingMessageDO.newBuilder().setType("t")
                .addPayloads(payload.toByteString()).build()) + "\n";
    }

    /**
     * Both streams are restored in the finally block, so a failing converter cannot leave later
     * tests with the fake stdin or the captured stdout.
     */
    private static String run(String stdin, Runnable main) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(buf, true));
            main.run();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buf.toString();
    }

    @Test
    public void changeEventsBecomeOneLineEach() {
        String out = run(record(CREATE) + record(UPDATE), () -> ChangeSdmToTsvConverter.main(new String[0]));
        // Each line holds a leading number, VM, the timestamp, the event type and the model key,
        // and the update adds its property path as a last column.
        assertEquals("1\tVM\t5\tCREATE\t1000:1:42\n2\tVM\t6\tUPDATE\t1000:1:43\tname\n", out);
    }

    @Test
    public void denormEventsPrintEachChangeAndSkipEmptyOnes() {
        DenormalizationEvent empty = DenormalizationEvent.newBuilder().setModelKey("1000:1:1").build();
        DenormalizationEvent two = DenormalizationEvent.newBuilder().setModelKey("1000:1:2")
                .addChange(CREATE).addChange(UPDATE).build();
        String out = run(record(empty) + record(two), () -> DenormSdmToTsvConverter.main(new String[0]));
        // Each change of the second event gets its own line, repeating the denorm event's key
        // ahead of the change's type, key and time.
        assertTrue(out, out.contains("2\t2_VM_\t1000:1:2\t4_VM_\tCREATE\t1000:1:42\t5\n"));
        assertTrue(out, out.contains("2\t2_VM_\t1000:1:2\t4_VM_\tUPDATE\t1000:1:43\t6\tname\n"));
        // The event without changes prints nothing, so only the two change lines remain.
        assertEquals(2, out.split("\n").length);
    }
}
