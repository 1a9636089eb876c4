/*
 * Lists every command the tools know, each tagged with the node types it applies to: COLLECTOR,
 * PLATFORM or both. Each command class returns its constant from getCommand. executePipe resolves
 * a pipe's first word with Command.valueOf, so constant names are also the exact, case-sensitive
 * words typed on the command line. Renaming a constant therefore changes what users must type.
 */
package com.pelvanix.tools.commands.framework;

import com.pelvanix.tools.commands.framework.CommandState.NodeType;

public enum Command {
  /**
   * Constants with both types list them in either order, and getNodeTypes returns them in the
   * order written here.
   */
  exit(NodeType.COLLECTOR, NodeType.PLATFORM),
  help(NodeType.COLLECTOR, NodeType.PLATFORM),
  bash(NodeType.PLATFORM),
  /**
   * A command name, separate from the ShortLongOption.customerId option behind -cid.
   */
  customerId(NodeType.COLLECTOR, NodeType.PLATFORM),
  timeline(NodeType.PLATFORM),
  print_entity(NodeType.PLATFORM),
  print_veriflow_device(NodeType.PLATFORM),
  print_snapshot_report(NodeType.PLATFORM),
  force_network_map_layout(NodeType.PLATFORM),
  fetch_all_parsed_devices(NodeType.PLATFORM),
  traversal(NodeType.PLATFORM),
  diff_es_db(NodeType.PLATFORM),
  convert_in_new_model(NodeType.PLATFORM),
  min_flow(NodeType.PLATFORM),
  search(NodeType.PLATFORM),
  platform_proxy_msg(NodeType.COLLECTOR, NodeType.PLATFORM) ,
  inventory_history(NodeType.PLATFORM),
  geo_data(NodeType.PLATFORM),
  dns_mapping(NodeType.PLATFORM),
  decode_proto(NodeType.PLATFORM),
  data_consistency(NodeType.PLATFORM),
  run_denorm(NodeType.PLATFORM),
  out_of_order_storage(NodeType.PLATFORM),
  fix_domain_unique_ids(NodeType.PLATFORM),
  flow_stats(NodeType.PLATFORM),
  flow_dp_status(NodeType.COLLECTOR, NodeType.PLATFORM),
  print_manager_entities(NodeType.PLATFORM),
  l2_eip_computation(NodeType.PLATFORM),
  dump_entities_for_ot(NodeType.PLATFORM),
  short_long_domain_mapper(NodeType.PLATFORM),
  nic_eip_computation(NodeType.PLATFORM),
  vpc_flow_context_computation(NodeType.PLATFORM),
  vpc_gateway_router_computation(NodeType.PLATFORM),
  nsx_admin_domain_computation(NodeType.PLATFORM),
  vpn_domain_computation(NodeType.PLATFORM),
  firewall_consistency(NodeType.PLATFORM),
  vm_runtime_fwinfo_reset(NodeType.PLATFORM),
  trigger_full_run(NodeType.PLATFORM),
  health_check(NodeType.PLATFORM),
  command_executor(NodeType.PLATFORM),
  platform_health_check(NodeType.PLATFORM),
  samza_health_check(NodeType.PLATFORM),
  indexer_status(NodeType.PLATFORM),
  domain_printer(NodeType.PLATFORM),
  set_global_variables(NodeType.PLATFORM),
  get_policy(NodeType.PLATFORM, NodeType.COLLECTOR),
  /**
   * Returned by SetPolicy.getCommand; like get_policy, it applies to both node types.
   */
  set_policy(NodeType.PLATFORM, NodeType.COLLECTOR),
  kafka_read(NodeType.PLATFORM),
  delete_stale_events(NodeType.PLATFORM),
  /**
   * Returned by UserIpTagsReader.getCommand.
   */
  user_ip_tags(NodeType.COLLECTOR, NodeType.PLATFORM),
  path(NodeType.PLATFORM),
  vpn_debug(NodeType.PLATFORM),
  key_val_tool(NodeType.COLLECTOR, NodeType.PLATFORM),
  print_aws_dp_task(NodeType.PLATFORM),
  print_snow_graph(NodeType.PLATFORM),
  test_get_changes(NodeType.PLATFORM),
  metrics(NodeType.PLATFORM),
  guid_tool(NodeType.PLATFORM),
  session_tool(NodeType.PLATFORM),
  authtoken_tool(NodeType.PLATFORM),
  user_tool(NodeType.PLATFORM),
  permission_tool(NodeType.PLATFORM),
  roles_tool(NodeType.PLATFORM),
  customer_tool(NodeType.PLATFORM),
  customer_role_permissions_tool(NodeType.PLATFORM),
  user_roles_tool(NodeType.PLATFORM),
  user_groups_tool(NodeType.PLATFORM),
  group_roles_tool(NodeType.PLATFORM),
  audit_event_tool(NodeType.PLATFORM),
  analyse_fdb_store(NodeType.PLATFORM),
  fdb_delete_cfg_node(NodeType.PLATFORM),
  dns_tool(NodeType.PLATFORM),
  ipfix_enterprise_ext_id(NodeType.COLLECTOR, NodeType.PLATFORM),
  vm_snapshot_cleaner(NodeType.PLATFORM),
  run_fw_mask(NodeType.PLATFORM),
  dump_flows(NodeType.PLATFORM),
  dump_app_data(NodeType.PLATFORM),
  print_vnic_trans_mk(NodeType.PLATFORM),
  /**
   * The capital S is part of the name, so a pipe must spell it print_flow_Store_graph.
   */
  print_flow_Store_graph(NodeType.PLATFORM),

  /**
   * Constants from here on are mostly COLLECTOR-only, though several below are tagged PLATFORM.
   */
  nfcapd(NodeType.COLLECTOR),
  awsflow(NodeType.COLLECTOR),
  flow_dp_ids(NodeType.COLLECTOR),
  flow_context_finder(NodeType.COLLECTOR),
  nsx_req_executor(NodeType.COLLECTOR),
  nsx_sg_ip_mem(NodeType.COLLECTOR),
  pan_req_executor(NodeType.COLLECTOR),
  nsx_ipfix_status(NodeType.COLLECTOR),
  vc_ipfix_status(NodeType.COLLECTOR),
  /**
   * Mixed case like this must be matched exactly by Command.valueOf.
   */
  dumpAllToFile(NodeType.COLLECTOR),
  velo_cloud_pre_assessment_report(NodeType.PLATFORM),
  netopa_latency_stats(NodeType.COLLECTOR),
  netopa_update_opdata(NodeType.COLLECTOR),
  analyse_fw(NodeType.PLATFORM),
  flow_hash_key(NodeType.PLATFORM),
  velocloud_edge_obs_id(NodeType.PLATFORM, NodeType.COLLECTOR),
  flow_app_id(NodeType.PLATFORM, NodeType.COLLECTOR),
  delete_entity(NodeType.PLATFORM),
  fbad_cleanup(NodeType.PLATFORM),
  metric_troubleshoot(NodeType.PLATFORM),
  velocloud_trial_edges(NodeType.COLLECTOR),
  day_two_ops(NodeType.PLATFORM),
  vf_dpa_browser(NodeType.PLATFORM),
  print_snapshot_mk(NodeType.PLATFORM),
  /**
   * A constant added without arguments would get an empty NodeType array from the varargs
   * constructor.
   */
  migrate_metrics(NodeType.PLATFORM);

  /**
   * Set once by the constructor from the varargs list.
   */
  private NodeType[] types;

  /**
   * Returns the same array the constant holds, so every caller shares it.
   */
  public NodeType[] getNodeTypes() {
    return this.types;
  }

  Command(NodeType... types) {
    this.types = types;
  }
}
