/*
 * Prints the set of flow data provider ids for one customer, gathered from three sources in a
 * fixed order. The first is the VDS flow id or, when the keyval store marks this collector as a
 * physical flow proxy, the physical (netflow) id instead. Both are built from the local IPv4
 * address. AWS ids come from folder names under a local flow directory that start with the
 * customer id. Each gatherer catches its own exceptions and logs them, so one failing source does
 * not hide the others. A LinkedHashSet merges the results, dropping duplicates while keeping the
 * gathering order.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum;
import com.pelvanix.common.utils.ArkinFileUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.DPUtils;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.hadoop.fs.FileStatus;

public class PrintAllFlowDPIds extends AbstractCommand {

    /**
     * Customer id; it filters AWS folder names and appears in log messages.
     */
    private int cid;
    //AWS Flow data provider id prefix
    private static final String AWS_DP_ID_PREFIX = SupportedDataSourceEnum.AWS + "_";
    //Default flow data folder expected for AWS Flow Logs
    private static final String DEFAULT_AWS_FLOW_DIR = "/var/flows/aws";
    //This can be provided as optional parameter in command options.
    private String awsFlowDir;

    public PrintAllFlowDPIds(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Provide customer id for which all the DP Ids need to be printed. Usage -cid <CUSTOMER_ID>. Example: -cid 10000"));
        options.addOption(new CommandOption(ShortLongOption.awsFlowDir, true,
                "This is an optional parameter.\n Use is option to provide the AWS Flow Directory path. If this option is not provided then default value: "
                        + DEFAULT_AWS_FLOW_DIR + ", will be used.\n Usage -awsFlowDir <AWS_FLOW_DIR_PATH>. Example: -awsFlowDir " +
                        DEFAULT_AWS_FLOW_DIR));
    }

    @Override
    protected void init(final String[] args) throws Exception {
        // cid is required; awsFlowDir is optional.
        if (!(cmd.hasOption("cid"))) {
            throw new RuntimeException(getHelp());
        }

        try {
            // A cid that is not an integer is echoed in a log line before the help text is thrown.
            cid = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid for cid: [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        // Falls back to the default directory when the option is absent.
        this.awsFlowDir = cmd.hasOption("awsFlowDir") ? cmd.getOptionValue("awsFlowDir") : DEFAULT_AWS_FLOW_DIR;
    }

    @Override
    protected void execute() throws Exception {

        Set<String> allDpIds = new LinkedHashSet<>();

        // This one flag decides which of the two collector-based ids is produced: VDS when false,
        // physical when true, so at most one of them appears.
        boolean isPhysicalFlowProxy = DPUtils.isPhysicalFlowProxy(commandState.getConfigStore().getKeyValStore());

        allDpIds.addAll(getFlowVdsDpIds(isPhysicalFlowProxy));
        allDpIds.addAll(getAllAwsDpIds());
        allDpIds.addAll(getNetFlowDpIds(isPhysicalFlowProxy));

        print(allDpIds);
    }

    @Override
    protected void cleanup() {
        // Resets both fields to their starting values after a run.
        cid = 1;
        awsFlowDir = DEFAULT_AWS_FLOW_DIR;
    }

    @Override
    public Command getCommand() {
        return Command.flow_dp_ids;
    }

    private void print(Set<String> allDpIds) {

        // An empty set gives a single "not found" line instead of a zero count.
        if (NullOrEmpty.isTrue(allDpIds)) {
            log("No Flow Data Provider Ids found for customer id: " + cid);
            return;
        }

        log("Flow Data Provider found for cid: " + cid);
        log("Count: " + allDpIds.size());
        for (String dpId : allDpIds) {
            log(dpId);
        }
    }

    private Set<String> getNetFlowDpIds(boolean isPhysicalFlowProxy) {
        Set<String> dpIds = new LinkedHashSet<>();
        try{
            if(isPhysicalFlowProxy){
                String dpId  = getCurrentCollectorDPId(SupportedDataSourceEnum.FLOWPHYSICAL);
                // When no local IPv4 address is found the id is null and nothing is added.
                if(NullOrEmpty.isFalse(dpId)){
                    dpIds.add(dpId);
                }
            }
        }catch (Exception e){
            log("Error in getting netflow dp ids for cid: " +cid);
        }

        return dpIds;
    }

    private Set<String> getAllAwsDpIds() {
        Set<String> awsDpIds = new LinkedHashSet<>();
        try {
            // A missing directory gives an empty set without an error.
            if (ArkinFileUtils.exists(awsFlowDir, ArkinFileUtils.FsType.LOCAL)) {
                // Lists the directory's entries on the local file system; each entry stands for
                // one tenant folder.
                List<FileStatus> tenants = ArkinFileUtils.list(awsFlowDir, null, ArkinFileUtils.FsType.LOCAL, false);
                if (NullOrEmpty.isFalse(tenants)) {
                    for (FileStatus tenant : tenants) {
                        if (tenant != null) {
                            String awsDpId = getDPId(tenant.getPath().toUri().getPath());
                            // Folders that do not belong to this cid yield null and are skipped.
                            if (NullOrEmpty.isFalse(awsDpId)) {
                                //Doing this to keep consistent with other DP Ids
                                awsDpIds.add(AWS_DP_ID_PREFIX + (awsDpId.trim().substring(AWS_DP_ID_PREFIX.length())).replace
                                        ("_", "-"));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            log("Error in getting aws dp ids for cid: " + cid);
        }
        return awsDpIds;
    }

    private Set<String> getFlowVdsDpIds(boolean isPhysicalFlowProxy){

        Set<String> dpIds = new LinkedHashSet<>();
        try {

            if(!isPhysicalFlowProxy){
                String dpId  = getCurrentCollectorDPId(SupportedDataSourceEnum.FLOWVDS);
                if(NullOrEmpty.isFalse(dpId)){
                    dpIds.add(dpId);
                }
            }
        } catch (Exception e) {
            log("Error in getting Flow DP Ids for cid: " + cid);
        }

        return dpIds;
    }

    private String getCurrentCollectorDPId(SupportedDataSourceEnum dataSource){
        // The id is the data source name, "_" and this host's local IPv4 address, or null when no
        // address is found.
        String collectorIP = CommonUtils.getLocalIPv4Address();
        if(NullOrEmpty.isFalse(collectorIP)){
            return dataSource + "_" + collectorIP;
        }
        return null;
    }

    private String getDPId(String tenantPath) {
        if (NullOrEmpty.isFalse(tenantPath)) {
            // getBaseName drops any parent path and extension, so "/var/flows/aws/10000_x.y" gives
            // "10000_x".
            String baseDir = FilenameUtils.getBaseName(tenantPath);
            // The trailing "_" keeps cid 100 from matching a folder of cid 1000; the matched cid
            // prefix is removed from the returned id.
            if (NullOrEmpty.isFalse(baseDir) && baseDir.trim().startsWith(cid + "_")) {
                return baseDir.trim().substring((cid + "_").length());
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        new PrintAllFlowDPIds(new CommandState(ConfigStoreFactory.getInstance()
                .getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL))).doWork(args);
    }

}
