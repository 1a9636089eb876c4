/*
 * Converts HBase cells of two metric layouts into a plain MetricRecord and builds Puts that write
 * a record back in those layouts. The parse methods read fixed-width big-endian fields from the
 * row key, an 8-byte long value and the cell timestamp, and store the resolution the caller passes
 * in. The write methods rebuild keys through HBaseMetricStore helpers.
 */
package com.pelvanix.tools.metric;

import com.pelvanix.model.datamodel.MetricRegistry;
import com.pelvanix.model.protobufs.MetricName;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.metrics.HBaseMetricStore;
import com.pelvanix.storage.metrics.HBaseMetricStoreBucketer;
import com.pelvanix.storage.metrics.HBaseUtils;
import com.pelvanix.storage.metrics.MetricStore;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;

public class MetricFormatExchange {

    public static MetricRecord parseV2MetricRecord(Cell cell, int res) {
        MetricRecord rec = new MetricRecord();
        // Row key layout read here, counted from the row offset: customer id at bytes 0-3, metric
        // id at 4-7, object type at 8-11, object id at 12-19.
        byte[] row = cell.getRowArray(); int offset = cell.getRowOffset();
        rec.custId =  Bytes.toInt(row, offset); offset+=4;
        rec.metric = MetricName.valueOf(Bytes.toInt(row, offset));
        offset+=4;
        rec.oType = Bytes.toInt(row, offset); offset+=4;
        rec.oid =  Bytes.toLong(row, offset);
        rec.value = Bytes.toLong(cell.getValueArray(), cell.getValueOffset());
        rec.timestamp = cell.getTimestamp();
        rec.res = res;
        return rec;
    }

    public static MetricRecord parseV2AggRecord(Cell cell, int res) {
        MetricRecord rec = new MetricRecord();
        byte [] row       = cell.getRowArray();     int offset = cell.getRowOffset();
        rec.custId        = Bytes.toInt(row,offset);    offset += 4;
        rec.oType         = Bytes.toInt(row,offset);    offset += 4;
        rec.metric        = MetricName.valueOf(Bytes.toInt(row, offset));
        // This layout orders the row key as customer id, object type, metric id, and takes the
        // object id from the column qualifier, which must be exactly 8 bytes long.
        rec.oid           = Bytes.toLong(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength());
        rec.value         = Bytes.toLong(cell.getValueArray(), cell.getValueOffset());
        rec.timestamp     = cell.getTimestamp();
        rec.res           = res;
        return rec;
    }

    public static Put writeV2AggRecord(MetricRecord rec) {
        // Row key from custId, object type, metric name and timestamp; column = oid, value = metric value.
        Put p    = new Put(HBaseMetricStore.v1AggRowKey(rec.custId, rec.oType, rec.metName(), rec.timestamp));
        p.add(HBaseMetricStore.V1_AGG_TABLE_COLUMN_FAMILY, Bytes.toBytes(rec.oid), rec.timestamp, Bytes.toBytes(rec.value));
        return p;
    }

    public static Put writeV2MetricRecord(MetricRecord rec, HBaseMetricStoreBucketer bucketer) {
        Put p = new Put(HBaseMetricStore.metricRowKey(rec.key(), rec.metName()));
        // The bucketer chooses the column family from both the point's timestamp and its
        // resolution; the value always goes in the fixed POINT_COLUMN.
        Integer family = bucketer.colFamID(rec.timestamp, rec.res);
        p.add(HBaseUtils.toCFBytes(family), HBaseMetricStore.POINT_COLUMN, rec.timestamp,  Bytes.toBytes(rec.value));
        return p;
    }

    public static class MetricRecord {
        int custId;
        int oType;
        long oid;
        MetricName metric;
        long timestamp;
        long value;
        int res;

        public ConfigKey key() { return new ConfigKey(custId, oType, oid);}
        public String metName() { return MetricRegistry.toStr(metric); }
        public MetricStore.MetricPoint met() { return new MetricStore.MetricPoint(timestamp, value, res); }
    }
}
