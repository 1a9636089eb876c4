/*
 * Sets one policy value for a customer from the command line. init requires -cid, -key, -val and
 * -ns, and rejects empty values and bad customer ids. execute then checks that the key already
 * exists in that customer's policy under the namespace before writing the value through the
 * PolicyManager. The inherited doWork runs init before execute, so execute works on the fields
 * that init filled in.
 */
package com.pelvanix.tools.commands.common;

import com.pelvanix.common.tenant.TenantUtil;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyException;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class SetPolicy extends AbstractCommand {
  private String namespace;
  private String key;
  private String value;
  /**
   * Parsed customer id; 0 skips the tenant check and is passed to the policy calls as is.
   */
  private int cidInt;


  public SetPolicy(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId, true,
        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(new CommandOption(ShortLongOption.policyKey, true,
        "Policy key which needs to be set. Usage -key <policy key>"));
    options.addOption(new CommandOption(ShortLongOption.policyValue, true,
        "Value of policy that needs to be set. Usage -val <policy value>"));
    options.addOption(new CommandOption(ShortLongOption.policyNamespace, true,
        "Namespace for policy key. Usage -ns <namespace>"));
  }

  @Override protected void init(String[] args) throws Exception {
    namespace = null;
    key = null;
    cidInt = 0;
    value = null;
    if (cmd.hasOption("cid") && cmd.hasOption("key") && cmd.hasOption("val") && cmd.hasOption("ns")) {
      key = cmd.getOptionValue("key");
      value = cmd.getOptionValue("val");
      namespace = cmd.getOptionValue("ns");

      if (NullOrEmpty.isTrue(key)) {
        throw new RuntimeException("Key is null or empty.");
      }
      if (NullOrEmpty.isTrue(value)) {
        throw new RuntimeException("Value is null or empty.");
      }
      if (NullOrEmpty.isTrue(namespace)) {
        throw new RuntimeException("Namespace is null or empty.");
      }

      // isDigits accepts only a non-empty run of digits, so "-5" or " 7" is rejected here, but a
      // digit string too large for an int still makes parseInt throw NumberFormatException.
      String cid = cmd.getOptionValue("cid");
      if (!NumberUtils.isDigits(cid)) {
        throw new RuntimeException("Invalid Customer ID : " + cid);
      }

      cidInt = Integer.parseInt(cid);
      if (cidInt != 0 && !TenantUtil.isValidCustomerId(commandState.getConfigStore()
          .getCustomerStore(), cidInt)) {
        throw new RuntimeException("Invalid Customer ID : " + cidInt);
      }
    } else {
      throw new RuntimeException(getHelp());
    }
  }

  @Override protected void execute() throws Exception {
    PolicyManager policyManager = commandState.getPolicyManager();
      // The tenant policy is flattened to a map for the given namespace; only keys already present
      // there may be set, so a mistyped -key or -ns fails before anything is written.
      Map<String, Object> map = policyManager.policyToMap(policyManager.getTenantPolicy(cidInt), namespace);
      if (!map.containsKey(key)) {
        throw new RuntimeException("Invalid policy key: " + key);
      }
      try {
        // Leading and trailing double quotes are stripped, e.g. a value of "30" in quotes becomes
        // 30; quotes inside the value are kept.
        policyManager.setSystemValue(cidInt, namespace, key, StringUtils.strip(value, "\""));
        log("Successfully updated policy");
      } catch (PolicyException e) {
        throw new RuntimeException("Failed updating Policy" + e.getMessage());
      }
  }

  @Override public Command getCommand() {
    return Command.set_policy;
  }

  public static void main(String[] args) throws Exception {
    ConfigStore cfgStore = ConfigStoreFactory.getInstance()
      .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    new SetPolicy(new CommandState(cfgStore)).doWork(args);
  }
}
