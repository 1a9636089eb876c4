/*
 * Checks every customer's stored network configuration for hosts whose OS build falls inside
 * restricted build ranges and that sit on a switch with IPFIX export enabled. The tool prints a
 * line for each such host. main parses the command line and then calls init, which captures a
 * timestamp, opens the PSQL config store, lists customers and fills the static
 * version-to-build-range map. Only after that does startVersionCheck run. For each customer,
 * startVersionCheck groups port groups under their switch, works out each switch's IPFIX status
 * and loads each attached host as of the captured time. It then asks isHostAffected whether that
 * host's version and build match a restricted range.
 */
package com.pelvanix.tools;

import com.google.common.base.Optional;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.HostData;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.vcenter.core.DistributedVirtualPortgroupData;
import com.pelvanix.model.vmware.vcenter.core.DistributedVirtualSwitchData;
import com.pelvanix.model.vmware.vcenter.core.IpfixState;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class NetflowRestrictedHostOSVersionCheck {
    
    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;
    private static final Logger logger = LoggerUtils.getLogger(NetflowRestrictedHostOSVersionCheck.class);
    private static final String SPACE_SEPARATOR = " ";
    private static final String BUILD_SEPARATOR = "-";
    /**
     * Maps an exact host version string to a (start, end) build range; filled only by init and
     * read by isHostAffected, so an empty map means no host is ever reported.
     */
    private static final Map<String, Pair<Integer, Integer>> restrictedVersionBuilds = new HashMap<>();
    /**
     * These three fields are set only by init, so startVersionCheck must not run before it.
     */
    private Iterable<Integer> customerIds;
    private Long currentTime;
    private ConfigStore configStore;
    
    public static void main(String args[]) throws Exception {
        LogManager.getRootLogger().setLevel(Level.INFO);
        
        Options options = new Options();
        options.addOption("all", false, "Check for all the restricted Host versions");
        options.addOption("version", true, "Host OS version");
        options.addOption("buildStartRange", true, "Host OS blacklisted build range start value");
        options.addOption("buildEndRange", true, "Host OS blacklisted build range end value");
        CommandLineParser parser = new DefaultParser();
        CommandLine cmd = parser.parse(options, args);
        // With no options at all the usage text is printed, and printUsage ends the process itself
        // with status 0.
        if (NullOrEmpty.isTrue(cmd.getOptions())) {
            printUsage();
        }
        boolean all = cmd.hasOption("all");
        
        String hostVersion = cmd.hasOption("version") ? cmd.getOptionValue("version") : "";
        
        // A non-numeric range value makes Integer.parseInt throw NumberFormatException here,
        // before any store is opened.
        int buildStartRange = cmd.hasOption("buildStartRange") ? Integer.parseInt(cmd.getOptionValue("buildStartRange")) : 0;
        
        int buildEndRange = cmd.hasOption("buildEndRange") ? Integer.parseInt(cmd.getOptionValue("buildEndRange")) : 0;
        
        // Single-version mode needs a non-empty version and both bounds above zero; -all skips
        // this check and takes precedence in init even when the other options are also given.
        if (!all && (hostVersion.isEmpty() || !(buildStartRange > 0) || !(buildEndRange > 0))) {
            printUsage();
            System.exit(1);
        }
        
        NetflowRestrictedHostOSVersionCheck tool = new NetflowRestrictedHostOSVersionCheck();
        // The time is read once, so every host lookup in the run sees the same snapshot.
        tool.init(Clock.instance().getCurrentTimeMillis(), all, hostVersion, buildStartRange, buildEndRange);
        tool.startVersionCheck();
        
        System.exit(0);
    }
    
    private static void printUsage()
    {
        System.out.println("Example: java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.NetflowRestrictedHostOSVersionCheck -all");
        System.out.println("\t\tAbove command will check for Hosts with all the restricted versions");
        System.out.println("Or");
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.NetflowRestrictedHostOSVersionCheck -version <value> -buildStartRange <value> -buildEndRange <value>");
        System.out.println("Example: java -cp ~/build-target/infra/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.NetflowRestrictedHostOSVersionCheck -version 6.0.0 -buildStartRange 2494585 -buildEndRange 3380124");
        System.out.println("\t\tAbove command will check for Hosts with specified versions only");
        System.exit(0);
    }
    
    /**
     * Customers are handled one after another, and all output goes to standard out except missing
     * or unparsable hosts, which go to the logger.
     */
    private void startVersionCheck() throws Exception {
        System.out.println("");
        for (int customerId : customerIds) {
            System.out.println("Starting version check for customer " + customerId);
            // Port groups only point to their switch, so they are indexed by the switch's model
            // key to let the switch loop find them; the map is rebuilt per customer.
            Map<ModelKey, Set<DistributedVirtualPortgroupData>> dvpgMap = new HashMap<ModelKey, Set<DistributedVirtualPortgroupData>>();
            
            //fill the cache for DVPGs
            Iterable<DistributedVirtualPortgroupData> dvpgs = ConfigStoreUtils.retrieveAllLatest(configStore, BaseCoreEntity.PropertyName._canonical.name(), ObjectType.DVPG.getNumber(), DistributedVirtualPortgroupData.class, customerId);
            for (DistributedVirtualPortgroupData dvpg : dvpgs) {
                // A port group with no switch cannot be attributed to any switch and is left out
                // of the map.
                if (dvpg.getDistributedVirtualSwitch() == null) {
                    System.out.println("DVS is null for DVPG {}" + dvpg.getName());
                    continue;
                }
                
                Set<DistributedVirtualPortgroupData> dvpgSet = dvpgMap.get(dvpg.getDistributedVirtualSwitch().getModelKey());
                if (dvpgSet == null) {
                    dvpgSet = new HashSet<DistributedVirtualPortgroupData>();
                    dvpgMap.put(dvpg.getDistributedVirtualSwitch().getModelKey(), dvpgSet);
                }
                dvpgSet.add(dvpg);
            }
            
            //iterate through dvs and check if netflow is enabled on any dvpgs
            Iterable<DistributedVirtualSwitchData> distributedVirtualSwitchesData = ConfigStoreUtils.retrieveAllLatest(configStore, BaseCoreEntity.PropertyName._canonical.name(), ObjectType.DVS.getNumber(), DistributedVirtualSwitchData.class, customerId);
            for (DistributedVirtualSwitchData dvs : distributedVirtualSwitchesData) {
                
                // Stays "Unknown" when the state is null or anything other than ENABLED or
                // DISABLED; the later reporting check compares this string against ENABLED's text.
                String dvsIpfixState = "Unknown";
                if (dvs.getIpfixState() != null) {
                    switch (dvs.getIpfixState()) {
                        case ENABLED:
                            dvsIpfixState = IpfixState.ENABLED.toString();
                            break;
                        case DISABLED:
                            dvsIpfixState = IpfixState.DISABLED.toString();
                            break;
                        default:
                            break;
                    }
                }
                
                // now check all dvpg for this dvs and get netflow config if any
                Set<DistributedVirtualPortgroupData> dvpgStored = dvpgMap.get(dvs.getModelKey());
                // A switch with no port groups gets an empty set, so its hosts are still checked
                // against the switch-level state alone.
                if (dvpgStored == null) {
                    dvpgStored = new HashSet<DistributedVirtualPortgroupData>();
                }
                if (dvpgStored.isEmpty()) {
                    System.out.println("Empty dvpg ref for dvs " + dvs.getName());
                }
    
                Set<DistributedVirtualPortgroupData> ipfixEnabledDVPGs = new HashSet<DistributedVirtualPortgroupData>();
                for (DistributedVirtualPortgroupData dvpg : dvpgStored) {
                    // Only port groups whose state equals ENABLED are collected; null or other
                    // states are just printed.
                    if (dvpg.getIpfixState() != null && dvpg.getIpfixState().equals(IpfixState.ENABLED)) {
                        ipfixEnabledDVPGs.add(dvpg);
                    }else {
                        System.out.println("DVPG" + dvpg.getName() + "ipfix state" + (dvpg.getIpfixState() != null ? dvpg.getIpfixState().toString() : "NULL"));
                    }
                }
    
                // get hosts for this dvs
                Set<Reference> hostsRef = dvs.getHosts();
                
                // get esxversion for these hosts
                for (Reference hostRef : hostsRef) {
                    // Hosts are read as of the time captured in init; a host missing at that time
                    // is logged and skipped rather than failing the customer.
                    Optional<HostData> hostDataOp = ConfigStoreUtils.retrieveCanonicalObject(configStore, hostRef.getModelKey(), HostData.class, currentTime);
                    if (!hostDataOp.isPresent()) {
                        logger.error("Host {} not present at time {}", hostRef.getModelKey(), currentTime);
                        continue;
                    }
                    HostData host = hostDataOp.get();
                    // When no port group is enabled, an affected host is printed once, and only if
                    // the switch state is ENABLED. Otherwise one line is printed per enabled port
                    // group whatever the switch state, so two enabled port groups give two lines
                    // for the same host.
                    if (isHostAffected(hostRef, host.getVersion(), host.getOsFullName())) {
                        if (ipfixEnabledDVPGs.isEmpty()) {
                            if(dvsIpfixState.equals(IpfixState.ENABLED.toString())) {
                                System.out.println("Affected Host: " + host.getName() +
                                        ", Host Version: " + host.getOsFullName() +
                                        ", DVS: " + dvs.getName() +
                                        ", DVS IPFix State: " + dvsIpfixState);
                            }
                        } else {
                            for (DistributedVirtualPortgroupData ipfixEnabledDVPG : ipfixEnabledDVPGs) {
                                System.out.println("Affected Host: " + host.getName() +
                                        ", Host Version: " + host.getOsFullName() +
                                        ", DVS: " + dvs.getName() +
                                        ", DVS IPFix State: " + dvsIpfixState +
                                        ", DVPG: " + ipfixEnabledDVPG.getName() +
                                        ", DVPG IPFix State: " + IpfixState.ENABLED.toString());
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The build number is taken from osFullName, but the version key is matched against the
     * separate version value. For example, "A B 6.0.0 build-2500000" splits into four tokens; the
     * last splits on "-" into "build" and "2500000". If the version is "6.0.0", the -all range
     * (2494585, 3380124) contains 2500000, so the result is true.
     */
    private boolean isHostAffected(final Reference hostRef, final String version, final String osFullName) throws Exception {
        //OSfullName eg: VMware ESXi 5.5.0 build-xxx
        String arrStr[] = osFullName.split(SPACE_SEPARATOR);
        
        // Any other token count, such as from a double space or an extra word, logs an error and
        // treats the host as not affected.
        if (arrStr.length != 4) { // String should have 4 items
            logger.error("Host {} OS full name {} is invalid", hostRef.getModelKey(), osFullName);
            return false;
        }
    
        //Parse build from last value
        String buildStr[] = arrStr[3].split(BUILD_SEPARATOR);
        // A token with no hyphen or with more than one hyphen gives a split length other than two
        // and is rejected the same way.
        if (buildStr.length != 2) {
            logger.error("Host {} build string {} is invalid", hostRef.getModelKey(), osFullName);
            return false;
        }
        // A non-numeric build throws NumberFormatException, which propagates out of
        // startVersionCheck and stops the run.
        int build = Integer.parseInt(buildStr[1]);
        
        //Now check if build is in restricted list
        for (Map.Entry<String, Pair<Integer, Integer>> entry : restrictedVersionBuilds.entrySet()) {
            // Version keys must match exactly, so "6.0" does not match "6.0.0".
            if (entry.getKey().equals(version)) {
                if (isBuildInRange(build, entry.getValue().getLeft(), entry.getValue().getRight())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * The start is inclusive and the end is exclusive: with range (2494585, 3380124), build
     * 2494585 is in range and build 3380124 is not.
     */
    private boolean isBuildInRange(final int build, final int buildStartRange, final int buildEndRange)
    {
        return build >= buildStartRange && build < buildEndRange;
    }
    
    /**
     * Must run before startVersionCheck; it fixes the query time, obtains the store and loads the
     * full customer list that the check iterates.
     */
    private void init(final Long currentTime, final boolean all, final String hostVersion, final int buildStartRange, final int buildEndRange) throws Exception {
        this.currentTime = currentTime;
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(STORE_TYPE);
        customerIds = configStore.getCustomerStore().listCustomers().get();
        if (all) {
            // The -all mode loads three fixed ranges; the first, (1, 9999999), covers every build
            // from 1 through 9999998 for that version.
            restrictedVersionBuilds.put("5.1.0", Pair.of(1, 9999999));
            restrictedVersionBuilds.put("5.5.0", Pair.of(1331820, 2068190));
            restrictedVersionBuilds.put("6.0.0", Pair.of(2494585, 3380124));
        } else {
            // Single-version mode holds just one entry, built from the command-line values.
            restrictedVersionBuilds.put(hostVersion, Pair.of(buildStartRange, buildEndRange));
        }
    }
}
