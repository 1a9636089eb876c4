// Stand-in for the platform's com.pelvanix.saasrpc.interfaces.KeyValue: a thrift key/value pair (field 1 key, 2 value).
package com.pelvanix.saasrpc.interfaces;

import java.util.Objects;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Unlike the structs the Thrift compiler generates, this stub has no equals or hashCode, so two
 * pairs with the same key and value are unequal, and hash apart, in sets and maps.
 */
public class KeyValue implements TBase<KeyValue, KeyValue._Fields> {
    private static final TStruct STRUCT = new TStruct("KeyValue");
    private static final TField KEY = new TField("key", TType.STRING, (short) 1);
    private static final TField VALUE = new TField("value", TType.STRING, (short) 2);

    public enum _Fields implements TFieldIdEnum {
        KEY((short) 1, "key"), VALUE((short) 2, "value");

        private final short id;
        private final String name;

        _Fields(short id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public short getThriftFieldId() {
            return id;
        }

        @Override
        public String getFieldName() {
            return name;
        }
    }

    private String key;
    private String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public KeyValue setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            if (field.id == 1 && field.type == TType.STRING) {
                key = in.readString();
            } else if (field.id == 2 && field.type == TType.STRING) {
                value = in.readString();
            } else {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    @Override
    public void write(TProtocol out) throws TException {
        out.writeStructBegin(STRUCT);
        if (key != null) {
            out.writeFieldBegin(KEY);
            out.writeString(key);
            out.writeFieldEnd();
        }
        if (value != null) {
            out.writeFieldBegin(VALUE);
            out.writeString(value);
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        return fieldId == 1 ? _Fields.KEY : fieldId == 2 ? _Fields.VALUE : null;
    }

    @Override
    public boolean isSet(_Fields field) {
        return getFieldValue(field) != null;
    }

    @Override
    public Object getFieldValue(_Fields field) {
        return field == _Fields.KEY ? key : value;
    }

    @Override
    public void setFieldValue(_Fields field, Object v) {
        if (field == _Fields.KEY) {
            key = (String) v;
        } else {
            value = (String) v;
        }
    }

    @Override
    public KeyValue deepCopy() {
        return new KeyValue(key, value);
    }

    @Override
    public void clear() {
        key = null;
        value = null;
    }

    @Override
    public int compareTo(KeyValue o) {
        int c = Objects.compare(key, o.key, java.util.Comparator.nullsFirst(String::compareTo));
        return c != 0 ? c : Objects.compare(value, o.value, java.util.Comparator.nullsFirst(String::compareTo));
    }

    @Override
    public String toString() {
        return "KeyValue(key:" + key + ", value:" + value + ")";
    }
}
