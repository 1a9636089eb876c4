/*
 * Looks up the stored flow status for one data provider of one customer and logs it in readable
 * form. init requires a numeric customer id and a provider id. execute derives the keyval key from
 * the provider id, reads that customer's value, and Base64-decodes it into the FlowDPStatuses
 * protobuf. It then wraps each status in the nested FlowDPStatus and ReporterInfo classes, whose
 * toString output makes up the log text. The nested classes only copy fields out of the protobuf,
 * and they convert reporter IPs from int to dotted form.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.common.SaasKeyValKeys;
import com.pelvanix.dp.flow.FlowDPStatuses;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.flow.base.FlowSourceType;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class PrintFlowDPStatus extends AbstractCommand {

    private int cid;
    private String dpId;

    public PrintFlowDPStatus(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.dpid, true, "Please provide data provider id. -dpId <DATA_PROVIDER_ID>. Example: -dpId " +
                "VCENTER_10.197.17.68"));
    }

    @Override
    protected void init(final String[] args) throws Exception {

        if (!(cmd.hasOption("cid") && cmd.hasOption("dpId"))) {
            throw new RuntimeException(getHelp());
        }

        try {
            cid = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid for cid: [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        this.dpId = cmd.getOptionValue("dpId");
    }

    @Override
    protected void execute() throws Exception {
        // The same dpId always maps to the same key, which is printed in the not-found message so
        // it can be checked by hand.
        String key = SaasKeyValKeys.getFlowDPStatusKey(dpId);
        String value = commandState.getConfigStore().getKeyValStore().get(cid, key).get();
        // A missing value ends the command with a message and does not parse anything.
        if (value == null) {
            log(String.format("FlowDPStatus not found for dpId; %s.\nPlease confirm in keyval against key: %s", dpId, key));
            return;
        }
        FlowDPStatuses dpStatuses = FlowDPStatuses.parseFrom(Base64.decodeBase64(value));
        StringBuilder sb = new StringBuilder();
        // The output opens with the dpId and "[" on its own line; each status then adds one line,
        // and a closing "]" ends it. An empty status list gives just the header and "]".
        sb.append("FlowDPStatuses for dpId: ").append(dpId).append("[").append(CommandConstants.LS);
        if(dpStatuses != null && dpStatuses.getStatusCount() > 0){
            for(FlowDPStatuses.FlowDPStatus dpStatus : dpStatuses.getStatusList()){
                sb.append(new FlowDPStatus(dpStatus));
            }
        }
        sb.append("]");
        log(sb.toString());
    }

    @Override
    protected void cleanup() {
        // Resets the fields to their starting values after a run.
        cid = 1;
        dpId = null;
    }

    @Override
    public Command getCommand() {
        return Command.flow_dp_status;
    }

    public static void main(String[] args) throws Exception {
        new PrintFlowDPStatus(new CommandState(ConfigStoreFactory.getInstance()
                .getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL))).doWork(args);
    }

    /**
     * Holds a readable copy of one protobuf status. It shares the protobuf type's simple name,
     * which is why the protobuf type is always written in qualified form here.
     */
    private static final class FlowDPStatus {
        private final FlowSourceType type;
        private final String dpId;
        /**
         * Seconds value copied exactly as stored, with no date conversion.
         */
        private final int lastReportedTime;
        private List<ReporterInfo> reporterInfos = new ArrayList<>();

        private FlowDPStatus(FlowDPStatuses.FlowDPStatus dpStatus) {
            this.type = dpStatus.getType();
            this.dpId = dpStatus.getDpId();
            this.lastReportedTime = dpStatus.getLastReportedSec();
            // Statuses with no reporters keep an empty list, which prints as [].
            if(dpStatus.getReporterInfoCount() > 0){
                for(FlowDPStatuses.FlowDPStatus.ReporterInfo reporterInfo : dpStatus.getReporterInfoList()){
                    reporterInfos.add(new ReporterInfo(reporterInfo));
                }
            }
        }

        @Override
        public String toString() {
            // Ends with a line separator, so each status prints on its own line; the reporter list
            // uses List.toString around each ReporterInfo.
            return "FlowDPStatus{" +
                    "type=" + type +
                    ", dpId='" + dpId + '\'' +
                    ", lastReportedTime=" + lastReportedTime +
                    ", reporterInfos=" + reporterInfos +
                    '}' + CommandConstants.LS;
        }
    }

    private static final class ReporterInfo{
        private final String reporterIp;
        private final int lastReportedTime;

        private ReporterInfo(FlowDPStatuses.FlowDPStatus.ReporterInfo reporterInfo) {
            // The reporter IP is stored as an int in the protobuf and is turned into text here for
            // printing.
            this.reporterIp = IpAddressUtils.intToIp(reporterInfo.getReporterIp());
            this.lastReportedTime = reporterInfo.getLastReportedSec();
        }

        @Override
        public String toString() {
            return "ReporterInfo{" +
                    "reporterIp='" + reporterIp + '\'' +
                    ", lastReportedTime=" + lastReportedTime +
                    '}' + CommandConstants.LS;
        }
    }

}
