/*
 * A command-line tool that takes this proxy's IP out of the IPFIX collector list on one or more
 * NSX managers, and, when run on the proxy itself, also sets ENABLE_NSX_IPFIX to false for that
 * NSX in the collector state file. execute gets its candidates from listAllIpfixEnabledNSX, which
 * keeps providers with an https NSX_URL and a true flag. The -all option lists them, -disable_all
 * works through every one, and -nsx handles a single address, changing it only when -d is also
 * given. For each NSX, initializeNsxUtils resolves credentials and builds an HTTPS client through
 * getNSXConnectionClient, and disableFlow posts the trimmed configuration and then calls
 * updateCollectorState. init rejects option combinations that cannot work.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.collector.config.protobufs.CollectorState;
import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.collector.config.protobufs.DataProviderStateKeyValuePair;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.southbound.AbstractDPHttpsConnectionEntity;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.CommonConnectionUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.NSXConnectionUtils;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXConnectionEntity;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.utils.NSXUtils;
import com.pelvanix.model.vmware.nsx.v4_0.IpfixConfiguration;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class ManageNSXIPFixStatus extends AbstractCommand {

    /**
     * The serialized CollectorState protobuf that updateCollectorState reads in full and then
     * overwrites in place.
     */
    private static final String STATE_FILE = "/var/BLOB_STORE/COLLECTOR_STATE/CollectorState.state";

    public ManageNSXIPFixStatus(CommandState commandState) throws Exception{
        super(commandState);
    }

    /**
     * Pairs the NSX address with the NSXUtils built for it, so execute can pass both on to
     * disableFlow.
     */
    private class NSXIPFixHelper{
        private  String nsxIP;
        private NSXUtils nsxUtils;

        private NSXIPFixHelper(String nsxIP, NSXUtils nsxUtils) {
            this.nsxIP = nsxIP;
            this.nsxUtils = nsxUtils;
        }
    }
    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.ipFixEnabledAll ,false,
                "Show all NSX on proxy. (ipfix=true). To be run from local proxy. Example -all"));
        options.addOption(new CommandOption(ShortLongOption.nsxIp, true,
                "NSX IP against which request needs to be called. Usage -nsx <NSX_IP>. Example -nsx 10.126.101.228"));
        options.addOption(new CommandOption(ShortLongOption.disableFlow, false,
                "Disable IPFix from single NSX. -nsx <NSX_IP> -d while running from local proxy. " +
                        "-nsx <NSX_IP> -col_ip <COLLECTOR_IP> -u <username> -p <password> while running from non-local proxy"));
        options.addOption(new CommandOption(ShortLongOption.disableFlowAll, false,
                "Disable IPFix for all NSX on this proxy. To be run from local proxy. Example -disable_all"));
        options.addOption((new CommandOption(ShortLongOption.username,true, "username for data source.")));
        options.addOption((new CommandOption(ShortLongOption.password,true, "password for data source.")));
        options.addOption((new CommandOption(ShortLongOption.collectorIp,true, "IPv4 address of proxy. To be run from non-local proxy.")));
    }

    /**
     * Credentials come from -u and -p only when both are given; otherwise DPCredFetcher looks them
     * up for nsxIP using the NSX_URL, NSX_USER and NSX_PWD keys. A fetch failure, an empty user
     * name or an empty password all raise the same RuntimeException, and the underlying exception
     * is dropped. The caller gets a helper holding a live client or an exception, never a helper
     * with a null client.
     */
    protected NSXIPFixHelper initializeNsxUtils(String nsxIP) throws Exception{
        String uname;
        String pass;

        if (cmd.hasOption("u") && cmd.hasOption("p")){
            uname = cmd.getOptionValue("u");
            pass = cmd.getOptionValue("p");
        }
        else{
            DPCredFetcher.CredResponse credResponse = null;
            try{
                DPCredFetcher fetcher = new DPCredFetcher(nsxIP, "NSX_URL", "NSX_USER", "NSX_PWD");
                credResponse = fetcher.getUserNamePassword();
            }catch (Exception e){
                throw new RuntimeException("Unable to verify credentials.\n");
            }

            if (NullOrEmpty.isTrue(credResponse.getUserName()) || NullOrEmpty.isTrue(credResponse.getPassword())){
                throw new RuntimeException("Unable to verify credentials.\n");
            }

            uname = credResponse.getUserName();
            pass = credResponse.getPassword();
        }

        AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper client = getNSXConnectionClient(nsxIP, uname , pass);

        // getNSXConnectionClient logs connection errors and returns null instead of throwing, so
        // this check is where a failed connection stops the command.
        if (client == null){
            throw new RuntimeException("Could not retrieve connection entity\n");
        }

        NSXUtils nsxUtils = new NSXUtils(client, PolicyManager.loadFromSystemProperties(this.commandState.getConfigStore()));
        return new NSXIPFixHelper(nsxIP, nsxUtils);
    }

    /**
     * Printed only by init, just before it throws the help text when no mode option was given.
     */
    protected void displayUsageNotice(){
        log("*****************************************************");
        log("** To be used for clearing IPFix configuration when");
        log("** vRNI platform is down.");
        log("** Run from any proxy where datasources are reachable.");
        log("******************************************************");
    }
    @Override
    protected void init(String[] args) throws Exception {
        // At least one mode is needed: nsx, all or disable_all.
        if ((!cmd.hasOption("nsx")) && (!cmd.hasOption("all")) && (!cmd.hasOption("disable_all"))) {
            displayUsageNotice();
            throw new RuntimeException(getHelp());
        }
        // A remote run (col_ip) has no local state or stored credentials to fall back on, so it
        // needs u, p and nsx together. Any of them missing gives the same message.
        if (cmd.hasOption("col_ip") && (!cmd.hasOption("u") || !cmd.hasOption("p") || !cmd.hasOption("nsx"))){
            throw new RuntimeException("Please provide valid username");
        }
        // The remaining checks reject options that are present but have an empty value.
        if (cmd.hasOption("nsx") && NullOrEmpty.isTrue(cmd.getOptionValue("nsx"))) {
            throw new RuntimeException("Please provide valid NSX ip");
        }
        if (cmd.hasOption("u") && NullOrEmpty.isTrue(cmd.getOptionValue("u"))){
            throw new RuntimeException("Please provide valid username");
        }
        if (cmd.hasOption("p") && NullOrEmpty.isTrue(cmd.getOptionValue("p"))){
            throw new RuntimeException("Please provide valid password.");
        }
        if (cmd.hasOption("col_ip") && NullOrEmpty.isTrue(cmd.getOptionValue("col_ip"))){
            throw new RuntimeException("Please provide valid collector ip");
        }
    }

    @Override
    public Command getCommand() {
        return Command.nsx_ipfix_status;
    }

    /**
     * Builds a throwaway data-provider configuration and identifier for nsxIP, wraps them in an
     * NSXConfigHandler and opens an NSX connection entity, returning its underlying HTTP client.
     * Any exception is logged and null is returned, and the caller must check for that.
     */
    protected AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper getNSXConnectionClient(String nsxIP, String uname, String pass) {
        AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper client = null;
        DataProviderConfiguration dpConfig = NSXConnectionUtils.createNewDataProviderConfiguration(nsxIP, uname, pass);

        ConnectionData data = ConnectionData.newBuilder(dpConfig.getConnectionData()).build();
        DataProviderIdentifier dpIdentifier = CommonConnectionUtils.createNewDataProviderIdentifier();
        NSXConfigHandler nsxConfigHandler = new NSXConfigHandler(
                DataProviderConfiguration.newBuilder(dpConfig).setConnectionData(data).build(), dpIdentifier);

        try {
            NSXConnectionEntity nsxConnectionEntity = NSXConnectionUtils.getNewNSXConnectionEntity(nsxConfigHandler, commandState.getPolicyManager());
            client = (AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper) nsxConnectionEntity.getUnderlyingConnection();
        }catch (Exception e){

            log("Unable to establish connection. Error: " + e.toString());
        }

        return client;
    }

    /**
     * The IP to remove is col_ip when given, otherwise this machine's IPv4 address. The
     * configuration is posted even when no collector matches, in which case it goes back
     * unchanged.
     */
    protected void disableFlow(IpfixConfiguration ipfixConfiguration,
                                              NSXUtils nsxUtils, String nsxIP) throws Exception{
        String localIP;
        if (cmd.hasOption("col_ip")){
            localIP = cmd.getOptionValue("col_ip");
        }
        else{
            localIP = CommonUtils.getLocalIPv4Address();
        }
        // Remove the IP belonging to the machine from where the command is being run from
        ListIterator<IpfixConfiguration.Collector> iter = ipfixConfiguration.getCollector().listIterator();
        while(iter.hasNext()){
            // For example, with collectors [A, B] and local IP B, the list becomes [A] before it
            // is posted.
            if(iter.next().getIp().equals(localIP)){
                iter.remove();
                // Only the first collector with a matching IP is removed.
                break;
            }
        }
        nsxUtils.postIpfixConfig(ipfixConfiguration);
        // The state file lives on this machine, so it is updated only when the command is not run
        // for another collector.
        if (!cmd.hasOption("col_ip")) {
            updateCollectorState(nsxIP);
        }
    }

    /**
     * Reads the whole state file into a buffer sized to the file length with a single read. It
     * then walks each data provider and sets the ENABLE_NSX_IPFIX value to false for providers
     * that match nsxIP, keeping every other key-value pair. The rebuilt state is written back over
     * the file.
     */
    protected void updateCollectorState(String nsxIP) throws Exception {
        File stateFile = new File(STATE_FILE);
        byte[] stateData =  new byte[(int)stateFile.length()];
        InputStream ios = new FileInputStream(stateFile);
        ios.read(stateData);
        ios.close();

        CollectorState colState = CollectorState.parseFrom(stateData);
        CollectorState.Builder stateBuilder = colState.toBuilder();
        List<DataProviderStateKeyValuePair.Builder> dpStateBuilders = stateBuilder.getDataProvidersStatesBuilderList();
        // Position of ENABLE_NSX_IPFIX in the current provider's key-value list. If the key
        // appears twice, the last occurrence wins here and in dpState alike.
        int index = -1;
        HashMap<String, String> dpState = new HashMap<>();

        for (DataProviderStateKeyValuePair.Builder dpStateBuilder : dpStateBuilders) {
            dpState.clear();
            DataProviderConfiguration dpConfig = dpStateBuilder.getDataProviderStateBuilder().getDataProviderConfiguration();
            ConnectionData connectionData = dpConfig.getConnectionData();
            List<KeyValueDO> kvs = connectionData.getKeyValuesList();
            for (KeyValueDO keyValueDO : kvs) {
                dpState.put(keyValueDO.getKey(), keyValueDO.getValue());
                if (keyValueDO.getKey().equals("ENABLE_NSX_IPFIX")) {
                    index = kvs.indexOf(keyValueDO);
                }
            }
            String url = dpState.getOrDefault("NSX_URL", "");
            // A provider is switched off only when its NSX_URL is https, its flag parses as true,
            // and the URL host (or host:port) equals nsxIP. A missing flag parses as false.
            if (url.contains("https://") && (Boolean.parseBoolean(dpState.get("ENABLE_NSX_IPFIX")))
                    && (new URL(url).getHost().equals(nsxIP) || new URL(url).getAuthority().equals(nsxIP))) {
                //Disable nsx ip fix
                KeyValueDO newKeyValueDo = KeyValueDO.newBuilder().setKey("ENABLE_NSX_IPFIX").setValue("false").build();
                // Replaces only the entry at index, keeping the order of the other key-value
                // pairs.
                ConnectionData cd = ConnectionData.newBuilder(connectionData).setKeyValues(index, newKeyValueDo).build();
                dpConfig = DataProviderConfiguration.newBuilder(dpConfig).setConnectionData(cd).build();
            }
            // Non-matching providers get their own configuration set back unchanged.
            dpStateBuilder.getDataProviderStateBuilder().setDataProviderConfiguration(dpConfig);
        }

        CollectorState newState = stateBuilder.build();
        byte[] newStateData = newState.toByteArray();

        // FileOutputStream truncates the file before the new bytes are written.
        FileOutputStream fos = new FileOutputStream(STATE_FILE);
        fos.write(newStateData);
        fos.flush();
        fos.close();
    }

    protected List<String> listAllIpfixEnabledNSX() throws Exception{
        List<String> ipList = new ArrayList<>();

        HashMap<String, String> dpState = new HashMap<>();
        List<DataProviderStateKeyValuePair.Builder> dpStateBuilders = DPCredFetcher.getDpStateBuilders();

        for (DataProviderStateKeyValuePair.Builder dpStateBuilder : dpStateBuilders) {
            dpState.clear();
            DataProviderConfiguration dpConfig = dpStateBuilder.getDataProviderStateBuilder().getDataProviderConfiguration();
            ConnectionData connectionData = dpConfig.getConnectionData();
            for (KeyValueDO keyValueDO: connectionData.getKeyValuesList()){
                dpState.put(keyValueDO.getKey(), keyValueDO.getValue());
            }

            String url = dpState.getOrDefault("NSX_URL", "");
            if (url.contains("https://") && Boolean.parseBoolean(dpState.get("ENABLE_NSX_IPFIX"))){
                ipList.add(new URL(url).getHost());
            }
        }
        return ipList;
    }

    @Override
    protected void execute() throws Exception {
        // If the state cannot be read, the list stays empty, so -all reports no NSX and
        // -disable_all does nothing.
        List<String> allIpfixEnabledNSX = Collections.emptyList();
        try{
             allIpfixEnabledNSX = listAllIpfixEnabledNSX();
        }catch (Exception e){
            log("Unable to read state file.");
        }

        // Modes are tested in the order all, disable_all, nsx, so the first one present wins when
        // several are given.
        if(cmd.hasOption("all")){
            if (allIpfixEnabledNSX.size() == 0){
                log("No NSX where IPFix is enabled.");
            }
            else{
                log("IPfix Enabled NSX on this proxy " + allIpfixEnabledNSX.size());
                for(String s : allIpfixEnabledNSX){
                    log(s);
                }
            }
        }
        else if(cmd.hasOption("disable_all")){
            // close IPFix all NSX from this proxy.
            for(String s : allIpfixEnabledNSX){
                // on failure, continue with the remaining NSX.
                try {
                    // Each NSX is handled independently, and a failure logs its address and moves
                    // on to the next.
                    log("\nRemoving IP: " + CommonUtils.getLocalIPv4Address() + " from NSX (" + s + ") configuration.");
                    NSXIPFixHelper nsxipFixHelper = initializeNsxUtils(s);
                    IpfixConfiguration ipfixConfiguration = nsxipFixHelper.nsxUtils.getIpfixConfig();
                    disableFlow(ipfixConfiguration, nsxipFixHelper.nsxUtils, nsxipFixHelper.nsxIP );
                    log("Success.");
                }catch (Exception e){
                    log("Unable to disable for NSX with IP: " + s);
                }
            }
        }else if(cmd.hasOption("nsx")){
            // removes IPFix for this particular NSX from this particular proxy
            String nsxIP = cmd.getOptionValue("nsx");
            // Without -d this branch only connects and fetches the configuration, which surfaces
            // credential or connection errors, and changes nothing.
            NSXIPFixHelper nsxipFixHelper = initializeNsxUtils(nsxIP);
            IpfixConfiguration ipfixConfiguration = nsxipFixHelper.nsxUtils.getIpfixConfig();
            //disable the NSX from state and NSX.
            String localIP = cmd.hasOption("col_ip") ? cmd.getOptionValue("col_ip"): CommonUtils.getLocalIPv4Address();
            if (cmd.hasOption("d")){
                log("\nRemoving IP: " + localIP + " from NSX (" + nsxIP + ") configuration.");
                disableFlow(ipfixConfiguration, nsxipFixHelper.nsxUtils, nsxipFixHelper.nsxIP);
                log("Success. ");
            }

        }
    }

    /**
     * Runs the command against an uncached PSQL-backed config store, passing the raw arguments to
     * doWork.
     */
    public static void main(String[] args) throws Exception {
        new ManageNSXIPFixStatus(new CommandState(ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL)))
                .doWork(args);
    }
}
