/*
 * Command-line tool that lists or clears IPFIX export settings on VC servers, using stored
 * data-provider state, the per-VC state database or a live API session. init validates the option
 * combination. execute first reads every IPFIX-enabled VC from stored state, then branches on
 * -all, -disable_all or -vc. For a chosen VC, initializeVCUtils resolves credentials from -u/-p or
 * DPCredFetcher into a VCIPFixHelper, and the list and disable methods share it. Disabling either
 * reconfigures only the switches whose collector IP matches -col_ip, or runs ManageVCIPFIXTask and
 * then rewrites ENABLE_IPFIX to false in the state file.
 */
package com.pelvanix.tools.commands.collector;

import com.google.common.collect.Maps;
import com.vmware.vim25.VMwareDVSConfigInfo;
import com.vmware.vim25.VMwareDVSConfigSpec;
import com.vmware.vim25.VMwareIpfixConfig;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VmwareDistributedVirtualSwitch;
import com.pelvanix.collector.config.protobufs.CollectorState;
import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.collector.config.protobufs.DataProviderStateKeyValuePair;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.common.interfaces.communicationchannels.CollectorChannel;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.VCConnectionUtils;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCManagedObjectTypeEnum;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.db.VCDPStateDBManager;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound.VCConnectionEntity;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound.VCConnectionEntityPool;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.tasks.ManageVCIPFIXTask;
import com.pelvanix.dataproviders.test.dumptofile;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ManageVCIPFixStatus extends AbstractCommand {

  /**
   * Path of the serialized CollectorState protobuf; updateCollectorState reads it fully into
   * memory and then overwrites it with the edited state.
   */
  private static final String STATE_FILE = "/var/BLOB_STORE/COLLECTOR_STATE/CollectorState.state";

  public ManageVCIPFixStatus(CommandState commandState) throws Exception {
    super(commandState);
  }

  /**
   * Bundles the address and credentials for one VC so the listing, disabling, task and DB-manager
   * methods all work on the same values; only initializeVCUtils builds it.
   */
  private class VCIPFixHelper {
    private VCConfigHandler vcConfigHandler;
    private CollectorChannel collectorDPChannel;
    private String vcIP;
    private String uname;
    private String pass;

    private VCIPFixHelper(VCConfigHandler vcConfigHandler,
                          CollectorChannel collectorDPChannel,
                          String vcIP, String uname, String pass) {
      this.vcConfigHandler = vcConfigHandler;
      this.collectorDPChannel = collectorDPChannel;
      this.vcIP = vcIP;
      this.uname = uname;
      this.pass = pass;
    }
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.ipFixEnabledAll,
        false, "Show all VC on proxy. (ipfix=true). To be run from local proxy. Example -all"));
    options.addOption(new CommandOption(
        ShortLongOption.vcIp,
        true,
        "VCenter IP. Example -vc <VC_IP>"));

    options.addOption(new CommandOption(ShortLongOption.showList, false, "List vRNI managed dvs for VC (ipfix=true). -vc <VC_IP> -ls while running from local proxy. " +
        "-vc <VC_IP> -col_ip <COLLECTOR_IP> -u <username> -p <password> while running from non-local proxy."));
    options.addOption(new CommandOption(ShortLongOption.disableFlow,
        false, "Disable IPFix from single VC. -vc <VC_IP> -d while running from local proxy. -vc<VC_IP> -col_ip <COLLECTOR_IP> -u <username> -p <password> while running from non-local proxy"));
    options.addOption(new CommandOption(
        ShortLongOption.disableFlowAll,
        false,
        "Disable IPFix for all VC on this proxy. To be run from local proxy. Example -disable_all"));


    options.addOption(new CommandOption(
        ShortLongOption.username,
        true,
        "username for data source."));

    options.addOption(new CommandOption(
        ShortLongOption.password,
        true,
        "password for data source."));

    options.addOption(new CommandOption(ShortLongOption.collectorIp,
        true, "IPv4 address of proxy. To be run from non-local proxy."));
  }

  /**
   * Explicit -u and -p take priority; otherwise DPCredFetcher resolves credentials for vcIP using
   * the VC_URL/VC_USER/VC_PWD key names. A lookup exception and an empty result both end in the
   * same RuntimeException, so the underlying cause is not reported.
   */
  protected VCIPFixHelper initializeVCUtils(String vcIP) throws Exception {
    String uname;
    String pass;

    if (cmd.hasOption("u") && cmd.hasOption("p")) {
      uname = cmd.getOptionValue("u");
      pass = cmd.getOptionValue("p");
    } else {
      DPCredFetcher.CredResponse credResponse = null;
      try {
        DPCredFetcher credFetcher = new DPCredFetcher(vcIP, "VC_URL", "VC_USER", "VC_PWD");
        credResponse = credFetcher.getUserNamePassword();
      } catch (Exception e) {
        throw new RuntimeException("Unable to verify credentials.\n");
      }
      // An empty user name or password is handled like a failed lookup.
      if (NullOrEmpty.isTrue(credResponse.getUserName()) || NullOrEmpty.isTrue(credResponse.getPassword())) {
        throw new RuntimeException("Unable to verify credentials.\n");
      } else {
        uname = credResponse.getUserName();
        pass = credResponse.getPassword();
      }
    }

    DataProviderConfiguration dpConfig = VCConnectionUtils.createNewDataProviderConfiguration(vcIP, uname, pass);
    ConnectionData data = ConnectionData.newBuilder(dpConfig.getConnectionData()).build();
    DataProviderIdentifier dpIdentifier = VCConnectionUtils.createNewDataProviderIdentifier();

    VCConfigHandler vcConfigHandler = new VCConfigHandler(DataProviderConfiguration
        .newBuilder(dpConfig)
        .setConnectionData(data)
        .build(), dpIdentifier);

    // The channel comes from the dumptofile helper and is only passed on to ManageVCIPFIXTask
    // through getTaskObject.
    CollectorChannel collectorDPChannel = new dumptofile.TestCollectorChannel();
    return new VCIPFixHelper(vcConfigHandler, collectorDPChannel, vcIP, uname, pass);
  }

  public void listAllSwitches(ManageVCIPFixStatus.VCIPFixHelper vcipFixHelper) throws RemoteException, MalformedURLException {
    ServiceInstance si = new ServiceInstance(new URL("https://" + vcipFixHelper.vcIP + "/sdk"), vcipFixHelper.uname, vcipFixHelper.pass, true);
    try {
    Map<String, VmwareDistributedVirtualSwitch> dvsMap = new HashMap<>();
    ManagedEntity[] mes = new InventoryNavigator(si.getRootFolder()).
        searchManagedEntities(VCManagedObjectTypeEnum.VmwareDistributedVirtualSwitch.name());

    for (ManagedEntity me : mes) {
      VmwareDistributedVirtualSwitch vmdvs = (VmwareDistributedVirtualSwitch) me;
      VMwareIpfixConfig ipfixConfig = ((VMwareDVSConfigInfo) vmdvs.getConfig()).getIpfixConfig();
      String mor = vmdvs.getMOR().getVal();
      dvsMap.put(mor, vmdvs);
      log(vmdvs.getName() + " : " + ipfixConfig.getCollectorIpAddress());
    }
    } finally {
      // Logging out in finally closes the session even when reading a switch throws.
      si.getServerConnection().logout();
    }
  }

  /**
   * Clears IPFIX only on switches whose current collector address equals -col_ip exactly; switches
   * that export elsewhere are left alone. When -col_ip is absent or empty, it only logs a message
   * and never connects.
   */
  public void disableVRNIManagedSwitches(ManageVCIPFixStatus.VCIPFixHelper vcipFixHelper) throws RemoteException, MalformedURLException, InterruptedException {
    if (!cmd.hasOption("col_ip") || NullOrEmpty.isTrue(cmd.getOptionValue("col_ip"))) {
      log("No collector IP provided to disable.");
    } else {
      ServiceInstance si = new ServiceInstance(new URL("https://" + vcipFixHelper.vcIP + "/sdk"), vcipFixHelper.uname, vcipFixHelper.pass, true);
      try {
      ManagedEntity[] mes = new InventoryNavigator(si.getRootFolder()).
          searchManagedEntities(VCManagedObjectTypeEnum.VmwareDistributedVirtualSwitch.name());
      for (ManagedEntity me : mes) {
        VmwareDistributedVirtualSwitch vmdvs = (VmwareDistributedVirtualSwitch) me;
        final VMwareDVSConfigSpec confSpec;
        VMwareIpfixConfig ipfixConfig = ((VMwareDVSConfigInfo) vmdvs.getConfig()).getIpfixConfig();

        if (cmd.getOptionValue("col_ip").equals(ipfixConfig.getCollectorIpAddress())) {
          log("Disabling for switch: " + vmdvs.getName());
          // The switch's current config version is copied into the spec, because the reconfigure
          // call checks it against the version the switch holds at that moment.
          String configVersion = vmdvs.getConfig().getConfigVersion();

          confSpec = new VMwareDVSConfigSpec();
          confSpec.setConfigVersion(configVersion);
          VMwareIpfixConfig ipfixSpec = new VMwareIpfixConfig();

          // An empty collector address with port 0 clears the export target, and the switch IP
          // address is blanked as well.
          ipfixSpec.setCollectorIpAddress("");
          ipfixSpec.setCollectorPort(0);
          confSpec.setSwitchIpAddress("");

          // The timeouts are set to these fixed values rather than carried over from the old
          // config.
          ipfixSpec.setActiveFlowTimeout(60);
          ipfixSpec.setIdleFlowTimeout(15);

          confSpec.setIpfixConfig(ipfixSpec);
          Task task = vmdvs.reconfigureDvs_Task(confSpec);
          // waitForTask polls until the task leaves the running or queued state and returns its
          // final state, which is only logged; a failed task does not throw here.
          String taskStatus = task.waitForTask(100, 100);

          log("Status : " + taskStatus + ". Disabled for dvs : " + vmdvs.getName());
        }
      }
      } finally {
        si.getServerConnection().logout();
      }
    }
  }

  protected void displayUsageNotice() {
    log("*****************************************************");
    log("** To be used for clearing IPFix configuration when");
    log("** vRNI platform is down.");
    log("** Run from any proxy where datasources are reachable. ");
    log("******************************************************");
  }

  @Override
  protected void init(String[] args) throws Exception {
    // When none of -vc, -all or -disable_all is given, it prints usage and help but does not stop,
    // so execute then only reads the stored state.
    if (!cmd.hasOption("vc") && !cmd.hasOption("all") && !cmd.hasOption("disable_all")) {
      displayUsageNotice();
      log(getHelp());
    }

    // -col_ip means the tool talks to VC directly, so -u, -p and -vc are all required; the message
    // mentions the username whichever of the three is missing.
    if (cmd.hasOption("col_ip") &&
        (!cmd.hasOption("u") ||
            !cmd.hasOption("p") ||
            !cmd.hasOption("vc"))) {
      throw new RuntimeException("Please provide valid username");
    }

    if (cmd.hasOption("vc") && NullOrEmpty.isTrue(cmd.getOptionValue("vc"))) {
      throw new RuntimeException("Please provide valid VC ip");
    }

    if (cmd.hasOption("u") && NullOrEmpty.isTrue(cmd.getOptionValue("u"))) {
      throw new RuntimeException("Please provide valid username");
    }

    if (cmd.hasOption("p") && NullOrEmpty.isTrue(cmd.getOptionValue("p"))) {
      throw new RuntimeException("Please provide valid password.");
    }

    if (cmd.hasOption("col_ip") && (
        NullOrEmpty.isTrue(cmd.getOptionValue("col_ip")))
        ) {
      throw new RuntimeException("Please provide valid collector ip");
    }
  }

  protected void updateCollectorState(String vcIP) throws Exception {

    File stateFile = new File(STATE_FILE);
    byte[] stateData = new byte[(int) stateFile.length()];
    InputStream ios = new FileInputStream(stateFile);
    ios.read(stateData);
    ios.close();

    CollectorState colState = CollectorState.parseFrom(stateData);

    CollectorState.Builder stateBuilder = colState.toBuilder();

    List<DataProviderStateKeyValuePair.Builder> dpStateBuilders =
        stateBuilder.getDataProvidersStatesBuilderList();

    // Holds the list position of the ENABLE_IPFIX entry found during the scan, so setKeyValues can
    // replace that entry in place.
    int index = -1;
    // The map is cleared for each provider, so keys from one provider do not carry over into the
    // next.
    HashMap<String, String> dpState = new HashMap<>();
    for (DataProviderStateKeyValuePair.Builder dpStateBuilder : dpStateBuilders) {
      dpState.clear();

      DataProviderConfiguration dpConfig =
          dpStateBuilder.getDataProviderStateBuilder().getDataProviderConfiguration();

      ConnectionData connectionData = dpConfig.getConnectionData();

      List<KeyValueDO> kvs = connectionData.getKeyValuesList();

      for (KeyValueDO keyValueDO : kvs) {
        dpState.put(keyValueDO.getKey(), keyValueDO.getValue());
        if (keyValueDO.getKey().equals("ENABLE_IPFIX")) {
          index = kvs.indexOf(keyValueDO);
        }

      }

      // A missing VC_URL becomes empty and fails the https check, so the URL constructor is never
      // reached for it.
      String url = dpState.getOrDefault("VC_URL", "");
      if (url.contains("https://") && Boolean.parseBoolean(dpState.get("ENABLE_IPFIX"))
          && (new URL(url).getHost().equals(vcIP) || new URL(url).getAuthority().equals(vcIP))) {

        KeyValueDO newKeyValueDo = KeyValueDO.newBuilder().setKey("ENABLE_IPFIX").setValue("false").build();
        ConnectionData cd = ConnectionData.newBuilder(connectionData).setKeyValues(index, newKeyValueDo).build();
        dpConfig = DataProviderConfiguration.newBuilder(dpConfig).setConnectionData(cd).build();
      }
      // Protobuf builder lists are live views of stateBuilder, so setting the config here is
      // enough for stateBuilder.build() to include it.
      dpStateBuilder.getDataProviderStateBuilder().setDataProviderConfiguration(dpConfig);
    }

    CollectorState newState = stateBuilder.build();

    // Write the new collector state to file
    byte[] newStateData = newState.toByteArray();
    // FileOutputStream truncates the existing file before the new bytes are written.
    FileOutputStream fos = new FileOutputStream(STATE_FILE);
    fos.write(newStateData);

    fos.flush();
    fos.close();
  }

  /**
   * Returns the host part of VC_URL for each stored provider that has an https URL and an
   * ENABLE_IPFIX value parsing as true. Any port is dropped, a missing ENABLE_IPFIX parses as
   * false, and duplicate hosts are kept.
   */
  protected List<String> listAllIpfixEnabledVC() throws Exception {
    List<String> ipList = new ArrayList<>();

    HashMap<String, String> dpState = new HashMap<>();
    List<DataProviderStateKeyValuePair.Builder> dpStateBuilders =
        DPCredFetcher.getDpStateBuilders();

    for (DataProviderStateKeyValuePair.Builder dpStateBuilder : dpStateBuilders) {
      dpState.clear();

      DataProviderConfiguration dpConfig =
          dpStateBuilder.getDataProviderStateBuilder().getDataProviderConfiguration();

      ConnectionData connectionData = dpConfig.getConnectionData();

      for (KeyValueDO keyValueDO : connectionData.getKeyValuesList()) {
        dpState.put(keyValueDO.getKey(), keyValueDO.getValue());
      }

      String url = dpState.getOrDefault("VC_URL", "");
      if (url.contains("https://") && Boolean.parseBoolean(dpState.get("ENABLE_IPFIX"))) {
        ipList.add(new URL(url).getHost());
      }
    }
    return ipList;
  }

  /**
   * Disables IPFIX through ManageVCIPFIXTask on the live session held by the task's pool, then
   * marks the VC disabled in the state file. A failure in manage propagates to the caller, while a
   * failed state-file update is only logged and "Success." is still printed.
   */
  protected void disableFlow(ManageVCIPFixStatus.VCIPFixHelper vcipFixHelper) throws Exception {
    log("\nDisabling IPFix for VC: " + vcipFixHelper.vcIP);
    ManageVCIPFIXTask task = getTaskObject(vcipFixHelper);
    task.manage((ServiceInstance) ((VCConnectionEntity) task.getConnectionEntity()).getUnderlyingConnection(), false, Collections.emptySet(), Collections.emptySet(), false);
    try {
      updateCollectorState(vcipFixHelper.vcIP);
    } catch (Exception e) {
      log("Could not write to state file." + e);
    }
    log("Success.");
  }

  /**
   * The enabled-VC list is read for every mode; if reading fails it stays empty, so -all and
   * -disable_all then report nothing to do. In -disable_all, a failure for one VC is logged and
   * the loop moves on to the next.
   */
  @Override
  protected void execute() throws Exception {

    List<String> allIpfixEnabledNSX = Collections.emptyList();
    try {
      allIpfixEnabledNSX = listAllIpfixEnabledVC();
    } catch (Exception e) {
      log("Unable to read state file.");
    }

    if (cmd.hasOption("all")) {
      if (allIpfixEnabledNSX.size() == 0) {
        log("No VC where IPFix is enabled.");
      } else {
        log("IPfix Enabled VC on this proxy " + allIpfixEnabledNSX.size());
        for (String s : allIpfixEnabledNSX) {
          log(s);
        }
      }
    } else if (cmd.hasOption("disable_all")) {
      if (allIpfixEnabledNSX.size() == 0) {
        log("Nothing to disable");
      }

      for (String ip : allIpfixEnabledNSX) {
        try {
          ManageVCIPFixStatus.VCIPFixHelper vcipFixHelper = initializeVCUtils(ip);
          disableFlow(vcipFixHelper);
        } catch (Exception e) {
          log("Unable to disable for VC: " + ip);
        }
      }
    } else if (cmd.hasOption("vc")) {
      String vcIP = cmd.getOptionValue("vc");
      ManageVCIPFixStatus.VCIPFixHelper vcipFixHelper = initializeVCUtils(vcIP);

      // With -col_ip, the switches are listed live from VC; without it, the list comes from the
      // per-VC state database.
      if (cmd.hasOption("ls")) {
        if (cmd.hasOption("col_ip")) {
          log("All Switches: ");
          listAllSwitches(vcipFixHelper);
        } else {
          VCDPStateDBManager dbManager = getDBManager(vcipFixHelper);
          Set<String> allManagdDVS = CollectionUtils.emptyIfNull(dbManager.getIpfixManagedDVS());
          if (allManagdDVS.size() == 0) {
            log("No dvs found where ipfix is enabled.");
          } else {
            log("\nFound " + allManagdDVS.size() + " managed dvs.");
            for (String s : allManagdDVS) {
              log("\t" + s);
            }
          }
        }
      }
      // -d can be combined with -ls, and listing runs first. With -col_ip, only the matching
      // switches are cleared; otherwise the task path and the state-file update run.
      if (cmd.hasOption("d")) {
        if (cmd.hasOption("col_ip")) {
          disableVRNIManagedSwitches(vcipFixHelper);
        } else {
          disableFlow(vcipFixHelper);
        }
      }

    }
  }

  @Override
  public Command getCommand() {
    return Command.vc_ipfix_status;
  }

  /**
   * Returns -1 when readFile gives null; Integer.parseInt throws if the trimmed content is not a
   * number.
   */
  public static int getCustomerID() throws IOException {
    int customerId = -1;

    String infoFileContent = CommonUtils.readFile("/home/ubuntu/build-target/deployment/customer.info");
    if (infoFileContent != null) {
      customerId = Integer.parseInt(infoFileContent.trim());
    }

    return customerId;
  }

  /**
   * Returns the trimmed content of deployment.info with a leading "<customerId>:" prefix removed.
   * Example: for customer 42, "42:abc" becomes "abc", while "7:abc" is left as is. Returns empty
   * when readFile gives null.
   */
  protected String getCollectorID() throws IOException {
    int customerId = getCustomerID();

    String iid = "";
    String infoFileContent = CommonUtils.readFile("/home/ubuntu/build-target/deployment/deployment.info");
    if (infoFileContent != null) {
      iid = infoFileContent.trim();
      if (iid.contains(":")) {
        iid = iid.replaceAll(String.format("^%d:", customerId), "");
      }
    }
    return iid;
  }

  protected String getDataProviderIdentifier(String vcIP) {
    return "VCENTER_" + vcIP;
  }

  protected DataProviderIdentifier getDPIdentifier(String vcIP) throws IOException {
    return DataProviderIdentifier
        .newBuilder()
        .setCustomerId(getCustomerID())
        .setDataProviderIdentifier(getDataProviderIdentifier(vcIP))
        .build();
  }

  /**
   * Each call builds a fresh connection pool and task; disableFlow takes its live session from
   * this task's connection entity.
   */
  protected ManageVCIPFIXTask getTaskObject(ManageVCIPFixStatus.VCIPFixHelper vcipFixHelper) throws Exception {
    VCConnectionEntityPool connectionEntityPool = VCConnectionUtils.getNewConnectionPool(vcipFixHelper.vcConfigHandler, commandState.getPolicyManager());
    ManageVCIPFIXTask vcGenericModifyTask =
        new ManageVCIPFIXTask(connectionEntityPool,
            getDPIdentifier(vcipFixHelper.vcIP), vcipFixHelper.collectorDPChannel, vcipFixHelper.vcConfigHandler, true, false, Maps.newHashMap(), commandState.getPolicyManager(), getDBManager(vcipFixHelper));
    return vcGenericModifyTask;
  }

  /**
   * Opens the per-VC state store, keyed by the customer id and collector id from the deployment
   * files and by VCENTER_<vcIP>.
   */
  protected VCDPStateDBManager getDBManager(ManageVCIPFixStatus.VCIPFixHelper vcipFixHelper) throws IOException {
    VCDPStateDBManager dbManager = new VCDPStateDBManager(
        vcipFixHelper.vcConfigHandler.getConfigStoreType(), String.valueOf(getCustomerID()),
        getCollectorID(), getDPIdentifier(vcipFixHelper.vcIP).getDataProviderIdentifier());
    return dbManager;
  }

  /**
   * Runs the command against an uncached PSQL config store.
   */
  public static void main(String[] args) throws Exception {
    new ManageVCIPFixStatus(new CommandState(ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL))).doWork(args);
  }


}
