/*
 * Dumps data from every configured data provider to log files by running shell commands. It reads
 * a key file, fetches all provider state builders, and decrypts the passwords in each provider's
 * connection configuration. A first pass, populateDpIdToDpStateMap, records the key-value state of
 * VCENTER and NSX providers by dpId. That pass must run before the main loop, because
 * DPStateHelper.init looks up those entries to borrow vCenter credentials for NSX and
 * NSXCONTROLLER providers. For each provider the loop then resolves host, user and password,
 * creates a dump directory, copies the collector configuration into it, runs a Java dump command
 * with that directory as its first argument, and moves the resulting dpsdms.log into a shared
 * folder under the provider's dpId.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderConfigurationHelper;
import com.pelvanix.collector.config.protobufs.DataProviderStateKeyValuePair;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ScriptRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;

public class DumpAllToFile extends AbstractCommand {

    /**
     * Key-value state of VCENTER and NSX providers, keyed by their dpId value; it is filled before
     * the main loop and read by DPStateHelper.init to find a related vCenter or NSX entry.
     */
    Map<String, Map<String, String>> dpIdToDpState = new ConcurrentHashMap<>();
    /**
     * The whole content of this file is read as text and used as the key for decrypting provider
     * passwords.
     */
    private final static String CRYPT_FILE = "/home/ubuntu/build-target/deployment/keys/proxy_register.pem";

    /**
     * Shared destination for the per-provider logs; the trailing slash matters because file names
     * are appended to it directly.
     */
    private static final String DUMP_FOLDER = "/tmp/DumpAllDp/";
    public DumpAllToFile(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {

    }

    @Override
    protected void init(String[] args) throws Exception {

    }

    @Override
    protected void execute() throws Exception {

        // First we need to get all the Keys and values of all the DPS.
        // while getting the credentials, decrypt them

        String cryptKey;
        // try-with-resources closes the stream even if reading fails; a missing file throws here
        // and stops the command before any provider is processed.
        try (FileInputStream cryptIn = new FileInputStream(new File(CRYPT_FILE))) {
            cryptKey = IOUtils.toString(cryptIn);
        }

        // The same builder list feeds both passes, so the lookup map and the dump loop see the
        // same providers.
        List<DataProviderStateKeyValuePair.Builder> dpStateBuilders = DPCredFetcher.getDpStateBuilders();
        // Must come before the loop below: NSX and NSXCONTROLLER helpers fail init unless their
        // vCenter (and NSX) entries are already in dpIdToDpState.
        populateDpIdToDpStateMap(dpStateBuilders, cryptKey);

        for (DataProviderStateKeyValuePair.Builder dpStateBuilder: dpStateBuilders) {

            DataProviderConfiguration dpConfig = dpStateBuilder.getDataProviderStateBuilder().getDataProviderConfiguration();
            // Passwords are decrypted again here because populateDpIdToDpStateMap keeps its
            // decrypted copies only for VCENTER and NSX providers, while this loop handles every
            // type.
            dpConfig = DataProviderConfigurationHelper.decryptPasswords(cryptKey, dpConfig);
            ConnectionData connectionData = dpConfig.getConnectionData();

            // Flattened connection key-values that the helper reads credentials and dpId from; a
            // later duplicate key overwrites an earlier one.
            HashMap<String, String> dpState = new HashMap<>();

            for (KeyValueDO keyValueDO: connectionData.getKeyValuesList()) {
                dpState.put(keyValueDO.getKey(), keyValueDO.getValue());
            }
            DPStateHelper dpStateHelper = new DPStateHelper(dpState);

            // A provider whose related vCenter or NSX entry is missing, or whose vCenter lacks
            // VC_USER or VC_PWD, is skipped and the remaining providers still run.
            if (!dpStateHelper.init()) {
                log("Could not get All keys of Data Source");
                continue;
            }

            // For example, a dpId of NSX_mgr1 gives type NSX and host mgr1, so the path is
            // /tmp/dump/NSX_mgr1.
            String dumpPath = dpStateHelper.getPath();

            // mkdir -p succeeds if the directory already exists; the path is quoted so spaces or
            // quotes in a host name stay one argument.
            ScriptRunner.run("mkdir -p " + shellQuote(dumpPath));
            log ("Copying the config file to the path");
            String output = ScriptRunner.run("cp " +
                    "/home/ubuntu/build-target/collector/CollectorConfiguration.config " +
                    shellQuote(dumpPath));

            log(output);

            // Built only after init, since it reads the fields init resolved.
            String dumpToFileCommand = dpStateHelper.getCommand();

            // The move below takes dpsdms.log from the dump path, so this run must leave that file
            // there.
            output = ScriptRunner.run(dumpToFileCommand);

            ScriptRunner.run("mkdir -p " + DUMP_FOLDER);
            log ("Moving file to " + DUMP_FOLDER);
            // The log is renamed with the dpId as prefix, e.g. VCENTER_vc1_dpsdms.log, so logs
            // from different providers do not overwrite each other in the shared folder.
            String movingFileCommand = "mv " + shellQuote(dpStateHelper.getPath() + "/dpsdms.log") + " " +
                    shellQuote(DUMP_FOLDER + dpState.get("dpId") + "_dpsdms.log");
            log ("running command:\n" + movingFileCommand);
            ScriptRunner.run(movingFileCommand);
        }
    }

    /**
     * Wraps the value in single quotes so the shell passes it literally, and turns each embedded
     * quote into '\'' (close, escaped quote, reopen): a'b becomes 'a'\''b'. A null value becomes
     * the text 'null' through String.valueOf.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Builds dpIdToDpState from the decrypted connection data, keeping only providers whose dpId
     * prefix is VCENTER or NSX, compared without case; these are the only kinds of entry that init
     * looks up.
     */
    private void populateDpIdToDpStateMap(List<DataProviderStateKeyValuePair.Builder> dpStateBuilders, String cryptKey) throws Exception {
        for (DataProviderStateKeyValuePair.Builder dpStateBuilder: dpStateBuilders) {

            DataProviderConfiguration dpConfig = dpStateBuilder.getDataProviderStateBuilder().getDataProviderConfiguration();
            dpConfig = DataProviderConfigurationHelper.decryptPasswords(cryptKey, dpConfig);
            ConnectionData connectionData = dpConfig.getConnectionData();

            HashMap<String, String> dpState = new HashMap<>();
            String dpType = null;
            for (KeyValueDO keyValueDO: connectionData.getKeyValuesList()) {
                if ("dpId".equalsIgnoreCase(keyValueDO.getKey())) {
                    // split on underscore keeps the text before the first one, e.g. VCENTER_vc1
                    // gives VCENTER; a value with no underscore is used whole.
                    dpType = keyValueDO.getValue().split("_")[0];
                }
                dpState.put(keyValueDO.getKey(), keyValueDO.getValue());
            }
            // A provider with no dpId key leaves dpType null and is skipped, since
            // equalsIgnoreCase(null) returns false.
            if (!"VCENTER".equalsIgnoreCase(dpType) && !"NSX".equalsIgnoreCase(dpType)) {
                continue;
            }
            dpIdToDpState.put(dpState.get("dpId"), dpState);
        }
    }

    @Override
    public Command getCommand() {
        return Command.dumpAllToFile;
    }

    /**
     * Standalone entry point: opens the PSQL-backed config store, wraps it in a CommandState and
     * hands the arguments to doWork.
     */
    public static void main(String[] args) throws Exception {

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new DumpAllToFile(new CommandState(configStore));
        command.doWork(args);

    }

    /**
     * Resolves, for one provider, the type, host, user, password and any extra values the dump
     * command needs. It reads them from that provider's key-values and, for NSX and NSXCONTROLLER,
     * from entries in the outer dpIdToDpState. It is an inner class so that init can read that map
     * and log through the command. Call init before getCommand or getPath.
     */
    class DPStateHelper {

        Map<String, String> dpState;
        String dpType;
        String hostName;
        String userName;
        String password;
        /**
         * extraPassword and the default fields are filled only for some types; defaultHost,
         * defaultUser and defaultPwd hold the related vCenter's host and credentials.
         */
        String extraPassword = null;
        String defaultHost = null;
        String defaultUser = null;
        String defaultPwd = null;
        /**
         * Set only for GENERICSWITCH providers, together with dsMetaLocation.
         */
        String dsSubType = null;
        String dsMetaLocation = null;

        public DPStateHelper(Map<String, String> dpState) {
            this.dpState = dpState;
        }

        /**
         * Returns false, after logging, when a required related entry or vCenter credential is
         * missing; otherwise it returns true, even if some values stay null. Precondition: dpState
         * holds a dpId key, or split throws NullPointerException.
         */
        public boolean init() {
            dpType = dpState.get("dpId").split("_")[0];
            String unameKey = "USER";
            String passwordKey = "PWD";
            String hostKey = "HOST";
            String urlKey = "URL";
            String subTypeKey = "DS_SUB_TYPE";
            String dsFilePathKey = "DS_FILE_PATH";

            if ("VCENTER".equalsIgnoreCase(dpType)) {

                // The host is the text between the first and second underscore of dpId, e.g.
                // VCENTER_vc1 gives vc1; a dpId with no underscore throws
                // ArrayIndexOutOfBoundsException.
                hostName = dpState.get("dpId").split("_")[1];
                userName = dpState.get("VC_USER");
                password = dpState.get("VC_PWD");

            } else if ("NSX".equalsIgnoreCase(dpType)) {

                String vcUrl = dpState.get("VC_URL");
                hostName = dpState.get("dpId").split("_")[1];

                // The NSX entry names its vCenter through VC_URL, and the key VCENTER_ plus that
                // value must equal the vCenter's dpId, otherwise init returns false.
                Map<String, String> vcDPState = dpIdToDpState.get("VCENTER_" + vcUrl);

                if (vcDPState == null) {
                    log ("VC not found for NSX " + hostName);
                    return false;
                }

                // Both vCenter credentials are required because they are passed to the dump
                // command as the default user and password.
                if (vcDPState.get("VC_USER") == null || vcDPState.get("VC_PWD") == null) {
                    log ("VC User not found for NSX " + hostName);
                    return false;
                }

                // NSX's own credentials come from NSX_USER and NSX_PWD; if these are absent, the
                // generic lookups below fill them.
                userName = dpState.get("NSX_USER");
                password = dpState.get("NSX_PWD");
                defaultHost = vcDPState.get("dpId").split("_")[1];
                defaultUser = vcDPState.get("VC_USER");
                defaultPwd = vcDPState.get("VC_PWD");

            } else if ("NSXCONTROLLER".equalsIgnoreCase(dpType)) {
                hostName = dpState.get("dpId").split("_")[1];

                extraPassword = dpState.get("NSX_CONTROLLER_PWD");
                userName = dpState.get("NSX_USER");
                password = dpState.get("NSX_PWD");

                // A controller is tied to the NSX manager with the same host part, so NSX_ plus
                // the host must be a stored dpId. From there, VC_URL leads to the vCenter, two
                // lookups deep.
                Map<String, String> nsxDPState = dpIdToDpState.get("NSX_" +
                        hostName);
                if (nsxDPState == null) {
                    log ("NSX not found for NSX Controller " + hostName);
                    return false;
                }
                String vcUrl = nsxDPState.get("VC_URL");

                Map<String, String> vcDPState = dpIdToDpState.get("VCENTER_" + vcUrl);

                if (vcDPState == null) {
                    log ("VC not found for NSX " + hostName);
                    return false;
                }

                if (vcDPState.get("VC_USER") == null || vcDPState.get("VC_PWD") == null) {
                    log ("VC User not found for NSX " + hostName);
                    return false;
                }

                defaultHost = vcDPState.get("dpId").split("_")[1];
                defaultUser = vcDPState.get("VC_USER");
                defaultPwd = vcDPState.get("VC_PWD");
            } else if ("GENERICSWITCH".equalsIgnoreCase(dpType)) {
                // GENERICSWITCH sets no host here, so the host comes from the HOST or URL
                // fallbacks below.
                dsSubType = dpState.get(subTypeKey);
                dsMetaLocation = dpState.get(dsFilePathKey);
            } else if ("NSXT".equalsIgnoreCase(dpType)) {
                // NSX-T only requires an IP, username and password
                hostName = dpState.get("dpId").split("_")[1];
            }

            // Fallbacks run for every type, but only for values still null: first the exact key,
            // then the first key containing it in any case, e.g. USER matches VC_USER or nsx_user.
            // HashMap iteration order is not defined, so when several keys match, which value wins
            // is not fixed.
            if (userName == null) {
                userName = dpState.get(unameKey);
                if (userName == null) {
                    userName = getClosest(dpState, unameKey);
                }
            }

            if (password == null) {
                password = dpState.get(passwordKey);
                if (password == null) {
                    password = getClosest(dpState, passwordKey);
                }
            }

            // Host has one more step: if no key contains HOST, a key containing URL is used
            // instead.
            if (hostName == null) {
                hostName = dpState.get(hostKey);
                if (hostName == null) {
                    hostName = getClosest(dpState, hostKey);
                    if (hostName == null) {
                        hostName = getClosest(dpState, urlKey);
                    }
                }
            }

            return true;

        }

        /**
         * Assembles java -cp, the jar and main class, then path, type, host, user and password,
         * followed by the type's extra arguments, each value shell-quoted. VCENTER, NSXT and other
         * types get no extras.
         */
        public String getCommand() {
            final String jarPath = "./collector-0.001-SNAPSHOT.jar com.pelvanix.dataproviders.test.dumptofile";

            StringBuilder commandBuilder = new StringBuilder("java -cp ")
                                            .append(jarPath).append(" ").append(shellQuote(getPath()));

            commandBuilder.append(" ");
            commandBuilder.append(shellQuote(dpType));
            commandBuilder.append(" ");
            commandBuilder.append(shellQuote(hostName));
            commandBuilder.append(" ");
            commandBuilder.append(shellQuote(userName));
            commandBuilder.append(" ");
            commandBuilder.append(shellQuote(password));

            if ("NSX".equalsIgnoreCase(dpType)) {
                commandBuilder.append(" ");
                commandBuilder.append(shellQuote(defaultHost));
                commandBuilder.append(" ");
                commandBuilder.append(shellQuote(defaultUser));
                commandBuilder.append(" ");
                commandBuilder.append(shellQuote(defaultPwd));
            } else if ("GENERICSWITCH".equalsIgnoreCase(dpType)) {
                commandBuilder.append(" ");
                commandBuilder.append(shellQuote(dsSubType));
                commandBuilder.append(" ");
                // With no metadata location nothing is quoted, so the shell passes one argument
                // fewer than when it is present.
                commandBuilder.append((dsMetaLocation != null) ? shellQuote(dsMetaLocation):"");
            } else if ("NSXCONTROLLER".equalsIgnoreCase(dpType)) {
                commandBuilder.append(" ");
                commandBuilder.append(shellQuote(defaultHost));
                commandBuilder.append(" ");
                commandBuilder.append(shellQuote(defaultUser));
                commandBuilder.append(" ");
                commandBuilder.append(shellQuote(defaultPwd));
                commandBuilder.append(" ");
                commandBuilder.append(shellQuote(extraPassword));
            }

            return commandBuilder.toString();
        }

        /**
         * Uses the raw type and host without quoting, so callers quote the result; with an unset
         * host the path ends in _null.
         */
        public String getPath() {
            return "/tmp/dump/" + dpType + "_" +
                    hostName;
        }

        /**
         * Returns the value of the first key whose lowercase form contains the lowercase search
         * term, or null if none does; despite the parameter name, it serves USER, PWD and HOST
         * lookups too.
         */
        private final String getClosest(Map<String, String> dpState, String urlKey) {
            for (String key: dpState.keySet()) {
                if (key.toLowerCase().contains(urlKey.toLowerCase())) {
                    return dpState.get(key);
                }
            }
            return null;
        }
    }
}
