/*
 * Sends one caller-supplied GET request to a Panorama host's XML API and logs the raw response
 * body. init takes the host and the request query string, both required. execute gets credentials
 * through DPCredFetcher and stops early if they are not usable. getPANAPIResponse first calls
 * generateKey, which makes a separate keygen request and pulls the key out of the XML reply. It
 * then builds the /api URL with that key followed by the caller's parameters. So each successful
 * run makes two HTTP calls in a fixed order.
 */
package com.pelvanix.tools.commands.collector;

import com.google.common.base.Strings;
import com.pelvanix.common.utils.HttpUtil;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.common.utils.XMLStaxUtils;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.net.URLEncoder;

import javax.ws.rs.core.UriBuilder;

import org.apache.http.HttpResponse;

public class PanoramaAPIExecutor extends AbstractCommand {

    private String panIp;
    private String request;

    public PanoramaAPIExecutor(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.panoramaIp, true,
                "Panorama IP against which request needs to be called. Usage -pan <PAN_IP>. Example -pan 10.126.101.228"));
        options.addOption(new CommandOption(ShortLongOption.panoramaRequest, true,
                "GET request string to be executed. Usage -panreq <REQUEST>. Example -panreq type=op&action=show&cmd=<request><plugins><vmware_nsx><status></status></vmware_nsx></plugins></request>"));
    }

    @Override
    protected void init(final String[] args) throws Exception {
        // Both the host and the request string are required; otherwise the help text is thrown.
        if (!(cmd.hasOption("pan") && cmd.hasOption("panreq"))) {
            throw new RuntimeException(getHelp());
        }

        try {
            panIp = cmd.getOptionValue("pan");
        } catch (Exception e) {
            throw new RuntimeException(getHelp());
        }
        try {
            request = cmd.getOptionValue("panreq");
        } catch (Exception e) {
            throw new RuntimeException(getHelp());
        }

    }

    @Override
    protected void execute() throws Exception {

        // The key names tell DPCredFetcher where to find the URL, user and password for this
        // Panorama host.
        DPCredFetcher dpCredFetcher = new DPCredFetcher(panIp, "PAN_URL", "PAN_USER", "PAN_PWD");
        DPCredFetcher.CredResponse credResponse = dpCredFetcher.getUserNamePassword();
        // If either credential fails the NullOrEmpty.isFalse test, no keygen or API request is
        // sent.
        if (!NullOrEmpty.isFalse(credResponse.getUserName()) || !NullOrEmpty.isFalse(credResponse.getPassword())) {
            log("Could not process for dp for pan ip :" + panIp);
            return;
        }

        log(getPANAPIResponse(credResponse.getUserName(), credResponse.getPassword()));
    }

    private String getPANAPIResponse(String userName, String password) throws Exception {

        String baseUrl = "https://%s/api";

        UriBuilder uriBuilder = UriBuilder.fromUri(String.format(baseUrl, panIp));
        // The key is added as the first query parameter, ahead of the caller's parameters, and it
        // requires its own round trip to the host.
        uriBuilder.queryParam("key", generateKey(userName, password));

        // With a null or empty request string only the key parameter is sent.
        if (!Strings.isNullOrEmpty(request)) {
            // Each '&'-separated piece is split at its first '=', so values may themselves contain
            // '='. For example "type=op&cmd=a=b" gives type=op and cmd=a=b.
            String split[] = request.split("&");
            for (String queryParam : split) {

                int firstIndexOfEquals = queryParam.indexOf("=");
                // A piece with no '=' at all stops the whole request with an exception before
                // anything is sent.
                if (firstIndexOfEquals < 0) {
                    throw new RuntimeException("Invalid query String ");
                }
                String paramType = queryParam.substring(0, firstIndexOfEquals);
                String paramVal = queryParam.substring(firstIndexOfEquals + 1);
                uriBuilder.queryParam(paramType, paramVal);
            }
        }

        HttpResponse response = HttpUtil.get(uriBuilder.build().toString(), userName, password, null);

        return HttpUtil.getResponseContent(response);
    }

    protected String generateKey(String userName, String password) throws Exception {
        String url = "https://%s/api/?type=keygen&user=%s&password=%s";
        // credentials are encoded so that special characters do not break the query
        url = String.format(url, panIp, URLEncoder.encode(userName, "UTF-8"), URLEncoder.encode(password, "UTF-8"));
        // The credentials go both into the keygen query string and to HttpUtil.get itself.
        HttpResponse response = HttpUtil.get(url, userName, password, null);

        String responseContent = HttpUtil.getResponseContent(response);

        // Returns the text of the first response/result/key element in the keygen reply.
        return XMLStaxUtils.evalFirst(responseContent, "response/result/key");
    }

    @Override
    protected void cleanup() {
        panIp = null;
        request = null;
    }

    @Override
    public Command getCommand() {
        return Command.pan_req_executor;
    }

    public static void main(String[] args) throws Exception {
        new PanoramaAPIExecutor(new CommandState(ConfigStoreFactory.getInstance()
                .getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL))).doWork(args);
    }
}
