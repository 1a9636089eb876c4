/*
 * Builds the standard catalogue of intent types for one customer and returns it keyed by each
 * type's internal name. createStandardIntentTypes calls IntentTypesService.createIntentType once
 * per type, in a fixed sequence, and stores each result under the same name it passed to the
 * service. Each call takes its IC mapping and tags from lookup tables in StandardObjectsHelper,
 * keyed by that same name. It also takes an optional list of user-configurable parameters from one
 * of the private helpers. Each helper builds a new ordered list of IntentParameterDO values on
 * every call, using a fresh builder per parameter and a counter that numbers parameters from 1.
 */
package com.pelvanix.tools.intentmanager;

import com.google.common.collect.Lists;
import com.pelvanix.model.denormalized.IntentParameterDO;
import com.pelvanix.model.denormalized.IntentTypeDO;
import com.pelvanix.model.denormalized.KeyValueDO;
import com.pelvanix.model.denormalized.ParameterType;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.restapilayer.intentmanager.intenttypes.IntentTypesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state: every member is static, so callers use createStandardIntentTypes directly, and
 * repeated calls issue a fresh round of service calls.
 */
public class IntentTypeCreator {

  /**
   * Makes 17 service calls, one per standard type, and returns their results in a HashMap. The map
   * key, the name argument, and the keys used for IT_TO_IC_MAP and IT_TO_TAGS_MAP are the same
   * literal in each block, so renaming a type means changing all four together. A name that is
   * missing from the helper tables reaches the service as whatever those lookups return for an
   * absent key. If any call throws, the exception propagates, the map is lost, and types created
   * by earlier calls are not undone here.
   */
  public static Map<String, IntentTypeDO> createStandardIntentTypes(int customerId,
    IntentTypesService intentTypesService) {
    // A HashMap does not keep insertion order, so callers must not rely on iteration order. A
    // repeated key would replace the earlier entry, which makes the names here unique keys.
    Map<String, IntentTypeDO> retMap = new HashMap<>();
    // Argument pattern shared by every block: customer, name, display name, description, IC
    // mapping, three flags, tags, a parameter list or null, and a one-element integer list. Here
    // the second flag is true and the parameter list is null, so Loop offers no configurable
    // parameters.
    retMap.put("Loop",
      intentTypesService.createIntentType(customerId, "Loop", "Loop Detection",
        "Network should be loop free.", StandardObjectsHelper.IT_TO_IC_MAP.get("Loop"),
        false, true, false, StandardObjectsHelper.IT_TO_TAGS_MAP.get("Loop"), null,
        Lists.newArrayList(115001)));
    // Segmentation is one of four types that pass a parameter list. The list is rebuilt by
    // getSegmentationParameters for this call, so it is not shared with any other type.
    retMap.put("Segmentation",
      intentTypesService.createIntentType(customerId, "Segmentation", "Segmentation",
        "Network endpoints should be segmented.", StandardObjectsHelper.IT_TO_IC_MAP.get("Segmentation"),
        false, false, false,
        StandardObjectsHelper.IT_TO_TAGS_MAP.get("Segmentation"), getSegmentationParameters(),
        Lists.newArrayList(115003)));
    // Reachability gets its own parameter list. The list matches Segmentation's except that the
    // two segment parameters carry no placeholder, so an edit to one helper is not reflected in
    // the other.
    retMap.put("Reachability",
      intentTypesService.createIntentType(customerId, "Reachability", "Reachability",
        "Network endpoints should be reachable.", StandardObjectsHelper.IT_TO_IC_MAP.get("Reachability"),
        false, false, false,
        StandardObjectsHelper.IT_TO_TAGS_MAP.get("Reachability"), getReachabilityParameters(),
        Lists.newArrayList(115002)));
    // The third flag is true here and in DuplicatedMACAddress, PortModeMismatch and the five Stig
    // types, and false everywhere else. The first flag is false in every block.
    retMap.put("DuplicatedIPAddress",
      intentTypesService.createIntentType(customerId, "DuplicatedIPAddress", "Duplicate IP Address",
        "Duplicate IP address configured on multiple interfaces.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("DuplicatedIPAddress"),
        false, false, true, StandardObjectsHelper.IT_TO_TAGS_MAP.get("DuplicatedIPAddress"),
        null, Lists.newArrayList(110008)));
    retMap.put("DuplicatedMACAddress",
      intentTypesService.createIntentType(customerId, "DuplicatedMACAddress", "Duplicate MAC Address",
        "Duplicate MAC address configured on multiple ports.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("DuplicatedMACAddress"),
        false, false, true, StandardObjectsHelper.IT_TO_TAGS_MAP.get("DuplicatedMACAddress"),
        null, Lists.newArrayList(110007)));
    // PortModeMismatch is the only type with both the second and third flags set.
    retMap.put("PortModeMismatch",
      intentTypesService.createIntentType(customerId, "PortModeMismatch", "Port Mode Mismatch",
        "Port mode configuration of the ports on each link should match.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("PortModeMismatch"),
        false, true, true, StandardObjectsHelper.IT_TO_TAGS_MAP.get("PortModeMismatch"),
        null, Lists.newArrayList(110001)));
    // Passes the three boolean parameters from getDuplexModeParameters, whose static ids
    // CheckMgmtInterface and SkipWhenNoInfo also appear in the MTU list.
    retMap.put("DuplexMismatch",
      intentTypesService.createIntentType(customerId, "DuplexMismatch", "Duplex Mismatch",
        "Port duplex configuration of the ports on each link should match.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("DuplexMismatch"),
        false, false, false, StandardObjectsHelper.IT_TO_TAGS_MAP.get("DuplexMismatch"),
        getDuplexModeParameters(), Lists.newArrayList(110004)));
     // The second flag is also true for TrunkPortVlanMismatch, StpMetricInconsistency,
     // PortChanelMemberMismatch and HsrpStpColocation, as well as Loop and PortModeMismatch.
     retMap.put("TrunkPortVlanMismatch",
      intentTypesService.createIntentType(customerId, "TrunkPortVlanMismatch", "Trunk VLAN Mismatch",
        "Allowed VLANs configuration of the ports on each link should match.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("TrunkPortVlanMismatch"),
        false, true, false, StandardObjectsHelper.IT_TO_TAGS_MAP.get("TrunkPortVlanMismatch"),
        null, Lists.newArrayList(110002)));
    retMap.put("StpMetricInconsistency",
      intentTypesService.createIntentType(customerId, "StpMetricInconsistency", "STP Path Cost Method Inconsistency",
        "Inconsistent STP Path Cost calculation methods.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("StpMetricInconsistency"),
        false, true, false, StandardObjectsHelper.IT_TO_TAGS_MAP.get("StpMetricInconsistency"),
        null, Lists.newArrayList(110009)));
    // The key PortChanelMemberMismatch is used verbatim in both helper-table lookups and as the
    // map key. It must stay spelled exactly as the tables expect.
    retMap.put("PortChanelMemberMismatch",
      intentTypesService.createIntentType(customerId, "PortChanelMemberMismatch", "Port Channel Member Mismatch",
        "Devices connecting port channel member interfaces to non-port-channel member interfaces.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("PortChanelMemberMismatch"),
        false, true, false, StandardObjectsHelper.IT_TO_TAGS_MAP.get("PortChanelMemberMismatch"),
        null, Lists.newArrayList(110003)));
    // MtuMismatch takes the two-parameter list from getMTUMismatchParameters. Its first entry is
    // identical to the first entry of the duplex list.
    retMap.put("MtuMismatch",
      intentTypesService.createIntentType(customerId, "MtuMismatch", "MTU Mismatch",
        "MTU configuration of the ports on each link should match.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("MtuMismatch"),
        false, false, false, StandardObjectsHelper.IT_TO_TAGS_MAP.get("MtuMismatch"),
        getMTUMismatchParameters(), Lists.newArrayList(110000)));
    retMap.put("HsrpStpColocation",
      intentTypesService.createIntentType(customerId, "HsrpStpColocation", "HSRP/VRRP Master STP Root Colocation",
        "Colocation of HSRP/VRRP Master and STP Root.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("HsrpStpColocation"),
        false, true, false, StandardObjectsHelper.IT_TO_TAGS_MAP.get("HsrpStpColocation"),
        null, Lists.newArrayList(110010)));
    // The five Stig types that follow share one flag pattern (false, false, true) and pass no
    // parameters. They differ only in name, texts, table keys and the single integer.
    retMap.put("StigAccountPasswd",
      intentTypesService.createIntentType(customerId, "StigAccountPasswd", "Account Password Protection",
        "The network device must be password protected for administrative access.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("StigAccountPasswd"),
        false, false, true, StandardObjectsHelper.IT_TO_TAGS_MAP.get("StigAccountPasswd"),
        null, Lists.newArrayList(111001)));
    retMap.put("StigPlaintextPasswd",
      intentTypesService.createIntentType(customerId, "StigPlaintextPasswd", "Plaintext Password Visibility",
        "The network device must not have plaintext passwords.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("StigPlaintextPasswd"),
        false, false, true, StandardObjectsHelper.IT_TO_TAGS_MAP.get("StigPlaintextPasswd"),
        null, Lists.newArrayList(111005)));
    retMap.put("StigDefaultPasswd",
      intentTypesService.createIntentType(customerId, "StigDefaultPasswd", "Default Password Existence",
        "The network device must not have any default manufacturer passwords.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("StigDefaultPasswd"),
        false, false, true, StandardObjectsHelper.IT_TO_TAGS_MAP.get("StigDefaultPasswd"),
        null, Lists.newArrayList(111003)));
    // The description is split across two literals joined with +, which the compiler folds into
    // one constant string.
    retMap.put("StigMgmtPasswd",
      intentTypesService.createIntentType(customerId, "StigMgmtPasswd", "Management Connection Password Protection",
        "The network device must require authentication prior to establishing a management "
          + "connection for administrative access.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("StigMgmtPasswd"),
        false, false, true, StandardObjectsHelper.IT_TO_TAGS_MAP.get("StigMgmtPasswd"),
        null, Lists.newArrayList(111004)));
    retMap.put("StigConsolePasswd",
      intentTypesService.createIntentType(customerId, "StigConsolePasswd", "Console Access Password Protection",
        "The network device must require authentication for console access.",
        StandardObjectsHelper.IT_TO_IC_MAP.get("StigConsolePasswd"),
        false, false, true, StandardObjectsHelper.IT_TO_TAGS_MAP.get("StigConsolePasswd"),
        null, Lists.newArrayList(111002)));

    // Holds 17 entries, one per block above, each being exactly the object the service returned.
    return retMap;
  }

  /**
   * Returns three parameters in display order 1, 2 and 3: source segment, destination segment, and
   * traffic direction. All three are mandatory and hold string values.
   */
  private static List<IntentParameterDO> getSegmentationParameters() {
    List<IntentParameterDO> retList = new ArrayList<>();
    // Each setOrder call uses order++ and so reads the value before incrementing: source gets 1,
    // destination 2, and direction 3. Inserting a parameter in the middle shifts the numbers of
    // the ones after it.
    int order = 1;
    IntentParameterDO.Builder intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Source Segment");
    intentParameterDOBuilder.setParameterType(ParameterType.LIST_OF_MODEL_KEYS);
    intentParameterDOBuilder.setStaticId("SourceSegment");
    intentParameterDOBuilder.setDescription("Devices to be used as starting point for segment");
    intentParameterDOBuilder.setDisplayLabel("Source Segment");
    intentParameterDOBuilder.setPlaceHolder("Select devices for starting point");
    intentParameterDOBuilder.setQuery("device where name like ");
    // The allowed object types are stored by their enum numbers, added in this sequence; the same
    // ten types are used for both segment parameters.
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N5K_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N2K_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCOASA_FIREWALL.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.PAN_PHYSICAL_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.PAN_NSX_VMSERIES_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.VIRTUAL_HOST_SWITCH.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.VIRTUAL_HOST_ROUTER.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.ROUTER_INTERFACE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.END_HOST.getNumber());
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
    // build() captures the builder's current fields into the first parameter before the builder
    // variable is replaced.
    retList.add(intentParameterDOBuilder.build());

    // A new builder is needed for every parameter. Reusing the old one would carry over fields
    // such as the ten object types, and repeating addObjectTypes on it would add them a second
    // time.
    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Destination Segment");
    intentParameterDOBuilder.setParameterType(ParameterType.LIST_OF_MODEL_KEYS);
    intentParameterDOBuilder.setStaticId("DestinationSegment");
    intentParameterDOBuilder.setDescription("Devices to be used as ending point for segment");
    intentParameterDOBuilder.setDisplayLabel("Destination Segment");
    intentParameterDOBuilder.setPlaceHolder("Select devices for destination point");
    intentParameterDOBuilder.setQuery("device where name like ");
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N5K_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N2K_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCOASA_FIREWALL.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.PAN_PHYSICAL_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.PAN_NSX_VMSERIES_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.VIRTUAL_HOST_SWITCH.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.VIRTUAL_HOST_ROUTER.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.ROUTER_INTERFACE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.END_HOST.getNumber());
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
    retList.add(intentParameterDOBuilder.build());

    // Traffic Direction is a fixed single-choice parameter. Unlike the segment parameters it sets
    // no query or object types, so its values come only from the static choices below.
    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Traffic Direction");
    intentParameterDOBuilder.setParameterType(ParameterType.FIXED_MULTI_CHOICE_SINGLE_VALUE);
    intentParameterDOBuilder.setStaticId("TrafficDirection");
    intentParameterDOBuilder.setDescription("Traffic direction for segment evaluation");
    intentParameterDOBuilder.setDisplayLabel("Traffic Direction");
    intentParameterDOBuilder.setPlaceHolder("Select traffic direction");
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    // Two choices are offered, FORWARD and BIDIRECTIONAL, added in that sequence and passed to the
    // builder in one addAllStaticChoices call.
    List<String> staticChoices = new ArrayList<>();
    staticChoices.add("FORWARD");
    staticChoices.add("BIDIRECTIONAL");
    intentParameterDOBuilder.addAllStaticChoices(staticChoices);
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
    retList.add(intentParameterDOBuilder.build());

    return retList;
  }

  /**
   * Builds the same three parameters as getSegmentationParameters, with the same ids, orders and
   * object types. The only difference is that the source and destination parameters set no
   * placeholder text.
   */
  private static List<IntentParameterDO> getReachabilityParameters() {
    List<IntentParameterDO> retList = new ArrayList<>();
    // The order starts at 1 again, so numbering is local to each list and does not continue across
    // intent types.
    int order = 1;
    IntentParameterDO.Builder intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Source Segment");
    intentParameterDOBuilder.setParameterType(ParameterType.LIST_OF_MODEL_KEYS);
    intentParameterDOBuilder.setStaticId("SourceSegment");
    intentParameterDOBuilder.setDescription("Devices to be used as starting point for segment");
    intentParameterDOBuilder.setDisplayLabel("Source Segment");
    intentParameterDOBuilder.setQuery("device where name like ");
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N5K_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N2K_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCOASA_FIREWALL.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.PAN_PHYSICAL_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.PAN_NSX_VMSERIES_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.VIRTUAL_HOST_SWITCH.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.VIRTUAL_HOST_ROUTER.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.ROUTER_INTERFACE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.END_HOST.getNumber());
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
    retList.add(intentParameterDOBuilder.build());

    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Destination Segment");
    intentParameterDOBuilder.setParameterType(ParameterType.LIST_OF_MODEL_KEYS);
    intentParameterDOBuilder.setStaticId("DestinationSegment");
    intentParameterDOBuilder.setDescription("Devices to be used as ending point for segment");
    intentParameterDOBuilder.setDisplayLabel("Destination Segment");
    intentParameterDOBuilder.setQuery("device where name like ");
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_L3SWITCH_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N5K_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCO_N2K_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.CISCOASA_FIREWALL.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.PAN_PHYSICAL_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.PAN_NSX_VMSERIES_DEVICE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.VIRTUAL_HOST_SWITCH.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.VIRTUAL_HOST_ROUTER.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.ROUTER_INTERFACE.getNumber());
    intentParameterDOBuilder.addObjectTypes(ObjectType.END_HOST.getNumber());
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
    retList.add(intentParameterDOBuilder.build());

    // The direction parameter is identical to the one in the segmentation list, placeholder
    // included.
    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Traffic Direction");
    intentParameterDOBuilder.setParameterType(ParameterType.FIXED_MULTI_CHOICE_SINGLE_VALUE);
    intentParameterDOBuilder.setStaticId("TrafficDirection");
    intentParameterDOBuilder.setDescription("Traffic direction for segment evaluation");
    intentParameterDOBuilder.setDisplayLabel("Traffic Direction");
    intentParameterDOBuilder.setPlaceHolder("Select traffic direction");
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    List<String> staticChoices = new ArrayList<>();
    staticChoices.add("FORWARD");
    staticChoices.add("BIDIRECTIONAL");
    intentParameterDOBuilder.addAllStaticChoices(staticChoices);
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.STRING);
    retList.add(intentParameterDOBuilder.build());

    return retList;
  }

  /**
   * Returns three mandatory BOOLEAN parameters, ordered 1 to 3, and each one defaults to true.
   * They are CheckMgmtInterface, SkipAutoDuplex and SkipWhenNoInfo.
   */
  private static List<IntentParameterDO> getDuplexModeParameters() {
    List<IntentParameterDO> retList = new ArrayList<>();
    int order = 1;
    IntentParameterDO.Builder intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Check Management Interface");
    intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
    intentParameterDOBuilder.setStaticId("CheckMgmtInterface");
    intentParameterDOBuilder.setDescription("Should Management interfaces be checked for mismatches?");
    intentParameterDOBuilder.setDisplayLabel("Check Management Interfaces");
    intentParameterDOBuilder.setQuery("");
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    // The default is stored as the text "true", while the value type is set to BOOL on the next
    // line. Both must be changed together to keep them consistent.
    intentParameterDOBuilder.setDefaultValue("true");
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
    retList.add(intentParameterDOBuilder.build());

    // A fresh builder again keeps the first parameter's fields, including its query and default,
    // from leaking into this one.
    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Skip Checking Auto Duplex Mode");
    intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
    intentParameterDOBuilder.setStaticId("SkipAutoDuplex");
    intentParameterDOBuilder.setDescription("Skip Checking Auto Duplex Mode");
    intentParameterDOBuilder.setDisplayLabel("Skip Checking Auto Duplex Mode");
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    intentParameterDOBuilder.setDefaultValue("true");
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
    retList.add(intentParameterDOBuilder.build());

    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Skip interfaces without duplex property");
    intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
    // The static id SkipWhenNoInfo is also used by the MTU list, so the same id denotes a skip
    // option in two different intent types.
    intentParameterDOBuilder.setStaticId("SkipWhenNoInfo");
    intentParameterDOBuilder.setDescription("Skip interfaces without duplex property");
    intentParameterDOBuilder.setDisplayLabel("Skip interfaces without duplex property");
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    intentParameterDOBuilder.setDefaultValue("true");
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
    retList.add(intentParameterDOBuilder.build());
    return retList;
  }

  /**
   * Returns two mandatory BOOLEAN parameters, ordered 1 and 2, both defaulting to true. The first
   * is identical to the first duplex parameter, and the second skips interfaces that have no MTU
   * value.
   */
  private static List<IntentParameterDO> getMTUMismatchParameters() {
    List<IntentParameterDO> retList = new ArrayList<>();
    int order = 1;
    IntentParameterDO.Builder intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Check Management Interface");
    intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
    intentParameterDOBuilder.setStaticId("CheckMgmtInterface");
    intentParameterDOBuilder.setDescription("Should Management interfaces be checked for mismatches?");
    intentParameterDOBuilder.setDisplayLabel("Check Management Interfaces");
    intentParameterDOBuilder.setQuery("");
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    intentParameterDOBuilder.setDefaultValue("true");
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
    retList.add(intentParameterDOBuilder.build());

    // The builder is replaced before the second parameter so that none of the management-interface
    // settings above carry over into it.
    intentParameterDOBuilder = IntentParameterDO.newBuilder();
    intentParameterDOBuilder.setName("Skip Interfaces Without MTU");
    intentParameterDOBuilder.setParameterType(ParameterType.BOOLEAN);
    intentParameterDOBuilder.setStaticId("SkipWhenNoInfo");
    intentParameterDOBuilder.setDescription("Skip Checking Interfaces without MTU");
    intentParameterDOBuilder.setDisplayLabel("Skip Interfaces without MTU");
    intentParameterDOBuilder.setMandatory(true);
    intentParameterDOBuilder.setOrder(order++);
    intentParameterDOBuilder.setDefaultValue("true");
    intentParameterDOBuilder.setValueType(KeyValueDO.ValueType.BOOL);
    retList.add(intentParameterDOBuilder.build());
    // The returned list is a new ArrayList on every call, so a caller that mutates it does not
    // affect other intent types.
    return retList;
  }
}
