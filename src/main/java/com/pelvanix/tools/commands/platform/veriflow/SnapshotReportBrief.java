package com.pelvanix.tools.commands.platform.veriflow;

import com.google.common.collect.Maps;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.veriflow.NetworkSnapshot;
import com.pelvanix.model.veriflow.SnapshotDeviceData;
import com.pelvanix.model.veriflow.SnapshotDeviceStage;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;

/**
 * Brief snapshot report: one fixed-width row per snapshot version, with five fixed columns
 * followed by one count column per SnapshotDeviceStage.
 */
public class SnapshotReportBrief {
    private final PrintSnapshotReport printSnapshotReport;

    private final ConfigStore configStore;

    private String dataLineFormat = null;
    private String headerLine = null;
    private String dashes = null;

    private final int timestampColumnWidth = 30;
    private final int snapshotStageColumnWidth = 20;
    private final int deviceStageColumnWidth = 10;
    private int totalWidth = -1;

    public SnapshotReportBrief(PrintSnapshotReport printSnapshotReport, ConfigStore configStore) {
        this.printSnapshotReport = printSnapshotReport;
        this.configStore = configStore;

        // setDataLineFormat must run first, because formatLine needs dataLineFormat, and both the
        // header and the data rows go through formatLine.
        setDataLineFormat();
        setHeaderLine();
    }

    private void setDataLineFormat() {
        // The number of device-stage columns follows the enum, so adding a stage widens the table
        // with no other change.
        int numStates = SnapshotDeviceStage.values().length;

        StringBuilder sb = new StringBuilder();

        // Set the total width
        totalWidth = timestampColumnWidth + (4 * snapshotStageColumnWidth) + 5; // 4 indicates the number of columns whose widths are equal. Timestamp and snapshot stage are excluded because they have special widths. 5 = number of pipe characters

        // This is the format of the data portion in the brief report for snapshots
        sb.append("%").append(timestampColumnWidth).append("s|");    // Timestamp column: "%30s|"
        sb.append("%").append(snapshotStageColumnWidth).append("s|"); // Snapshot stage: "%20s|"
        sb.append("%").append(snapshotStageColumnWidth).append("s|"); // Device count: "%20s|"
        sb.append("%").append(snapshotStageColumnWidth).append("s|"); // Time taken: "%20s|"
        sb.append("%").append(snapshotStageColumnWidth).append("s|"); // Rule count: "%20s|"

        // For each device state add a column at below format
        for (int i = 0; i < numStates; i++) {
            // For each column, 10 = column width and 1 = pipe character
            sb.append("%").append(deviceStageColumnWidth).append("s|");
            // Example: 30 + 4*20 + 5 = 115 for the fixed part, and 3 stages would add 3*11 for a
            // total of 148.
            totalWidth += (deviceStageColumnWidth + 1);
        }

        dataLineFormat = sb.toString();
        dashes = String.join("", Collections.nCopies(totalWidth, "-"));
    }

    /**
     * data needs exactly 5 + one entry per device stage, in column order. Fewer than 5 fails on
     * get, and a different count no longer matches the format specifiers. center pads but never
     * truncates, so a longer value widens its column and shifts the rows out of line.
     */
    private String formatLine(List<String> data) {
        String[] line = new String[data.size()];

        line[0] = StringUtils.center(data.get(0), timestampColumnWidth);
        line[1] = StringUtils.center(data.get(1), snapshotStageColumnWidth);
        line[2] = StringUtils.center(data.get(2), snapshotStageColumnWidth);
        line[3] = StringUtils.center(data.get(3), snapshotStageColumnWidth);
        line[4] = StringUtils.center(data.get(4), snapshotStageColumnWidth);

        for (int i = 5; i < data.size(); i++) {
            line[i] = StringUtils.center(data.get(i), deviceStageColumnWidth);
        }

        return String.format(dataLineFormat, line);
    }

    /*
    The header line is specific to the type of report. It does not change for data points.
     */
    private void setHeaderLine() {
        if (dataLineFormat == null) {
            setDataLineFormat();
        }

        // Initialize the data list with header portion columns. Then add each device stage.
        List<String> headers = new ArrayList<>();
        headers.add("Timestamp");
        headers.add("Snapshot stage");
        headers.add("Device count");
        headers.add("Time Taken");
        headers.add("Rule Count");

        // Stage columns follow enum declaration order, the same order getDeviceStatesCounts uses,
        // so headers and counts line up.
        for (SnapshotDeviceStage snapshotDeviceStage : SnapshotDeviceStage.values()) {
            headers.add(snapshotDeviceStage.name());
        }

        headerLine = formatLine(headers);
    }

    /*
    This takes in a snapshot and then parses out the information necessary to put it on one line.
    For example, the time taken to complete the snapshot, the snapshot stage, the timestamp, etc.
     */
    private String getFormattedDataLine(NetworkSnapshot snapshot) {
        Collection<Integer> deviceStateCounts = getDeviceStatesCounts(snapshot);
        List<String> data = new ArrayList<>();

        data.add(printSnapshotReport.getDateFormat().format(new Date(snapshot.getSnapshotTs())));
        data.add(snapshot.getStage().name());

        int deviceCount = 0;
        int ruleCount = 0;
        // Devices marked unknown are left out of the device and rule counts. A null device list
        // counts as empty.
        for (SnapshotDeviceData deviceData : CollectionUtils.emptyIfNull(snapshot.getDevices())) {
            if (!deviceData.isUnknown()) {
                deviceCount++;
                ruleCount += deviceData.getRuleCount();
            }
        }

        data.add(String.valueOf(deviceCount));
        data.add(printSnapshotReport.getSnapshotTimeTaken(snapshot));
        data.add(String.valueOf(ruleCount));

        // Relies on the counts coming back in enum order.
        deviceStateCounts.forEach(e -> data.add(String.valueOf(e))); // Add each device state to the report

        return formatLine(data);
    }

    private void printAsc(Map<Long, NetworkSnapshot> map) {
        printSnapshotReport.log(dashes);
        printSnapshotReport.log(headerLine);
        printSnapshotReport.log(dashes);

        for (Map.Entry<Long, NetworkSnapshot> entry : map.entrySet()) {
            printSnapshotReport.log(getFormattedDataLine(entry.getValue()));
            printSnapshotReport.log(dashes);
        }
    }

    private void printDesc(Map<Long, NetworkSnapshot> map) {
        printSnapshotReport.log(dashes);
        printSnapshotReport.log(headerLine);
        printSnapshotReport.log(dashes);

        Stack<String> stack = new Stack<>();
        for (Map.Entry<Long, NetworkSnapshot> entry : map.entrySet()) {
            // Dashes are pushed before each row, so popping prints the row and then its separator,
            // newest snapshot first. The header is still printed first.
            stack.push(dashes);
            stack.push(getFormattedDataLine(entry.getValue()));
        }
        while (!stack.empty()) {
            printSnapshotReport.log(stack.pop());
        }
    }

    /**
     * Every stage is seeded with 0 in enum order, so the result always has one value per stage,
     * even when no device is in it.
     */
    private Collection<Integer> getDeviceStatesCounts(NetworkSnapshot snapshot) {
        Map<String, Integer> deviceStateCounts = new LinkedHashMap<>();
        for (SnapshotDeviceStage stage : SnapshotDeviceStage.values()) {
            deviceStateCounts.put(stage.name(), 0);
        }

        for (SnapshotDeviceData deviceData : CollectionUtils.emptyIfNull(snapshot.getDevices())) {
            if (!deviceData.isUnknown()) {
                int existingCount = deviceStateCounts.getOrDefault(deviceData.getStage().name(), 0);
                existingCount += 1;
                deviceStateCounts.put(deviceData.getStage().name(), existingCount);
            }
        }
        return deviceStateCounts.values();
    }

    /**
     * Loads every version before printing. Each load blocks on get(), and a failed load throws out
     * of the whole report. A TreeMap sorts the versions by timestamp.
     */
    protected void log(ModelKey mk, List<Long> timestamps) throws ExecutionException, InterruptedException {
        Map<Long, NetworkSnapshot> versionedData = Maps.newTreeMap();

        printSnapshotReport.log(dashes);

        // Print out the snapshot ID and the total number of data points.
        printSnapshotReport.log(StringUtils.center(String.format("Snapshot MK: %s, Count: %d", mk.getKey(), timestamps.size()), totalWidth));

        for (long timestamp : timestamps) {
            NetworkSnapshot snapshot = ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore, mk, NetworkSnapshot.class, timestamp).get();
            versionedData.put(timestamp, snapshot);
        }
        // Anything other than asc prints newest first.
        switch (printSnapshotReport.getOrder()) {
            case asc:
                printAsc(versionedData);
                break;
            default:
                printDesc(versionedData);
                break;
        }
    }
}
