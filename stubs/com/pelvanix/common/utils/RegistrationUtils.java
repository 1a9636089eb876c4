// Stand-in for the platform's com.pelvanix.common.utils.RegistrationUtils: Thrift client of the registration service and the node's local registration tuples.
package com.pelvanix.common.utils;

import com.googlecode.protobuf.format.JsonFormat;
import com.vmware.vrni.regcommon.RegistrationResponse;
import com.vmware.vrni.regcommon.data.RegistrationTuple;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TSocket;

public class RegistrationUtils {
    /** File of the node's registration tuples, one JSON tuple a line (system property registration.tuples.file). */
    public static final String TUPLES_FILE = System.getProperty("registration.tuples.file",
            "/home/ubuntu/build-target/deployment/.registration_tuples");

    public static List<RegistrationTuple> getRegistrationTuples() throws IOException {
        List<RegistrationTuple> tuples = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(TUPLES_FILE), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                RegistrationTuple.Builder b = RegistrationTuple.newBuilder();
                JsonFormat.merge(line, b);
                tuples.add(b.build());
            }
        }
        return tuples;
    }

    /** Stamps the sent tuples with the current time and saves all; an empty list when saving fails. */
    public static List<RegistrationTuple> updateTuples(List<RegistrationTuple> tuples, List<RegistrationTuple> sent) {
        List<RegistrationTuple> result = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (RegistrationTuple t : tuples) {
            RegistrationTuple u = sent.contains(t) ? t.toBuilder().setTimestamp(now).build() : t;
            result.add(u);
            lines.add(JsonFormat.printToString(u));
        }
        try {
            Files.write(Paths.get(TUPLES_FILE), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return new ArrayList<>();
        }
        return result;
    }

    public static RegistrationResponse registerNode(String uuid, String did, String iid, String clientCsr,
            List<RegistrationTuple> tuples, String endpoint) throws TException {
        return call(endpoint, "registerNode", new String[] {uuid, did, iid, clientCsr}, tuples);
    }

    public static RegistrationResponse updateNode(String uuid, String did, String iid,
            List<RegistrationTuple> tuples, String endpoint) throws TException {
        return call(endpoint, "updateNode", new String[] {uuid, did, iid}, tuples);
    }

    /** One Thrift call (binary protocol) to endpoint host:port: string args, then the tuples as a list of binaries. */
    private static RegistrationResponse call(String endpoint, String method, String[] args,
            List<RegistrationTuple> tuples) throws TException {
        int colon = endpoint.lastIndexOf(':');
        TSocket socket = new TSocket(endpoint.substring(0, colon), Integer.parseInt(endpoint.substring(colon + 1)));
        socket.open();
        try {
            TProtocol p = new TBinaryProtocol(socket);
            p.writeMessageBegin(new TMessage(method, TMessageType.CALL, 1));
            p.writeStructBegin(new TStruct(method + "_args"));
            short id = 1;
            for (String arg : args) {
                p.writeFieldBegin(new TField("arg" + id, TType.STRING, id++));
                p.writeString(arg);
                p.writeFieldEnd();
            }
            p.writeFieldBegin(new TField("tuples", TType.LIST, id));
            p.writeListBegin(new TList(TType.STRING, tuples.size()));
            for (RegistrationTuple t : tuples) {
                p.writeBinary(ByteBuffer.wrap(t.toByteArray()));
            }
            p.writeListEnd();
            p.writeFieldEnd();
            p.writeFieldStop();
            p.writeStructEnd();
            p.writeMessageEnd();
            p.getTransport().flush();

            TMessage reply = p.readMessageBegin();
            if (reply.type == TMessageType.EXCEPTION) {
                TApplicationException x = TApplicationException.read(p);
                p.readMessageEnd();
                throw x;
            }
            RegistrationResponse response = null;
            p.readStructBegin();
            for (TField f = p.readFieldBegin(); f.type != TType.STOP; f = p.readFieldBegin()) {
                if (f.id == 0 && f.type == TType.STRUCT) {
                    response = new RegistrationResponse();
                    response.read(p);
                } else {
                    TProtocolUtil.skip(p, f.type);
                }
                p.readFieldEnd();
            }
            p.readStructEnd();
            p.readMessageEnd();
            return response;
        } finally {
            socket.close();
        }
    }
}
