// Stand-in for the platform's com.vmware.vrni.regcommon.RegistrationResponse: the Thrift struct the registration service answers with.
package com.vmware.vrni.regcommon;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class RegistrationResponse {
    /**
     * Thrift-generated structs keep a flag recording whether success was set, but this stub keeps
     * none, so a response that lacks field 1 reads as success false.
     */
    private boolean success;
    private byte[] payload;
    private String errorMessage;

    public RegistrationResponse() {
    }

    public RegistrationResponse(boolean success, byte[] payload, String errorMessage) {
        this.success = success;
        this.payload = payload;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        for (TField f = in.readFieldBegin(); f.type != TType.STOP; f = in.readFieldBegin()) {
            if (f.id == 1 && f.type == TType.BOOL) {
                success = in.readBool();
            } else if (f.id == 2 && f.type == TType.STRING) {
                payload = TBaseHelper.byteBufferToByteArray(in.readBinary());
            } else if (f.id == 3 && f.type == TType.STRING) {
                errorMessage = in.readString();
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct("RegistrationResponse"));
        out.writeFieldBegin(new TField("success", TType.BOOL, (short) 1));
        out.writeBool(success);
        out.writeFieldEnd();
        if (payload != null) {
            out.writeFieldBegin(new TField("payload", TType.STRING, (short) 2));
            out.writeBinary(java.nio.ByteBuffer.wrap(payload));
            out.writeFieldEnd();
        }
        if (errorMessage != null) {
            out.writeFieldBegin(new TField("errorMessage", TType.STRING, (short) 3));
            out.writeString(errorMessage);
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }
}
