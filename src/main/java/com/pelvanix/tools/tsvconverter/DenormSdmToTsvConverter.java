/*
 * Reads blank-line-separated text records from standard input, each a SelfDescribingMessageDO
 * whose first payload is a DenormalizationEvent. Each ChangeEvent inside the event becomes one
 * tab-separated line on standard output. Events with no changes print nothing and are only
 * counted, and the total is reported on standard error at the end.
 */
package com.pelvanix.tools.tsvconverter;

import com.google.protobuf.TextFormat;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ChangeEvent;
import com.pelvanix.model.protobufs.ChangeEventType;
import com.pelvanix.model.protobufs.DenormalizationEvent;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.PropertyChange;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.util.Scanner;

/**
 * Reads SDM text records carrying denormalization events from standard input and
 * prints each contained change event as one tab-separated line.
 */
public class DenormSdmToTsvConverter {

    private MultiLineRecordReader reader;
    public final static String DELIM = "\t";

    DenormSdmToTsvConverter() throws Exception {
        Scanner s = new Scanner(System.in);
        reader = new MultiLineRecordReader(s);
    }

    public void convert() throws Exception {
        // Counts records skipped for having no change events; it is only reported after all input
        // is read.
        int eventswithoutChanges = 0;
        while (reader.hasNextRecord()) {
            String sdmString = reader.nextRecord();
            SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
            TextFormat.merge(sdmString, builder);

            SelfDescribingMessageDO s = builder.build();
            DenormalizationEvent d = DenormalizationEvent.parseFrom(s.getPayloads(0));

            if (d.getChangeCount() == 0) {
                ++eventswithoutChanges;
                continue;
            }

            for (ChangeEvent c : d.getChangeList()) {
                // reader.count() counts the blank separator lines read so far, so every line from
                // one record shares the same number. A last record with no trailing blank line
                // does not raise it.
                print(reader.count(), d, c);
            }
        }
        // Written to standard error so it stays out of the TSV data. The denominator is
        // reader.count(), not the number of records parsed.
        System.err.println("events without Changes " + eventswithoutChanges + "/" + reader.count());
    }

    private void print(int counter, DenormalizationEvent d, ChangeEvent c) {

        ModelKey denormModelKey = ModelKey.create(d.getModelKey());
        ObjectType denormObjectType = ObjectType.valueOf(denormModelKey.getObjectType());

        ModelKey eventModelKey = ModelKey.create(c.getModelKey());
        ObjectType eventObjectType = ObjectType.valueOf(eventModelKey.getObjectType());

        ChangeEventType eventType = c.getEventType();
        // The check runs before anything is printed, so a rejected event leaves no partial line.
        // The exception ends the whole run through main.
        if ((eventType != ChangeEventType.CREATE) && (eventType != ChangeEventType.DELETE) && (eventType != ChangeEventType.UPDATE)) {
            throw new UnsupportedOperationException("Unexpected eventType");
        }

        System.out.print(counter);
        // Columns, in order: counter, 2_<denorm type>_, denorm key, 4_<event type>_, event type,
        // event key, timestamp, then property paths for updates.
        System.out.print(DELIM + 2 + "_" + denormObjectType + "_");
        System.out.print(DELIM + denormModelKey);

        System.out.print(DELIM + 4 + "_" + eventObjectType + "_");
        System.out.print(DELIM + eventType + DELIM + c.getModelKey());

        System.out.print(DELIM + c.getEvtTimestamp());

        if (eventType == ChangeEventType.UPDATE) {
            for (PropertyChange p : c.getChangeList()) {
                System.out.print(DELIM + p.getPropertyPath());
            }
        }
        System.out.println();
    }


    public static void main(String[] args) {
        try {
            DenormSdmToTsvConverter denormSdmToTsvConvertor;
            denormSdmToTsvConvertor = new DenormSdmToTsvConverter();
            denormSdmToTsvConvertor.convert();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }
}
