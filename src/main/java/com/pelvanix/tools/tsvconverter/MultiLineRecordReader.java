package com.pelvanix.tools.tsvconverter;

import java.util.Scanner;

/**
 * Splits the lines of a Scanner into records separated by blank lines.
 */
public class MultiLineRecordReader {
    private Scanner scanner;
    private int count;

    protected MultiLineRecordReader(Scanner s) {
        scanner = s;
    }

    /**
     * Reads lines up to the next blank line and returns them joined as one record.
     * The record count is increased each time a blank separator line is reached.
     */
    public String nextRecord() throws Exception {
        String line;
        StringBuilder sb = new StringBuilder();
        while (scanner.hasNextLine()) {
            // nextLine drops the line terminator, so a separator arrives as an empty string. It is
            // consumed and belongs to neither record.
            line = scanner.nextLine();
            if (line.equals(System.lineSeparator()) || line.isEmpty()) {
                ++count;
                break;
            } else {
                sb.append(line).append(System.lineSeparator());
            }
        }
        return sb.toString();
    }

    /**
     * This is true while any line remains, even a blank one, so nextRecord can then return an
     * empty string.
     */
    public boolean hasNextRecord() {
        return scanner.hasNextLine();
    }

    public int count() {
        return count;
    }
}
