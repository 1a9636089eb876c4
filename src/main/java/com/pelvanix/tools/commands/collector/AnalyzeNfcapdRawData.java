/*
 * Lists flow capture files from a capture directory through a shell listing, then for each file
 * either runs the external nfdump binary with a fixed output format plus the user's filter, or
 * decodes the records in-process with NfcapdReader and logs each flow. The optional type value
 * does two jobs: it chooses the directory (sflow or nfcapd) and it picks the regex that nfdump
 * output lines must fully match to be printed. The static store, policy manager and domain mapper
 * used by the in-process reader are set up at the end of initTypeSpecificParams, ahead of execute.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.ipfix.helpers.CifMapper;
import com.pelvanix.ipfix.helpers.IpDomainMapper;
import com.pelvanix.ipfix.helpers.IpDomainMapperFactory;
import com.pelvanix.ipfix.sources.IpfixFlow;
import com.pelvanix.ipfix.sources.IpfixRecord;
import com.pelvanix.ipfix.sources.NfcapdCommon;
import com.pelvanix.ipfix.sources.NfcapdReader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ScriptRunner;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.slf4j.Logger;

public class AnalyzeNfcapdRawData extends AnalyzeFlowRawData {

  /**
   * Values accepted by -ty through valueOf, so the option text must equal a constant name exactly,
   * case included; anything else ends in the help exception in initTypeSpecificParams.
   */
  private enum FlowType{VDS, NSX, NSXT, NETFLOW, SFLOW, NSX_V2}

  private static final Pattern VDS = Pattern.compile(".*([IE]),0,\\s+0,0");

  /**
   * Same tail shape as VDS, but the second field must be exactly 32 non-space characters; NSXT
   * below puts that 32-character field last instead.
   */
  private static final Pattern NSX = Pattern.compile(".*([IE]),([\\S]{32}),\\s+0,0");

  private static final Pattern NSXT = Pattern.compile(".*([IE]),0,\\s+0,([\\S]{32})");


  private static final String NFCAPD_FILE_PREFIX = "nfcapd.";

  private static final String NFCAPD_DIR = "/var/flows/vds/nfcapd/";
  private static final String SFCAPD_DIR = "/var/flows/vds/sfcapd/";

  /**
   * Formatted with the directory, the current year and limit, so it keeps only the last limit
   * names containing "nfcapd.<year>", in ls order; with limit 3, three names at most.
   */
  private static final String NFCAPD_LIMIT_CMD = "ls %s | grep \"nfcapd.%s\" | tail -n %d";

  private static final String NFCAPD_WITHOUT_LIMIT_CMD = "ls %s";

  private static final String NFCAPD_CMD_PREFIX = "/home/ubuntu/build-target/nfdump/nfdump -N -q -r ";

  /**
   * The filter string is appended straight after this suffix, so it must be empty or begin with a
   * space.
   */
  private static final String NFCAPD_CMD_SUFFIX = " -o fmt:%ts,%te,%pr,%sa,%sp,%da,%dp,%flg,%pkt,%byt,%ra,%in,%out,%ti,%fe,%fid,%dir,%vu,%vnici,%vifu,%vifi,%nsxTcpRttMicroSecs,%nsxTcpRetransmissionCount";

  /**
   * Null means no line filtering in print and the nfcapd directory; resetTypeSpecificParams sets
   * it back to null.
   */
  private FlowType type = null;

  /**
   * Static and set only to true, and resetTypeSpecificParams clears only type, so once
   * --nfcapdReader is seen the flag keeps its value for later runs in the same JVM.
   */
  private static boolean useNfcapdReader = false;

  private static ConfigStore.KeyValueStore kvStore;

  private static IpDomainMapper domainMapper;

  private static PolicyManager policyManager;

  private static int cid;

  private static Logger logger;

  private static boolean typeHelp = false;


  public AnalyzeNfcapdRawData(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateTypeSpecificOptions() {
    options.addOption(new CommandOption(ShortLongOption.type, true, "This is an optional parameter. " +
            "Pass this parameter to filter flows for that source type. " +
            "Currently NFCAPD records are flow: VDS, NSX, NETFLOW, NSXT, SFLOW. " +
            "Currently at NFCAPD level there is no way to just by seeing "
            + "the record we can distinguish between VDS and NETFLOW.  So both VDS and NETFLOW will be filtered out in case of VDS or NETFLOW. "
            + "Further please use filters to use specific ips to filter records." +
            "Usage. -ty <FLOW_SRC_TYPE>. Example: -ty NSX"));

    options.addOption(new CommandOption(ShortLongOption.nfcapdReader, false,
        "This is an optional parameter. If you want to use NfcapdReader, then follow the usage, " +
            "Usage:---nfcapdReader"));
  }

  @Override
  protected void initTypeSpecificParams(String[] args) {
    if(cmd.hasOption("ty")){

      try{
        type = FlowType.valueOf(cmd.getOptionValue("ty"));
      }catch(Exception e){

        log(String.format("Please provide valid value for type: [%s]", cmd.getOptionValue("ty")));
        throw new RuntimeException(getHelp());
      }
    }

    if(AnalyzeNfcapdRawData.typeHelp){
      AnalyzeNfcapdRawData.typeHelp = false;
      cleanup();
      throw new RuntimeException(getHelp());
    }

    if (cmd.hasOption("nfcapdReader")) {
      useNfcapdReader = true;
    }

    // Runs whether or not the reader option was given.
    initNfcapdReaderSpecificParams();
  }

  /**
   * A failure loading kvStore or policyManager is only logged; the field keeps its previous static
   * value (null on first run) and setup goes on to hand that value to the mapper factory.
   */
  protected void initNfcapdReaderSpecificParams() {
    logger = LoggerUtils.getLogger(AnalyzeNfcapdRawData.class);
    try {
      kvStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL)
          .getKeyValStore();
    } catch (Exception e) {
      logger.error("Failed in initialization of kvStore, error:{}", e);
    }

    try {
      policyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.PSQL);
    } catch (Exception e) {
      logger.error("Failed in initialization of policyManager, error:{}", e);
    }

    cid = 1;
    // Stops the mapper for cid held by the current factory and destroys that factory before asking
    // a new instance for the mapper, so domainMapper comes from a factory built with the kvStore
    // and policyManager just loaded.
    IpDomainMapperFactory.instance(kvStore, policyManager).getMapper(cid).stop();
    IpDomainMapperFactory.destroy();
    domainMapper = IpDomainMapperFactory.instance(kvStore, policyManager).getMapper(cid);
  }

  @Override
  protected void resetTypeSpecificParams(){
    type = null;
  }

  @Override
  protected void execute() throws Exception {

    Set<String> nfcapdFiles = getNfcapdFiles();
    // An empty listing ends the command with a message and no processing.
    if(NullOrEmpty.isTrue(nfcapdFiles)){
      log("No nfcapd files found");
      return;
    }

    // Built once and shared by every file; the in-process reader branch ignores both this filter
    // and the type regex.
    String filter = filters.toString();
    for(String nfcapdFile : nfcapdFiles){
      if (useNfcapdReader) {
        log(processFile(nfcapdFile));
      } else {
        analyze(nfcapdFile, filter);
      }
    }
  }

  private void analyze(String nfcapdFile, String filter) {
    log("\nAnalyzing flow records in file: " + nfcapdFile);
    print(ScriptRunner.run(NFCAPD_CMD_PREFIX+nfcapdFile+NFCAPD_CMD_SUFFIX+filter));
  }

  private String processFile(String file) {
    // A file counts as sflow when its path contains "sfcapd", which holds for files listed from
    // SFCAPD_DIR.
    boolean isFileSflow = (file.contains("sfcapd")) ? true : false;
    StringBuilder sb = new StringBuilder();
    sb.append(file).append("\n");
    try {
      NfcapdReader reader = new NfcapdReader(file,
          5 * 1024, true);
      NfcapdCommon.CommonData cd;
      // Reads until getNextRecord returns null; records that convert to null, or that carry no
      // flows, add nothing to the output.
      while ((cd = reader.getNextRecord()) != null) {
        IpfixRecord ipfixRecord = NfcapdReader.convert(cd, domainMapper, CifMapper.instance(kvStore),
            logger, isFileSflow);
        if (null != ipfixRecord) {
          if (ipfixRecord.hasFlows()) {
            for (IpfixFlow flow : ipfixRecord.flows) {
              sb.append(flow.toString()).append("\n");
            }
          }
        }
      }
    } catch (Exception e) {
      logger.error("Nfcapd reader error ", e);
      sb.append("Nfcapd reader error: ").append(e).append("\n");
    }
    return sb.toString();
  }

  private static String hex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02X", b));
    }
    return sb.toString();
  }

  /**
   * Splits nfdump output on newlines and skips empty lines; with no pattern every remaining line
   * is logged, otherwise only lines the whole pattern matches. Null or empty output, or no match
   * at all, logs the not-found message.
   */
  private void print(String strs){
    Pattern p = getPattern();
    boolean recordFound = false;
    if(NullOrEmpty.isFalse(strs)){

      String[] arr = strs.split("\n");
      if(NullOrEmpty.isFalse(arr)) {
        for (String s : arr) {
          if(NullOrEmpty.isFalse(s)) {
            if(p == null){
              log(s);
              recordFound = true;
            }else{
              Matcher m = p.matcher(s);
              if(m.matches()){
                log(s);
                recordFound = true;
              }
            }
          }
        }
      }
    }
    if(!recordFound){
      log("No flow record found for specified filter");
    }
  }

  @Nullable
  private Pattern getPattern(){

    if(type == null){
      return null;
    }

    // VDS, NETFLOW and SFLOW share one pattern and NSX and NSX_V2 share another, so -ty NETFLOW
    // prints exactly the lines -ty VDS would.
    switch (type){

      case VDS: return VDS;
      case NETFLOW: return VDS;
      case SFLOW: return VDS;
      case NSX_V2: return NSX;
      case NSX: return NSX;
      case NSXT: return NSXT;
      default: return null;
    }
  }

  private Set<String> getNfcapdFiles(){
    Set<String> nfcapdFiles = new LinkedHashSet<>();

    // Only SFLOW reads the sfcapd directory; every other type, and no type, reads the nfcapd one.
    String fileDir = (type == FlowType.SFLOW) ? SFCAPD_DIR : NFCAPD_DIR;
    log("Flow directory = " + fileDir);

    String cmd;
    String fileFilter = getFileFilters(NFCAPD_FILE_PREFIX);
    // Non-empty file filter text is appended to a plain ls of the directory, and then limit and
    // the year match are not applied.
    if(NullOrEmpty.isFalse(fileFilter)){
      cmd = String.format(NFCAPD_WITHOUT_LIMIT_CMD,  fileDir) + fileFilter;
    }else{
      cmd = String.format(NFCAPD_LIMIT_CMD,  fileDir,  CommandUtils.getCurrentYear(), limit);
    }

    String output = ScriptRunner.run(cmd);
    if(NullOrEmpty.isTrue(output)){
      return nfcapdFiles;
    }
    String[] strs = output.split("\n");
    if(NullOrEmpty.isTrue(strs)){
      return nfcapdFiles;
    }
    // Each non-empty name is trimmed and prefixed with the directory; the LinkedHashSet keeps
    // listing order and drops repeated names.
    for(String s : strs){
      if(NullOrEmpty.isFalse(s)) {
        nfcapdFiles.add(fileDir + s.trim());
      }
    }
    return nfcapdFiles;
  }

  @Override
  public Command getCommand() {
    return Command.nfcapd;
  }

  /**
   * Builds the command state from an uncached PSQL store and hands the arguments to doWork.
   */
  public static void main(String[] args) throws Exception{

    (new AnalyzeNfcapdRawData(new CommandState(ConfigStoreFactory.getInstance()
            .getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL)))).doWork(args);
  }


}
