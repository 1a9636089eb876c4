/*
 * Tests RegistrationTool against a Thrift server on a free local port. The server records each
 * call's name and string arguments and answers every call with one fixed RegistrationResponse. run
 * hands the tool the uuid, did, iid and csr files plus the endpoint, and the tests check the exit
 * status, the printed text and what the server received. The After hook stops the server; the
 * failure test stops it itself and nulls the field so the hook skips it.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vmware.vrni.regcommon.RegistrationResponse;
import com.vmware.vrni.regcommon.data.RegistrationResponsePayload;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.junit.After;
import org.junit.Test;

public class RegistrationToolTest extends ToolTestBase {
    /**
     * The server thread writes to this list in call order, and the tests read it.
     */
    private final List<String> received = new ArrayList<>();
    private TServer server;

    /** A local registration service answering every call with the given response; returns its endpoint. */
    private String serve(RegistrationResponse response) throws Exception {
        // Port 0 binds a free port. The socket is bound here, so the port returned below is valid
        // before serve starts.
        TServerSocket socket = new TServerSocket(0);
        // The processor reads any call generically, keeping string fields in order and skipping
        // the rest. For registerNode, the recorded list is therefore the method name followed by
        // its string arguments.
        TProcessor processor = (in, out) -> {
            TMessage call = in.readMessageBegin();
            received.add(call.name);
            in.readStructBegin();
            // Fields are read until the STOP marker. TProtocolUtil.skip consumes a non-string
            // field of any type, so the next readFieldBegin starts at a field boundary.
            for (TField f = in.readFieldBegin(); f.type != TType.STOP; f = in.readFieldBegin()) {
                if (f.type == TType.STRING) {
                    received.add(in.readString());
                } else {
                    TProtocolUtil.skip(in, f.type);
                }
                in.readFieldEnd();
            }
            in.readStructEnd();
            in.readMessageEnd();
            // The reply reuses the call's name and seqid, which the client matches against its
            // request.
            out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
            out.writeStructBegin(new TStruct(call.name + "_result"));
            // In a Thrift result struct, field 0 named success carries the method's return value;
            // here that is the fixed response.
            out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
            response.write(out);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeMessageEnd();
            // Flushing sends the buffered reply before the processor returns.
            out.getTransport().flush();
            return true;
        };
        server = new TSimpleServer(new TServer.Args(socket).processor(processor));
        // serve blocks, so it runs on its own thread until stop is called.
        new Thread(server::serve).start();
        return "localhost:" + socket.getServerSocket().getLocalPort();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private Object[] run(String endpoint) throws Exception {
        // The uuid file ends with a newline, yet the server must receive uuid-1 without it.
        return exec(path("store.json"), RegistrationTool.class, file("uuid", "uuid-1\n"), file("did", "did-1"),
                file("iid", "iid-1"), file("csr", "CSR"), endpoint);
    }

    @Test
    public void registersAndPrintsSignedCertificate() throws Exception {
        byte[] payload = RegistrationResponsePayload.newBuilder().setSignedClientCertificate("SIGNED").build().toByteArray();
        Object[] r = run(serve(new RegistrationResponse(true, payload, null)));
        assertEquals(r[1].toString(), 0, r[0]);
        assertTrue(r[1].toString().contains("\"signedClientCertificate\": \"SIGNED\""));
        assertEquals("[registerNode, uuid-1, did-1, iid-1, CSR]", received.toString());
    }

    @Test
    public void failureResponseThriftErrorAndMissingArguments() throws Exception {
        Object[] r = run(serve(new RegistrationResponse(false, null, "node rejected")));
        assertEquals(1, r[0]);
        assertTrue(r[1].toString().contains("node rejected"));
        // Nulling the field keeps the After hook from stopping this server a second time.
        server.stop();
        server = null;

        // The tool reports a failed call on port 1 as a Thrift exception, with exit status 2.
        r = run("localhost:1");
        assertEquals(2, r[0]);
        assertTrue(r[1].toString().contains("Got thrift exception in registerNode"));

        // A single argument is too few; the tool prints Missing arguments and exits with 1.
        r = exec(path("store.json"), RegistrationTool.class, "a");
        assertEquals(1, r[0]);
        assertTrue(r[1].toString().contains("Missing arguments"));
    }
}
