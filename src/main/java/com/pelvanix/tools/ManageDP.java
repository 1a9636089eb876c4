/*
 * Parses positional command-line arguments, builds a per-type key/value configuration for one data
 * provider, and sends it to the management REST service on port 8080 of the given host. main
 * validates arguments with checkUsage, reads them in a fixed order, fills a
 * DataSourceConfiguration, appends the collector id, and hands off to manageDp. manageDp wraps
 * callDpApi, which logs in with getAuthSessionId, forwards the returned cookie, and checks both
 * the HTTP status and each per-item error code. Only getall skips the configuration and sends a
 * GET; every other command POSTs the JSON body. Any failure after parsing ends the process with
 * exit status 1.
 */
package com.pelvanix.tools;

import com.google.common.base.Preconditions;
import com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.dsconnectionmanagement.exceptions.ConnectionStartException;
import com.pelvanix.dataproviders.tasker.DuplicateIdentifierException;
import com.pelvanix.saasrpc.interfaces.DataSourceConfiguration;
import com.pelvanix.saasrpc.interfaces.KeyValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.glassfish.jersey.client.JerseyClient;
import org.glassfish.jersey.client.JerseyClientBuilder;
import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;

/*
 * Command line tool that manages data provider configuration through the management REST API.
 **/

public class ManageDP {

    /**
     * Performs one management call and throws on any failed check, so the caller decides how the
     * process ends. The command picks a log label and an endpoint path. Each call opens a new
     * client and logs in again, so no session is shared between calls.
     */
    private static void callDpApi(String command, String restApiHost, String restApiUser, String restApiPass, 
            DataSourceConfiguration dataSourceConfiguration, String cmd, boolean onDP) throws Exception {
        String log, api;
        // An unrecognized command prints a message and returns before any HTTP request is made.
        // checkUsage normally rejects such commands before this point.
        switch (command) {
            case "add":
                log = "addDpApi";
                api = "dataSource/setDataSource";
                break;
            case "update":
                log = "updateDpApi";
                api = "dataSource/update";
                break;
            case "delete":
                log = "removeDpApi";
                api = "dataSource/remove";
                break;
            case "start":
                log = "startDpApi";
                api = "dataSource/start";
                break;
            case "stop":
                log = "stopDpApi";
                api = "dataSource/stop";
                break;
            case "validate":
                log = "validateDpApi";
                api = "validateCredentials";
                break;
            case "getall":
                log = "getDpsApi";
                api = "dataSource/all";
                break;
            case "executecmd":
                log = "executeCmdApi";
                // The shell command is URL-encoded so spaces and symbols survive as one query
                // value. onDP is appended as the literal "true" or "false".
                api = "executeCommand?command=" + URLEncoder.encode(cmd, "UTF-8") + "&onDP=" + onDP;
                break;
            default:
                System.out.println("Invalid cmd: " + command);
                return;
        }
        System.out.println(log);
        JerseyClient client = JerseyClientBuilder.createClient();
        // Login must happen before the management request because its cookie is the only
        // credential sent with it.
        String sessionId = getAuthSessionId(client, restApiHost, restApiUser, restApiPass);
        JerseyWebTarget resource = client.target(getRestUrl(restApiHost) + "management/" + api);
        
        Response response=null;
        
        JerseyInvocation.Builder builder = resource.request().header("Cookie", sessionId);
        // Only getall passes a null configuration, so every other command, executecmd included,
        // POSTs the configuration as JSON. getall sends a plain GET.
        if (dataSourceConfiguration != null) {
            builder.accept(MediaType.APPLICATION_JSON_TYPE);
            response = builder.post(Entity.entity(dataSourceConfiguration,MediaType.APPLICATION_JSON_TYPE),Response.class);
        } else
        
         {
            response = builder.get();
        }
        System.out.println("API status: " + response.getStatus());
        // A non-200 status throws IllegalStateException. manageDp catches it and exits with status
        // 1, so the body is never parsed for failed calls.
        Preconditions.checkState(response.getStatus()==200, "API status is not OK");	

        // The entity is buffered in memory before it is read as a String below.
        response.bufferEntity();
        // executecmd replies with a single JSON object. Every other endpoint replies with an
        // array, and parsing it with the wrong type throws.
        if ("executecmd".equals(command)) {
            JSONObject respObj = new JSONObject(response.readEntity(String.class));
            System.out.println("API response: " + respObj.toString(2));
        } else {
            JSONArray respArr = new JSONArray(response.readEntity(String.class));
            System.out.println("API response: " + respArr.toString(2));

            // getall only prints the array. The other commands require every element to report
            // errorCode 0. For example, [{"dataSource":"PAN","errorCode":0}] passes, while an
            // errorCode of 3 throws with "PAN" in the message.
            if (!"getall".equals(command)) {
                for (int i = 0; i < respArr.length(); i++) {
                    JSONObject obj = respArr.getJSONObject(i);
                    Preconditions.checkState(obj.getInt("errorCode") == 0, "API status is not 0 for: " + obj.getString("dataSource"));
                }
            }
        }
    }
    
    /**
     * Turns any exception from the call, including failed status or error-code checks, into a
     * printed message, a stack trace and exit status 1. When the call succeeds it returns
     * normally, and main exits with 0.
     */
    private static void manageDp(String command, String restApiHost, String restApiUser, String restApiPass, 
            DataSourceConfiguration dataSourceConfiguration, String cmd, boolean onDP) {

        try {
            callDpApi(command, restApiHost, restApiUser, restApiPass, dataSourceConfiguration, cmd, onDP);
        } catch (Exception e) {
            System.out.println("Failed to execute: " + command);
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Exits with status 1 unless the argument count suits the command. A null or empty array
     * fails. Exactly 4 arguments is accepted only for getall. Otherwise at least 9 are required,
     * so counts of 5 to 8 always fail. getall with 9 or more also passes.
     */
    private static void checkUsage(String[] args) {
        boolean showErrorMsg = false;
        if (NullOrEmpty.isTrue(args)) {
            showErrorMsg = true;
        } else if (args.length == 4) {
            if (!("getall".equals(args[0]))) {
                showErrorMsg = true;
            }
        } else if (args.length < 9) {
            showErrorMsg = true;
        }
        if (showErrorMsg) {
            System.out.println("java -cp tools....jar com.pelvanix.tools.ManageDP "
                    + "<add|delete|update|start|stop|validate|getall|executecmd> "
                    + "<restapihost> <restuser> <restpass> "
                    + "<collectorid> <dptype> <host> <user> <password> <optionalpassword> <optionalDefaultUser> <optionalDefaultPassword>");
            // Lists every accepted dptype name, which are the names main passes to
            // SupportedDataSourceEnum.valueOf.
            System.out.println("dptype: " + Arrays.toString(SupportedDataSourceEnum.values()));
            System.exit(1);
        }
        HashSet<String> supportedCommands = new HashSet<>();
        supportedCommands.add("add");
        supportedCommands.add("delete");
        supportedCommands.add("update");
        supportedCommands.add("start");
        supportedCommands.add("stop");
        supportedCommands.add("validate");
        supportedCommands.add("getall");
        supportedCommands.add("executecmd");
        // The command name is checked only after the count check, so a bad command with too few
        // arguments gets the usage text instead of this message.
        if (!supportedCommands.contains(args[0])) {
            System.out.println("Invalid command: " + args[0]);
            System.exit(1);
        }
    }
    
    // Logs in and returns the session cookie used for the management calls
    private static String getAuthSessionId(JerseyClient client,String restHost, String username,String password) throws UnsupportedEncodingException
    {
    	// Username and password travel URL-encoded as query parameters of a GET to /auth/login2 on
    	// the same port 8080 used by getRestUrl.
    	JerseyWebTarget resource = client.target("http://"+restHost+":8080/auth/login2?username="+URLEncoder.encode(username, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8"));
		// The login response status is not examined. Only its cookie header is used.
		Response response = resource.request().accept(MediaType.APPLICATION_JSON_TYPE).get();
		// Takes the second Set-Cookie value and strips ";Path=/". For example, "SID=abc;Path=/"
		// becomes "SID=abc", which callDpApi sends as the Cookie header. With no such header, get
		// returns null and this throws. With only one value, get(1) throws.
		return response.getHeaders().get("SET-COOKIE").get(1).toString().replace(";Path=/", "");
    }
    
    /**
     * Builds only the base URL with a trailing slash. callDpApi appends "management/" and the
     * endpoint.
     */
    private static String getRestUrl(String restHost) {
        String restUrl = "http://" + restHost + ":8080/";
        System.out.println("REST URL " + restUrl);
        return restUrl;
    }
    
    public static void main(String[] args) throws ConnectionStartException, DuplicateIdentifierException {
        // checkUsage exits on bad input, so the fixed reads below can assume at least 4 arguments,
        // or 9 for every command except getall.
        checkUsage(args);

        int argIndex = 0;
        // argIndex advances once per read, so the argument order in the usage text is the order
        // consumed here.
        String command = args[argIndex ++];
        String restApiHost = args[argIndex ++];
        String restApiUser = args[argIndex ++];
        String restApiPass = args[argIndex ++];

        // getall needs only the four connection arguments. It exits here without reading or
        // validating the data provider arguments.
        if ("getall".equals(command)) {
            manageDp(command, restApiHost, restApiUser, restApiPass, null, null, false);
            System.exit(0);
        }

        String collectorId = args[argIndex ++];
        // An unknown dptype name makes valueOf throw IllegalArgumentException. That exception is
        // not caught, so main ends with a stack trace.
        SupportedDataSourceEnum supportedDataSourceEnum = SupportedDataSourceEnum.valueOf(args[argIndex ++]);
        String dpHostName = args[argIndex ++];
        String dpUserName = args[argIndex ++];
        String dpPassword = args[argIndex ++];
        String dpExtraPassword = null;
        String defaultUser = null;
        String defaultPwd = null;
        String cmd = null;
        String primaryVCenter = null;
        boolean onDP = false;
        
        boolean enableNsxController = false;
        boolean enableAutoEdges = false;
        boolean enableNsxFlow = false;

        // executecmd reads the shell command from args[9] and an optional onDP flag from args[10].
        // It skips both extra-argument branches below, so no extra passwords or default
        // credentials are set.
        if ("executecmd".equals(command)) {
            if (args.length < 10) {
                System.out.println("Command (last parameter) not supplied.");
                System.exit(1);
            }
            cmd = args[9];
            if (args.length > 10) {
                onDP = Boolean.parseBoolean(args[10]);
            }
        } else if (supportedDataSourceEnum.equals(SupportedDataSourceEnum.NSX)) {
            // NSX always consumes args[9] as the primary vCenter.
            primaryVCenter = args[argIndex ++];

            // The three NSX flags are read only when more than 10 arguments exist. With exactly 10
            // they all stay false.
            if (args.length > 10) {
                enableNsxController = Boolean.parseBoolean(args[argIndex ++]);
                enableAutoEdges = Boolean.parseBoolean(args[argIndex ++]);
                enableNsxFlow = Boolean.parseBoolean(args[argIndex ++]);
            }

            // Arguments after the flags are read in order and only as each flag requires. With
            // flags true,true,… the controller password is args[13] and the edge user and password
            // are args[14] and args[15]. With the first flag false, the edge pair starts at
            // args[13].
            if (enableNsxController) {
                dpExtraPassword = args[argIndex ++];
            }

            if (enableAutoEdges) {
                defaultUser = args[argIndex ++];
                defaultPwd = args[argIndex ++];
            }
        } else {
            // extra params: dpExtraPassword, defaultUser, defaultPwd
            if (args.length > 9) {
                // args[9] becomes the extra password whenever there are at least 10 arguments.
                dpExtraPassword = args[argIndex ++];
            }
            // The default user and password need at least 12 arguments. With exactly 11, args[10]
            // is left unused.
            if (args.length > 11) {
                defaultUser = args[argIndex ++];
                defaultPwd = args[argIndex ++];
            }
        }

        // Each case sets the data source type and replaces the key list. The key names differ per
        // type, while the three positional values host, user and password stay the same.
        DataSourceConfiguration dataSourceConfiguration = new DataSourceConfiguration();
        switch (supportedDataSourceEnum)
        {
        case PAN:
        {
            // convert maps the collector enum to the saasrpc enum by constant name.
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("PAN_URL", dpHostName));
            x.add(new KeyValue("PAN_USER", dpUserName));
            x.add(new KeyValue("PAN_PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case CISCOACI:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("ACI_URL", dpHostName));
            x.add(new KeyValue("ACI_USER", dpUserName));
            x.add(new KeyValue("ACI_PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        // These types all share the generic HOST, USER and PWD keys. Several later cases also
        // build the same three keys under their own labels.
        case CISCON9K:
        case CISCON6K:
        case CISCON3K:
        case GENERICSWITCH:
        case GENERICCHASSIS:
        case JUNIPERSWITCH:
        case ARISTASWITCH:
        case FORTINET:
        case CISCOCATALYST6500:
        case FLOWPHYSICAL:
        case BROCADESWITCH:
        case FLOWVDS:
        case DELLSWITCH:
        case HPONEVIEW:
        case SPLUNK:
        case CISCOCATALYST3750:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("HOST", dpHostName));
            x.add(new KeyValue("USER", dpUserName));
            x.add(new KeyValue("PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case HPVIRTUALCONNECT:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("HOST", dpHostName));
            x.add(new KeyValue("USER", dpUserName));
            x.add(new KeyValue("PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case HPC:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("HOST", dpHostName));
            x.add(new KeyValue("USER", dpUserName));
            x.add(new KeyValue("PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case DELLCHASSIS:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("HOST", dpHostName));
            x.add(new KeyValue("USER", dpUserName));
            x.add(new KeyValue("PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case FORCE10S3K:
        case FORCE10S4K:
        case FORCE10S6K:
        case FORCE10MXL10:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("HOST", dpHostName));
            x.add(new KeyValue("USER", dpUserName));
            x.add(new KeyValue("PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case VSHIELD:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("VS_URL", dpHostName));
            x.add(new KeyValue("VS_USER", dpUserName));
            x.add(new KeyValue("VS_PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case EDGE:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("Edge_HOST", dpHostName));
            x.add(new KeyValue("Edge_USER", dpUserName));
            x.add(new KeyValue("Edge_PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case VCENTER:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("VC_URL", dpHostName));
            x.add(new KeyValue("VC_USER", dpUserName));
            x.add(new KeyValue("VC_PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case NSX:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            // The NSX list always carries both enable flags as "true" or "false". Secrets and
            // default credentials are added only when their flag is set.
            List<KeyValue> x = new ArrayList<>();

            x.add(new KeyValue("NSX_URL", dpHostName));
            x.add(new KeyValue("NSX_USER", dpUserName));
            x.add(new KeyValue("NSX_PWD", dpPassword));
            x.add(new KeyValue("ENABLE_NSX_CONTROLLER", Boolean.toString(enableNsxController)));

            // Optional flags
            x.add(new KeyValue("ENABLE_AUTO_EDGES", Boolean.toString(enableAutoEdges)));

            if (enableNsxController) {
                x.add(new KeyValue("NSX_CONTROLLER_PWD", dpExtraPassword));
            }

            // Default credentials for NSX edges
            if (enableAutoEdges) {
                // These reuse the Edge_USER and Edge_PWD key names from the EDGE case, for edges
                // enabled by ENABLE_AUTO_EDGES.
                x.add(new KeyValue("Edge_USER", defaultUser));
                x.add(new KeyValue("Edge_PWD", defaultPwd));
            }

            // VC_URL is added only when NullOrEmpty.isFalse holds for the primary vCenter read
            // from args[9].
            if (NullOrEmpty.isFalse(primaryVCenter)) {
                x.add(new KeyValue("VC_URL", primaryVCenter));
            }

            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case NSXCONTROLLER:
        {
            // The controller password comes only from args[9] in the generic branch, so this type
            // needs at least 10 arguments.
            if (dpExtraPassword == null) {
                System.out.println("Controller dpPassword (last parameter) not supplied.");
                System.exit(1);
            }
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("NSX_HOST", dpHostName));
            x.add(new KeyValue("NSX_USER", dpUserName));
            x.add(new KeyValue("NSX_PWD", dpPassword));
            x.add(new KeyValue("NSX_CONTROLLER_PWD", dpExtraPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case CISCOUCS:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("UCS_URL", dpHostName));
            x.add(new KeyValue("UCS_USER", dpUserName));
            x.add(new KeyValue("UCS_PWD", dpPassword));
            // Fixed SNMP settings are added alongside the credentials. The SNMP host is derived
            // from the given host string through CommonUtils.extractHostname. The CISCON5K and
            // CISCOCATALYST4500 cases repeat this block.
            x.add(new KeyValue("_snmp_metric_enabled", "true"));
            x.add(new KeyValue("_snmp_host", CommonUtils.extractHostname(dpHostName)));
            x.add(new KeyValue("_snmp_version", "_2c"));
            x.add(new KeyValue("_snmp_community", "public"));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case CISCOUCSFI:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("UCSFI_HOST", dpHostName));
            x.add(new KeyValue("UCSFI_USER", dpUserName));
            x.add(new KeyValue("UCSFI_PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case CISCON7K:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("N7K_HOST", dpHostName));
            x.add(new KeyValue("N7K_USER", dpUserName));
            x.add(new KeyValue("N7K_PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case CISCON5K:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("N5K_HOST", dpHostName));
            x.add(new KeyValue("N5K_USER", dpUserName));
            x.add(new KeyValue("N5K_PWD", dpPassword));
            x.add(new KeyValue("_snmp_metric_enabled", "true"));
            x.add(new KeyValue("_snmp_host", CommonUtils.extractHostname(dpHostName)));
            x.add(new KeyValue("_snmp_version", "_2c"));
            x.add(new KeyValue("_snmp_community", "public"));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case CISCOCATALYST4500:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("Catalyst4500_HOST", dpHostName));
            x.add(new KeyValue("Catalyst4500_USER", dpUserName));
            x.add(new KeyValue("Catalyst4500_PWD", dpPassword));
            x.add(new KeyValue("_snmp_metric_enabled", "true"));
            x.add(new KeyValue("_snmp_host", CommonUtils.extractHostname(dpHostName)));
            x.add(new KeyValue("_snmp_version", "_2c"));
            x.add(new KeyValue("_snmp_community", "public"));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case NSXT:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("HOST", dpHostName));
            x.add(new KeyValue("USER", dpUserName));
            x.add(new KeyValue("PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case OPENSTACKCONTROLLER:
        {
            // The default user and password are set only when at least 12 arguments were given.
            // Fewer exits here before any REST call.
            if (defaultUser == null || defaultPwd == null) {
                System.out.println("Default user/password not supplied.");
                System.exit(1);
            }
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("HOST", dpHostName));
            x.add(new KeyValue("USER", dpUserName));
            x.add(new KeyValue("PWD", dpPassword));
            x.add(new KeyValue("DEFAULT_USER", defaultUser));
            x.add(new KeyValue("DEFAULT_PWD", defaultPwd));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case AWS:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            // AWS uses the user and password arguments as the access key and secret key. The host
            // argument is read but not sent.
            x.add(new KeyValue("AccessKey", dpUserName));
            x.add(new KeyValue("SecretKey", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        case CHECKPOINT:
        {
            dataSourceConfiguration.setDataSource(convert(supportedDataSourceEnum));
            List<KeyValue> x = new ArrayList<KeyValue>();
            x.add(new KeyValue("CHECKPOINT_HOST", dpHostName));
            x.add(new KeyValue("CHECKPOINT_USER", dpUserName));
            x.add(new KeyValue("CHECKPOINT_PWD", dpPassword));
            dataSourceConfiguration.setKeyValueList(x);
            break;
        }
        // Types without a case here exit with status 1 before any network activity.
        default: {
            System.out.println("Invalid DP Type: " + supportedDataSourceEnum);
            System.exit(1);
        }
        }

        // Appended after the switch so that every type's list carries _collectorId as its last
        // entry.
        dataSourceConfiguration.addToKeyValueList(new KeyValue("_collectorId", collectorId));

        // The same configuration object is sent for every non-getall command, delete and
        // executecmd included.
        manageDp(command, restApiHost, restApiUser, restApiPass, dataSourceConfiguration, cmd, onDP);
        System.exit(0);
    }

    private static com.pelvanix.saasrpc.interfaces.SupportedDataSourceEnum convert(SupportedDataSourceEnum dataSource)
    {
    	// Converts by constant name. valueOf throws IllegalArgumentException if the saasrpc enum
    	// has no constant with the same name.
    	return com.pelvanix.saasrpc.interfaces.SupportedDataSourceEnum.valueOf(dataSource.name());
    }
}
