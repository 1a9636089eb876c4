/*
 * Reads a customer id, a source type (CSV or Infoblox) and an operation mode, then gets, deletes,
 * counts or scans IP-to-domain metadata records in the FDB DNS metadata store. init validates the
 * options and stores them in instance fields. execute then picks executeForInfoblox or
 * executeForCsv by source type, and each of those switches on the mode. Every store call is
 * blocked on with get(), and results are printed through log, one line per record. If the config
 * store is not an FdbCfgStore, execute only prints a hint and touches no data.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.base.MoreObjects;
import com.pelvanix.model.protobufs.DnsDetails;
import com.pelvanix.model.protobufs.DnsDetailsSource;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.config.fdb.stores.FdbDnsMetadataStore;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tool to perform operations on Metadata for IP -> Domain lookup.
 * Data is stored separately depending on Source System.
 */
public class DnsTool extends AbstractCommand {
  private static final Logger logger = LoggerFactory.getLogger(DnsTool.class);

  /**
   * The -m value is upper-cased before valueOf, so "scan" maps to SCAN; any other word makes
   * valueOf throw IllegalArgumentException, which the outer catch in init logs before rethrowing.
   */
  private enum OP_MODE {
    ZONENAME_COUNT, GET, DEL, SCAN
  }

  private DnsDetailsSource dnsSource;
  private int cid;
  /**
   * ipDomain and ip are parsed only for GET; for other modes they keep their default of 0.
   */
  private long ipDomain;
  private long ip;
  /**
   * managerId and zoneName are read only for DEL and stay null when their options are absent.
   */
  private String managerId;
  private String zoneName;
  private OP_MODE op;

  public DnsTool(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId,true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(new CommandOption(ShortLongOption.mode, true, "Operation Type - zonename_count, get, del, scan"));
    options.addOption(new CommandOption(ShortLongOption.ip,   true, "IP in 'long' format"));
    options.addOption(new CommandOption(ShortLongOption.ipDomain, true, "IP Domain"));
    options.addOption(new CommandOption(ShortLongOption.manager, true, "ManagerId. Applicable for getting DNS details from Infoblox source type"));
    options.addOption(new CommandOption(ShortLongOption.type, true, "Source Type - csv/infoblox"));
    options.addOption(new CommandOption(ShortLongOption.zone, true, "DNS Zone name"));
  }

  @Override
  protected void init(String[] args) {
    try {
      if (!cmd.hasOption("cid")) {
        throw new RuntimeException("ERROR: No CID specified\n\n" +  getHelp());
      }
      try {
        this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
      } catch(IllegalArgumentException ex) {
        throw new RuntimeException("ERROR: Invalid CID provided\n\n" +  getHelp());
      }

      if (!cmd.hasOption("ty")) {
        throw new RuntimeException("ERROR: Source Type is a required argument\n\n" + getHelp());
      }
      
      String type = cmd.getOptionValue("ty");
      // The match ignores case against the enum's toString, so "csv" and "INFOBLOX" are both
      // accepted.
      if (DnsDetailsSource.CSV.toString().equalsIgnoreCase(type)) {
        this.dnsSource = DnsDetailsSource.CSV;
      }
      else if (DnsDetailsSource.Infoblox.toString().equalsIgnoreCase(type)) {
        this.dnsSource = DnsDetailsSource.Infoblox;
      }
      else {
        throw new RuntimeException("ERROR: Invalid Source Type provided: '" + type + "'\n\n" + getHelp());
      }
      
      if (!cmd.hasOption("m")) {
        throw new RuntimeException("ERROR: Operation Type is a required argument\n\n" + getHelp());
      }
      op = OP_MODE.valueOf(cmd.getOptionValue("m").toUpperCase());
      
      switch (op) {
        case GET:
          // GET needs both values, and each must parse as a long or the NumberFormatException is
          // turned into a usage error.
          if (!(cmd.hasOption("ip_domain") && cmd.hasOption("ip"))) {
            throw new RuntimeException(String.format("'%s' and '%s' are both needed for '%s' operation", "ip_domain", "ip", op.toString().toLowerCase()));
          }
          try {
            this.ipDomain = Long.parseLong(cmd.getOptionValue("ip_domain"));
            this.ip       = Long.parseLong(cmd.getOptionValue("ip"));
          } catch (NumberFormatException e) {
            throw new RuntimeException(String.format("Specify '%s' and '%s' in correct format", "ip_domain", "ip"));
          }
          break;

        case DEL:
          managerId = cmd.getOptionValue("mgr");
          zoneName = cmd.getOptionValue("zone", (String) null);
          // CSV deletion always removes the whole customer, so a manager or zone filter is
          // rejected rather than silently ignored.
          if (this.dnsSource == DnsDetailsSource.CSV) {
            if (managerId != null || zoneName != null) {
              throw new RuntimeException(String.format("'%s' and '%s' is applicable only for '%s' source type", "mgr", "zone", DnsDetailsSource.Infoblox.toString()));
            }            
          } else {
            // Infoblox deletion supports zone plus manager, manager alone, or neither, so a zone
            // without a manager is refused here before any data is touched.
            if (zoneName != null && managerId == null) {
              throw new RuntimeException(String.format("If '%s' is passed then '%s' is also needed for deletion of '%s' data", "zone", "mgr", DnsDetailsSource.Infoblox.toString()));
            }              
          }
          break;

        case ZONENAME_COUNT:
          // Only the Infoblox path handles zone counts, so the CSV combination is stopped during
          // init.
          if (this.dnsSource == DnsDetailsSource.CSV) {
            throw new RuntimeException(String.format("'%s' is applicable only for %s source type", OP_MODE.ZONENAME_COUNT.toString().toLowerCase(), DnsDetailsSource.Infoblox.toString()));
          }
          break;
          
        default:
          break;
      }
    } catch (Exception e) {
      logger.error("Failed initialising", e);
      log(getHelp());
      throw e;
    }
  }

  @Override
  protected void execute() throws Exception {
    // The DNS metadata operations are only available on the FDB store, so any other store gets a
    // message and returns without work.
    if (!(commandState.getConfigStore() instanceof FdbCfgStore)) {
      log("Use SQL query in DB console");
      return;
    }
    FdbDnsMetadataStore dnsMetadataStore = 
        (FdbDnsMetadataStore) commandState.getConfigStore().getDnsMetaDatastore();
    
    switch (this.dnsSource) {
      case Infoblox:
        executeForInfoblox(dnsMetadataStore);
        break;
        
      case CSV:
        executeForCsv(dnsMetadataStore);
        break;
        
      default:
        log("Unsupported source type: " + dnsSource.toString());
        break;
    }
  }

  @Override
  public Command getCommand() {
    return Command.dns_tool;
  }

  public static void main(String[] args) throws Exception {
    // Turning off the log4j root logger keeps library logging out of the tool's printed output.
    LogManager.getRootLogger().setLevel(Level.OFF);

    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

    new DnsTool(new CommandState(configStore)).doWork(args);
  }

  /**
   * Each field is printed only when the protobuf reports it as set, otherwise null, so unset
   * fields are not shown as proto default values.
   */
  private void _print(DnsDetails d) {
    log(MoreObjects.toStringHelper(DnsDetails.class)
        .add("ipDomain", d.hasIpDomain() ? d.getIpDomain() : null)
        .add("ip", d.hasIp() ? d.getIp() : null)
        .add("hostName", d.hasHostName() ? d.getHostName() : null)
        .add("domainName", d.hasDomainName() ? d.getDomainName() : null)
        .toString());
  }

  private void executeForInfoblox(FdbDnsMetadataStore dnsMetadataStore) throws Exception {
    try {
      switch (op) {
        case GET:
          // get() blocks until the lookup finishes; a store failure surfaces here as an exception
          // and reaches the catch below.
          List<DnsDetails> dns = dnsMetadataStore.getDnsDetailsFromDnsRecords(cid, ipDomain, ip).get();
          dns.forEach(this::_print);
          break;
          
        case DEL:
          // The delete scope is chosen from the options: with -zone and -mgr only that zone of
          // that manager is removed, with -mgr alone all of that manager's records, and with
          // neither every Infoblox record of the customer.
          if (zoneName != null && managerId != null) {
            dnsMetadataStore.deleteDnsRecordsForZoneAndManager(cid, managerId, zoneName).get();
          }
          else if (managerId != null) {
            dnsMetadataStore.deleteDnsRecordsForManager(cid, managerId).get();
          }
          else {
            dnsMetadataStore.deleteDnsRecords(cid).get();
          }
          log("Infoblox DNS data deleted sucessfully");
          break;

        case ZONENAME_COUNT:
          // No customer id is passed to this call; each entry is printed as the zone name followed
          // by its count.
          Map<String, Long> zones = dnsMetadataStore.getZoneNameCount().get();
          for (Entry<String, Long> item : zones.entrySet()) {
            log(String.format("%s\t\t\t%d", item.getKey(), item.getValue()));
          }
          break;
          
        case SCAN:
          // Each record is handed to the callback and printed with its manager, shard and zone in
          // addition to the lookup fields.
          dnsMetadataStore.processDnsRecord(
                k -> log(MoreObjects.toStringHelper("DnsRecord")
                    .add("ipDomain", k.ipdomain)
                    .add("ip", k.ip)
                    .add("hostName", k.hostname)
                    .add("domainName", k.domainname)
                    .add("manager", k.manager)
                    .add("shardId", k.shardId)
                    .add("zoneName", k.zonename)
                    .toString()),
                60000);
          break;

        default:
          log("Unsupported mode for Infoblox DNS Source: " + " " + op);
          log(getHelp());
          break;
      }
    } catch (Exception e) {
      logger.error("Failed initialising", e);
      throw e;
    }
  }

  private void executeForCsv(FdbDnsMetadataStore dnsMetadataStore) throws Exception {
    try {
      switch (op) {
        case GET:
          List<DnsDetails> dnsDetails = dnsMetadataStore.get(cid, ipDomain, ip).get();
          dnsDetails.forEach(this::_print);
          break;

        case DEL:
          // The whole CSV data set of the customer is removed, with no narrower scope available.
          dnsMetadataStore.delete(cid).get();
          log("CSV DNS data deleted successfully");
          break;

        case SCAN:
          // No customer id is passed to this scan, and each record is printed with its four lookup
          // fields.
          dnsMetadataStore.processDnsInfo(k -> log(
              MoreObjects.toStringHelper("DnsInfo")
                  .add("ipDomain", k.ipdomain)
                  .add("ip", k.ip)
                  .add("hostName", k.hostname)
                  .add("domainName", k.domainname)
                  .toString()));
          break;
          
        default:
          log("Unsupported mode for Infoblox DNS Source: " + " " + op);
          log(getHelp());
          break;
      }
    } catch (Exception e) {
      logger.error("Failed during execution", e);
      log("ERROR - " + e.getMessage());
      throw e;
    }
  }
}
