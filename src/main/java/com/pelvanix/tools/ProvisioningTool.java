/*
 * Command-line entry point that builds proxy provisioning keys and decodes them back into JSON.
 * main registers the commons-cli options, picks one of four mutually exclusive mode flags, and
 * hands the parsed CommandLine to a per-mode config class. Each config class fills its fields
 * either from a JSON file or from individual options, checks them, and then replaces a key-file
 * path with that file's contents. generateProxyKey and parseProxy pass the config values to
 * ProvisioningUtils and write the result to stdout or to --out-file. Any exception raised along
 * the way, from parsing to file I/O, ends in main's single catch.
 */
package com.pelvanix.tools;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.googlecode.protobuf.format.JsonFormat;
import com.pelvanix.common.DeploymentType;
import com.pelvanix.common.ProxyKey;
import com.pelvanix.common.provisioning.ProvisioningUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.common.utils.PreconditionsWithLogger;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tool to generate and parse proxy provisioning keys.
 */
@Deprecated
public class ProvisioningTool {

    /**
     * Shared by main's error handler and by every PreconditionsWithLogger check in the nested
     * config classes.
     */
    private static Logger logger = LoggerFactory.getLogger(ProvisioningTool.class);

    /**
     * Long names of the four mode flags; they share one OptionGroup, so commons-cli accepts at
     * most one of them per run.
     */
    private static final String GENERATE_LICENSE = "generate-license";
    private static final String GENERATE_PROXY = "generate-proxy";
    private static final String PARSE_LICENSE = "parse-license";
    private static final String PARSE_PROXY = "parse-proxy";

    /**
     * Option names whose values are key-file paths, or a secret given as text; the config
     * constructors replace a path with the file's contents.
     */
    private static final String PROXY_SHARED_PUBLIC_KEY = "proxy-provisioning-public-key";
    private static final String PROXY_SHARED_PRIVATE_KEY = "proxy-provisioning-private-key";
    private static final String PLATFORM_SHARED_SECRET = "platform-pairing-shared-secret";
    private static final String PLATFORM_SHARED_PUBLIC_KEY = "platform-provisioning-public-key";
    private static final String PLATFORM_SHARED_PRIVATE_KEY = "platform-provisioning-private-key";

    private static final String DEPLOYMENT_TYPE_KEY = "deployment-type";

    private static final String LICENSE_STR = "license-str";
    private static final String PROXY_PROVISIONING_KEY = "proxy-provisioning-key";

    /**
     * Field options for the modes; when JSON_CONFIG_FILE is present, each config constructor
     * ignores all of the others.
     */
    private static final String JSON_CONFIG_FILE = "json-configuration";
    private static final String CUSTOMER_ID = "customer-id";
    private static final String DEPLOYMENT_ID = "deployment-id";
    private static final String PLATFORM_IP = "platform-ip";
    private static final String LICENSE_MODE = "license-mode";
    private static final String CUSTOMER_NAME = "customer-name";
    private static final String ADMIN_EMAIL = "admin-email";
    private static final String ADMIN_PASSWORD = "admin-password";
    private static final String OVA_TTL_DAYS = "ova-ttl-days";
    private static final String TTL_DAYS = "ttl-days";
    private static final String SE_NAME = "se-name";
    private static final String SE_EMAIL = "se-email";
    private static final String OUTFILE = "out-file";

    /**
     * Builds the option table, parses args and dispatches to the one selected mode; with no mode
     * flag no branch runs and the tool ends without output.
     */
    public static void main(String... args) {
        Options options = new Options();
        OptionGroup modeGroup = new OptionGroup();

        modeGroup.addOption(Option.builder()
                .longOpt(GENERATE_LICENSE)
                .desc("Generate License")
                .build());
        modeGroup.addOption(Option.builder()
                .longOpt(GENERATE_PROXY)
                .desc("Generate Proxy Key")
                .build());
        modeGroup.addOption(Option.builder()
                .longOpt(PARSE_LICENSE)
                .desc("Parse License")
                .build());
        modeGroup.addOption(Option.builder()
                .longOpt(PARSE_PROXY)
                .desc("Decode and Decrypt Proxy Key")
                .build());
        options.addOptionGroup(modeGroup);

        // Jackson binds the JSON file to the same config class, so its property names follow that
        // class's bean properties (for example customerId or proxySharedPublicKey), not the dashed
        // option names.
        options.addOption(Option.builder()
                .longOpt(JSON_CONFIG_FILE)
                .desc("Use JSON based configuration, all other config options are ignored aside from operation")
                .hasArg()
                .argName("/path/to/json.config")
                .build());
        options.addOption(Option.builder()
                .longOpt(PROXY_SHARED_PUBLIC_KEY)
                .hasArg()
                .argName("/path/to/key.pub")
                .desc("Proxy shared public key")
                .build());
        options.addOption(Option.builder()
                .longOpt(PROXY_SHARED_PRIVATE_KEY)
                .hasArg()
                .argName("/path/to/key")
                .desc("Proxy shared private key")
                .build());
        options.addOption(Option.builder()
                .longOpt(PLATFORM_SHARED_SECRET)
                .hasArg()
                .argName("shared secret")
                .desc("Platform pairing shared secret up to 24 charecters long")
                .build());
        options.addOption(Option.builder()
                .longOpt(PROXY_PROVISIONING_KEY)
                .hasArg()
                .argName("proxy provisioning key")
                .desc("Proxy provisioning key")
                .build());
        // Declared as Integer so that GenerateProxyKeyConfig reads it through getParsedOptionValue
        // and casts the result instead of parsing the text itself.
        options.addOption(Option.builder()
                .longOpt(CUSTOMER_ID)
                .hasArg()
                .argName("customer id")
                .type(Integer.class)
                .desc("Customer Id")
                .build());
        options.addOption(Option.builder()
                .longOpt(DEPLOYMENT_ID)
                .hasArg()
                .argName("deployment id")
                .desc("Deployment Id")
                .build());
        options.addOption(Option.builder()
                .longOpt(PLATFORM_IP)
                .hasArg()
                .argName("platform IP")
                .desc("Platform IP/FQDN")
                .build());
        options.addOption(Option.builder()
                .longOpt(LICENSE_MODE)
                .hasArg()
                .argName("mode")
                .desc("Mode: Full/PreNSX")
                .build());
        options.addOption(Option.builder()
                .longOpt(CUSTOMER_NAME)
                .hasArg()
                .argName("customer name")
                .desc("Customer Name")
                .build());
        options.addOption(Option.builder()
                .longOpt(ADMIN_EMAIL)
                .hasArg()
                .argName("customer admin email")
                .desc("Admin email for customer, will be used as admin user for Arkin system")
                .build());
        options.addOption(Option.builder()
                .longOpt(ADMIN_PASSWORD)
                .hasArg()
                .argName("customer admin password")
                .desc("Admin email for customer, will be used as admin user for Arkin system")
                .build());
        options.addOption(Option.builder()
                .longOpt(OVA_TTL_DAYS)
                .hasArg()
                .argName("days")
                .desc("OVA valid days")
                .type(Integer.class)
                .build());
        options.addOption(Option.builder()
                .longOpt(TTL_DAYS)
                .hasArg()
                .argName("days")
                .desc("License valid days")
                .type(Integer.class)
                .build());
        options.addOption(Option.builder()
                .longOpt(SE_NAME)
                .hasArg()
                .argName("SE name")
                .desc("Name of the SE")
                .build());
        options.addOption(Option.builder()
                .longOpt(SE_EMAIL)
                .hasArg()
                .argName("SE email")
                .desc("Email of the SE")
                .build());
        options.addOption(Option.builder()
                .longOpt(OUTFILE)
                .hasArg()
                .argName("/path/to/out-file")
                .desc("Out file path")
                .build());
        options.addOption(Option.builder()
                .longOpt(PLATFORM_SHARED_PUBLIC_KEY)
                .hasArg()
                .argName("/path/to/key")
                .desc("License shared public key")
                .build());

        options.addOption(Option.builder()
                .longOpt(DEPLOYMENT_TYPE_KEY)
                .hasArg()
                .argName("deployment type")
                .desc("onprem/onsaas")
                .build());

        options.addOption(Option.builder("h")
                .longOpt("help")
                .desc("Print this help")
                .build());

        CommandLineParser parser = new DefaultParser();
        try {
            CommandLine line = parser.parse(options, args);
            // A leftover token that is not an option counts as misuse, just like -h or --help;
            // either case prints usage and stops before any mode runs.
            if (!line.getArgList().isEmpty() || line.hasOption("h")) {
                HelpFormatter formatter = new HelpFormatter();
                formatter.printHelp(String.format("java -cp tools-0.001-SNAPSHOT.jar %s OPTIONS",
                        ProvisioningTool.class.getCanonicalName()), options);
                return;
            }
            // This else-if chain relies on the OptionGroup: a second mode flag makes parse throw,
            // so at most one branch can match.
            if (line.hasOption(GENERATE_LICENSE)) {
                // license generation is not handled by this tool
            } else if (line.hasOption(GENERATE_PROXY)) {
                generateProxyKey(line);
            } else if (line.hasOption(PARSE_LICENSE)) {
                // license parsing is not handled by this tool
            } else if (line.hasOption(PARSE_PROXY)) {
                parseProxy(line);
            }
        } catch (Exception e) {
            // Parse errors, failed preconditions, unreadable key files and write errors all arrive
            // here; they are logged and main returns normally instead of rethrowing.
            logger.error("Failed to parse", e);
        }
    }

    /**
     * Builds the validated config first, so the public key passed on is already the key file's
     * text and not its path.
     */
    private static void generateProxyKey(CommandLine line) throws Exception {
        GenerateProxyKeyConfig generateProxyKeyConfig = new GenerateProxyKeyConfig(line);
        String key = ProvisioningUtils.generateProxyKey(generateProxyKeyConfig.getCustomerId(),
                generateProxyKeyConfig.getDeploymentId(), generateProxyKeyConfig.getPlatformIp(),
                generateProxyKeyConfig.getPlatformSharedSecret(), generateProxyKeyConfig.getProxySharedPublicKey(),
                generateProxyKeyConfig.getDeploymentType());

        // When NullOrEmpty judges the out-file unset, the key goes to stdout; otherwise FileWriter
        // replaces any existing content using the platform default charset, and try-with-resources
        // flushes and closes the file.
        if (NullOrEmpty.isTrue(generateProxyKeyConfig.getOutFile(), true)) {
            System.out.println(key);
        } else {
            try (FileWriter fw = new FileWriter(generateProxyKeyConfig.getOutFile())) {
                fw.write(key);
            }
        }
    }

    /**
     * Decodes the key string using the private key's text, then prints the resulting ProxyKey
     * message as JSON via JsonFormat, following the same stdout-or-file rule as generateProxyKey.
     */
    private static void parseProxy(CommandLine line) throws Exception {
        ParseProxyConfig parseProxyConfig = new ParseProxyConfig(line);
        ProxyKey proxyKey = ProvisioningUtils
                .decodeProxyKey(parseProxyConfig.getProxyKeyStr(), parseProxyConfig.getProxySharedPrivateKey());
        if (NullOrEmpty.isTrue(parseProxyConfig.getOutFile(), true)) {
            System.out.println(JsonFormat.printToString(proxyKey));
        } else {
            try (FileWriter fw = new FileWriter(parseProxyConfig.getOutFile())) {
                fw.write(JsonFormat.printToString(proxyKey));
            }
        }
    }

    /**
     * Settings for license parsing, filled with the same JSON-or-options pattern as the other two
     * config classes.
     */
    private static class ParseLicenseConfig {
        private String licenseStr;
        private String platformSharedPrivateKey;
        private String outFile;

        /**
         * readValue in the constructor below uses this constructor; it runs none of the checks, so
         * the copied values are validated afterwards by the calling constructor.
         */
        public ParseLicenseConfig() {
        }

        ParseLicenseConfig(CommandLine line) throws Exception {
            if (line.hasOption(JSON_CONFIG_FILE)) {
                ObjectMapper objectMapper = CommonUtils.getObjectMapper();
                // Jackson builds a separate instance whose fields are copied over, so the checks
                // and the key-file read below apply to JSON input exactly as they do to
                // command-line input.
                ParseLicenseConfig that = objectMapper.readValue(new File(line.getOptionValue(JSON_CONFIG_FILE)), ParseLicenseConfig.class);
                licenseStr = that.getLicenseStr();
                platformSharedPrivateKey = that.getPlatformSharedPrivateKey();
                outFile = that.getOutFile();
            } else {
                licenseStr = line.getOptionValue(LICENSE_STR);
                platformSharedPrivateKey = line.getOptionValue(PLATFORM_SHARED_PRIVATE_KEY);
                outFile = line.getOptionValue(OUTFILE);
            }

            // Checked before the file read below, which needs a path; outFile may remain null, and
            // callers test it with NullOrEmpty.
            PreconditionsWithLogger.checkArgument(logger, NullOrEmpty.isFalse(licenseStr, true), "licenseStr cannot be null");
            PreconditionsWithLogger.checkArgument(logger, NullOrEmpty.isFalse(platformSharedPrivateKey, true), "platformSharedPrivateKey cannot be null");

            // From here on the field holds the key text, not its path, decoded with the platform
            // default charset.
            platformSharedPrivateKey = new String(Files.readAllBytes(Paths.get(platformSharedPrivateKey)));
        }

        public String getLicenseStr() {
            return licenseStr;
        }

        public String getPlatformSharedPrivateKey() {
            return platformSharedPrivateKey;
        }

        public String getOutFile() {
            return outFile;
        }
    }

    /**
     * Collects the six inputs for ProvisioningUtils.generateProxyKey plus the output path; the
     * checks run in the constructor, ahead of the key-file read.
     */
    private static class GenerateProxyKeyConfig {
        private int customerId;
        private String deploymentId;
        private String platformIp;
        private String proxySharedPublicKey;
        private String outFile;
        private String platformSharedSecret;
        private DeploymentType deploymentType;

        /**
         * Jackson instantiates this type in the JSON branch and fills it through its setters and
         * properties, skipping all validation.
         */
        public GenerateProxyKeyConfig() {
        }

        GenerateProxyKeyConfig(CommandLine line) throws Exception {
            if (line.hasOption(JSON_CONFIG_FILE)) {
                ObjectMapper objectMapper = CommonUtils.getObjectMapper();
                // In the JSON file proxySharedPublicKey is also a path; this constructor reads the
                // file at its end, not Jackson.
                GenerateProxyKeyConfig that = objectMapper.readValue(new File(line.getOptionValue(JSON_CONFIG_FILE)), GenerateProxyKeyConfig.class);
                customerId = that.getCustomerId();
                deploymentId = that.getDeploymentId();
                platformIp = that.getPlatformIp();
                proxySharedPublicKey = that.getProxySharedPublicKey();
                platformSharedSecret = that.getPlatformSharedSecret();
                outFile = that.getOutFile();
                deploymentType = that.getDeploymentType();
            } else {
                // With no --customer-id the parsed value is null, which fails when unboxed into
                // the int field, before the customerId > 0 check can run.
                customerId = (Integer) line.getParsedOptionValue(CUSTOMER_ID);
                deploymentId = line.getOptionValue(DEPLOYMENT_ID);
                platformIp = line.getOptionValue(PLATFORM_IP);
                proxySharedPublicKey = line.getOptionValue(PROXY_SHARED_PUBLIC_KEY);
                platformSharedSecret = line.getOptionValue(PLATFORM_SHARED_SECRET);
                outFile = line.getOptionValue(OUTFILE);
                // Enum.valueOf needs the exact constant name, case included; an absent option
                // passes null and throws NullPointerException, and an unknown name throws
                // IllegalArgumentException.
                deploymentType = DeploymentType.valueOf(line.getOptionValue(DEPLOYMENT_TYPE_KEY));
            }

            // customerId must be positive, so 0 or -3 are rejected; deploymentType must be set,
            // which matters in the JSON branch, where a missing property leaves it null.
            PreconditionsWithLogger.checkArgument(logger, customerId > 0);
            PreconditionsWithLogger.checkArgument(logger, NullOrEmpty.isFalse(deploymentId, true));
            PreconditionsWithLogger.checkArgument(logger, NullOrEmpty.isFalse(platformIp, true));
            PreconditionsWithLogger.checkArgument(logger, NullOrEmpty.isFalse(proxySharedPublicKey, true));
            PreconditionsWithLogger.checkArgument(logger, NullOrEmpty.isFalse(platformSharedSecret, true));
            PreconditionsWithLogger.checkArgument(logger, deploymentType != null);
            // Swaps the path for the public key file's text; a missing file throws here, and the
            // exception surfaces in main's catch.
            proxySharedPublicKey = new String(Files.readAllBytes(Paths.get(proxySharedPublicKey)));
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getDeploymentId() {
            return deploymentId;
        }

        public String getPlatformIp() {
            return platformIp;
        }

        public String getProxySharedPublicKey() {
            return proxySharedPublicKey;
        }

        public String getOutFile() {
            return outFile;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setDeploymentId(String deploymentId) {
            this.deploymentId = deploymentId;
        }

        public void setPlatformIp(String platformIp) {
            this.platformIp = platformIp;
        }

        public void setProxySharedPublicKey(String proxySharedPublicKey) {
            this.proxySharedPublicKey = proxySharedPublicKey;
        }

        public void setOutFile(String outFile) {
            this.outFile = outFile;
        }

        public String getPlatformSharedSecret() {
            return platformSharedSecret;
        }

        public void setPlatformSharedSecret(String platformSharedSecret) {
            this.platformSharedSecret = platformSharedSecret;
        }

        public DeploymentType getDeploymentType() {
            return deploymentType;
        }
    }

    /**
     * Inputs for parse-proxy: the encoded key string is used as given, while the private-key
     * option names a file whose text replaces the path.
     */
    private static class ParseProxyConfig {
        private String proxyKeyStr;
        private String proxySharedPrivateKey;
        private String outFile;

        public ParseProxyConfig() {
        }

        ParseProxyConfig(CommandLine line) throws Exception {
            if (line.hasOption(JSON_CONFIG_FILE)) {
                ObjectMapper objectMapper = CommonUtils.getObjectMapper();
                ParseProxyConfig that = objectMapper.readValue(new File(line.getOptionValue(JSON_CONFIG_FILE)), ParseProxyConfig.class);
                proxyKeyStr = that.getProxyKeyStr();
                proxySharedPrivateKey = that.getProxySharedPrivateKey();
                outFile = that.getOutFile();
            } else {
                proxyKeyStr = line.getOptionValue(PROXY_PROVISIONING_KEY);
                proxySharedPrivateKey = line.getOptionValue(PROXY_SHARED_PRIVATE_KEY);
                outFile = line.getOptionValue(OUTFILE);
            }

            // Only the key string and the key path are required; outFile may be absent.
            PreconditionsWithLogger.checkArgument(logger, NullOrEmpty.isFalse(proxyKeyStr, true));
            PreconditionsWithLogger.checkArgument(logger, NullOrEmpty.isFalse(proxySharedPrivateKey, true));

            // After this line the field holds private-key text, which parseProxy passes to
            // decodeProxyKey.
            proxySharedPrivateKey = new String(Files.readAllBytes(Paths.get(proxySharedPrivateKey)));
        }

        public String getProxyKeyStr() {
            return proxyKeyStr;
        }

        public String getProxySharedPrivateKey() {
            return proxySharedPrivateKey;
        }

        public String getOutFile() {
            return outFile;
        }

        public void setProxyKeyStr(String proxyKeyStr) {
            this.proxyKeyStr = proxyKeyStr;
        }

        public void setProxySharedPrivateKey(String proxySharedPrivateKey) {
            this.proxySharedPrivateKey = proxySharedPrivateKey;
        }

        public void setOutFile(String outFile) {
            this.outFile = outFile;
        }
    }

}
