/*
 * Prints, for each requested snapshot of one model key, a banner and a fixed-width table with one
 * row per known device. Each row shows the device's name, model key, marker, stage and rule count,
 * plus error text when errors are displayed. The constructor sizes the columns once and caches the
 * row format, header and dash rule that every later print reuses. log fetches the snapshots,
 * orders them by timestamp and hands each to printDeviceData. printDeviceData reads device names
 * and markers from the config store as of the snapshot time and applies the filter held by
 * PrintSnapshotReport.
 */
package com.pelvanix.tools.commands.platform.veriflow;

import com.google.common.collect.Maps;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.veriflow.NetworkSnapshot;
import com.pelvanix.model.veriflow.SnapshotDeviceData;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.CommandConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;

// Prints detailed report for snapshot at the time of collection -- stage, marker and errors
public class SnapshotReportDetailed {
    private final PrintSnapshotReport printSnapshotReport;
    private final ConfigStore configStore;

    /**
     * Built once by the constructor from the column widths and reused for every row; all three
     * stay null until setDataLineFormat and setHeaderLine have run.
     */
    private String dataLineFormat = null;
    private String headerLine = null;
    private String dashes = null;

    /**
     * Not final because the constructor narrows it to 25 when errors are shown, making room for
     * the 100-wide error column.
     */
    private int deviceNameColumnWidth = 100;
    private final int deviceMkColumnWidth = 35;
    private final int timestampColumnWidth = 20;
    private final int deviceStageColumnWidth = 15;
    private final int ruleCountColumnWidth = 10;
    private final int errorColumnWidth = 100;

    /**
     * Sum of the column widths plus one per '|' separator: 185 without errors (100+35+20+15+10+5)
     * and 211 with them (25+35+20+15+10+5, plus 100+1); banners are centered to this width and the
     * dash rule is this long.
     */
    private int totalWidth = -1;

    public SnapshotReportDetailed(PrintSnapshotReport printSnapshotReport, ConfigStore configStore) {
        this.printSnapshotReport = printSnapshotReport;
        this.configStore = configStore;

        if (this.printSnapshotReport.isDisplayErrors()) {
            deviceNameColumnWidth = 25;
        }

        // The format must exist before the header, since setHeaderLine formats its labels through
        // formatLine.
        setDataLineFormat();
        setHeaderLine();
    }

    private boolean isNotInFilter(String deviceNameOrMk) {
        // True only when a filter is set and lacks the value, so an empty filter lets every device
        // through.
        return !printSnapshotReport.getFilter().isEmpty() && !printSnapshotReport.getFilter().contains(deviceNameOrMk);
    }

    /**
     * Lets the scan stop early once as many devices have matched by model key as the filter has
     * entries; it is never true for an empty filter.
     */
    private boolean allDevicesFiltered(int filterCount) {
        return !printSnapshotReport.getFilter().isEmpty() && filterCount >= printSnapshotReport.getFilter().size();
    }

    private void setDataLineFormat() {
        StringBuilder sb = new StringBuilder();
        // Each column becomes %<width>s followed by '|'; formatLine centers values to the same
        // widths first, so this padding adds nothing for values that fit, and longer values are
        // not cut and push later columns right.
        sb.append("%").append(deviceNameColumnWidth).append("s|");
        sb.append("%").append(deviceMkColumnWidth).append("s|");
        sb.append("%").append(timestampColumnWidth).append("s|");
        sb.append("%").append(deviceStageColumnWidth).append("s|");
        sb.append("%").append(ruleCountColumnWidth).append("s|");
        totalWidth = deviceNameColumnWidth + deviceMkColumnWidth + timestampColumnWidth + deviceStageColumnWidth +
                ruleCountColumnWidth + 5;

        if (printSnapshotReport.isDisplayErrors()) {
            sb.append("%").append(errorColumnWidth).append("s|");
            totalWidth += errorColumnWidth + 1;
        }

        dataLineFormat = sb.toString();
        dashes = String.join("", Collections.nCopies(totalWidth, "-"));
    }

    private String formatLine(List<String> data) {
        String [] line = new String[data.size()];

        // Indexes 0 to 4 must exist, and index 5 too when errors are displayed; the array is sized
        // to the list, so it has no sixth slot when errors are hidden.
        line[0] = StringUtils.center(data.get(0), deviceNameColumnWidth);
        line[1] = StringUtils.center(data.get(1), deviceMkColumnWidth);
        line[2] = StringUtils.center(data.get(2), timestampColumnWidth);
        line[3] = StringUtils.center(data.get(3), deviceStageColumnWidth);
        line[4] = StringUtils.center(data.get(4), ruleCountColumnWidth);

        if (printSnapshotReport.isDisplayErrors()) {
            line[5] = StringUtils.center(data.get(5), errorColumnWidth);
        }

        // The String array is passed as the varargs of String.format, one element per %s.
        return String.format(dataLineFormat, line);
    }

    private String formatLongName(String name) {
        // A name longer than the column is cut to width minus five and given two dots, so with
        // width 25 a 30-character name prints as 22 characters.
        if (!StringUtils.isEmpty(name) && name.length() > deviceNameColumnWidth) {
            String shortName = name.substring(0, deviceNameColumnWidth - 5);
            shortName += "..";
            return shortName;
        }

        return com.pelvanix.common.utils.StringUtils.emptyForNull(name);
    }

    private void setHeaderLine() {
        // Guards against use before the format exists; the constructor already builds it first.
        if (dataLineFormat == null) {
            setDataLineFormat();
        }

        List<String> headers = new ArrayList<>(Arrays. asList("Device Name", "ModelKey", "Timestamp", "Stage", "Rules"));

        if (printSnapshotReport.isDisplayErrors()) {
            headers.add("Errors");
        }

        headerLine = formatLine(headers);
    }

    private void printDeviceData(NetworkSnapshot snapshot) throws ExecutionException, InterruptedException {
        printSnapshotReport.log(dashes);
        // The snapshot time appears both formatted and as raw milliseconds.
        printSnapshotReport.log(
                StringUtils.center(
                        String.format("Snapshot MK: %s, Timestamp: %s (%d), Time Taken: %s",
                                snapshot.getModelKey().getKey(),
                                printSnapshotReport.getDateFormat().format(snapshot.getSnapshotTs()),
                                snapshot.getSnapshotTs(),
                                printSnapshotReport.getSnapshotTimeTaken(snapshot)
                        ),
                        totalWidth));

        if (printSnapshotReport.isDisplayErrors()) {
            printSnapshotReport.log(
                    StringUtils.center(
                            String.format("Snapshot Errors: %s", printSnapshotReport.getErrors(snapshot.getErrorState())),
                            totalWidth));
        }

        printSnapshotReport.log(dashes);
        printSnapshotReport.log(headerLine);
        printSnapshotReport.log(dashes);

        // Keyed by device model key, these record which devices passed the filter, with their name
        // and marker; the later loop only looks rows up here, so their sorted order does not set
        // row order.
        Map<String, String> mkToTimestamp = new TreeMap<>();
        Map<String, String> mkToName = new TreeMap<>();
        int filterCount = 0;

        for (SnapshotDeviceData deviceData: CollectionUtils.emptyIfNull(snapshot.getDevices())) {

            // skip unknown devices
            if (deviceData.isUnknown()) {
                continue;
            }

            ModelKey deviceMk = deviceData.getDevice().getModelKey();
            // Blocks on the store's future for the device's indexed name as it stood at the
            // snapshot time; the value is cast to String.
            String name = (String) configStore.getPropertyAt(ConfigKey.parseSerializedKey(deviceMk.getKey()),
                    BaseCoreEntity.PropertyName._name.name(), snapshot.getSnapshotTs(), ConfigStore.Indexable.INDEX).get();

            // A device is kept if the filter matches either its name or its model key.
            if (!isNotInFilter(name) || !isNotInFilter(deviceMk.getKey())) {
                // The device's marker at snapshot time fills the Timestamp column.
                String timestamp = (String) configStore.getPropertyAt(ConfigKey.parseSerializedKey(deviceMk.getKey()),
                        BaseCoreEntity.PropertyName._marker.name(), snapshot.getSnapshotTs(), ConfigStore.Indexable.NOINDEX).get();
                // Only model-key matches are counted, so devices matched by name never end the
                // scan early.
                if (printSnapshotReport.getFilter().contains(deviceMk.getKey())) {
                    ++filterCount;
                }

                mkToName.put(deviceMk.getKey(), name);
                mkToTimestamp.put(deviceMk.getKey(), timestamp);

                if (allDevicesFiltered(filterCount)) {
                    break;
                }
            }
        }

        // Rows follow the snapshot's own device order; devices skipped as unknown or filtered out
        // have no entry and print nothing.
        for (SnapshotDeviceData deviceData: CollectionUtils.emptyIfNull(snapshot.getDevices())) {
            String deviceMk = deviceData.getDevice().getModelKey().getKey();

            if (!mkToName.containsKey(deviceMk)) {
                continue;
            }

            List<String> data = new ArrayList<>(Arrays.asList(formatLongName(mkToName.get(deviceMk)), deviceMk,
                    mkToTimestamp.get(deviceMk), deviceData.getStage().name(), String.valueOf(deviceData.getRuleCount())));

            if (printSnapshotReport.isDisplayErrors()) {
                data.add(printSnapshotReport.getErrors(deviceData.getErrorState()));
            }

            printSnapshotReport.log(formatLine(data));
            printSnapshotReport.log(dashes);
        }
    }

    /**
     * Orders snapshots by timestamp, newest first when the order option is desc, so [300, 100,
     * 200] in desc prints 300, 200, 100; a timestamp listed twice is fetched twice but printed
     * once.
     */
    protected void log(ModelKey mk, List<Long> timestamps) throws ExecutionException, InterruptedException {
        Map<Long, NetworkSnapshot> versionedData;

        if (printSnapshotReport.getOrder() == CommandConstants.Order.desc) {
            versionedData = Maps.newTreeMap(Collections.reverseOrder());
        } else {
            versionedData = Maps.newTreeMap();
        }

        for (long timestamp : timestamps) {
            // Each fetch is awaited in turn, so snapshots load one at a time and a failed fetch
            // aborts the whole report through ExecutionException.
            NetworkSnapshot snapshot = ConfigStoreUtils.retrieveCanonicalObjectAsync(
                    configStore, mk, NetworkSnapshot.class, timestamp).get();
            versionedData.put(timestamp, snapshot);
        }

        for (NetworkSnapshot snapshot: versionedData.values()) {
            printDeviceData(snapshot);
            // Separates consecutive snapshot reports with a blank line.
            printSnapshotReport.log("\n");
        }
    }
}
