/*
 * Ad hoc developer entry point: main runs two scenarios against the PSQL-backed config store. The
 * first counts one customer's model keys of a single object type. The second computes a VM-to-VM
 * topology and prints it as JSON. The other static methods are standalone scenarios, each opening
 * its own store and session, that build topologies, print entity chains, delete or rewrite stored
 * entities, or round-trip DNS records. A separate source scan needs init to run first, because
 * init fills the shared contents map and opens the writer out; find or processObjectType then
 * writes one line for each source file that calls a model class's set, add or remove method.
 */
package com.pelvanix.tools;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.Policy;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.datacontracts.plan.topology.GraphRequest;
import com.pelvanix.graph.traversal.Direction;
import com.pelvanix.graph.traversal.Edge;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.model.EntityKeyName;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.EipBasedFlowLookupTable;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.Layer3NetworkRuntime;
import com.pelvanix.model.core.LookupEntry;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.layer3.L3GatewayNode;
import com.pelvanix.model.core.layer3.L3RouterNode;
import com.pelvanix.model.core.layer3.L3VPNTunnelNode;
import com.pelvanix.model.core.routing.LogicalRouterHelper;
import com.pelvanix.model.core.routing.RouterDevice;
import com.pelvanix.model.core.routing.interfaces.ILogicalRouter;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.core.vpn.IPSecVPNLocalEndpoint;
import com.pelvanix.model.core.vpn.IPSecVPNPeerEndpoint;
import com.pelvanix.model.core.vpn.IPSecVPNPolicyRule;
import com.pelvanix.model.core.vpn.IPSecVPNService;
import com.pelvanix.model.core.vpn.IPSecVPNSession;
import com.pelvanix.model.core.vpn.IPSecVPNTunnel;
import com.pelvanix.model.core.vpn.PolicyBasedIPSecVPNSession;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.denormalized.DenormalizedProtos;
import com.pelvanix.model.denormalized.IPAddressType;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.graph.GraphIdentifier;
import com.pelvanix.model.graph.Node;
import com.pelvanix.model.graph.Topology;
import com.pelvanix.model.graph.TopologySpec;
import com.pelvanix.model.graph.traversal.GraphModelGraph;
import com.pelvanix.model.mapper.TypeMapperFactory;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.metamodel.protobufs.ProtobufsSchemaBuilder;
import com.pelvanix.model.protobufs.BaseProtos;
import com.pelvanix.model.protobufs.DnsDetails;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.nsxt.core.NSXTServiceRouter;
import com.pelvanix.model.vmware.policymanager.core.NSXPolicyManager;
import com.pelvanix.model.vmware.vcenter.core.VCManager;
import com.pelvanix.model.vmware.vcenter.core.Vnic;
import com.pelvanix.model.vmware.vcenter.core.helper.VCenterSddcType;
import com.pelvanix.network.l3.forwarding.L3GraphNodesWalker;
import com.pelvanix.network.l3.forwarding.vpn.PolicyL3VPNSessionSelector;
import com.pelvanix.plan2.topology.sdwan.SDWanEdgeTopology;
import com.pelvanix.programlibrary.ComputeEdgeLayer3Topology;
import com.pelvanix.programlibrary.ComputeVMTopology;
import com.pelvanix.programlibrary.ComputeVMUnderlayTopology;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.programlibrary.graphbuilders.TopologyGraphBuilder;
import com.pelvanix.programs.events.DPHealthService;
import com.pelvanix.programs.flow.FlowStoreProgram;
import com.pelvanix.programs.layer3.L3VPNService;
import com.pelvanix.programs.layer3.Layer3Utils;
import com.pelvanix.programs.layer3.SDWanHelper;
import com.pelvanix.programs.layer3.cloud.IPSecL3VpnConnectivityResolver;
import com.pelvanix.programs.layer3.cloud.IPSecSessionBasedL3VpnConnectivityResolver;
import com.pelvanix.programs.plan.PlanUtils;
import com.pelvanix.programs.routing.VMRouteSelector;
import com.pelvanix.programs.store.cmdb.servicenow.ServiceNowApplicationStoreConfigProgram;
import com.pelvanix.programs.store.cmdb.servicenow.ServiceNowCIClassHierarchyStoreProgram;
import com.pelvanix.programs.store.cmdb.servicenow.ServiceNowEntityStoreConfigProgram;
import com.pelvanix.programs.store.cmdb.servicenow.ServiceNowManagerStoreConfigProgram;
import com.pelvanix.programs.store.cmdb.servicenow.ServiceNowRelationStoreConfigProgram;
import com.pelvanix.programs.store.cmdb.servicenow.ServiceNowVmwareVMStoreConfigProgram;
import com.pelvanix.programs.topology.ComputeVMToVMTopology;
import com.pelvanix.programs.topology.PathUnderlayService;
import com.pelvanix.programs.topology.groups.SecurityStaticAnalysisTopology;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.query.FlowProviderViaQuery;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.restapilayer.Utility;
import com.pelvanix.restapilayer.api.ApiSchemaBuilder;
import com.pelvanix.restapilayer.api.ApiUtils;
import com.pelvanix.restapilayer.api.model.PathFirewallRulesRequest;
import com.pelvanix.restapilayer.api.resources.auth.service.UserInfo;
import com.pelvanix.restapilayer.api.resources.mapper.DenormToApiMapperFactory;
import com.pelvanix.restapilayer.api.resources.path.APIPathService;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.flowstore.FlowConstants;
import com.pelvanix.storage.flowstore.FlowStore;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class MainClass {

  /**
   * Fixed pool of 20 threads shared by every topology computation built here (ComputeVMTopology,
   * ComputeVMUnderlayTopology, ComputeVMToVMTopology). It is static and never shut down in this
   * class, so it lives as long as the JVM; a change to its size affects every scenario at once.
   */
  public static final ListeningExecutorService GRAPH_EXECUTOR =
      PelvanixExecutors.instance()
          .newFixedSizeExecutor(20, "tools-" + "graph-" + "executor-" + "exec");

  private static final String REPO = "repo";
  private static final String OUTPUT_PATH = "out";

  /**
   * Maps the absolute path of each scanned Java source to its full text. listFilesForFolder fills
   * it and the scan methods read it by plain substring search. It is a plain HashMap, so filling
   * and searching stay on one thread.
   */
  private static final Map<String, String> contents = Maps.newHashMap();

  /**
   * Fully qualified class names that processMot and processObjectType return early on. Entries are
   * compared with Class.getName() by exact string equality, so a nested class would need its
   * binary name with '$'.
   */
  private static final Set<String> ignoreClasses =
      Sets.newHashSet(
          new String[] {"com.pelvanix.model" + "." + "core" + "." + "InventoryData"});

  /**
   * The canonical and runtime property-group names that find() walks. For each one,
   * ModelObjectMapper lists the model types registered under that group, so a type present in both
   * groups is scanned twice, once per group column.
   */
  private static final Set<String> propertyGroups =
      Sets.newHashSet(
          new String[] {BaseCoreEntity.PropertyName._canonical.name(),
              BaseCoreEntity.PropertyName._runtime.name()});

  /**
   * Prefix whose length getModifierName cuts from each absolute path. It must hold the scanned
   * folder's path before a scan writes any line, or the substring call fails or cuts at the wrong
   * place.
   */
  static String repoPath;

  /**
   * Output of the source scan. init opens it in append mode on a freshly deleted file, so each run
   * starts from an empty file. processMot and processObjectType flush it after each type, and
   * nothing here closes it.
   */
  private static BufferedWriter out;

  /**
   * Reads every matching source into contents first, so a bad repo folder fails before the output
   * file is touched. It then deletes any old output and opens out; append mode has no effect on a
   * file that was just removed.
   */
  private static void init(String repoPath, String outputPath) throws Exception {
    listFilesForFolder(repoPath);

    File file = new File(outputPath);
    if (file.exists()) {
      FileUtils.forceDelete(file);
    }
    out = new BufferedWriter(new FileWriter(outputPath, true));
  }

  /**
   * Only these two scenarios run; each other private method is run by calling it from here. Both
   * build their own stores and sessions, so their order does not matter.
   */
  public static void main(String[] args) throws Exception {
    testRemoteFdb();
    computeVMToVMHybridOverDx();
  }

  /**
   * Loads the default Layer3Domain through an init-time session and rebuilds its child-domain set
   * and its flow lookup entries without any reference whose model key has object type 1208. It
   * then stores the domain back under the key's customer id in the canonical group. Both filters
   * edit the same loaded object, so a single store at the end persists them together.
   */
  private static void clearVeloCloudAdminFromDefaultDomain(ModelKey defaultMk) throws Exception {
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    DataModel dataModel = DataModelFactory.createFromResources();
    ISession session =
        SessionFactory.getInstance()
            .getInitTimeSession(configStore, dataModel, Clock.instance().getCurrentTimeMillis());
    // The get future is resolved at once with get(); the cast requires the key to point at a
    // Layer3Domain in the canonical group, and a different type throws ClassCastException here.
    Layer3Domain defaultDomain =
        (Layer3Domain)
            session
                .get(defaultMk, BaseCoreEntity.PropertyName._canonical.name())
                .get();
    if (defaultDomain == null) {
      System.out.println("Default domain not found: " + defaultMk);
      return;
    }

    // Clean Child Domains (object type 1208 is the VeloCloud admin type)
    {
      // Skips the filter when the child set is null or empty, so the domain keeps its original set
      // object and only the lookup-table block can change it.
      if (NullOrEmpty.isFalse(defaultDomain.getChildDomains())) {
        Set<Reference> currChildDomains = defaultDomain.getChildDomains();
        int oldSize = currChildDomains.size();
        // Builds a new set rather than removing in place. For example, 5 children with 2 of type
        // 1208 print old = [5], new = [3].
        Set<Reference> childDomains =
            currChildDomains
                .stream()
                .filter(r -> r.getModelKey().getObjectType() != 1208)
                .collect(Collectors.toSet());
        defaultDomain.setChildDomains(childDomains);
        System.out.println(
            String.format(
                "Removed VeloCloud Admin domains: old = [%s], new = [%s]",
                oldSize, childDomains.size()));
      }
    }

    {
      // Clean Lookup Table
      if (defaultDomain.getFlowLookupTable() != null
          && NullOrEmpty.isFalse(((EipBasedFlowLookupTable)defaultDomain.getFlowLookupTable()).getLookupEntries())) {
        // The lookup table is cast to EipBasedFlowLookupTable each time it is read. This holds
        // only for domains whose table has that class, and the null check above guards only the
        // table itself.
        Set<LookupEntry> lookupEntries = ((EipBasedFlowLookupTable)defaultDomain.getFlowLookupTable()).getLookupEntries();
        int oldSize = lookupEntries.size();
        // Filters on the object type of each entry's flow context, not of the entry itself.
        // Entries whose context is a type-1208 key are dropped, and all others are kept unchanged
        // in a new set.
        Set<LookupEntry> newLookupEntries =
            lookupEntries
                .stream()
                .filter(
                    le -> le.getFlowContext().getModelKey().getObjectType() != 1208)
                .collect(Collectors.toSet());
        ((EipBasedFlowLookupTable)defaultDomain.getFlowLookupTable()).setLookupEntries(newLookupEntries);
        System.out.println(
            String.format(
                "Removed VeloCloud Admin Lookup Entries: old = [%s], new = [%s]",
                oldSize, newLookupEntries.size()));
      }
    }

    // The domain is stored even when neither block changed anything, since the store call is not
    // conditional on a removal having happened.
    DebugContext ctx = DebugContext.create(MainClass.class.getName());
    session.store(
        defaultMk.getCustomerId(),
        BaseCoreEntity.PropertyName._canonical.name(),
        defaultDomain,
        ctx);
    System.out.println("Done cleaning VeloCloud Admin Domain from Default Domain: " + defaultMk);
  }

  /**
   * Command-line wrapper. args[0] is the customer id and args[1] an ObjectType name, upper-cased
   * so "vm" and "VM" both work; an unknown name throws from valueOf. An optional args[2] gives the
   * session time in epoch milliseconds and otherwise defaults to now. For example, ["10000", "vm"]
   * deletes every VM of customer 10000 as seen now. Fewer than two args print usage and exit with
   * status 1.
   */
  private static void cleanObjectTypeInline(String[] args) throws Exception {
    if (args == null || args.length < 2) {
      System.out.println(
          "java -cp ~/build-target/collector/collector-0.001-SNAPSHOT.jar com.pelvanix.tools.MainClass <CUSTOMER_ID> <OBJECT_TYPE>");
      System.exit(1);
    }

    int cid = Integer.parseInt(args[0]);
    ObjectType ot = ObjectType.valueOf(args[1].toUpperCase());
    long ts = args.length >= 3 ? Long.parseLong(args[2]) : Clock.instance().getCurrentTimeMillis();
    deleteObjectTypeInline(cid, ot, ts);
  }

  /**
   * Deletes every entity of one object type for a customer, in parallel. It opens an init-time
   * session at time ts, lists all model keys of that type in the canonical group, and submits one
   * deleteEntityInline task per key to a local 20-thread pool. All tasks share the session, the
   * debug context and the property-group set.
   */
  private static void deleteObjectTypeInline(int cid, ObjectType ot, long ts) throws Exception {
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    DataModel dataModel = DataModelFactory.createFromResources();
    PolicyManager.loadFromSystemProperties(configStore);
    ISession session = SessionFactory.getInstance().getInitTimeSession(configStore, dataModel, ts);
    Iterable<ModelKey> modelKeys =
        session
            .getAllModelKeys(cid, ot, BaseCoreEntity.PropertyName._canonical.name())
            .get();
    // Returns before creating the pool when no keys exist, so an empty type leaves no threads
    // behind.
    if (NullOrEmpty.isTrue(modelKeys)) {
      System.out.println("No modelKey found for ot: " + ot);
      return;
    }

    DebugContext ctx = DebugContext.create(MainClass.class.getName());
    // The canonical group is removed because deleteEntityInline deletes it first and
    // unconditionally; _name is removed so it is never passed to the per-group switch. Of what
    // remains, only _runtime and _denorm cause any deletion.
    Set<String> propertyGroups = dataModel.getSupportedPropertyGroups(ot);
    propertyGroups.remove(BaseCoreEntity.PropertyName._canonical.name());
    propertyGroups.remove(BaseCoreEntity.PropertyName._name.name());

    ListeningExecutorService pool = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(20));
    List<ListenableFuture<?>> tasks = Lists.newArrayList();
    for (ModelKey mk : modelKeys) {
      tasks.add(pool.submit(() -> {
        deleteEntityInline(cid, configStore, session, ctx, propertyGroups, mk);
      }));
    }
    // successfulAsList waits for every task and does not fail when one task fails. Each task also
    // catches its own exceptions, so the success message below prints even if some keys failed and
    // only logged an error line.
    Futures.successfulAsList(tasks).get();
    // Shut down only after all futures complete, so no submitted deletion is cut off. Without it,
    // the non-daemon pool threads would keep the JVM alive.
    pool.shutdown();

    System.out.println(
        String.format(
            "Successfully deleted object type: [%s] for customerId: [%s]",
            ot, cid));
  }

  /**
   * Deletes one entity: canonical first, then each extra property group in the set. If the
   * canonical entity is absent, the runtime and denorm data for that key are left untouched. Any
   * exception is swallowed and only the key is printed, with no stack trace, so the caller cannot
   * tell which step failed.
   */
  private static void deleteEntityInline(int cid, ConfigStore configStore, ISession session, DebugContext ctx, Set<String> propertyGroups, ModelKey mk) {
    try {
      IEntity entity = session.<IEntity>get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
      if (entity != null) {
        session.delete(entity, BaseCoreEntity.PropertyName._canonical.name(), ctx);

        for (String propertyGroup: propertyGroups) {
          switch (propertyGroup) {
            // The case labels are string literals and must match PropertyName._runtime.name() and
            // _denorm.name() exactly; a group named differently falls to default and is silently
            // kept.
            case "_runtime":
              IEntity runtime = session.<IEntity>get(mk, BaseCoreEntity.PropertyName._runtime.name()).get();
              if (runtime != null) {
                session.delete(runtime, BaseCoreEntity.PropertyName._runtime.name(), ctx);
              }
              break;
            // Denormalized data is removed through ConfigStoreUtils directly rather than the
            // session, using the session's init time as the timestamp and passing false for the
            // last flag.
            case "_denorm":
              ConfigStoreUtils.delete(
                  cid,
                  configStore,
                  mk,
                  BaseCoreEntity.PropertyName._denorm.name(),
                  session.getSessionInitTime(),
                  false);
              break;
            default:
          }
        }
      }
    } catch (Exception e) {
      System.out.println("Error in deleting mk: " + mk);
    }
  }

  /**
   * Seeds the store with CMDB records through store programs. Each call passes a program, a
   * message type name, the JSON payload bytes and the store type. The payloads cover a manager, a
   * generic server entity, an application, a relation between two records and a VM record. The
   * class hierarchy goes through createMessages and then runProgramOnMessages instead, so the
   * message list is built with an explicit timestamp before the program runs.
   */
  private static void testServiceNowEntities() throws Exception
  {
    int customerId = 10000;
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

    {
      String managerString = "{\"name\": \"snow-dev.example\", \"managerId\": " +
        "\"snow-dev.example\", \"vendorId\": \"snow-dev.example\"}";

      ProgramTestUtils.storeObjectsFromContent(new ServiceNowManagerStoreConfigProgram(),
        "ServiceNowManagerSDM",
        managerString.getBytes(),
        ConfigStoreFactory.StoreType.PSQL);

      String linuxServer = "{\n" +
        "  \"name\": \"testdbserver\",\n" +
        "  \"managerId\": \"snow-dev.example\",\n" +
        "  \"vendorId\": \"1808c494db4123009db4880948961994\",\n" +
        "  \"sysClassName\": \"cmdb_ci_linux_server\",\n" +
        "  \"displayClassName\": \"\",\n" +
        "  \"data\": null\n" +
        "}";

      ProgramTestUtils.storeObjectsFromContent(new ServiceNowEntityStoreConfigProgram(),
        "GenericServiceNowEntitySDM",
        linuxServer.getBytes(),
        ConfigStoreFactory.StoreType.PSQL);

      String appString = "{\"name\": \"ApacheMySQLWebApp\", \"managerId\": " +
        "\"snow-dev.example\", \"vendorId\": " +
        "\"be598c58db4123009db48809489619ea\", \"sysClassName\": " +
        "\"cmdb_ci_service_discovered\", \"displayClassName\": \"\"}";

      ProgramTestUtils.storeObjectsFromContent(new ServiceNowApplicationStoreConfigProgram(),
        "ServiceNowApplicationSDM",
        appString.getBytes(),
        ConfigStoreFactory.StoreType.PSQL);

      // The data field is itself a JSON document held as a string. Each inner quote is written as
      // \\\" in Java source, which becomes \" in the outer JSON and a plain quote once data is
      // parsed again.
      String relationString = "{\"managerId\": " +
        "\"snow-dev.example\", \"vendorId\": \"5008c494db4123009db4880948961995\", \"data\": \"{\\\"parentSysId\\\": \\\"1808c494db4123009db4880948961994\\\", " +
        "\\\"childSysId\\\": \\\"bfd48850db4123009db48809489619a8\\\", " +
        "\\\"type\\\": \\\"Instantiates::Instantiated by\\\"}\"}";

      ProgramTestUtils.storeObjectsFromContent(new ServiceNowRelationStoreConfigProgram(),
        "ServiceNowRelationEntitySDM",
        relationString.getBytes(),
        ConfigStoreFactory.StoreType.PSQL);

      String vmString = "{\"name\": \"Ubuntu-12.04-Demo-1\", \"managerId\": " +
        "\"snow-dev.example\", \"vendorId\": " +
        "\"bfd48850db4123009db48809489619a8\", \"sysClassName\": " +
        "\"cmdb_ci_service_discovered\", \"displayClassName\": \"\", \"data\": \"{\\\"vmInstanceUuid\\\": " +
        "\\\"5014eb68-220e-a26b-9efa-c2cd8f5cfd21\\\", " +
        "\\\"vcenterUuid\\\": \\\"388f1eb9-7039-4392-bc68-989ad04c5714\\\", " +
        "\\\"vmObjectId\\\": \\\"vm-24241\\\"}\"}";

      ProgramTestUtils.storeObjectsFromContent(new ServiceNowVmwareVMStoreConfigProgram(),
        "ServiceNowVmwareVMEntitySDM",
        vmString.getBytes(),
        ConfigStoreFactory.StoreType.PSQL);

      // Describes a four-level class tree: A has children B and C, B has D, C has E, and D has F.
      // E and F appear only as children, never as a className.
      String classHierarchyStr = "{\"managerId\": \"snow-test.example\"," +
        "\"classInfo\": [" +
        "{\"className\": \"A\",\"childClassName\": [\"B\",\"C\"]}," +
        "{\"className\": \"B\",\"childClassName\": [\"D\"]}," +
        "{\"className\": \"C\",\"childClassName\": [\"E\"]}," +
        "{\"className\": \"D\",\"childClassName\": [\"F\"]}" +
        "]}";


      List<SelfDescribingMessageDO> messages = ProgramTestUtils.createMessages("ServiceNowCIClassHierarchyEntitySDM",
        classHierarchyStr.getBytes(),
        Clock.instance().getCurrentTimeMillis());

      ProgramTestUtils.runProgramOnMessages(new ServiceNowCIClassHierarchyStoreProgram(),
        messages,
        ConfigStoreFactory.StoreType.PSQL);
    }
  }

  /**
   * Prints, for every IPSec VPN tunnel of customer 10000, each endpoint session with its service,
   * bypass rules, local endpoint and peer endpoint. Policy rules are printed only for sessions
   * whose type is one of the three policy-based session types in the set. A tunnel without exactly
   * two endpoint configs is reported on stderr but still printed in full.
   */
  private static void testL3VPNSanity() throws Exception {
    final Set<ObjectType> policyBasedSessionsOts = Sets
        .newHashSet(new ObjectType[] { ObjectType.POLICYMANAGER_POLICY_BASED_IPSEC_VPN_SESSION,
            ObjectType.NSXT_POLICY_BASED_IPSEC_VPN_SESSION,
            ObjectType.NSX_POLICY_BASED_IPSEC_VPN_SESSION });

    final int customerId = 10000;
    long time = Clock.instance().getCurrentTimeMillis();
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    IReadSession session = ProgramTestUtils.getCachedSession(configStore, time);
    Iterable<ModelKey> tunnelMks = session
        .getAllModelKeys(customerId, ObjectType.IPSEC_VPN_TUNNEL, BaseCoreEntity.PropertyName._canonical.name()).get();

    for (ModelKey tunnelMk : tunnelMks) {
      System.out.println("=======================================================");
      IPSecVPNTunnel tunnel = session.<IPSecVPNTunnel>get(tunnelMk, BaseCoreEntity.PropertyName._canonical.name()).get();
      System.out.println("Tunnel Mk: " + tunnel.getModelKey().getKey());
      System.out.println("Tunnel Guid: " + tunnel.getObjectGuid());
      System.out.println("Tunnel Name: " + tunnel.getName());
      if (tunnel.getEndpointConfigs().size() != 2) {
        System.err.println(String.format("Tunnel Mk=%s Name=%s is malformed. Has Only %d session", tunnelMk.getKey(),
            tunnel.getName(), tunnel.getEndpointConfigs().size()));
      }
      System.out.println("Sessions: "
          + tunnel.getEndpointConfigs().stream().map(Reference::getModelKey).collect(Collectors.toList()));
      for (Reference vpnSessionRef : tunnel.getEndpointConfigs()) {
        System.out.println("----------------------------------------------");
        IPSecVPNSession vpnSession = session.<IPSecVPNSession>get(vpnSessionRef.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get();
        System.out.println("Session Mk: " + vpnSession.getModelKey().getKey());
        System.out.println("Session Name: " + vpnSession.getName());
        System.out.println("Session Type: " + ObjectType.valueOf(vpnSessionRef.getModelKey().getObjectType()));
        // The type test comes before the cast to PolicyBasedIPSecVPNSession, so other session
        // types are never cast and print no policy-rule section.
        if (policyBasedSessionsOts.contains(ObjectType.valueOf(vpnSession.getModelKey().getObjectType()))) {
          System.out.println("Policy Rules");
          Set<Reference> policyRules = ((PolicyBasedIPSecVPNSession) vpnSession).getPolicyRules();
          for (Reference ref : policyRules) {
            System.out.println("----------------------");
            IPSecVPNPolicyRule rule = session.<IPSecVPNPolicyRule>get(ref.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get();
            System.out.println("Rule Mk: " + rule.getModelKey().getKey());
            System.out.println("Local Networks: " + rule.getLocalNetworks());
            System.out.println("Remote Networks: " + rule.getRemoteNetworks());
            System.out.println("----------------------");
          }
        }
        IPSecVPNService ipSecVPNService = session.<IPSecVPNService>get(vpnSession.getIpsecVPNService().getModelKey(),
            BaseCoreEntity.PropertyName._canonical.name()).get();
        System.out.println("Service Mk: " + ipSecVPNService.getModelKey().getKey());
        System.out.println("Service Type: " + ObjectType.valueOf(ipSecVPNService.getModelKey().getObjectType()));
        System.out.println("Service Name: " + ipSecVPNService.getName());
        System.out.println("Logical Router: " + ipSecVPNService.getLogicalRouter().getModelKey().getKey());
        Set<Reference> bypassRulesRef = ipSecVPNService.getBypassRules();
        System.out.println("Bypass Rules");
        for (Reference ref : bypassRulesRef) {
          System.out.println("----------------------");
          IPSecVPNPolicyRule rule = session.<IPSecVPNPolicyRule>get(ref.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get();
          System.out.println("Rule Mk: " + rule.getModelKey().getKey());
          System.out.println("Local Networks: " + rule.getLocalNetworks());
          System.out.println("Remote Networks: " + rule.getRemoteNetworks());
          System.out.println("----------------------");
        }
        IPSecVPNLocalEndpoint localEndpoint = session.<IPSecVPNLocalEndpoint>get(vpnSession.getLocalEndpoint().getModelKey(),
            BaseCoreEntity.PropertyName._canonical.name()).get();
        System.out.println("Local Endpoing Mk: " + localEndpoint.getModelKey().getKey());
        System.out.println("Local Id: " + localEndpoint.getLocalId());
        System.out.println("Local Address: " + localEndpoint.getNetworkAddress());
        IPSecVPNPeerEndpoint peerEndpoint = session.<IPSecVPNPeerEndpoint>get(vpnSession.getPeerEndpoint().getModelKey(),
            BaseCoreEntity.PropertyName._canonical.name()).get();
        System.out.println("Peer Endpoint Mk: " + peerEndpoint.getModelKey().getKey());
        System.out.println("Peer Id: " + peerEndpoint.getPeerId());
        System.out.println("Remote Private Address: " + peerEndpoint.getRemotePrivateIPAddress());
        System.out.println("Remote Public Address: " + peerEndpoint.getNetworkAddress());
        System.out.println("----------------------------------------------");
      }
      System.out.println("=======================================================");
    }
  }

  /**
   * Builds the edge layer-3 topology for one VRF key through a cached session at the current time.
   * The customer id for the spec comes from the key itself, and the resulting graph is printed
   * with its toString.
   */
  private static void testEdgeTopology() throws Exception {
    final ModelKey vrfKey = ModelKey.create("10000:96:1640720179");

    long time = Clock.instance().getCurrentTimeMillis();
    int customerId = vrfKey.getCustomerId();
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

    IReadSession session = ProgramTestUtils.getCachedSession(configStore, time);

    GraphIdentifier<ModelKey> gi = createEdgeGraphIdentifier(vrfKey);
    TopologyGraphBuilder topologyGraphBuilder =
            ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), session);
    ComputeEdgeLayer3Topology graphComputation =
            new ComputeEdgeLayer3Topology(gi, session, new TopologyBuilder(topologyGraphBuilder));
    Topology topology = graphComputation.call().build();
    Graph graph = topology.getGraph();
    System.out.println(graph);
  }

  private static void testSDWANEdgeTopology() throws Exception {
    final ModelKey vrfKey = ModelKey.create("10000:1203:900563475");

    long time = Clock.instance().getCurrentTimeMillis();
    int customerId = vrfKey.getCustomerId();
    ConfigStore configStore =
            ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

    ISession session = ProgramTestUtils.getCachedSession(configStore, time);

    GraphIdentifier<ModelKey> gi = createEdgeGraphIdentifier(vrfKey);
    TopologyGraphBuilder topologyGraphBuilder =
            ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), session);

    GraphRequest req = new GraphRequest();
    req.setGroupType(ObjectType.VELOCLOUD_EDGE);
    // The window is the last day: 24*60*60*1000 = 86,400,000 ms. This fits in an int before being
    // subtracted from the long time, so there is no overflow.
    req.setStart(time - 24*60*60*1000);
    req.setEnd(time);
    req.setScopeId(vrfKey.getKey());
    req.setTagKeys(null);
    req.setGraphType(GraphIdentifier.GraphType.SD_WAN_EDGE_TOPOLOGY);
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(), resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(), true);
    FlowStore flowStore = FlowStore.instance(configStore, new FlowProviderViaQuery(searchUtils), FlowStore.getDefaultConfig());
    // getL3Graph returns null when the customer has no L3 network runtime, and that null is passed
    // on to Layer3Utils and SDWanHelper unchanged.
    Graph l3Graph = getL3Graph(vrfKey.getCustomerId(), session);
    Layer3Utils layer3Utils = new Layer3Utils(l3Graph, resourceManager.getDataModel());
    SDWanHelper sdWanHelper = new SDWanHelper(vrfKey.getCustomerId(), session, l3Graph);

    // Runs the edge topology with flows filtered to allowed actions and serializes the whole
    // Topology object with Gson, not just its graph.
    SDWanEdgeTopology graphComputation =
            new SDWanEdgeTopology(session, req, new TopologyBuilder(topologyGraphBuilder), resourceManager, flowStore, FlowConstants.FlowFilters.ACTION_ALLOW, sdWanHelper, layer3Utils);
    Topology topology = graphComputation.call().build();

    Gson gson = new Gson();
    String s = gson.toJson(topology);
    System.out.println(s);
  }

  /**
   * Gets the L3 graph for a given customer
   *      1. query L3Network runtimes in customerId namespace
   *      2. return the graph of the first L3Network, or null if there is none
   */
  private static Graph getL3Graph(int customerId, ISession session) throws Exception {
    // Only the first runtime returned is used. Its choice depends on the iteration order of
    // getAllModelKeys and getEntities, so with several L3 networks the graph picked is not fixed
    // by this code.
    SessionUtils sessionUtils = new SessionUtils(session);
    Iterable<ModelKey> l3Mks = session
                    .getAllModelKeys(customerId, ObjectType.L3_NETWORK, BaseCoreEntity.PropertyName._runtime.name()).get();

    Iterable<Layer3NetworkRuntime> it = sessionUtils.<Layer3NetworkRuntime>getEntities(l3Mks, BaseCoreEntity.PropertyName._runtime.name()).get();
    Iterator<Layer3NetworkRuntime> l3Graphs = it.iterator();
    if (l3Graphs.hasNext()) {
      Graph g = l3Graphs.next().getGraph();
      return g;
    }
    return null;
  }

  /**
   * Computes underlay relations between two entities given only by key, with no property bag, so
   * the service works from the keys alone.
   */
  private static void testVMUnderlay() throws Exception {
    final ModelKey srcMk = ModelKey.create("3:1:1322168779");
    final ModelKey dstMk = ModelKey.create("3:1:1590347128");

    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    IReadSession session = ProgramTestUtils.getCachedSession(configStore, Clock.instance().getCurrentTimeMillis());

    testPathUnderlayRelations(new EntityKeyName(srcMk.getKey(), null), new EntityKeyName(dstMk.getKey(), null),
            srcMk.getCustomerId(), configStore, session);
  }

  private static void testVMUnderlayWithVelocloud() throws Exception {
    final ModelKey srcMk = ModelKey.create("17047:1:1542265728");
    final ModelKey dstMk = ModelKey.create("17047:1203:1865089574");
    EntityKeyName srcEntityKeyName = new EntityKeyName(srcMk.getKey(), null);
    EntityKeyName dstEntityKeyName = new EntityKeyName(dstMk.getKey(), null);
    // Unlike testVMUnderlay, the destination carries an "IpAddress" property in its bag, so the
    // service receives an explicit address for that endpoint along with its key.
    dstEntityKeyName.getPropertyBag().setProperty("IpAddress", "192.168.135.24");

    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    IReadSession session = ProgramTestUtils.getCachedSession(configStore, Clock.instance().getCurrentTimeMillis());

    testPathUnderlayRelations(srcEntityKeyName, dstEntityKeyName, srcMk.getCustomerId(), configStore, session);
  }

  /**
   * Builds a single-VM topology through a plain read session. The identifier lists the VM as its
   * only object of interest and uses the VM_UNDERLAY_TOPOLOGY graph type.
   */
  private static void computeVM() throws Exception {
    ModelKey srvVmMk = ModelKey.create("10000:1:928506323");
    int customerId = srvVmMk.getCustomerId();

    ConfigStore configStore =
      ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    GraphIdentifier<ModelKey> gi = createVMGraphIdentifier(srvVmMk, GraphIdentifier.GraphType.VM_UNDERLAY_TOPOLOGY);
    long time = Clock.instance().getCurrentTimeMillis();
    IReadSession entitySource = SessionFactory.getInstance().getReadSession(configStore, time);

    TopologyGraphBuilder topologyGraphBuilder =
      ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), entitySource);

    ComputeVMTopology graphComputation = new ComputeVMTopology(gi, entitySource,
            new TopologyBuilder(topologyGraphBuilder), StoreProgramLibrary.schema, GRAPH_EXECUTOR);
    Topology topology = graphComputation.call().build();
    Graph graph = topology.getGraph();
    System.out.println(graph);
  }

  /**
   * Uses an init-time session built with a DataModel rather than a read session. It passes
   * DomainUniqueIdService, which is torn down with destroy() only after the graph is printed; if
   * the computation throws, destroy is skipped.
   */
  private static void computeVMUnderlay() throws Exception {
    ModelKey srvVmMk = ModelKey.create("10000:1:1305281642");
    ModelKey vnicMk = ModelKey.create("10000:18:112164833");
    int customerId = srvVmMk.getCustomerId();

    ConfigStore configStore =
      ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    GraphIdentifier<ModelKey> gi = createVMUnderkayGraphIdentifier(srvVmMk, vnicMk, GraphIdentifier.GraphType.VM_UNDERLAY_TOPOLOGY);
    long time = Clock.instance().getCurrentTimeMillis();
    ISession entitySource = SessionFactory.getInstance().getInitTimeSession(configStore, DataModelFactory.createFromResources(), time);

    TopologyGraphBuilder topologyGraphBuilder =
      ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), entitySource);

    ComputeVMUnderlayTopology graphComputation = new ComputeVMUnderlayTopology(gi, entitySource,
            new TopologyBuilder(topologyGraphBuilder), StoreProgramLibrary.schema, GRAPH_EXECUTOR, DomainUniqueIdService.getInstance(configStore));
    Topology topology = graphComputation.call().build();
    Graph graph = topology.getGraph();
    System.out.println(graph);

    DomainUniqueIdService.destroy();
  }

  /**
   * The same flow as computeVMUnderlay for another customer's keys, so the same ordering holds:
   * destroy() runs only after a successful computation.
   */
  private static void computeVMUnderlayForVMC() throws Exception {
    ModelKey srvVmMk = ModelKey.create("17656:1:1305282665");
    ModelKey vnicMk = ModelKey.create("17656:18:112164833");
    int customerId = srvVmMk.getCustomerId();

    ConfigStore configStore =
            ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    GraphIdentifier<ModelKey> gi = createVMUnderkayGraphIdentifier(srvVmMk, vnicMk, GraphIdentifier.GraphType.VM_UNDERLAY_TOPOLOGY);
    long time = Clock.instance().getCurrentTimeMillis();
    ISession entitySource = SessionFactory.getInstance().getInitTimeSession(configStore, DataModelFactory.createFromResources(), time);

    TopologyGraphBuilder topologyGraphBuilder =
            ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), entitySource);

    ComputeVMUnderlayTopology graphComputation = new ComputeVMUnderlayTopology(gi, entitySource,
            new TopologyBuilder(topologyGraphBuilder), StoreProgramLibrary.schema, GRAPH_EXECUTOR, DomainUniqueIdService.getInstance(configStore));
    Topology topology = graphComputation.call().build();
    Graph graph = topology.getGraph();
    System.out.println(graph);

    DomainUniqueIdService.destroy();
  }


  /**
   * Builds an edge layer-3 identifier for one VRF; the customer comes from the VRF key and the
   * level is fixed at L2_UNDERLAY_OVERLAY.
   */
  protected static GraphIdentifier<ModelKey> createEdgeGraphIdentifier(ModelKey vrfMk) {
    GraphIdentifier<ModelKey> gi = new GraphIdentifier<>();
    gi.setCustomerId(vrfMk.getCustomerId());
    gi.setGraphType(GraphIdentifier.GraphType.EDGE_LAYER3_TOPOLOGY);
    gi.setGraphLevel(GraphIdentifier.GraphLevel.L2_UNDERLAY_OVERLAY);
    gi.setObjectsOfInterest(Arrays.asList(vrfMk));
    return gi;
  }

  /**
   * The two keys are kept in the order given, source first, and the customer id comes from the
   * first key only. The graph type is chosen by the caller.
   */
  protected static GraphIdentifier<ModelKey> createVMUnderkayGraphIdentifier(ModelKey srcVnicMK, ModelKey dstVnicMk, GraphIdentifier.GraphType graphType) {
    GraphIdentifier<ModelKey> gi = new GraphIdentifier<>();
    gi.setCustomerId(srcVnicMK.getCustomerId());
    gi.setGraphType(graphType);
    gi.setGraphLevel(GraphIdentifier.GraphLevel.L2_UNDERLAY_OVERLAY);
    gi.setObjectsOfInterest(Arrays.asList(srcVnicMK, dstVnicMk));
    return gi;
  }

  /**
   * Single-object identifier; used by computeVM with the VM_UNDERLAY_TOPOLOGY type.
   */
  protected static GraphIdentifier<ModelKey> createVMGraphIdentifier(ModelKey vmMk, GraphIdentifier.GraphType graphType) {
    GraphIdentifier<ModelKey> gi = new GraphIdentifier<>();
    gi.setCustomerId(vmMk.getCustomerId());
    gi.setGraphType(graphType);
    gi.setGraphLevel(GraphIdentifier.GraphLevel.L2_UNDERLAY_OVERLAY);
    gi.setObjectsOfInterest(Arrays.asList(vmMk));
    return gi;
  }

  /**
   * Differs from computeVMToVMECMP further down only in letter case and in the path it takes: this
   * one goes through _computeVMToVM with four keys, while that one builds its identifier from key
   * strings through Utility.
   */
  private static void computeVMtoVMECMP() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:739355651");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:739357480");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:1304742440");
    final ModelKey dstVnicMk  = ModelKey.create("10000:1:2039111523");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  /**
   * Builds the same fields as createVMUnderkayGraphIdentifier and createAWSVMToVMGraphIdentifier,
   * so the three produce equal identifiers for equal arguments.
   */
  protected static GraphIdentifier<ModelKey> createVnicTiVnicGraphIdentifier(ModelKey srcVnicMK, ModelKey dstVnicMk, GraphIdentifier.GraphType graphType) {
    GraphIdentifier <ModelKey> gi = new GraphIdentifier<>();
    gi.setCustomerId(srcVnicMK.getCustomerId());
    gi.setGraphType(graphType);
    gi.setGraphLevel(GraphIdentifier.GraphLevel.L2_UNDERLAY_OVERLAY);
    gi.setObjectsOfInterest(Arrays.asList(srcVnicMK, dstVnicMk));
    return gi;
  }

  /**
   * Like the two-key builder above, plus a parameter property bag. It takes a raw MultivaluedMap,
   * so the key and value types are not checked at compile time.
   */
  protected static GraphIdentifier<ModelKey> createEntityToEntityGraphIdentifier(ModelKey srcVnicMK, ModelKey dstVnicMk, MultivaluedMap map,
                                                                                 GraphIdentifier.GraphType graphType) {
    GraphIdentifier <ModelKey> gi = new GraphIdentifier<>();
    gi.setCustomerId(srcVnicMK.getCustomerId());
    gi.setGraphType(graphType);
    gi.setGraphLevel(GraphIdentifier.GraphLevel.L2_UNDERLAY_OVERLAY);
    gi.setObjectsOfInterest(Arrays.asList(srcVnicMK, dstVnicMk));
    gi.setParamPropertyBag(map);
    return gi;
  }

  protected static GraphIdentifier<ModelKey> createAWSVMToVMGraphIdentifier(ModelKey srcVnicMk, ModelKey dstVnicMk, GraphIdentifier.GraphType graphType) {
    GraphIdentifier <ModelKey> gi = new GraphIdentifier<>();
    gi.setCustomerId(srcVnicMk.getCustomerId());
    gi.setGraphType(graphType);
    gi.setGraphLevel(GraphIdentifier.GraphLevel.L2_UNDERLAY_OVERLAY);
    gi.setObjectsOfInterest(Arrays.asList(srcVnicMk, dstVnicMk));
    return gi;
  }

  private static void computeVMToVM() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("14570:1:1228657689");
    final ModelKey dstVmMk  = ModelKey.create("14570:1:1228657875");
    final ModelKey srcVnicMk  = ModelKey.create("14570:18:163020114");
    final ModelKey dstVnicMk  = ModelKey.create("14570:18:2091772071");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  /**
   * The destination VM and the destination vnic are the same key, so both destination slots refer
   * to one entity.
   */
  private static void computeVMToInternet() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("11236:1:671035337");
    final ModelKey dstVmMk  = ModelKey.create("11236:514:0");

    final ModelKey srcVnicMk  = ModelKey.create("11236:18:2094983530");
    final ModelKey dstVnicMk  = ModelKey.create("11236:514:0");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  private static void computeVMCVMToInternet() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:1305282665");
    final ModelKey dstVmMk  = ModelKey.create("10000:514:928596564");

    final ModelKey srcVnicMk  = ModelKey.create("10000:18:595709698");
    final ModelKey dstVnicMk  = ModelKey.create("10000:514:0");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  private static void computeVMToVMHybrid() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:1305281642");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:1441012913606943303");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:8522880188333459449");
    final ModelKey dstVnicMk  = ModelKey.create("10000:18:3437661469681830663");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  /**
   * Passes the destination pair first, so the computed path runs from the second VM and vnic to
   * the first. computeVMToVMHybridFirewallDebug and computeVMToVMNegativeScenarios swap their keys
   * the same way.
   */
  private static void computeVMToVMHybridOverDx() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:3728282573214994072");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:1441012913606943303");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:8522880188333459449");
    final ModelKey dstVnicMk  = ModelKey.create("10000:18:3437661469681830663");
    _computeVMToVM(dstVmMk, srcVmMk, dstVnicMk, srcVnicMk);
  }

  private static void computeVMToVMHybridInterVMC() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:1581979577");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:1305282603");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:784144973");
    final ModelKey dstVnicMk  = ModelKey.create("10000:18:84348671");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  private static void computeVMToVMIntraVMCWithFirewall() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:1305282603");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:1305282665");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:84348671");
    final ModelKey dstVnicMk  = ModelKey.create("10000:18:595709698");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  private static void computeVMToVMHybridFirewallDebug() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:915505556");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:1796971933");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:456258240");
    final ModelKey dstVnicMk  = ModelKey.create("10000:18:995014478");
    _computeVMToVM(dstVmMk, srcVmMk, dstVnicMk, srcVnicMk);
  }

  private static void computeVMToVMNegativeScenarios() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:1305282603");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:1796971933");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:84348671");
    final ModelKey dstVnicMk  = ModelKey.create("10000:18:995014478");
    _computeVMToVM(dstVmMk, srcVmMk, dstVnicMk, srcVnicMk);
  }

  private static void computeVMToVMUniversalLab() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("17656:1:1305281642");
    final ModelKey dstVmMk  = ModelKey.create("17656:1:928506292");
    final ModelKey srcVnicMk  = ModelKey.create("17656:18:112164833");
    final ModelKey dstVnicMk  = ModelKey.create("17656:18:104941855");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  private static void computeVMToVMNoVMTools() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("17656:1:1305284618");
    final ModelKey dstVmMk  = ModelKey.create("17656:1:1796971933");
    final ModelKey srcVnicMk  = ModelKey.create("17656:18:1604771774");
    final ModelKey dstVnicMk  = ModelKey.create("17656:18:995014478");

    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  /**
   * Maps the instance key and its interface key into the source VM and source vnic slots of
   * _computeEC2ToVM, and the destination VM and vnic into the remaining two.
   */
  private static void computeAWSEC2ToVMPath() throws Exception {
    final ModelKey srcEc2Mk  = ModelKey.create("10000:601:113443487");
    final ModelKey awsInterfaceMk  = ModelKey.create("10000:615:1389131445");

    final ModelKey dstNSxtVm = ModelKey.create("10000:1:915508284");
    final ModelKey dstNsxtVnic = ModelKey.create("10000:18:598461032");

    _computeEC2ToVM(srcEc2Mk, dstNSxtVm, awsInterfaceMk, dstNsxtVnic);
  }

  private static void computeVMToVMHybridNSXT() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:1796971933");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:928596564");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:995014478");
    final ModelKey dstVnicMk  = ModelKey.create("10000:18:1867516800");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  /**
   * Fetches the services, sessions and tunnels of customer 10000, blocking on each in turn. It
   * feeds all three to the session-based resolver and prints only the number of session-to-VRF
   * relations built.
   */
  private static void computeIpsecSessionVRFRelationResolution() throws Exception {
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    ConfigStore configStore = resourceManager.getConfigStore();
    IReadSession readSession = SessionFactory.getInstance().getReadSession(configStore, Clock.instance().getCurrentTimeMillis());
    L3VPNService l3VPNService = new L3VPNService(readSession, resourceManager.getDataModel());
    Iterable<IPSecVPNService> services = l3VPNService.getIpsecVPNServices(10000).get();
    Iterable<IPSecVPNSession> sessions = l3VPNService.getIpsecVPNSessions(10000).get();
    Iterable<IPSecVPNTunnel> tunnels = l3VPNService.getIpsecVPNTunnels(10000).get();

    IPSecSessionBasedL3VpnConnectivityResolver vpnresolver =
        new IPSecSessionBasedL3VpnConnectivityResolver(services, sessions, tunnels);
    Set<IPSecL3VpnConnectivityResolver.SessionVRFRelation> vrfRelations = vpnresolver.build();
    System.out.println("Number of session VRF relations " + vrfRelations.size());
  }

  private static void computeVMToVMHybridWithNATNSXV() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:1305281642");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:928629393");
    final ModelKey srcVnicMk  = ModelKey.create("10000:18:112164833");
    final ModelKey dstVnicMk  = ModelKey.create("10000:18:406379101");
    _computeVMToVM(srcVmMk, dstVmMk, srcVnicMk, dstVnicMk);
  }

  /**
   * Merges both context maps into one multivalued map, source entries first. A key present in both
   * maps ends up with two values, and the source value comes first. The map rides on the
   * identifier as its parameter property bag; the rest matches _computeVMToVM.
   */
  private static void _computeEntityToEntity(ModelKey srcEntityMk, ModelKey destEntityMk, Map<String, String> srcContext, Map<String, String> dstContext) throws Exception {
    int customerId = srcEntityMk.getCustomerId();
    ConfigStore configStore =
            ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    MultivaluedMap map = new MultivaluedHashMap();

    for(String key : srcContext.keySet() ) {
      map.add(key, srcContext.get(key));
    }

    for(String key : dstContext.keySet() ) {
      map.add(key, dstContext.get(key));
    }

    GraphIdentifier<ModelKey> gi = createEntityToEntityGraphIdentifier(srcEntityMk, destEntityMk, map, GraphIdentifier.GraphType.VM_TO_VM_TOPOLOGY2);
    long time = Clock.instance().getCurrentTimeMillis();
    IReadSession entitySource = SessionFactory.getInstance().getReadSession(configStore, time);

    TopologyGraphBuilder topologyGraphBuilder =
            ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), entitySource);
    ComputeVMToVMTopology graphComputation = new ComputeVMToVMTopology(gi, entitySource,
            new TopologyBuilder(topologyGraphBuilder), StoreProgramLibrary.schema, GRAPH_EXECUTOR, new DPHealthService(configStore),
            new VMRouteSelector(), false);
    Topology topology = graphComputation.call().build();
    Graph pathTopology = topology.getGraph();
    System.out.println("TOPOLOGY DATA");
    System.out.println(com.pelvanix.common.utils.CommonUtils.serializeToJsonNoMeta(topology));
  }

  /**
   * Shared body of the VM-to-VM scenarios. The customer id is taken from srcVnicMk, and a read
   * session is opened at the current time. ComputeVMToVMTopology runs with a fresh DPHealthService
   * and VMRouteSelector, and the topology is printed as JSON without metadata.
   */
  private static void _computeVMToVM(ModelKey srcVmMk, ModelKey dstVmMk, ModelKey srcVnicMk, ModelKey dstVnicMk) throws Exception {
    int customerId = srcVnicMk.getCustomerId();
    ConfigStore configStore =
            ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

    GraphIdentifier<ModelKey> gi = createVnicTiVnicGraphIdentifier(srcVmMk, dstVnicMk, GraphIdentifier.GraphType.VM_TO_VM_TOPOLOGY2);
    long time = Clock.instance().getCurrentTimeMillis();
    IReadSession entitySource = SessionFactory.getInstance().getReadSession(configStore, time);

    TopologyGraphBuilder topologyGraphBuilder =
            ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), entitySource);
    ComputeVMToVMTopology graphComputation = new ComputeVMToVMTopology(gi, entitySource,
            new TopologyBuilder(topologyGraphBuilder), StoreProgramLibrary.schema, GRAPH_EXECUTOR, new DPHealthService(configStore),
            new VMRouteSelector(), false);
    Topology topology = graphComputation.call().build();
    Graph pathTopology = topology.getGraph();
    System.out.println("TOPOLOGY DATA");
    System.out.println(com.pelvanix.common.utils.CommonUtils.serializeToJsonNoMeta(topology));
  }

  /**
   * The same computation as _computeVMToVM, through the identifier builder named for cloud
   * instances; that builder sets the same fields, so only the keys passed differ.
   */
  private static void _computeEC2ToVM(ModelKey srcVmMk, ModelKey dstVmMk, ModelKey srcVnicMk, ModelKey dstVnicMk) throws Exception {
    int customerId = srcVnicMk.getCustomerId();
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

    GraphIdentifier<ModelKey> gi = createAWSVMToVMGraphIdentifier(srcVmMk, dstVnicMk, GraphIdentifier.GraphType.VM_TO_VM_TOPOLOGY2);
    long time = Clock.instance().getCurrentTimeMillis();
    IReadSession entitySource = SessionFactory.getInstance().getReadSession(configStore, time);

    TopologyGraphBuilder topologyGraphBuilder =
        ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), entitySource);
    ComputeVMToVMTopology graphComputation = new ComputeVMToVMTopology(gi, entitySource,
        new TopologyBuilder(topologyGraphBuilder), StoreProgramLibrary.schema, GRAPH_EXECUTOR, new DPHealthService(configStore),
        new VMRouteSelector(), false);
    Topology topology = graphComputation.call().build();
    Graph pathTopology = topology.getGraph();
    System.out.println("TOPOLOGY DATA");
    System.out.println(com.pelvanix.common.utils.CommonUtils.serializeToJsonNoMeta(topology));
  }


  /**
   * Loads policies from system properties so the in-memory metric store can be created with them.
   * It then asks PathUnderlayService for the underlay entities between the two endpoints, passing
   * null as the service's last argument. The list is printed and also returned.
   */
  private static List<EntityKeyName> testPathUnderlayRelations(EntityKeyName srcEntityKeyName,
                                                               EntityKeyName dstEntityKeyName,
                                                               int customerId,
                                                               ConfigStore configStore,
                                                               IReadSession entitySource) throws Exception {
    PolicyManager policyManager = PolicyManager.loadFromSystemProperties(configStore);
    DataModel dataModel = DataModelFactory.createFromResources();
    MetricStore metricStore = MetricStoreFactory.getInstance().getOrCreateStore(MetricStoreFactory.StoreType.MEMORY, policyManager);
    PathUnderlayService pathUnderlayService = new PathUnderlayService(entitySource, dataModel, metricStore, customerId, null);

    List<EntityKeyName> entities = pathUnderlayService.getUnderlayRelations(srcEntityKeyName, dstEntityKeyName);
    System.out.println(entities);
    return entities;
  }

  /**
   * Assembles a segmentation topology request with an uncached store: the spec takes its
   * member-name resolution from the graph type. It ends after building the GraphRequest, so
   * nothing is computed or printed.
   */
  public static void runSearchTest() throws Exception {
    int currentCustomerId = 14133;
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
    final long time = Clock.instance().getCurrentTimeMillis();

    GraphIdentifier<ModelKey> gi = new GraphIdentifier<>();
    gi.setCustomerId(14133);
    gi.setGraphType(GraphIdentifier.GraphType.SEGMENTATION_TOPOLOGY);
    gi.setObjectsOfInterest(Lists.newArrayList(new ModelKey("14133:554:1"), new ModelKey("14133:10:0")));

    IReadSession entitySource = SessionFactory.getInstance().getReadSession(configStore, time);

    TopologySpec topologySpec = new TopologySpec(gi, true, currentCustomerId, time, gi.getGraphType().resolveContainerMemberNames);
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    TopologyGraphBuilder topologyGraphBuilder = ProgramTestUtils.getTopologyGraphBuilder(topologySpec, entitySource);
    TopologyBuilder topologyBuilder = new TopologyBuilder(topologyGraphBuilder);
    SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(), resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(), true);
    FlowStore flowStore = FlowStore.instance(configStore, new FlowProviderViaQuery(searchUtils), FlowStore.getDefaultConfig());
    GraphRequest graphRequest = PlanUtils.getRequestFromGraphId(gi, time);
  }

  /**
   * Collects only methods declared on the class itself, not inherited ones, and includes private
   * methods. Overloads give repeated names, so setName(String) and setName(Reference) put
   * "setName" in the array twice, and each copy produces its own scan lines.
   */
  public static String[] getAllDeclaredMethods(Class myClass) {
    List<String> allMethods = new ArrayList<>();
    for (Method aMethod : myClass.getDeclaredMethods()) {
      if (includeMethod(aMethod.getName())) {
        allMethods.add(aMethod.getName());
      }
    }
    return allMethods.toArray(new String[allMethods.size()]);
  }

  /**
   * Prefix test only, and case-sensitive: "addAll" and "settle" both pass, "isSet" does not.
   */
  private static boolean includeMethod(String methodName) {
    return methodName.startsWith("set") || methodName.startsWith("add") |
        methodName.startsWith("remove");
  }


  private static void listFilesForFolder(String path) throws Exception {
    listFilesForFolder(new File(path));
  }

  /**
   * Walks the tree depth first and stores only files that pass includeFile. The argument must be a
   * readable directory, since File.listFiles returns null for anything else and the loop needs an
   * array.
   */
  private static void listFilesForFolder(final File folder)
      throws Exception {
    for (final File fileEntry : folder.listFiles()) {
      if (fileEntry.isDirectory()) {
        listFilesForFolder(fileEntry);
      } else {
        String path = fileEntry.getAbsolutePath();
        if (includeFile(path)) {
          contents.put(path, readFile(path));
        }
      }
    }
  }

  /**
   * Keeps .java files outside any generated-sources, tools or test directory, matched as path
   * segments with forward slashes. For example, src/test/java/A.java is dropped while
   * src/main/java/A.java is kept.
   */
  private static boolean includeFile(String path) throws Exception {
    return path.endsWith(".java") && !path.contains("/" + "generated" + "-" + "sources" + "/")
        && !path.contains("/" + "tools" + "/") && !path.contains("/" + "test" + "/");
  }

  /**
   * Reads the whole file into memory and decodes it as UTF-8 whatever the platform charset is.
   */
  private static String readFile(String path) throws Exception {
    Charset encoding = StandardCharsets.UTF_8;
    byte[] encoded = Files.readAllBytes(Paths.get(path));
    return new String(encoded, encoding);
  }

  /**
   * Scans every model type for both property groups. A failure in one type does not stop the
   * others.
   */
  private static void find() throws Exception {
    for (String propertyGroup: propertyGroups) {
      List<ModelObjectMapper.ModelObjectType> mots = ModelObjectMapper.getModelObjectTypes(propertyGroup);
      for (ModelObjectMapper.ModelObjectType mot: mots) {
        // An exception from one model type is printed and the scan moves on to the next type.
        // Lines that type already buffered are still written by the next flush.
        try {
          processMot(propertyGroup, mot);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Searches every loaded source for calls to the class's mutators and writes one tab-separated
   * line per match: object type, property group, class name, method name and relative file path.
   * Each name becomes a call pattern; for example, setName becomes ".setName(". The trailing "("
   * keeps ".setNameAlias(" from matching. The search is textual, so the same call on any unrelated
   * class also matches.
   */
  private static void processMot(String propertyGroup, ModelObjectMapper.ModelObjectType mot) throws Exception {
    Class clazz = mot.getClazz();
    ObjectType objectType = ObjectType.valueOf(mot.getId());

    String className = clazz.getName();
    if (ignoreClasses.contains(className)) {
      return;
    }

    String[] allSetters = getAllDeclaredMethods(clazz);
    for (String target : allSetters) {
      // The pattern is built on a copy so that target stays the bare method name for the fourth
      // output column.
      String search = new String(target);
      if (!search.startsWith(".")) {
        search = "." + search;
      }
      if (!search.endsWith("(")) {
        search = search + "(";
      }

      for (Map.Entry<String, String> entry : contents.entrySet()) {
        if (entry.getValue().contains(search)) {
          String modifier = getModifierName(entry.getKey());
          out.write(String.format("%s\t%s\t%s\t%s\t%s", objectType, propertyGroup, className, target, modifier));
          out.newLine();
        }
      }
    }
    // Flushing once per type makes each finished type's lines reach the file even if a later type
    // throws.
    out.flush();
  }

  /**
   * Turns an absolute path into one relative to repoPath by cutting that many leading characters;
   * it depends on every scanned path starting with repoPath.
   */
  private static String getModifierName(String key) {
    return key.substring(repoPath.length());
  }

  /**
   * Variant scan for one object type, using its canonical class. For each mutator it writes a
   * "Class-->method" header, then the path of each file containing the call pattern, then a
   * separator and a blank line. The header is written before target is rewritten, so it shows the
   * bare name.
   */
  private static void processObjectType(ObjectType objectType) throws Exception {
    Class clazz = ModelObjectMapper.getClassForId(objectType.getNumber(), BaseCoreEntity.PropertyName._canonical.name());
    String className = clazz.getName();
    if (ignoreClasses.contains(className)) {
      return;
    }

    String[] allSetters = getAllDeclaredMethods(clazz);
    for (String target : allSetters) {
      out.write(className + "-->" + target);
      out.newLine();

      if (!target.startsWith(".")) {
        target = "." + target;
      }
      if (!target.endsWith("(")) {
        target = target + "(";
      }

      for (Map.Entry<String, String> entry : contents.entrySet()) {
        if (entry.getValue().contains(target)) {
          out.write(entry.getKey());
          out.newLine();
        }
      }
      out.write("=================================================================");
      out.newLine();
      out.newLine();
    }
    out.flush();
  }


  /**
   * Reads a text-format SelfDescribingMessageDO from the file as UTF-8 and overrides its customer
   * id and its timestamp (now). It starts a FlowStoreProgram against the PSQL config store and an
   * in-memory metric store, then runs that single message. The future's result is cast unchecked
   * to a message list.
   */
  protected static List<SelfDescribingMessageDO> flowSdmRunner(int customerId, String sdmFilePath) throws Exception {
    String payload;
    try (InputStream is = new FileInputStream(sdmFilePath)) {
      payload = IOUtils.toString(is, StandardCharsets.UTF_8);
    }
    SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
    TextFormat.merge(payload, builder);
    builder.setCustomerId(customerId);
    builder.setTimestamp(Clock.instance().getCurrentTimeMillis());
    SelfDescribingMessageDO sdm = builder.build();

    FlowStoreProgram program = new FlowStoreProgram();
    ProgramTestUtils.startProcessorProgram(program, ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY);
    return (List<SelfDescribingMessageDO>)ProgramTestUtils.runProcess(program, sdm).get();
  }


  /**
   * Builds the identifier from key strings through Utility with a null parameter map, rather than
   * from ModelKey objects, and prints the graph's toString instead of JSON.
   */
  private static void computeVMToVMECMP() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:1:739357480");
    final ModelKey dstVmMk  = ModelKey.create("10000:1:739357511");
    List<String> objectsOfInterest = Lists.newArrayList("10000:1:739357480", "10000:1:739357511");
    int customerId = srcVmMk.getCustomerId();
    GraphIdentifier<ModelKey> graphIdentifier =
            Utility.createGraphIdentifierModelKey(GraphIdentifier.GraphLevel.L2_UNDERLAY_OVERLAY, GraphIdentifier.GraphType.VM_TO_VM_TOPOLOGY2,
                    objectsOfInterest, null, customerId);
    ConfigStore configStore =
            ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    long time = Clock.instance().getCurrentTimeMillis();
    IReadSession session = SessionFactory.getInstance().getReadSession(configStore, time);

    TopologyGraphBuilder topologyGraphBuilder =
            ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), session);

    ComputeVMToVMTopology graphComputation = new ComputeVMToVMTopology(graphIdentifier, session,
            new TopologyBuilder(topologyGraphBuilder), StoreProgramLibrary.schema, GRAPH_EXECUTOR, new DPHealthService(configStore),
            new VMRouteSelector(), false);
    Topology topology = graphComputation.call().build();
    Graph graph = topology.getGraph();
    System.out.println(graph);
  }

  /**
   * Runs the security-group static analysis topology. The identifier uses GraphLevel.DEFAULT and
   * an empty parameter map, and it becomes a GraphRequest stamped with the session's init time
   * rather than a fresh clock read.
   */
  private static void computeStaticPlanningGraph() throws Exception {
    final ModelKey srcVmMk  = ModelKey.create("10000:603:640936527");
    final ModelKey dstVmMk  = ModelKey.create("10000:82:0");
    List<String> objectsOfInterest = Lists.newArrayList(srcVmMk.getKey(), dstVmMk.getKey());
    int customerId = srcVmMk.getCustomerId();

    MultivaluedMap map = new MultivaluedHashMap();
    GraphIdentifier<ModelKey> graphIdentifier =
      Utility.createGraphIdentifierModelKey(GraphIdentifier.GraphLevel.DEFAULT, GraphIdentifier.GraphType.SECURITY_GROUP_STATIC_ANALYSIS_TOPOLOGY,
        objectsOfInterest, map, customerId);

    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    long time = Clock.instance().getCurrentTimeMillis();
    IReadSession session = SessionFactory.getInstance().getReadSession(configStore, time);
    TopologyGraphBuilder topologyGraphBuilder =
      ProgramTestUtils.getTopologyGraphBuilder(new TopologySpec(false, false, true, customerId, time), session);
    GraphRequest req = PlanUtils.getRequestFromGraphId(graphIdentifier, session.getSessionInitTime());
    SecurityStaticAnalysisTopology graphComputation = new SecurityStaticAnalysisTopology(req,
      new TopologyBuilder(topologyGraphBuilder), resourceManager);
    Topology topology = graphComputation.call().build();
    Graph graph = topology.getGraph();
    System.out.println(graph);
  }

  /**
   * shutdown() only stops new submissions and does not wait, so "Main: End" normally prints before
   * or among the async lines. The pool's non-daemon thread keeps the JVM running until the
   * 5-second sleep ends.
   */
  private static void testAsync() throws Exception {
    System.out.println(" ****** Main: Start ***********");
    ListeningExecutorService pool = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(1));
    pool.submit(()->{
      MainClass.async();
    });
    pool.shutdown();
    System.out.println(" ****** Main: End ***********");
  }

  /**
   * Prints 0 through 4, then sleeps 5000 ms; an interrupt during the sleep is caught and printed,
   * so the stop line is skipped.
   */
  private static void async() {
    try {
      System.out.println("******* Async start ********");
      for (int i=0; i < 5; i++) {
        System.out.println(i);
      }
      Thread.sleep(5000);
      System.out.println("******* Async stop ********");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Resolves the object id of the default Layer3Domain for customer 10137 (the left side of the
   * returned pair) and uses it as the IP domain in a DNS metadata lookup for one address converted
   * to a long.
   */
  private static void testGetDnsMeta() throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ConfigStore.DnsMetaDataStore dnsMetaDataStore = configStore.getDnsMetaDatastore();
    System.out.println("======= Start =========");
    int cid = 10137;
    long ipDomain = configStore.getOrCreateObjectIdWithStatus(cid, Layer3Domain.DEFAULT_DOMAIN).get().getLeft();
    System.out.println("IpDomain: " + ipDomain);
    String ipAddress = "192.168.0.233";
    long ip = IpAddressUtils.ipToLong(ipAddress);
    System.out.println(ipAddress + ": " + ip);
    List<DnsDetails> dnsDetails = dnsMetaDataStore.get(10137, ipDomain, ip).get();
    System.out.println(dnsDetails);
    System.out.println("======= DONE =========");
  }

  /**
   * Prints the check for a bare address and for the same address with a /0 suffix, showing whether
   * CIDR notation is accepted.
   */
  private static void testIpV4() throws Exception {
    String ip = "0.0.0.0";
    boolean b = IpAddressUtils.isIPv4Address(ip);
    System.out.println(String.format("%s: %s", ip, b));

    String ip1 = "0.0.0.0/0";
    boolean b1 = IpAddressUtils.isIPv4Address(ip1);
    System.out.println(String.format("%s: %s", ip1, b1));
  }

  /**
   * Writes three DNS record batches for customer 10846, each after deleting that manager and zone
   * pair; a false delete result aborts the method. The address counter keeps rising across
   * batches: hosts 1 to 5 take base+0 to base+4, the first 100 to 105 batch takes base+5 to
   * base+10, and the second takes base+11 to base+16. The query at base+3 therefore hits the first
   * batch's host-4 in IP domain 1000. Three deletes follow: by manager, by manager and zone, and
   * then by customer.
   */
  private static void testDnsRecordsFromDatasource() throws Exception {
    ConfigStore configStore =
      ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ConfigStore.DnsMetaDataStore dnsStore =
      configStore.getDnsMetaDatastore();
    long ipAddress = IpAddressUtils.ipToLong("10.168.96.20");
    String domainName = "domain";
    String zone = "zone";
    String managerName = "InfobloxServer";
    List<DnsDetails> dnsDetails = new ArrayList<DnsDetails>();

    for (int i = 1; i <= 5; i++) {
      String hostName = String.format("host-%d", i);
      long ip = ipAddress;

      DnsDetails.Builder builder = DnsDetails.newBuilder();
      builder.setDomainName(domainName);
      builder.setHostName(hostName);
      builder.setIp(ip);
      builder.setIpDomain(1000);
      ipAddress += 1;
      dnsDetails.add(builder.build());
    }

    if (!dnsStore.deleteDnsRecordsForZoneAndManager(10846, managerName, zone).get()) {
      throw new RuntimeException("Fail to delete DNS Records");
    }
    ListenableFuture<Void> storeFuture = dnsStore.setDnsRecordsForManager(10846, managerName, zone, 1, dnsDetails);
    storeFuture.get();
    // The list is cleared only after the store future has completed, so the next batch starts
    // empty and the finished store is unaffected.
    dnsDetails.clear();

    zone += "100";
    // The bounds are inclusive, so this loop makes six records (host-100 to host-105), one more
    // than the first batch.
    for (int i = 100; i <= 105; i++) {
      String hostName = String.format("host-%d", i);
      long ip = ipAddress;
      DnsDetails.Builder builder = DnsDetails.newBuilder();
      builder.setDomainName(domainName + "100");
      builder.setHostName(hostName);
      builder.setIp(ip);
      builder.setIpDomain(1000);
      ipAddress += 1;
      dnsDetails.add(builder.build());
    }

    if (!dnsStore.deleteDnsRecordsForZoneAndManager(10846, managerName + "100", zone).get()) {
      throw new RuntimeException("Fail to delete DNS Records");
    }

    storeFuture = dnsStore.setDnsRecordsForManager(10846, managerName + "100", zone, 1, dnsDetails);
    storeFuture.get();
    dnsDetails.clear();


    zone = "zone200";
    for (int i = 100; i <= 105; i++) {
      String hostName = String.format("host-%d", i);
      long ip = ipAddress;
      DnsDetails.Builder builder = DnsDetails.newBuilder();
      builder.setDomainName(domainName + "200");
      builder.setHostName(hostName);
      builder.setIp(ip);
      builder.setIpDomain(1000);
      ipAddress += 1;
      dnsDetails.add(builder.build());
    }

    if (!dnsStore.deleteDnsRecordsForZoneAndManager(10846, managerName + "200", zone).get()) {
      throw new RuntimeException("Fail to delete DNS Records");
    }

    storeFuture = dnsStore.setDnsRecordsForManager(10846, managerName + "200", zone, 1, dnsDetails);
    storeFuture.get();

    System.out.println("DNS records imported successfully");

    ipAddress = IpAddressUtils.ipToLong("10.168.96.20");
    List<DnsDetails> dnsDetailsQueried = dnsStore.getDnsDetailsFromDnsRecords(10846,1000,ipAddress+3).get();
    dnsDetailsQueried.stream().forEach(
      e -> System.out.println(String.format("Host : %s, Details source : %s",e.getHostName(),e.getSource())));

    ListenableFuture<Boolean> deleteResult = dnsStore.deleteDnsRecordsForManager(10846,managerName);
    System.out.println("Delete result for a manager : " + deleteResult.get());

    String manager200 = managerName+"200";
    String zone200 = "zone200";
    deleteResult = dnsStore.deleteDnsRecordsForZoneAndManager(10846,manager200,zone200);
    System.out.println("Delete result for a customer, manager, zone : " + deleteResult.get());

    deleteResult = dnsStore.deleteDnsRecords(10846);
    System.out.println("Delete result for a customer : " + deleteResult.get());

  }

  /**
   * Parses each text-format Policy file and prints its binary protobuf form as one Base64 line, in
   * the listed order.
   */
  private static void readPolicyProtos() throws Exception {
    String[] policyPaths = {
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/advanced-tenant.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/default-system.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/enterprise-tenant.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/onprem-admin-default.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/onprem-superuser-default.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/onsaas-superuser-default.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/sym-admin-default.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/sym-user-default.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/onprem-deployment.configuration",
      "/Users/devuser/src/main/service-mgmt/config/customer/policy/onsaas-deployment.configuration"
    };

    for (String policyPath : policyPaths) {
      Policy policy = readPolicy(policyPath);
      System.out.println(Base64.getEncoder().encodeToString(policy.toByteArray()));
    }
  }

  /**
   * Prints the absolute path first so each Base64 line can be matched to its file. new
   * String(byte[]) decodes with the platform default charset, unlike readFile.
   */
  private static Policy readPolicy(String path) throws IOException {
    Path p = Paths.get(path);
    System.out.println(p.toAbsolutePath().toString());
    Policy.Builder builder = Policy.newBuilder();
    TextFormat.merge(new String(Files.readAllBytes(p)), builder);
    return builder.build();
  }

  /**
   * Wires an API path service from the resource manager: a denormalized schema built from two
   * proto descriptors, the API schema and a mapper registry loaded from the mapping resource. It
   * initializes the service at the current time and requests path firewall rules for customer
   * 17479; the response is not used.
   */
  private static void pathApi() throws Exception {
    ConfigStore configStore =
            ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    SearchUtils searchUtils =
            new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(),
                    resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(), true);
    ApiUtils apiUtils = new ApiUtils(resourceManager.getDataModel());
    Schema denormSchema = new ProtobufsSchemaBuilder(Lists.newArrayList(DenormalizedProtos.getDescriptor(), BaseProtos.getDescriptor())).build();
    Schema apiSchema = ApiSchemaBuilder.getApiSchema();
    TypeMapperFactory apiMapperFactory = new DenormToApiMapperFactory(resourceManager.getConfigStore(),
            resourceManager.getDataModel(), denormSchema, apiSchema, apiUtils, apiUtils.getTypeMapperRegistry("com/pelvanix/restapilayer/api/mapper/api-mapping.txt"));

    APIPathService pathService = new APIPathService(apiMapperFactory.getMapper(), apiSchema, apiUtils, configStore, searchUtils);
    pathService.init(Clock.instance().getCurrentTimeMillis(), 1);
    pathService.pathFirewallRules(new UserInfo(17479, "17479"),
            new PathFirewallRulesRequest().destinationIpAddress("8.8.8.8").sourceIpAddress("192.168.42.16")
                    .port(443).protocol("HTTPS"));
    System.out.println();
  }

  /**
   * Gathers the fixed VC key plus every VC referenced by one policy manager, then loads one VC
   * from that set. It sets the SDDC type to the value it has just tested, stores the change and
   * reads it back to print the check again. HashSet.iterator().next() returns an element in hash
   * order, so the VC updated is not necessarily the fixed key.
   */
  public static void makeVmcVC() throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    IReadSession session =
            ProgramTestUtils.getCachedSession(configStore, Clock.instance().getCurrentTimeMillis());

    Iterable<ModelKey> pmMks = session.getAllModelKeys(10_000, ObjectType.NSX_POLICY_MANAGER, BaseCoreEntity.PropertyName._canonical.name()).get();

    ModelKey vcMK = ModelKey.create("14531:8:879301681");
    Set<ModelKey> policyVcMks = Sets.newHashSet(vcMK);
    ModelKey mk = ModelKey.create("14531:929:190839431");
    NSXPolicyManager pm = session.<NSXPolicyManager>get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
    pm.getVCenters().forEach(vc -> policyVcMks.add(vc.getModelKey()));

    System.out.println("VC Mks : " + policyVcMks);
    VCManager vcManager = session.<VCManager>get(policyVcMks.iterator().next(), BaseCoreEntity.PropertyName._canonical.name()).get();
    System.out.println("VC Manager is VMC : " + VCenterSddcType.VMC.equals(vcManager.getSddcType()));
    vcManager.setSddcType(VCenterSddcType.VMC);
    ConfigStoreUtils.store(vcManager.getModelKey(),
            configStore,
            vcManager,
            BaseCoreEntity.PropertyName._canonical.name(),
            Clock.instance().getCurrentTimeMillis(),
            false);

    vcManager = session.<VCManager>get(policyVcMks.iterator().next(), BaseCoreEntity.PropertyName._canonical.name()).get();
    System.out.println("VC Manager is VMC : " + VCenterSddcType.VMC.equals(vcManager.getSddcType()));
  }

  // Marks the VC as VMC and updates the L2 network in all the VNICs of the VMs
  private static void updateL2InVnicForPolicyVMs() throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    IReadSession session =
            ProgramTestUtils.getCachedSession(configStore, Clock.instance().getCurrentTimeMillis());

    Iterable<ModelKey> pmMks = session.getAllModelKeys(10_000, ObjectType.NSX_POLICY_MANAGER, BaseCoreEntity.PropertyName._canonical.name()).get();

    ModelKey vcMK = ModelKey.create("14531:8:879301681");
    Set<ModelKey> policyVcMks = Sets.newHashSet(vcMK);
    ModelKey mk = ModelKey.create("14531:929:190839431");
    NSXPolicyManager pm = session.<NSXPolicyManager>get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
    pm.getVCenters().forEach(vc -> policyVcMks.add(vc.getModelKey()));

    System.out.println("VC Mks : " + policyVcMks);
    VCManager vcManager = session.<VCManager>get(policyVcMks.iterator().next(), BaseCoreEntity.PropertyName._canonical.name()).get();
    System.out.println("VC Manager is VMC : " + VCenterSddcType.VMC.equals(vcManager.getSddcType()));
    vcManager.setSddcType(VCenterSddcType.VMC);
    ConfigStoreUtils.store(vcManager.getModelKey(),
            configStore,
            vcManager,
            BaseCoreEntity.PropertyName._canonical.name(),
            Clock.instance().getCurrentTimeMillis(),
            false);

    vcManager = session.<VCManager>get(policyVcMks.iterator().next(), BaseCoreEntity.PropertyName._canonical.name()).get();
    System.out.println("VC Manager is VMC : " + VCenterSddcType.VMC.equals(vcManager.getSddcType()));

    // Every VM of customer 10000 has its vnics rewritten, not only VMs of the policy VCs; the
    // membership test above only prints.
    Iterable<ModelKey> vmMks = session.getAllModelKeys(10_000, ObjectType.VM, BaseCoreEntity.PropertyName._canonical.name()).get();
    SessionUtils utils = new SessionUtils(session);
    Iterable<VirtualMachineData> vms = utils.<VirtualMachineData>getEntities(vmMks, BaseCoreEntity.PropertyName._canonical.name()).get();

    List<ModelKey> vnicMKs = Lists.newArrayList();

    ModelKey segmentVrni = ModelKey.create("10000:950:330571389");
    ModelKey segmentGeneral = ModelKey.create("10000:950:1089717347");
    ModelKey vpnSegment = ModelKey.create("10000:950:656361649");

    Set<String> modelKeysForVrni = Sets.newHashSet("10000:1:138638294", "10000:1:138638387", "10000:1:138638263");
    Set<String> modelKeysForVPNVms = Sets.newHashSet("10000:1:3001632");

    for (VirtualMachineData vm : vms) {
      if (policyVcMks.contains(vm.getManager().getModelKey())) {
        System.out.println("Found policy VM : " + vm.getName() + " moid : " + vm.getObjectGuid());
      }

      Iterable<ModelKey> vnicMk = Reference.toModelKeys(vm.getVnics());
      Iterable<Vnic> vnics = utils.<Vnic>getEntities(vnicMk, BaseCoreEntity.PropertyName._canonical.name()).get();
      vnics.forEach(nic -> System.out.println("VM : " + vm.getName() + " L2 : " + nic.getLayer2Network() + " vnic : " + nic.getModelKey()));

      // Three listed VMs move to one segment, one VM to another, and all remaining VMs to the
      // general segment. Each vnic is stored separately, so a failed store is printed and the loop
      // continues with the next vnic.
      if (modelKeysForVrni.contains(vm.getModelKey().getKey())) {
        vnics.forEach(vnic -> {
          vnic.setLayer2Network(new Reference(segmentVrni));
          try {
            ConfigStoreUtils.store(10000, session.getConfigStore(), vnic, BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        });
      } else if (modelKeysForVPNVms.contains(vm.getModelKey().getKey())) {
        vnics.forEach(vnic -> {
          vnic.setLayer2Network(new Reference(vpnSegment));
          try {
            ConfigStoreUtils.store(10000, session.getConfigStore(), vnic, BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        });
      } else {
        vnics.forEach(vnic -> {
          vnic.setLayer2Network(new Reference(segmentGeneral));
          try {
            ConfigStoreUtils.store(10000, session.getConfigStore(), vnic, BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        });
      }
    }
  }

  /**
   * For every L3 network runtime of the customer, wraps a deep clone of its graph for traversal,
   * finds the vertex whose id is the given session string and inspects its outgoing edges. A
   * router or gateway neighbour becomes the session's starting VRF; a later such neighbour is
   * reported and ignored, so the first one wins. A tunnel neighbour is only printed. The walker
   * then lists the VPN nodes from that VRF, and their ids are printed comma-separated.
   */
  private static void printVPNTunnelPathForSession(int customerId, String vpnSession) throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    IReadSession session = ProgramTestUtils.getCachedSession(configStore, Clock.instance().getCurrentTimeMillis());
    Iterable<ModelKey> l3NetworkMks = session
                    .getAllModelKeys(customerId, ObjectType.L3_NETWORK, BaseCoreEntity.PropertyName._runtime.name())
                    .get();
    if (NullOrEmpty.isTrue(l3NetworkMks)) {
      System.out.println("No L3 Network found. Exiting");
      return;
    }

    for (ModelKey mk : l3NetworkMks) {
      Layer3NetworkRuntime l3Network = (Layer3NetworkRuntime)session.get(mk, BaseCoreEntity.PropertyName._runtime.name()).get();
      com.pelvanix.graph.traversal.Graph graph = new GraphModelGraph(l3Network.getGraph().deepClone());

      List<Vertex> l3VpnSessionVertices = new ArrayList<>();
      Vertex awsSessionVertex = graph.getVertex(vpnSession);
      l3VpnSessionVertices.add(awsSessionVertex);

      Map<String, Vertex> sessionVrfRelations = new HashMap<>();
      for (Vertex l3VpnSessionVertex : l3VpnSessionVertices) {
        Iterable<Edge> outEdges = l3VpnSessionVertex.getEdges(Direction.OUT, new String[0]);
        for (Edge outEdge : outEdges) {
          // The neighbour is read from the edge's OUT end, and the node data type of that vertex
          // decides which branch applies.
          Vertex outVertex = outEdge.getVertex(Direction.OUT);
          if (((Node)outVertex.getRawElement()).getData() instanceof L3RouterNode) {
            if (sessionVrfRelations.containsKey(l3VpnSessionVertex.getId())) {
              System.out.println("Multiple edges from an L3 VPN vpnSession to a router for vpnSession " + l3VpnSessionVertex.getId());
              continue;
            }
            sessionVrfRelations.put(l3VpnSessionVertex.getId(), outVertex);
          } else if (((Node)outVertex.getRawElement()).getData() instanceof L3GatewayNode) {
            if (sessionVrfRelations.containsKey(l3VpnSessionVertex.getId())) {
              System.out.println("Multiple edges from an L3 VPN vpnSession to a AWS gateway for vpnSession " + l3VpnSessionVertex.getId());
              continue;
            }
            sessionVrfRelations.put(l3VpnSessionVertex.getId(), outVertex);
          } else if (((Node)outVertex.getRawElement()).getData() instanceof L3VPNTunnelNode) {
            System.out.println(String.format("Encountered VPN tunnel %s for vpnSession %s ", outEdge.getVertex(Direction.OUT).getId(), l3VpnSessionVertex.getId()));
          }
        }
      }

      L3GraphNodesWalker walker = new L3GraphNodesWalker();
      for (Map.Entry<String, Vertex> entry : sessionVrfRelations.entrySet()) {
        // Vertex ids must be valid model key strings, because the session key for the walker is
        // parsed back from the map key.
        ModelKey sessionMk = new ModelKey(entry.getKey());
        Vertex vrfVertex = entry.getValue();

        List<Vertex> vpnNodes = walker.walk(vrfVertex, sessionMk);
        // print the nodes
        StringBuilder vpnPath = new StringBuilder();
        Joiner.on(",").appendTo(vpnPath, vpnNodes.stream().map(n -> n.getId()).collect(Collectors.toList()));
        System.out.println("VPN Nodes : " + vpnPath.toString());
      }
    }
  }

  /**
   * Builds a policy session selector for one VPN service key and asks it to select between two /32
   * host addresses; the result is not used, and "done" only shows that no exception was thrown.
   */
  private static void loadPolicySessionSelector() throws Exception {
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    ConfigStore configStore = resourceManager.getConfigStore();
    IReadSession session = ProgramTestUtils.getCachedSession(configStore, Clock.instance().getCurrentTimeMillis());
    PolicyL3VPNSessionSelector.Builder builder = new PolicyL3VPNSessionSelector.Builder();
    L3VPNService l3VPNService = new L3VPNService(session, resourceManager.getDataModel());
    builder.setL3VPNService(l3VPNService);
    builder.setVpnSvcMk(ModelKey.create("10000:931:1849248397"));
    PolicyL3VPNSessionSelector selector = builder.build();
    selector.select(IpAddress.create("192.168.2.2", 32), IpAddress.create("192.168.55.100", 32));
    System.out.println("done");
  }

  /**
   * Takes a router key string. It stops early unless the router is of the tier-router family
   * checked by LogicalRouterHelper. For each child VRF, children that are not service routers are
   * skipped with a message, and the rest are reported active or standby by
   * isNSXTServiceRouterInActiveMode.
   */
  private static void getNSXTSRRouterModesForTier0(String tier0) throws Exception {
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    ConfigStore configStore = resourceManager.getConfigStore();
    ISession session = SessionFactory.getInstance()
        .getInitTimeSession(configStore, resourceManager.getDataModel(), Clock.instance().getCurrentTimeMillis());
    ModelKey tier0Mk = ModelKey.create(tier0);
    ILogicalRouter logicalRouter = session.<ILogicalRouter>get(tier0Mk, BaseCoreEntity.PropertyName._canonical.name()).get();
    if (!LogicalRouterHelper.isNsxtRouter(logicalRouter)) {
      System.out.println("Specified instance is not an NSXT logical router");
      return;
    }
    if (!LogicalRouterHelper.isNsxtTierRouter(logicalRouter)) {
      System.out.println("Specified router instance is not an NSXT tier router");
      return;
    }

    Set<ModelKey> childVrfMks = Reference.toModelKeys(logicalRouter.getChildVrfs());
    for (ModelKey childVrfMk : childVrfMks) {
      ILogicalRouter child = session.<ILogicalRouter>get(childVrfMk, BaseCoreEntity.PropertyName._canonical.name()).get();
      if (!LogicalRouterHelper.isNsxtSRRouter(child)) {
        System.out.println(String.format("Router %s is not an NSXT SR router", child.getModelKey()));
        continue;
      }
      if (isNSXTServiceRouterInActiveMode(child, session)) {
        System.out.println(String.format("Router %s is a NSXT SR router in active mode", child.getModelKey()));
      } else {
        System.out.println(String.format("Router %s is a NSXT SR router in standby mode", child.getModelKey()));
      }
    }
  }

  // A service router is active when its router device has an active transport node
  private static boolean isNSXTServiceRouterInActiveMode(ILogicalRouter router, IReadSession session) throws Exception {
    // These checks throw rather than return false, so a caller must pass a non-null service
    // router; any other failure below resolves to standby.
    Preconditions.checkNotNull(router, "Router cannot be null");
    Preconditions.checkArgument(LogicalRouterHelper.isNsxtSRRouter(router),
        "Router %s is not a NSXT service router", router.getModelKey());
    // Three cases print a reason and return false: no device reference, a device that does not
    // load, and a device of another class. Only a service-router device with a non-null active
    // transport node returns true.
    if (router.getRouterDevice() == null) {
      System.out.println(String.format("No router device found for router %s. Assuming standby router", router.getModelKey()));
      return false;
    }
    ModelKey routerDeviceMk = router.getRouterDevice().getModelKey();
    RouterDevice device = session.<RouterDevice>get(routerDeviceMk, BaseCoreEntity.PropertyName._canonical.name()).get();
    if (device == null) {
      System.out.println(String.format("Router device %s does not exist for router %s", routerDeviceMk, router.getModelKey()));
      return false;
    }
    if (!(device instanceof NSXTServiceRouter)) {
      System.out.println(String.format("Router device %s for NSXT service router %s is not a NSXT service router device",
          device.getModelKey(), router.getModelKey()));
      return false;
    }
    return ((NSXTServiceRouter) device).getActiveTransportNode() != null;
  }

  /**
   * Loads one tunnel, prints its endpoint-config count, removes the reference equal to a newly
   * built Reference for one session key and stores the tunnel again under customer 10000. The
   * count is printed only before the change.
   */
  private static void correctTunnelData() throws Exception {
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    ConfigStore configStore = resourceManager.getConfigStore();
    ISession session = SessionFactory.getInstance()
        .getInitTimeSession(configStore, resourceManager.getDataModel(), Clock.instance().getCurrentTimeMillis());
    IPSecVPNTunnel tunnel = session.<IPSecVPNTunnel>get(ModelKey.create("10000:940:721255471"), BaseCoreEntity.PropertyName._canonical.name()).get();
    System.out.println(tunnel.getEndpointConfigs().size());
    Set<Reference> configRefs = tunnel.getEndpointConfigs();
    configRefs.remove(new Reference(ModelKey.create("10000:941:1308132776")));
    tunnel.setEndpointConfigs(configRefs);
    session.store(10000, BaseCoreEntity.PropertyName._canonical.name(), tunnel, DebugContext.create("mainclass"));
  }

  private static void correctRuleData() throws Exception {
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    ConfigStore configStore = resourceManager.getConfigStore();
    ISession session = SessionFactory.getInstance()
        .getInitTimeSession(configStore, resourceManager.getDataModel(), Clock.instance().getCurrentTimeMillis());
    // Delegates the fix of one hard-coded rule key to correctRuleInternal, using an init-time
    // session so that the rule can be stored back.
    correctRuleInternal(session, "10000:935:2096034300");
  }

  // Re-creates the rule's local and remote networks as subnets
  private static void correctRuleInternal(ISession session, String ruleMk) throws Exception {
    // Each local and remote address is rebuilt from its getIpAddress() string with type SUBNET,
    // and new sets replace the old ones. Because the results are collected into sets, entries that
    // end up equal merge, so a set can shrink. The rule is stored under customer 10000 regardless
    // of its own key.
    IPSecVPNPolicyRule rule = session.<IPSecVPNPolicyRule>get(ModelKey.create(ruleMk), BaseCoreEntity.PropertyName._canonical.name()).get();
    Set<IpAddress> localNetworks = rule.getLocalNetworks();
    Set<IpAddress> remoteNetworks = rule.getRemoteNetworks();
    Set<IpAddress> correctedLocal = localNetworks.stream()
        .map(l -> IpAddress.createFromCidr(l.getIpAddress(), IPAddressType.SUBNET)).collect(Collectors.toSet());
    Set<IpAddress> correctedRemote = remoteNetworks.stream()
        .map(r -> IpAddress.createFromCidr(r.getIpAddress(), IPAddressType.SUBNET)).collect(Collectors.toSet());
    rule.setLocalNetworks(correctedLocal);
    rule.setRemoteNetworks(correctedRemote);
    session.store(10000, BaseCoreEntity.PropertyName._canonical.name(), rule, DebugContext.create("mainclass"));
  }

  /**
   * With exactly two arguments, they replace the default VC and policy-manager key strings; any
   * other count keeps the defaults. The VC gets the same SDDC type value as in makeVmcVC, plus a
   * reference to the manager added as an associated manager, and is stored through
   * ConfigStoreUtils at the current time.
   */
  private static void updateVCWithNSXPolicyManager(String[] arguments) throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    IReadSession session = ProgramTestUtils.getCachedSession(configStore, Clock.instance().getCurrentTimeMillis());
    String mkVCManager = "10000:8:1526421919";
    String mkNSXPolicyManager = "10000:929:462076189";
    if (arguments != null && arguments.length == 2) {
      mkVCManager = arguments[0];
      mkNSXPolicyManager = arguments[1];
    }
    ModelKey vcMK = ModelKey.create(mkVCManager);
    ModelKey nsxPolicyManagerMK = ModelKey.create(mkNSXPolicyManager);
    Reference nsxPolicyManagerRef = new Reference(nsxPolicyManagerMK);
    VCManager nsxPolicyManager = session.<VCManager>get(vcMK, BaseCoreEntity.PropertyName._canonical.name()).get();
    VCManager vcManager = session.<VCManager>get(vcMK, BaseCoreEntity.PropertyName._canonical.name()).get();
    System.out.println("VC Manager is VMC : " + VCenterSddcType.VMC.equals(vcManager.getSddcType()));
    vcManager.setSddcType(VCenterSddcType.VMC);
    vcManager.addAssociatedManager(nsxPolicyManagerRef);
    ConfigStoreUtils.store(vcManager.getModelKey(),
            configStore,
            vcManager,
            BaseCoreEntity.PropertyName._canonical.name(),
            Clock.instance().getCurrentTimeMillis(),
            false);
  }

  /**
   * Parses a dump where a line containing "Mk=" opens an entity and a line of 15 dashes closes it.
   * Lines are concatenated with no separator, and lines mentioning "No modelKeys" are dropped. For
   * example, "Mk=..., header, A, B, ---------------" yields "AB". A new "Mk=" line discards
   * unclosed data, and data left open at end of file is never added.
   */
  private static void readDumpedEntities() throws Exception {
    File f = new File("/tmp/entities.txt");
    List<String> entities = new ArrayList<>();
    try (BufferedReader br = new BufferedReader(new FileReader(f))) {
      String line = br.readLine();
      StringBuilder entityData = new StringBuilder();
      while (line != null) {
        if (line.contains("Mk=")) {
          // skip the line after the model key header and start a new entity
          br.readLine();
          entityData = new StringBuilder();
          line = br.readLine();
          entityData.append(line);
        } else if (line.equalsIgnoreCase("---------------")) {
          entities.add(entityData.toString());
          // After an entity is added, the builder is reset in place rather than replaced, and the
          // next "Mk=" header still starts a new one.
          entityData.setLength(0);
        } else if (!line.contains("No modelKeys")) {
          entityData.append(line);
        }
        line = br.readLine();
      }

      for (String entity : entities) {
        System.out.println("Entity Data : " + entity);
      }
    }
  }

  /**
   * Prints the ipv4_cidr of each advertised_routes entry, two lines here, then converts the same
   * text with CommonUtils and prints whether the resulting map is empty.
   */
  private static final void readComplexjson() throws Exception {
    String jsonString = "{\n" +
        "    \"advertised_routes\": [\n" +
        "        {\n" +
        "            \"ipv4_cidr\": \"10.69.14.0/25\",\n" +
        "            \"advertisement_state\": \"SUCCESS\"\n" +
        "        },\n" +
        "        {\n" +
        "            \"ipv4_cidr\": \"10.70.25.192/27\",\n" +
        "            \"advertisement_state\": \"SUCCESS\"\n" +
        "        }\n" +
        "    ],\n" +
        "    \"failed_advertised_routes\": 0\n" +
        "}";
    JsonParser parser = new JsonParser();
    JsonObject obj = parser.parse(jsonString).getAsJsonObject();
    JsonArray array = obj.getAsJsonArray("advertised_routes");
    for (JsonElement elem : array) {
      String ip = elem.getAsJsonObject().get("ipv4_cidr").getAsString();
      System.out.println("IP: " + ip);
    }
    Map<String, Object> map = com.pelvanix.common.utils.CommonUtils.jsonObjectToHashMap(jsonString);
    System.out.println(map.isEmpty());
  }

  /**
   * Counts the customer's connection keys of one object type through a read session;
   * Iterables.size walks the whole iterable to get the number.
   */
  private static void testRemoteFdb() throws Exception {
    ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
    ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY, esConfig);
    IReadSession readSession = SessionFactory.getInstance()
        .getReadSession(resourceManager.getConfigStore(), Clock.instance().getCurrentTimeMillis());
    SessionUtils sessionUtils = new SessionUtils(readSession);
    Iterable<ModelKey> mks = readSession
        .getAllModelKeys(10000, ObjectType.VMC_AWS_DX_CONNECTION, BaseCoreEntity.PropertyName._canonical.name()).get();
    System.out.println("Retrieved model keys " + Iterables.size(mks));
  }

  /**
   * Small holder whose toString renders as TestStatic{name='x'}; strs is a static list shared by
   * all instances.
   */
  private static final class TestStatic {
    static final List<String> strs = new ArrayList<>();
    private final String name;

    public TestStatic(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return "TestStatic{" + "name='" + name + '\'' + '}';
    }
  }
}
