/*
 * Defines the fixed catalogue of built-in intent objects as public static values: an administrator
 * identity, three intent categories, the intent types that belong to them, and per-intent display
 * names, descriptions and tags. Categories and types are each described by a name, id and
 * description triple, and the ids are what link them. The category-to-type lists and the
 * type-to-category and type-to-tags maps express the same membership from both directions, so
 * adding, moving or renaming a type means editing each of them together. The class has no methods
 * and no instance state; every value is built once when the class is initialized and then shared
 * by all callers.
 */
package com.pelvanix.tools.intentmanager;

import com.google.common.collect.Lists;
import com.pelvanix.restapilayer.api.resources.auth.service.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardObjectsHelper {

	/**
	 * Account name for the built-in administrator; it is also the name passed into ADMIN_USER_INFO
	 * below.
	 */
	public static final String ADMIN_USER = "admin@local";
	/**
	 * Created once during class initialization from the numeric id 10000 and ADMIN_USER, and
	 * shared as a single UserInfo reference by every caller.
	 */
	public static UserInfo ADMIN_USER_INFO = new UserInfo(10000, ADMIN_USER);
	
	/**
	 * Each category is a display name, an id and a description. Only the id is stored in
	 * IT_TO_IC_MAP, so a name can change without touching the maps.
	 */
	public static final String IC_NETWORK_HEALTH_NAME = "Network Health";
	public static final String IC_NETWORK_HEALTH_ID = "NetworkHealth";	
	public static final String IC_NETWORK_HEALTH_DESCRIPTION = "Intent Types for ensuring physical and virtual network health";
	
	public static final String IC_DEVICE_HEALTH_NAME = "Device Health";
	public static final String IC_DEVICE_HEALTH_ID = "DeviceHealth";	
	public static final String IC_DEVICE_HEALTH_DESCRIPTION = "Intent Types for ensuring physical devices health";
	
	/**
	 * The STIG category's name reads "Compliance - STIG", while its tag in IT_TO_TAGS_MAP is the
	 * separate literal "STIG Compliance"; tags are not derived from these names.
	 */
	public static final String IC_COMPLIANCE_STIG_NAME = "Compliance - STIG";
	public static final String IC_COMPLIANCE_STIG_ID = "ComplianceSTIG";
	public static final String IC_COMPLIANCE_STIG_DESCRIPTION = "Intent Types for ensuring STIG Compliance";
	
	/**
	 * Intent types follow the same name, id and description triple. The id need not equal the
	 * name: here the name is "Loop Detection" and the id is "Loop", and only the id is used as a
	 * key below.
	 */
	public static final String IT_LOOP_NAME = "Loop Detection";
	public static final String IT_LOOP_ID = "Loop";
	public static final String IT_LOOP_DESCRIPTION = "Network should be loop free.";
	
	public static final String IT_SEGMENTATION_NAME = "Segmentation";
	public static final String IT_SEGMENTATION_ID = "Segmentation";
	public static final String IT_SEGMENTATION_DESCRIPTION = "Network endpoints should be segmented.";
	
	public static final String IT_REACHABILITY_NAME = "Reachability";
	public static final String IT_REACHABILITY_ID = "Reachability";
	public static final String IT_REACHABILITY_DESCRIPTION = "Network endpoints should be reachable.";
	
	public static final String IT_DUPLICATE_IP_NAME = "Duplicate IP Address";
	public static final String IT_DUPLICATE_IP_ID = "DuplicatedIPAddress";
	public static final String IT_DUPLICATE_IP_DESCRIPTION = "Duplicate IP address configured on multiple interfaces.";
	
	public static final String IT_DUPLICATE_MAC_NAME = "Duplicate MAC Address";
	public static final String IT_DUPLICATE_MAC_ID = "DuplicatedMACAddress";
	public static final String IT_DUPLICATE_MAC_DESCRIPTION = "Duplicate MAC address configured on multiple ports.";
	
	public static final String IT_DUPLEX_NAME = "Duplex Mismatch";
	public static final String IT_DUPLEX_ID = "DuplexMismatch";
	public static final String IT_DUPLEX_DESCRIPTION = "Port duplex configuration of the ports on each link should match.";

	public static final String IT_PORT_MODE_NAME = "Port Mode Mismatch";
	public static final String IT_PORT_MODE_ID = "PortModeMismatch";
	public static final String IT_PORT_MODE_DESCRIPTION = "Port mode configuration of the ports on each link should match.";

	public static final String IT_PORT_VLAN_NAME = "Trunk VLAN Mismatch";
	public static final String IT_PORT_VLAN_ID = "TrunkPortVlanMismatch";
	public static final String IT_PORT_VLAN_DESCRIPTION = "Allowed VLANs configuration of the ports on each link should match.";

	/**
	 * The id "StpMetricInconsistency" does not echo the name, so lookups must use this exact id
	 * string rather than anything derived from the name.
	 */
	public static final String IT_STP_PATH_COST_NAME = "STP Path Cost Method Inconsistency";
	public static final String IT_STP_PATH_COST_ID = "StpMetricInconsistency";
	public static final String IT_STP_PATH_COST_DESCRIPTION = "Inconsistent STP Path Cost calculation methods.";

	public static final String IT_PORTCHANNEL_MEMBER_NAME = "Port Channel Member Mismatch";
	public static final String IT_PORTCHANNEL_MEMBER_ID = "PortChanelMemberMismatch";
	public static final String IT_PORTCHANNEL_MEMBER_DESCRIPTION = "Devices connecting port channel member interfaces to non-port-channel member interfaces.";

	public static final String IT_MTU_NAME = "MTU Mismatch";
	public static final String IT_MTU_ID = "MtuMismatch";
	public static final String IT_MTU_DESCRIPTION = "MTU configuration of the ports on each link should match.";

	public static final String IT_HSRP_STP_NAME = "HSRP/VRRP Master STP Root Colocation";
	public static final String IT_HSRP_STP_ID = "HsrpStpColocation";
	public static final String IT_HSRP_STP_DESCRIPTION = "Colocation of HSRP/VRRP Master and STP Root.";
	
	/**
	 * Types from here through the plaintext-password type make up the STIG compliance category,
	 * and each of their ids starts with Stig.
	 */
	public static final String IT_ACCT_PASSWD_NAME = "Account Password Protection";
	public static final String IT_ACCT_PASSWD_ID = "StigAccountPasswd";
	public static final String IT_ACCT_PASSWD_DESCRIPTION = "The network device must be password protected for administrative access.";
	
	public static final String IT_CONSOLE_PASSWD_NAME = "Console Access Password Protection";
	public static final String IT_CONSOLE_PASSWD_ID = "StigConsolePasswd";
	public static final String IT_CONSOLE_PASSWD_DESCRIPTION = "The network device must require authentication for console access.";

	public static final String IT_DEFAULT_PASSWD_NAME = "Default Password Existence";
	public static final String IT_DEFAULT_PASSWD_ID = "StigDefaultPasswd";
	public static final String IT_DEFAULT_PASSWD_DESCRIPTION = "The network device must not have any default manufacturer passwords.";

	public static final String IT_MANAGEMENT_PASSWD_NAME = "Management Connection Password Protection";
	public static final String IT_MANAGEMENT_PASSWD_ID = "StigMgmtPasswd";
	public static final String IT_MANAGEMENT_PASSWD_DESCRIPTION = "The network device must require authentication prior to establishing a management connection for administrative access.";

	public static final String IT_PLAIN_PASSWD_NAME = "Plaintext Password Visibility";
	public static final String IT_PLAIN_PASSWD_ID = "StigPlaintextPasswd";
	public static final String IT_PLAIN_PASSWD_DESCRIPTION = "The network device must not have plaintext passwords.";
	
	/**
	 * Category membership by id, one list per category, built with Guava's Lists.newArrayList,
	 * which returns a mutable ArrayList. The order is not the declaration order above (port mode
	 * comes before duplicate MAC, and port-channel member before trunk VLAN), so anything that
	 * iterates this list sees this order.
	 */
	public static final List<String> IC_IT_NETWORK_HEALTH = Lists.newArrayList(IT_LOOP_ID, IT_SEGMENTATION_ID, IT_REACHABILITY_ID, IT_DUPLICATE_IP_ID, IT_PORT_MODE_ID, IT_DUPLICATE_MAC_ID, IT_DUPLEX_ID, IT_PORTCHANNEL_MEMBER_ID, IT_PORT_VLAN_ID, IT_STP_PATH_COST_ID);
	/**
	 * Device health holds two types, MTU and HSRP/STP colocation; each type id appears in exactly
	 * one of the three category lists.
	 */
	public static final List<String> IC_IT_DEVICE_HEALTH = Lists.newArrayList(IT_MTU_ID, IT_HSRP_STP_ID);
	/**
	 * STIG compliance holds the five password types in the order account, console, default,
	 * management, plaintext.
	 */
	public static final List<String> IC_IT_COMPLIANCE_STIG = Lists.newArrayList(IT_ACCT_PASSWD_ID, IT_CONSOLE_PASSWD_ID, IT_DEFAULT_PASSWD_ID, IT_MANAGEMENT_PASSWD_ID, IT_PLAIN_PASSWD_ID);
	
	/**
	 * Reverse of the IC_IT_* lists: type id to the list of category ids it belongs to. It is built
	 * with an anonymous HashMap subclass whose instance initializer calls put, so the entries
	 * exist as soon as the field is assigned. The final modifier fixes only the reference; the map
	 * and its lists remain mutable, and a change made by one caller is seen by all. A get with an
	 * id that is not listed returns null.
	 */
	public static final Map<String, List<String>> IT_TO_IC_MAP = new HashMap<String, List<String>>() {
		{
			// Every type currently maps to a one-element list, though the value type allows
			// several categories per type; for example get("Loop") yields ["NetworkHealth"],
			// matching its place in IC_IT_NETWORK_HEALTH.
			put(IT_LOOP_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_SEGMENTATION_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_REACHABILITY_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_DUPLICATE_IP_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_DUPLICATE_MAC_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_PORT_MODE_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_DUPLEX_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_PORT_VLAN_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_STP_PATH_COST_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));
			put(IT_PORTCHANNEL_MEMBER_ID, Lists.newArrayList(IC_NETWORK_HEALTH_ID));

			// These entries must agree with IC_IT_DEVICE_HEALTH; a type added to one structure and
			// not the other would be found from one direction only.
			put(IT_MTU_ID, Lists.newArrayList(IC_DEVICE_HEALTH_ID));
			put(IT_HSRP_STP_ID, Lists.newArrayList(IC_DEVICE_HEALTH_ID));

			put(IT_ACCT_PASSWD_ID, Lists.newArrayList(IC_COMPLIANCE_STIG_ID));
			put(IT_CONSOLE_PASSWD_ID, Lists.newArrayList(IC_COMPLIANCE_STIG_ID));
			put(IT_DEFAULT_PASSWD_ID, Lists.newArrayList(IC_COMPLIANCE_STIG_ID));
			put(IT_MANAGEMENT_PASSWD_ID, Lists.newArrayList(IC_COMPLIANCE_STIG_ID));
			put(IT_PLAIN_PASSWD_ID, Lists.newArrayList(IC_COMPLIANCE_STIG_ID));
		}
	};
	
	/**
	 * Type id to display tags, built and shared the same way as IT_TO_IC_MAP. Each value is two
	 * strings, a short label for the type followed by a category label; for example MTU gives
	 * ["MTU", "Device Health"]. The category labels are literals, matching the IC_*_NAME text for
	 * network and device health but not for STIG.
	 */
	public static final Map<String, List<String>> IT_TO_TAGS_MAP = new HashMap<String, List<String>>() {
		{
			put(IT_LOOP_ID, Lists.newArrayList("Loop", "Network Health"));
			put(IT_SEGMENTATION_ID, Lists.newArrayList("Segmentation", "Network Health"));
			put(IT_REACHABILITY_ID, Lists.newArrayList("Reachability", "Network Health"));
			put(IT_DUPLICATE_IP_ID, Lists.newArrayList("Duplicate IP", "Network Health"));
			put(IT_DUPLICATE_MAC_ID, Lists.newArrayList("Duplicate MAC", "Network Health"));
			put(IT_PORT_MODE_ID,Lists.newArrayList("Port Mode", "Network Health"));
			put(IT_DUPLEX_ID, Lists.newArrayList("Duplex", "Network Health"));
			put(IT_PORT_VLAN_ID, Lists.newArrayList("Port VLAN", "Network Health"));
			put(IT_STP_PATH_COST_ID, Lists.newArrayList("STP Path Cost", "Network Health"));
			put(IT_PORTCHANNEL_MEMBER_ID, Lists.newArrayList("Port Channel Member Mismatch", "Network Health"));

			put(IT_MTU_ID, Lists.newArrayList("MTU", "Device Health"));
			put(IT_HSRP_STP_ID, Lists.newArrayList("HSRP STP", "Device Health"));

			// All five STIG types share the second tag "STIG Compliance".
			put(IT_ACCT_PASSWD_ID, Lists.newArrayList("Account Password", "STIG Compliance"));
			put(IT_CONSOLE_PASSWD_ID, Lists.newArrayList("Console Password", "STIG Compliance"));
			put(IT_DEFAULT_PASSWD_ID, Lists.newArrayList("Default Password", "STIG Compliance"));
			put(IT_MANAGEMENT_PASSWD_ID, Lists.newArrayList("Management Password", "STIG Compliance"));
			put(IT_PLAIN_PASSWD_ID, Lists.newArrayList("Plain Password", "STIG Compliance"));
		}
	};	
	
	/**
	 * Per-intent defaults: a name, a description and a one-element tag list for each type. The
	 * names and descriptions repeat the text of the matching IT_* constants as separate literals
	 * rather than references, so editing one does not change the other.
	 */
	public static final String IN_LOOP_NAME = "Loop Detection";
	public static final String IN_LOOP_DESCRIPTION = "Network should be loop free.";
	/**
	 * These tag lists are separate from IT_TO_TAGS_MAP: each holds one string and carries no
	 * category label, e.g. "Loop Detection" here versus ["Loop", "Network Health"] for the type.
	 */
	public static final List<String> IN_LOOP_TAGS = Lists.newArrayList("Loop Detection");
	
	public static final String IN_SEGMENTATION_NAME = "Segmentation";
	public static final String IN_SEGMENTATION_DESCRIPTION = "Network endpoints should be segmented.";
	/**
	 * Tag text does not always follow the name; the segmentation intent is tagged "Segment
	 * Detection".
	 */
	public static final List<String> IN_SEGMENTATION_TAGS = Lists.newArrayList("Segment Detection");
	
	public static final String IN_REACHABILITY_NAME = "Reachability";
	public static final String IN_REACHABILITY_DESCRIPTION = "Network endpoints should be reachable.";
	public static final List<String> IN_REACHABILITY_TAGS =  Lists.newArrayList("Reachability Detection");
	
	public static final String IN_DUPLEX_NAME = "Duplex Mismatch";
	public static final String IN_DUPLEX_DESCRIPTION = "Port duplex configuration of the ports on each link should match.";
	public static final List<String> IN_DUPLEX_TAGS = Lists.newArrayList("Duplex incompatibility Detection");
	
	public static final String IN_DUPLICATE_IP_NAME = "Duplicate IP Address";
	public static final String IN_DUPLICATE_IP_DESCRIPTION = "Duplicate IP address configured on multiple interfaces.";
	public static final List<String> IN_DUPLICATE_IP_TAGS = Lists.newArrayList("Duplex IP Address");
	
	public static final String IN_DUPLICATE_MAC_NAME = "Duplicate MAC Address";
	public static final String IN_DUPLICATE_MAC_DESCRIPTION = "Duplicate MAC address configured on multiple ports.";
	public static final List<String> IN_DUPLICATE_MAC_TAGS = Lists.newArrayList("Duplex MAC Address");

	public static final String IN_PORT_MODE_NAME = "Port Mode Mismatch";
	public static final String IN_PORT_MODE_DESCRIPTION = "Port mode configuration of the ports on each link should match.";
	public static final List<String> IN_PORT_MODE_TAGS = Lists.newArrayList("Port Mode Mismatch");
	
	public static final String IN_PORT_VLAN_NAME = "Trunk VLAN Mismatch";
	public static final String IN_PORT_VLAN_DESCRIPTION = "Allowed VLANs configuration of the ports on each link should match.";
	public static final List<String> IN_PORT_VLAN_TAGS = Lists.newArrayList("Port VLAN Mismatch");	
	
	public static final String IN_STP_PATH_NAME = "STP Path Cost Method Inconsistency";
	public static final String IN_STP_PATH_DESCRIPTION = "Inconsistent STP Path Cost calculation methods.";
	public static final List<String> IN_STP_PATH_TAGS = Lists.newArrayList("STP Path Cost");
	
	public static final String IN_MTU_MISMATCH_NAME = "MTU Mismatch";
	public static final String IN_MTU_MISMATCH_DESCRIPTION = "MTU configuration of the ports on each link should match.";
	public static final List<String> IN_MTU_MISMATCH_TAGS = Lists.newArrayList("MTU Mismatch");
	
	public static final String IN_HSRP_STP_NAME = "HSRP/VRRP Master STP Root Colocation";
	public static final String IN_HSRP_STP_DESCRIPTION = "Colocation of HSRP/VRRP Master and STP Root.";
	public static final List<String> IN_HSRP_STP_TAGS = Lists.newArrayList("HSRP STP Cost");
	
	/**
	 * The STIG intents are declared in account, plaintext, default, management, console order,
	 * which differs from IC_IT_COMPLIANCE_STIG; nothing in this class ties the two orders
	 * together.
	 */
	public static final String IN_ACCT_PASSWD_NAME = "Account Password Protection";
	public static final String IN_ACCT_PASSWD_DESCRIPTION = "The network device must be password protected for administrative access.";
	public static final List<String> IN_ACCT_PASSWD_TAGS = Lists.newArrayList("STIG Account Password");
	
	public static final String IN_PLAIN_PASSWD_NAME = "Plaintext Password Visibility";
	public static final String IN_PLAIN_PASSWD_DESCRIPTION = "The network device must not have plaintext passwords.";
	public static final List<String> IN_PLAIN_PASSWD_TAGS = Lists.newArrayList("STIG Plaintext Password");
	
	public static final String IN_DEFAULT_PASSWD_NAME = "Default Password Existence";
	public static final String IN_DEFAULT_PASSWD_DESCRIPTION = "The network device must not have any default manufacturer passwords.";
	public static final List<String> IN_DEFAULT_PASSWD_TAGS = Lists.newArrayList("STIG Default Password");
	
	public static final String IN_MANAGEMENT_PASSWD_NAME = "Management Connection Password Protection";
	public static final String IN_MANAGEMENT_PASSWD_DESCRIPTION = "The network device must require authentication prior to establishing a management connection for administrative access.";
	public static final List<String> IN_MANAGEMENT_PASSWD_TAGS = Lists.newArrayList("STIG Management Password");
	
	public static final String IN_CONSOLE_PASSWD_NAME = "Console Access Password Protection";
	public static final String IN_CONSOLE_PASSWD_DESCRIPTION = "The network device must require authentication for console access.";
	public static final List<String> IN_CONSOLE_PASSWD_TAGS = Lists.newArrayList("STIG Console Password");

	/**
	 * Declared last here, though in the lists and maps above the port-channel member type sits
	 * among the network-health types.
	 */
	public static final String IN_PORTCHANNEL_MEMBER_NAME = "Port Channel Member Mismatch";
	public static final String IN_PORTCHANNEL_MEMBER_DESCRIPTION = "Devices connecting port channel member interfaces to non-port-channel member interfaces.";
	public static final List<String> IN_PORTCHANNEL_MEMBER_TAGS = Lists.newArrayList("Port Channel Member Mismatch");

}
