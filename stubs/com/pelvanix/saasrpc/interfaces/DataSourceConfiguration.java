// Stand-in for the platform's com.pelvanix.saasrpc.interfaces.DataSourceConfiguration: a data source's thrift
// configuration (field 1: its key/value list).
package com.pelvanix.saasrpc.interfaces;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Unlike the structs the Thrift compiler generates, this stub has no equals or hashCode, so two
 * configurations with equal key/value lists are unequal, and hash apart, in sets and maps.
 */
public class DataSourceConfiguration implements TBase<DataSourceConfiguration, DataSourceConfiguration._Fields> {
    private static final TStruct STRUCT = new TStruct("DataSourceConfiguration");
    private static final TField KEY_VALUE_LIST = new TField("keyValueList", TType.LIST, (short) 1);

    public enum _Fields implements TFieldIdEnum {
        KEY_VALUE_LIST;

        @Override
        public short getThriftFieldId() {
            return 1;
        }

        @Override
        public String getFieldName() {
            return "keyValueList";
        }
    }

    private List<KeyValue> keyValueList;
    /** The kind of data source (sent as JSON to the management API; not a thrift field here). */
    private SupportedDataSourceEnum dataSource;

    public SupportedDataSourceEnum getDataSource() {
        return dataSource;
    }

    public void setDataSource(SupportedDataSourceEnum dataSource) {
        this.dataSource = dataSource;
    }

    public void setKeyValueList(List<KeyValue> keyValueList) {
        this.keyValueList = keyValueList;
    }

    public List<KeyValue> getKeyValueList() {
        return keyValueList;
    }

    public void addToKeyValueList(KeyValue keyValue) {
        if (keyValueList == null) {
            keyValueList = new ArrayList<>();
        }
        keyValueList.add(keyValue);
    }

    @Override
    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            if (field.id == 1 && field.type == TType.LIST) {
                TList list = in.readListBegin();
                keyValueList = new ArrayList<>(list.size);
                for (int i = 0; i < list.size; i++) {
                    KeyValue kv = new KeyValue();
                    kv.read(in);
                    keyValueList.add(kv);
                }
                in.readListEnd();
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
        if (keyValueList != null) {
            out.writeFieldBegin(KEY_VALUE_LIST);
            out.writeListBegin(new TList(TType.STRUCT, keyValueList.size()));
            for (KeyValue kv : keyValueList) {
                kv.write(out);
            }
            out.writeListEnd();
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        return fieldId == 1 ? _Fields.KEY_VALUE_LIST : null;
    }

    @Override
    public boolean isSet(_Fields field) {
        return keyValueList != null;
    }

    @Override
    public Object getFieldValue(_Fields field) {
        return keyValueList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        keyValueList = (List<KeyValue>) value;
    }

    @Override
    public DataSourceConfiguration deepCopy() {
        DataSourceConfiguration copy = new DataSourceConfiguration();
        if (keyValueList != null) {
            keyValueList.forEach(kv -> copy.addToKeyValueList(kv.deepCopy()));
        }
        return copy;
    }

    @Override
    public void clear() {
        keyValueList = null;
    }

    @Override
    public int compareTo(DataSourceConfiguration o) {
        // Orders by the lists' toString text, so a null list compares as the text "null";
        // Thrift-generated compareTo instead puts an unset list first and compares set lists by
        // size, then element by element.
        return String.valueOf(keyValueList).compareTo(String.valueOf(o.keyValueList));
    }

    @Override
    public String toString() {
        return "DataSourceConfiguration(keyValueList:" + keyValueList + ")";
    }
}
