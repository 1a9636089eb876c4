/*
 * Builds a fixed set of default network-check intent definitions and submits each one through an
 * intent service, returning the created intents keyed by display name. The public entry point
 * calls one private builder per intent, passes the built IntentData with the shared admin user
 * info from StandardObjectsHelper to createIntent, and keeps what the service returns. Each
 * builder takes one time reading and fills in name, description, severity, tags, creator type and
 * an intent-type reference looked up in the caller's map. Some builders also attach filter rules
 * or parameter values. Builders share no state, so the order of the blocks in the entry point only
 * sets the order of service calls.
 */
package com.pelvanix.tools.intentmanager;

import com.google.common.collect.Lists;
import com.pelvanix.datacontracts.ReferenceUI;
import com.pelvanix.datacontracts.intentmanager.intents.IntentData;
import com.pelvanix.datacontracts.intentmanager.intents.IntentFilterRulesData;
import com.pelvanix.datacontracts.intentmanager.intents.IntentMembership;
import com.pelvanix.datacontracts.intentmanager.intents.IntentMembershipFilterRule;
import com.pelvanix.datacontracts.intentmanager.intents.IntentParameterValue;
import com.pelvanix.datacontracts.intentmanager.utils.IntentSeverityMap;
import com.pelvanix.model.denormalized.CreatorType;
import com.pelvanix.model.denormalized.IntentTypeDO;
import com.pelvanix.model.protobufs.MembershipType;
import com.pelvanix.restapilayer.intentmanager.intents.IntentService;

import java.util.HashMap;
import java.util.Map;

/**
 * This class creates standard intents using intent service
 */
public class IntentCreator {


    /**
     * Runs ten independent try blocks, each building one intent and creating it through the
     * service. A failure in one block does not stop the rest. The returned map holds only the
     * intents whose build and service call both succeeded, so callers must not assume every
     * display-name key is present. The intentTypesMap must contain every type key the called
     * builders look up.
     */
    public static Map<String, IntentData> createStandardIntents(int customerId,
                                                         IntentService intentService,
                                                         Map<String, IntentTypeDO> intentTypesMap) {
        // A HashMap, so iterating the result does not follow creation order. The ten keys are
        // distinct, so no put replaces an earlier one.
        Map<String, IntentData> retIntents = new HashMap<>();

        //Create Loop Intent
        try {
            // The builder runs inside the try, so a missing "Loop" entry is caught here along with
            // service errors. Map.get returns null for it, and getModelKey on null throws
            // NullPointerException. The result key is the same string the builder sets as the
            // intent name.
            retIntents.put("Loop Detection", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getLoopIntentData(intentTypesMap)));
        } catch(Exception e) {
            // The exception itself is discarded. Only this fixed message goes to standard output,
            // and control moves on to the next intent.
            System.out.println("Failed to create loop intent");
        }

        // Create Duplex Mismatch Intent
        try {
            // Duplex is created second even though its builder is defined further down, because
            // call order comes only from the order of these blocks.
            retIntents.put("Duplex Mismatch", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getDuplexModeIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create duplex intent");
        }

        // Create Duplicate IP Address Intent
        try {
            retIntents.put("Duplicate IP Address",intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getDuplicateIPIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create duplicate IP intent");
        }

        // Create Duplicate MAC Address Intent
        try {
            retIntents.put("Duplicate MAC Address", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getDuplicateMACIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create duplicate MAC intent");
        }

        // Create Port Mode Mismatch Intent
        try {
            retIntents.put("Port Mode Mismatch", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getPortModeIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create port mode intent");
        }

        // Create Trunk VLAN Mismatch Intent
        try {
            retIntents.put("Trunk VLAN Mismatch", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getTrunkVlanIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create port vlan intent");
        }

        // Create STP PathCost Method Mismatch Intent
        try {
            // The display key is longer than the type key the builder looks up
            // ("StpMetricInconsistency"). Result keys and type-map keys are separate name sets.
            retIntents.put("STP Path Cost Method Inconsistency", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getSTPPathCostIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create stp path intent");
        }

        // Create Port Channel Member Mismatch Intents
        try {
            // The builder looks up its intent type under the key exactly as written there. An
            // absent entry surfaces here as a caught exception and a skipped intent.
            retIntents.put("Port Channel Member Mismatch", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getPortChannelMemberIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create port channel member intent");
        }

        // Create MTU Mismatch Intent
        try {
            retIntents.put("MTU Mismatch", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getMTUMismatchIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create mtu mismatch intent");
        }

        // Create HSRP/VRRP Master STP Root Colocation Intent
        try {
            retIntents.put("HSRP/VRRP Master STP Root Colocation", intentService.createIntent(StandardObjectsHelper.ADMIN_USER_INFO, getHSRPSTPIntentData(intentTypesMap)));
        } catch(Exception e) {
            System.out.println("Failed to create hsrp stp mismatch intent");
        }
        // Never null. If every block fails, the map is empty.
        return retIntents;
    }

    /**
     * Builds the loop intent: enabled, CRITICAL, system-created, with no filter rules and no
     * parameter values.
     */
    private static IntentData getLoopIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        // One time reading feeds both the creation and the last-modified timestamp, so a fresh
        // intent shows them equal. For example, a reading of 1700 gives 1700 for both.
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Network should be loop free.");
        data.setEnabled(true);
        data.setName("Loop Detection");
        // Severity is stored as the enum constant's name string, for example "CRITICAL", not as
        // the enum itself.
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_LOOP_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        // The "Loop" entry is looked up twice, once for its model key and once for its name. The
        // ReferenceUI pairs those two values to point the intent at its type.
        data.setIntentType(new ReferenceUI(intentTypesMap.get("Loop").getModelKey(), intentTypesMap.get("Loop").getName()));
        // Creator type is stored as the enum name string. The detection builders use NI_SYSTEM,
        // while the segmentation, reachability and password builders use NI_USER.
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        return data;
    }

    /**
     * Builds a segmentation intent carrying three parameters. Unlike the detection builders, it is
     * created disabled and user-typed.
     */
    private static IntentData getSegmentationIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Network endpoints should be segmented.");
        // Starts disabled, so a caller would have to enable it after filling in its segments.
        data.setEnabled(false);
        data.setName("Segmentation");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_SEGMENTATION_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("Segmentation").getModelKey(), intentTypesMap.get("Segmentation").getName()));
        data.setCreatorUserType(CreatorType.NI_USER.name());

        // Source and destination segments start with empty value lists. The intent carries the
        // parameter ids but no segment values.
        IntentParameterValue parameterValue = new IntentParameterValue();
        parameterValue.setId("SourceSegment");
        parameterValue.setValueType("STRING");
        parameterValue.setValues(Lists.newArrayList());

        IntentParameterValue parameterValue2 = new IntentParameterValue();
        parameterValue2.setId("DestinationSegment");
        parameterValue2.setValueType("STRING");
        parameterValue2.setValues(Lists.newArrayList());

        IntentParameterValue parameterValue4 = new IntentParameterValue();
        parameterValue4.setId("TrafficDirection");
        parameterValue4.setValueType("STRING");
        // Only the direction parameter gets a value: a single-element list holding
        // "BIDIRECTIONAL".
        parameterValue4.setValues(Lists.newArrayList("BIDIRECTIONAL"));

        // The parameter list order is source, destination, direction.
        data.setParamValues(Lists.newArrayList(parameterValue, parameterValue2, parameterValue4));

        return data;
    }

    /**
     * Same shape as the segmentation builder: disabled, NI_USER, and the same three parameters.
     * Only the description, name, tags and the "Reachability" type key differ.
     */
    private static IntentData getReachabilityIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Network endpoints should be reachable.");
        data.setEnabled(false);
        data.setName("Reachability");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_REACHABILITY_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("Reachability").getModelKey(), intentTypesMap.get("Reachability").getName()));
        data.setCreatorUserType(CreatorType.NI_USER.name());

        // Empty source and destination value lists, exactly as in the segmentation builder.
        IntentParameterValue parameterValue = new IntentParameterValue();
        parameterValue.setId("SourceSegment");
        parameterValue.setValueType("STRING");
        parameterValue.setValues(Lists.newArrayList());

        IntentParameterValue parameterValue2 = new IntentParameterValue();
        parameterValue2.setId("DestinationSegment");
        parameterValue2.setValueType("STRING");
        parameterValue2.setValues(Lists.newArrayList());

        IntentParameterValue parameterValue4 = new IntentParameterValue();
        parameterValue4.setId("TrafficDirection");
        parameterValue4.setValueType("STRING");
        parameterValue4.setValues(Lists.newArrayList("BIDIRECTIONAL"));

        data.setParamValues(Lists.newArrayList(parameterValue, parameterValue2, parameterValue4));
        return data;
    }

    /**
     * Builds the duplicate IP intent: enabled, CRITICAL, system-created, with no rules or
     * parameters.
     */
    private static IntentData getDuplicateIPIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Duplicate IP address configured on multiple interfaces.");
        data.setEnabled(true);
        data.setName("Duplicate IP Address");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_DUPLICATE_IP_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        // The type-map key here is "DuplicatedIPAddress", which differs from the display name
        // "Duplicate IP Address" used as the result key.
        data.setIntentType(new ReferenceUI(intentTypesMap.get("DuplicatedIPAddress").getModelKey(), intentTypesMap.get("DuplicatedIPAddress").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        return data;
    }

    /**
     * Builds the duplicate MAC intent in the same way as the duplicate IP one, with its own tags
     * and the "DuplicatedMACAddress" type key.
     */
    private static IntentData getDuplicateMACIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Duplicate MAC address configured on multiple ports.");
        data.setEnabled(true);
        data.setName("Duplicate MAC Address");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_DUPLICATE_MAC_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("DuplicatedMACAddress").getModelKey(), intentTypesMap.get("DuplicatedMACAddress").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        return data;
    }

    /**
     * Builds the port mode intent: enabled, CRITICAL, system-created, using the "PortModeMismatch"
     * type key, with no rules or parameters.
     */
    private static IntentData getPortModeIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Port mode configuration of the ports on each link should match.");
        data.setEnabled(true);
        data.setName("Port Mode Mismatch");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_PORT_MODE_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("PortModeMismatch").getModelKey(), intentTypesMap.get("PortModeMismatch").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        return data;
    }

    /**
     * Builds the duplex intent. Among the builders here, it is the only one that attaches filter
     * rules. It also sets four boolean parameters.
     */
    private static IntentData getDuplexModeIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Port duplex configuration of the ports on each link should match.");
        data.setEnabled(true);
        data.setName("Duplex Mismatch");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_DUPLEX_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("DuplexMismatch").getModelKey(), intentTypesMap.get("DuplexMismatch").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        // Filter rules hold a list of membership rules. This intent gets a list with exactly one
        // rule.
        IntentFilterRulesData fr = new IntentFilterRulesData();


        IntentMembershipFilterRule rule = new IntentMembershipFilterRule();
        IntentMembership intentMembership = new IntentMembership();
        // The membership is query-based. The query text and the numeric object type are passed
        // through as given, and the membership type is stored as the enum name of QUERY_TYPE.
        intentMembership.setQuery("vms");
        intentMembership.setObjectType(1);
        intentMembership.setMembershipType(MembershipType.QUERY_TYPE.name());
        rule.setMembership(intentMembership);
        // The rule must have its membership set before it goes into the list, because the list
        // holds that same rule object.
        fr.setRules(Lists.newArrayList(rule));
        data.setFilterRules(fr);

        // Boolean parameters carry their value as the string "TRUE" or "FALSE" inside a
        // one-element list. The valueType "BOOL" tells the consumer how to read the string.
        IntentParameterValue parameterValue = new IntentParameterValue();
        parameterValue.setId("CheckSubInterfaces");
        parameterValue.setValueType("BOOL");
        parameterValue.setValues(Lists.newArrayList("TRUE"));

        IntentParameterValue parameterValue2 = new IntentParameterValue();
        parameterValue2.setId("CheckMgmtInterface");
        parameterValue2.setValueType("BOOL");
        parameterValue2.setValues(Lists.newArrayList("FALSE"));

        // SkipAutoDuplex appears only in this builder. The MTU builder shares the other three
        // parameter ids and values.
        IntentParameterValue parameterValue3 = new IntentParameterValue();
        parameterValue3.setId("SkipAutoDuplex");
        parameterValue3.setValueType("BOOL");
        parameterValue3.setValues(Lists.newArrayList("TRUE"));

        IntentParameterValue parameterValue4 = new IntentParameterValue();
        parameterValue4.setId("SkipWhenNoInfo");
        parameterValue4.setValueType("BOOL");
        parameterValue4.setValues(Lists.newArrayList("TRUE"));

        // Four parameters, in the order subinterfaces, management interface, auto-duplex skip,
        // skip-when-no-info.
        data.setParamValues(Lists.newArrayList(parameterValue, parameterValue2, parameterValue3, parameterValue4));
        return data;
    }

    /**
     * Builds the trunk VLAN intent: enabled, CRITICAL, system-created, using the
     * "TrunkPortVlanMismatch" type key, with no rules or parameters.
     */
    private static IntentData getTrunkVlanIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Allowed VLANs configuration of the ports on each link should match.");
        data.setEnabled(true);
        data.setName("Trunk VLAN Mismatch");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_PORT_VLAN_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("TrunkPortVlanMismatch").getModelKey(), intentTypesMap.get("TrunkPortVlanMismatch").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        return data;
    }


    /**
     * Builds the STP path cost intent. It is one of three created intents rated MODERATE rather
     * than CRITICAL; the other two are MTU and HSRP/VRRP.
     */
    private static IntentData getSTPPathCostIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Inconsistent STP Path Cost calculation methods.");
        data.setEnabled(true);
        data.setName("STP Path Cost Method Inconsistency");
        data.setSeverity(IntentSeverityMap.MODERATE.name());
        data.setTags(StandardObjectsHelper.IN_STP_PATH_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("StpMetricInconsistency").getModelKey(), intentTypesMap.get("StpMetricInconsistency").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        return data;
    }

    /**
     * Builds the port channel member intent: enabled, CRITICAL, system-created, with no rules or
     * parameters.
     */
    private static IntentData getPortChannelMemberIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Devices connecting port channel member interfaces to non-port-channel member interfaces.");
        data.setEnabled(true);
        data.setName("Port Channel Member Mismatch");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_PORTCHANNEL_MEMBER_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        // The type is looked up under the key exactly as written. A key that does not match the
        // map's entry gives null, and this line throws.
        data.setIntentType(new ReferenceUI(intentTypesMap.get("PortChanelMemberMismatch").getModelKey(), intentTypesMap.get("PortChanelMemberMismatch").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        return data;
    }

    /**
     * Builds the MTU intent: enabled, MODERATE, system-created, with three boolean parameters and
     * no filter rules.
     */
    private static IntentData getMTUMismatchIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("MTU configuration of the ports on each link should match.");
        data.setEnabled(true);
        data.setName("MTU Mismatch");
        data.setSeverity(IntentSeverityMap.MODERATE.name());
        data.setTags(StandardObjectsHelper.IN_MTU_MISMATCH_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("MtuMismatch").getModelKey(), intentTypesMap.get("MtuMismatch").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());


        // Same three parameters and values as the duplex builder, minus SkipAutoDuplex. For
        // example, CheckMgmtInterface is "FALSE" in both.
        IntentParameterValue parameterValue = new IntentParameterValue();
        parameterValue.setId("CheckSubInterfaces");
        parameterValue.setValueType("BOOL");
        parameterValue.setValues(Lists.newArrayList("TRUE"));

        IntentParameterValue parameterValue2 = new IntentParameterValue();
        parameterValue2.setId("CheckMgmtInterface");
        parameterValue2.setValueType("BOOL");
        parameterValue2.setValues(Lists.newArrayList("FALSE"));

        IntentParameterValue parameterValue3 = new IntentParameterValue();
        parameterValue3.setId("SkipWhenNoInfo");
        parameterValue3.setValueType("BOOL");
        parameterValue3.setValues(Lists.newArrayList("TRUE"));

        // Parameter order is subinterfaces, management interface, skip-when-no-info.
        data.setParamValues(Lists.newArrayList(parameterValue, parameterValue2, parameterValue3));
        return data;
    }

    /**
     * Builds the HSRP/VRRP colocation intent: enabled, MODERATE, system-created, using the
     * "HsrpStpColocation" type key, with no rules or parameters.
     */
    private static IntentData getHSRPSTPIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("Colocation of HSRP/VRRP Master and STP Root.");
        data.setEnabled(true);
        data.setName("HSRP/VRRP Master STP Root Colocation");
        data.setSeverity(IntentSeverityMap.MODERATE.name());
        data.setTags(StandardObjectsHelper.IN_HSRP_STP_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("HsrpStpColocation").getModelKey(), intentTypesMap.get("HsrpStpColocation").getName()));
        data.setCreatorUserType(CreatorType.NI_SYSTEM.name());
        return data;
    }

    /**
     * Builds the account password intent: enabled, CRITICAL and user-typed (NI_USER), with tags
     * from IN_ACCT_PASSWD_TAGS and no rules or parameters.
     */
    private static IntentData getStigAccountPasswordIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("The network device must be password protected for administrative access.");
        data.setEnabled(true);
        data.setName("Account Password Protection");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_ACCT_PASSWD_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("StigAccountPasswd").getModelKey(), intentTypesMap.get("StigAccountPasswd").getName()));
        // NI_USER here, unlike the NI_SYSTEM detection builders above, even though the other
        // fields follow the same pattern.
        data.setCreatorUserType(CreatorType.NI_USER.name());
        return data;
    }

    /**
     * Builds the plaintext password intent in the same shape as the account password one, using
     * the "StigPlaintextPasswd" type key.
     */
    private static IntentData getStigPlaintextPasswordIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("The network device must not have plaintext passwords.");
        data.setEnabled(true);
        data.setName("Plaintext Password Visibility");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_PLAIN_PASSWD_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("StigPlaintextPasswd").getModelKey(), intentTypesMap.get("StigPlaintextPasswd").getName()));
        data.setCreatorUserType(CreatorType.NI_USER.name());
        return data;
    }

    /**
     * Builds the default password intent: enabled, CRITICAL, NI_USER, using the
     * "StigDefaultPasswd" type key and its own tag set.
     */
    private static IntentData getDefaultPasswordIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("The network device must not have any default manufacturer passwords.");
        data.setEnabled(true);
        data.setName("Default Password Existence");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_DEFAULT_PASSWD_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("StigDefaultPasswd").getModelKey(), intentTypesMap.get("StigDefaultPasswd").getName()));
        data.setCreatorUserType(CreatorType.NI_USER.name());
        return data;
    }

    /**
     * Builds the management connection password intent: enabled, CRITICAL, NI_USER, using the
     * "StigMgmtPasswd" type key.
     */
    private static IntentData getManagementPasswordIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("The network device must require authentication prior to establishing a management connection for administrative access.");
        data.setEnabled(true);
        data.setName("Management Connection Password Protection");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_MANAGEMENT_PASSWD_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("StigMgmtPasswd").getModelKey(), intentTypesMap.get("StigMgmtPasswd").getName()));
        data.setCreatorUserType(CreatorType.NI_USER.name());
        return data;
    }

    /**
     * Builds the console access password intent: enabled, CRITICAL, NI_USER, using the
     * "StigConsolePasswd" type key. Like the other builders, it throws NullPointerException if
     * that key is absent from the map.
     */
    private static IntentData getConsolePasswordIntentData(Map<String, IntentTypeDO> intentTypesMap) {
        long timestamp = System.currentTimeMillis();
        IntentData data = new IntentData();
        data.setCreatedBy("admin@local");
        data.setCreationTimestamp(timestamp);
        data.setDescription("The network device must require authentication for console access.");
        data.setEnabled(true);
        data.setName("Console Access Password Protection");
        data.setSeverity(IntentSeverityMap.CRITICAL.name());
        data.setTags(StandardObjectsHelper.IN_CONSOLE_PASSWD_TAGS);
        data.setLastModifiedTimestamp(timestamp);
        data.setIntentType(new ReferenceUI(intentTypesMap.get("StigConsolePasswd").getModelKey(), intentTypesMap.get("StigConsolePasswd").getName()));
        data.setCreatorUserType(CreatorType.NI_USER.name());
        return data;
    }
}
