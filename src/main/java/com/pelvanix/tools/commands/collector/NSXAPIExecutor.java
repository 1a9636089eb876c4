/*
 * Command-line tool that sends one HTTPS GET to the host given by -nsx and logs the response body.
 * init requires both -nsx and -req. execute resolves stored credentials for that address through
 * DPCredFetcher before sending the request, and cleanup clears both fields.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.common.utils.HttpUtil;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import org.apache.http.HttpResponse;

public class NSXAPIExecutor extends AbstractCommand {

  private String nsxIP;
  private String request;

  public NSXAPIExecutor(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.nsxIp, true, "NSX IP against which request needs to be called. Usage -nsx <NSX_IP>. Example -nsx 10.126.101.228"));
    options.addOption(new CommandOption(ShortLongOption.nsxRequest, true, "GET request string to be executed. Usage -req <REQUEST>. Example -req api/2.0/services/securitygroup/securitygroup-29/translation/ipaddresses"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // Both options are required; if either is missing, it throws with the help text as the
    // message.
    if (cmd.hasOption("nsx") && cmd.hasOption("req")) {
      try {
        nsxIP = cmd.getOptionValue("nsx");
      } catch (Exception e) {
        throw new RuntimeException(getHelp());
      }

      try {
        request = cmd.getOptionValue("req");
      } catch (Exception e) {
        throw new RuntimeException(getHelp());
      }
    } else {
      throw new RuntimeException(getHelp());
    }
  }

  @Override
  protected void execute() throws Exception {
    // DPCredFetcher receives the address along with the NSX_URL/NSX_USER/NSX_PWD key names it uses
    // to resolve credentials.
    DPCredFetcher credFetcher = new DPCredFetcher(nsxIP, "NSX_URL", "NSX_USER", "NSX_PWD");

    DPCredFetcher.CredResponse credResponse = credFetcher.getUserNamePassword();
    // Unless both the user name and the password pass NullOrEmpty.isFalse, it only logs a message
    // and sends nothing.
    if (!NullOrEmpty.isFalse(credResponse.getUserName()) || !NullOrEmpty.isFalse(credResponse.getPassword())) {
      log("Could not process for dp for nsx ip :" + nsxIP);
    } else {
      String url = "https://%s/%s";
      HttpResponse response =
          HttpUtil.get(String.format(url, nsxIP, request),
              credResponse.getUserName(),
              credResponse.getPassword(), null);

      String responseContent = HttpUtil.getResponseContent(response);
      log(responseContent);
    }
  }

  @Override
  protected void cleanup() {
    nsxIP = null;
    request = null;
  }

  @Override
  public Command getCommand() {
    return Command.nsx_req_executor;
  }

  public static void main(String[] args) throws Exception {
    new NSXAPIExecutor(new CommandState(ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL))).doWork(args);
  }
}
