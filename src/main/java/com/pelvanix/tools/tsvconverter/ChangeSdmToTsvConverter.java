package com.pelvanix.tools.tsvconverter;

import com.google.protobuf.TextFormat;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ChangeEvent;
import com.pelvanix.model.protobufs.ChangeEventType;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.PropertyChange;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.util.Scanner;

/**
 * Reads SDM text records (separated by blank lines) from standard input and
 * prints each contained change event as one tab-separated line.
 */
public class ChangeSdmToTsvConverter {

    private MultiLineRecordReader reader;

    /**
     * Records come from standard input until it is exhausted.
     */
    ChangeSdmToTsvConverter() {
        Scanner s = new Scanner(System.in);
        reader = new MultiLineRecordReader(s);
    }

    /**
     * Each record is a SelfDescribingMessageDO in text format whose first payload is a ChangeEvent.
     * <p>
     * Output columns: record count, object type, event timestamp, event type, model key and,
     * for updates, the changed property paths.
     */
    public void convert() throws Exception {
        while (reader.hasNextRecord()) {
            SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
            TextFormat.merge(reader.nextRecord(), builder);

            SelfDescribingMessageDO sdm = builder.build();
            ChangeEvent.Builder eventBuilder = ChangeEvent.newBuilder();
            // Only the first payload is decoded. A record without payloads throws and ends the
            // run.
            eventBuilder.mergeFrom(sdm.getPayloads(0));
            ChangeEvent event = eventBuilder.build();

            // count() already includes the blank line that ended this record, so records print as
            // 1, 2, ... A last record with no blank line after it repeats the previous number.
            print(reader.count(), event);
        }
    }

    /**
     * Print out each change event in full
     */
    private void print(int counter, ChangeEvent event) {
        final String DELIM = "\t";
        ModelKey modelKey = ModelKey.create(event.getModelKey());
        ObjectType objectType = ObjectType.valueOf(modelKey.getObjectType());
        ChangeEventType eventType = event.getEventType();
        // Any other event type throws out of convert, so output stops at that record.
        if ((eventType != ChangeEventType.CREATE) && (eventType != ChangeEventType.DELETE) && (eventType != ChangeEventType.UPDATE)) {
            throw new UnsupportedOperationException("Unexpected eventType");
        }

        System.out.print(counter + DELIM + objectType);

        System.out.print(DELIM + event.getEvtTimestamp());

        System.out.print(DELIM + eventType + DELIM + event.getModelKey());


        if (eventType == ChangeEventType.UPDATE) {
            for (PropertyChange p : event.getChangeList()) {
                System.out.print(DELIM + p.getPropertyPath());
            }
        }
        System.out.println();
    }

    /**
     * Failures print a stack trace and exit with a non-zero status. Lines already written stay on standard output.
     */
    public static void main(String[] args) {
        try {
            ChangeSdmToTsvConverter converter = new ChangeSdmToTsvConverter();
            converter.convert();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }
}
