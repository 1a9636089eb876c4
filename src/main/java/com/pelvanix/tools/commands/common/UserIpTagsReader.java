/*
 * Prints a customer's stored user IP tags. The value kept under IpTagsHelper.USER_IP_TAGS in the
 * key-value store is Base64-decoded, parsed as UserIpTags, grouped into subnets per tag and logged
 * one tag per line. init only parses -cid, and execute does the read. When nothing is stored,
 * execute prints a message instead of failing.
 */
package com.pelvanix.tools.commands.common;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.programs.UserIpTags;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.flowstore.IpTagsHelper;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.codec.binary.Base64;

public class UserIpTagsReader extends AbstractCommand {
  private int cid;

  public UserIpTagsReader(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId, true,
        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
  }

  @Override protected void init(String[] args) throws Exception {
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException(getHelp());
    }

    try {
      // Any parse failure, such as "abc" or a number too large for an int, is logged and rethrown
      // with the help text as its message; negative numbers pass.
      cid = Integer.parseInt(cmd.getOptionValue("cid"));
    } catch (Exception e) {
      log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
      throw new RuntimeException(getHelp());
    }
  }

  @Override protected void execute() throws Exception {
    String val = commandState.getConfigStore().getKeyValStore()
        .get(cid, IpTagsHelper.USER_IP_TAGS).get();
    if (NullOrEmpty.isTrue(val)) {
      log("No User IP Tags preference found for customer: " + cid);
      return;
    }
    UserIpTags userIpTags = UserIpTags.parseFrom(Base64.decodeBase64(val));
    if (userIpTags == null) {
      log("No User IP Tags preference found for customer: " + cid);
      return;
    }
    log("User IP Tags preference for customer: " + cid);
    // Subnets come back in TreeSet order, so each tag's list prints sorted as strings rather than
    // in stored order.
    Map<UserIpTags.Tag, TreeSet<String>> subnetsByTag = CommandUtils.getSubnetsByTagFromUserIpTags(userIpTags);
    for (UserIpTags.Tag e : subnetsByTag.keySet()) {
      log(String.format("%s -> %s", e, subnetsByTag.get(e)));
    }
  }

  @Override public Command getCommand() {
    return Command.user_ip_tags;
  }

  public static void main(String[] args) throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance()
        .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new UserIpTagsReader(new CommandState(configStore));
    command.doWork(args);
    // Reached only when doWork returns; an exception from init propagates out of main instead,
    // while errors from execute are caught and printed inside doWork.
    System.exit(0);
  }
}
