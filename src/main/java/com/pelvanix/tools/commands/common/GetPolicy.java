/*
 * Command that prints a customer's resolved policy values as pretty-printed JSON. init checks the
 * flags, validates the customer id and stores the optional namespace and key filters in fields.
 * execute loads the tenant policy for that id and walks each namespace and its policy objects,
 * keeping those that match the filters and storing resolved values in a map of namespace name to
 * key-value map. printMapAsJSON then logs that JSON and also writes it to the output writer when
 * one is open.
 */
package com.pelvanix.tools.commands.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvanix.common.Policy;
import com.pelvanix.common.PolicyNamespace;
import com.pelvanix.common.PolicyObject;
import com.pelvanix.common.tenant.TenantUtil;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;

public class GetPolicy extends AbstractCommand {

    private String namespace = null;
    private String key = null;
    private int cidInt;

    public GetPolicy(final CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {

        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.policyNamespace, true, "Namespace for policy key. Usage -ns <namespace>"));
        options.addOption(new CommandOption(ShortLongOption.policyKey, true, "Policy key which needs to be set. Usage -key <policy key>"));
    }

    @Override
    protected void init(final String[] args) throws Exception {
        // Filters and id are cleared first so values from an earlier run never carry over.
        String cid = null;
        namespace = null;
        key = null;
        cidInt = 0;
        if (cmd.hasOption("cid")) {

            // A key filter only makes sense inside a namespace, so -key without -ns is rejected
            // with the help text.
            if(cmd.hasOption("key") && !cmd.hasOption("ns")){
                throw new RuntimeException("Policy namespace required with policy key parameter\n\n" + getHelp());
            }

            if(cmd.hasOption("ns")){
                namespace = cmd.getOptionValue("ns");
                if(cmd.hasOption("key")) {
                    key = cmd.getOptionValue("key");
                }
            }
                cid = cmd.getOptionValue("cid");
                log("Customer ID: " + cid);
                // isDigits accepts only the characters 0 to 9, so "-5", "10a" and an empty value
                // are rejected as invalid ids; a digit string too large for an int still makes
                // parseInt throw.
                if (NumberUtils.isDigits(cid)) {
                    cidInt = Integer.parseInt(cid);
                    // Id 0 skips the tenant lookup, so "-cid 0" is accepted without checking the
                    // customer store.
                    if (cidInt != 0 && !TenantUtil.isValidCustomerId(commandState.getConfigStore().getCustomerStore(), cidInt))
                    {
                        throw new RuntimeException("Invalid Customer ID: " + cidInt);
                    }
                } else {
                    throw new RuntimeException("Invalid Customer ID: " + cid);
                }
        } else {
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {

        Policy policy = commandState.getPolicyManager().getTenantPolicy(cidInt);

        Map<String, Map<String, Object>> map = new HashMap<>();

        for(PolicyNamespace policyNamespace: policy.getPolicyNamespaceList()) {
            // With no -ns given, namespace is null and every namespace is included; otherwise only
            // names equal to it.
            if(NullOrEmpty.isTrue(namespace, true) || policyNamespace.getName().equals(namespace)) {
                // getOrDefault reuses an existing inner map, so two namespaces with the same name
                // are merged into one JSON object.
                Map<String, Object> innerMap = map.getOrDefault(policyNamespace.getName(), new HashMap<String, Object>());
                for (PolicyObject policyObject : CollectionUtils.emptyIfNull(policyNamespace.getPolicyObjectList())) {
                    if (NullOrEmpty.isTrue(key, true) || policyObject.getKey().equals(key)) {
                        // Stored values are the policy manager's resolved values, not the raw
                        // object values.
                        Object value = commandState.getPolicyManager().resolveValue(policyObject.getValue());
                        innerMap.put(policyObject.getKey(), value);
                    }
                }
                // A matched namespace is added even when no key matched, giving an empty object
                // such as "ns": {}.
                map.put(policyNamespace.getName(),innerMap);
            }
        }

        printMapAsJSON(map);

    }

    private void printMapAsJSON(Map<String, Map<String, Object>> map){
        Gson gsonObj = new GsonBuilder().setPrettyPrinting().create();
        String jsonStr = gsonObj.toJson(map);
        log(jsonStr);
        try {
            // A write failure is only logged with the output path and message; the JSON has
            // already been logged, and the command does not fail.
            if (out != null) {
                out.write(jsonStr);
            }
        } catch (IOException e) {
            log(String.format("error in logging message in file: %s, exception: %s", outputFilePath, e.getMessage()));
        }
    }

    @Override
    public Command getCommand() {
        return Command.get_policy;
    }

    public static void main(String[] args) throws Exception {
        final ConfigStore cfgStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        new GetPolicy(new CommandState(cfgStore)).doWork(args);

    }
}
