/*
 * Debug command that logs the stored IPSec VPN configuration of one customer and can also trace a
 * VPN session's path through the layer-3 graph. init parses the options into the fields: customer
 * id, tunnel keys (explicit -mk keys, or all canonical tunnels when -t is given), the fully-formed
 * flag and the session keys from -p. execute then runs printAllTunnels and printTunnelPath, and
 * each does nothing when its key set is empty. Every lookup goes through the single read session
 * opened in init at the current clock time, so init must run before execute. printTunnel follows
 * references from tunnel to sessions, then to policy rules, service and bypass rules, and local
 * and peer endpoints, logging and skipping any missing object via isObjectNull.
 */
package com.pelvanix.tools.commands.platform.network;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.graph.traversal.Direction;
import com.pelvanix.graph.traversal.Edge;
import com.pelvanix.graph.traversal.Graph;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Layer3NetworkRuntime;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.layer3.L3GatewayNode;
import com.pelvanix.model.core.layer3.L3RouterNode;
import com.pelvanix.model.core.layer3.L3VPNTunnelNode;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.vpn.IPSecVPNLocalEndpoint;
import com.pelvanix.model.core.vpn.IPSecVPNPeerEndpoint;
import com.pelvanix.model.core.vpn.IPSecVPNPolicyRule;
import com.pelvanix.model.core.vpn.IPSecVPNService;
import com.pelvanix.model.core.vpn.IPSecVPNSession;
import com.pelvanix.model.core.vpn.IPSecVPNTunnel;
import com.pelvanix.model.core.vpn.PolicyBasedIPSecVPNSession;
import com.pelvanix.model.graph.Node;
import com.pelvanix.model.graph.traversal.GraphModelGraph;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.network.l3.forwarding.L3GraphNodesWalker;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

public class VPNDebugTool extends AbstractCommand {

  /**
   * Customer id parsed from -cid; it scopes every getAllModelKeys query in both print paths.
   */
  private int cid;
  /**
   * Tunnel keys to print. They are filled only when -t is given; otherwise the set stays empty and
   * printAllTunnels prints nothing.
   */
  private Set<ModelKey> modelKeys;
  private IReadSession session;
  /**
   * Session keys from -p; printTunnelPath traces only the first one.
   */
  private Set<ModelKey> sessionMks;
  /**
   * When true, a tunnel whose endpoint-config count is not 2 is reported on stderr and then
   * skipped instead of printed.
   */
  private boolean fullyFormed;
  /**
   * Session object types whose sessions are cast to PolicyBasedIPSecVPNSession so their policy
   * rules can be listed; sessions of any other type skip that block.
   */
  private final Set<ObjectType> policyBasedSessionsOts = Sets.newHashSet(
      ObjectType.POLICYMANAGER_POLICY_BASED_IPSEC_VPN_SESSION,
      ObjectType.NSXT_POLICY_BASED_IPSEC_VPN_SESSION,
      ObjectType.NSX_POLICY_BASED_IPSEC_VPN_SESSION
  );

  public VPNDebugTool(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(
        new CommandOption(ShortLongOption.customerId, true,
            "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(
        new CommandOption(ShortLongOption.getVPNTunnels, false,
            "Prints information about all VPN Tunnels present in the system."));
    options.addOption(
        new CommandOption(ShortLongOption.modelKeys, true,
            "This is an optional field. If provieded tool will fetch details only for the "
                + "specified tunnel Usage: -mk <TUNNEL_MK> . Example: -mk 10000:940:123456"));
    options.addOption(
        new CommandOption(ShortLongOption.onlyFullyFormedTunnels, false,
            "Use this option to print only fully formed tunnels."));
    options.addOption(
        new CommandOption(ShortLongOption.printTunnelPath, true,
            "Prints the tunnel path from l3 graph for given vpn session. "
                + "E.g. vpn_debug -cid 10000 -p 10000:958:12345"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // Cleared first so that only -f given together with -t turns it on below.
    fullyFormed = false;

    // A missing -cid aborts init with the help text as the exception message.
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException(getHelp());
    }
    try {
      // A non-numeric value such as "abc" fails parseInt, is logged, and aborts with the same help
      // exception.
      cid = Integer.parseInt(cmd.getOptionValue("cid"));
    } catch (Exception e) {
      log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
      throw new RuntimeException(getHelp());
    }

    // One read session at the current clock time, reused for every lookup in both print paths.
    session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(),
        commandState.getDataModel(), Clock.instance().getCurrentTimeMillis());
    modelKeys = Sets.newHashSet();
    // -mk and -f are read only inside this -t branch, so without -t no tunnel is printed even if
    // -mk is given.
    if (cmd.hasOption("t")) {
      if (cmd.hasOption("mk")) {
        modelKeys.addAll(CommandUtils.getModelKeys(cmd.getOptionValue("mk")));
        for (ModelKey mk : modelKeys) {
          // Every explicit key must have object type 940; the first key that doesn't aborts init,
          // so a list with any other key prints nothing at all.
          if (mk.getObjectType() != 940) {
            throw new RuntimeException("Please provide IPSEC_VPN_TUNNEL mk: " + mk);
          }
        }
      }
      // With no explicit keys, falls back to every canonical IPSEC_VPN_TUNNEL key of the customer;
      // if there are none, it only logs and the set stays empty.
      if (NullOrEmpty.isTrue(modelKeys)) {
        Iterable<ModelKey> tunnelMks = session
            .getAllModelKeys(cid, ObjectType.IPSEC_VPN_TUNNEL,
                BaseCoreEntity.PropertyName._canonical.name()).get();
        if (NullOrEmpty.isTrue(tunnelMks)) {
          log("No IPSEC VPN Tunnels present.");
        } else {
          modelKeys.addAll(Sets.newHashSet(tunnelMks));
        }
      }

      if (cmd.hasOption("f")) {
        fullyFormed = true;
      }
    }

    sessionMks = Sets.newHashSet();
    if (cmd.hasOption("p")) {
      String sessionKey = cmd.getOptionValue("p");
      // A -p option with an empty value aborts with the help text.
      if (NullOrEmpty.isTrue(sessionKey)) {
        throw new RuntimeException(getHelp());
      }
      // This replaces the empty set; CommandUtils may return several keys, but printTunnelPath
      // uses only the first.
      sessionMks = CommandUtils.getModelKeys(sessionKey);
    }
  }

  @Override
  protected void execute() throws Exception {
    // Tunnel dump first, then the path trace; each one returns at once when its key set is empty.
    printAllTunnels();
    printTunnelPath();
  }

  @Override
  public Command getCommand() {
    return Command.vpn_debug;
  }

  private void printAllTunnels() throws Exception {
    if (NullOrEmpty.isFalse(modelKeys)) {
      for (ModelKey tunnelMk : modelKeys) {
        printTunnel(tunnelMk);
      }
    }
  }

  private void printTunnel(ModelKey tunnelMk) throws ExecutionException, InterruptedException {
    IPSecVPNTunnel tunnel = (IPSecVPNTunnel) session
        .get(tunnelMk, BaseCoreEntity.PropertyName._canonical.name()).get();
    // A key with no stored canonical object is logged and its tunnel skipped.
    if (isObjectNull(tunnelMk, tunnel)) {
      return;
    }

    // Any count of endpoint configs other than two is reported on stderr, and the tunnel is still
    // printed unless -f was given.
    if (tunnel.getEndpointConfigs().size() != 2) {
      System.err.println(String.format(
          "Tunnel Mk=%s Name=%s is malformed. Has Only %d session",
          tunnelMk.getKey(), tunnel.getName(), tunnel.getEndpointConfigs().size()));
      if (fullyFormed) {
        return;
      }
    }

    log("=======================================================");
    log("Tunnel Mk: " + tunnel.getModelKey().getKey());
    log("Tunnel Guid: " + tunnel.getObjectGuid());
    log("Tunnel Name: " + tunnel.getName());
    log("Sessions: " + tunnel.getEndpointConfigs().stream()
        .map(Reference::getModelKey).collect(Collectors.toList())
    );

    // Each endpoint-config reference is resolved as an IPSecVPNSession; a missing one is logged
    // and the loop moves to the next reference.
    for (Reference vpnSessionRef : tunnel.getEndpointConfigs()) {
      log("----------------------------------------------");

      IPSecVPNSession vpnSession = (IPSecVPNSession) session
          .get(vpnSessionRef.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get();
      if (isObjectNull(vpnSessionRef.getModelKey(), vpnSession)) {
        continue;
      }

      log("Session Mk: " + vpnSession.getModelKey().getKey());
      log("Session Name: " + vpnSession.getName());
      log("Session Type: " + ObjectType.valueOf(vpnSessionRef.getModelKey().getObjectType()));

      //only print if vpn session is one of the types that are policy based
      if (policyBasedSessionsOts.contains(ObjectType.valueOf(vpnSession.getModelKey().getObjectType()))) {
        log("----------------------");
        log("Policy Rules");
        Set<Reference> policyRules = ((PolicyBasedIPSecVPNSession) vpnSession)
            .getPolicyRules();
        if (NullOrEmpty.isTrue(policyRules)) {
          log("Policy Rules are Null/Empty.");
        } else {
          // Each rule is fetched separately; a missing rule is logged and skipped so the remaining
          // rules still print.
          for (Reference ref : policyRules) {
            log("----------------------");
            IPSecVPNPolicyRule rule = (IPSecVPNPolicyRule) session
                .get(ref.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get();
            if (isObjectNull(ref.getModelKey(), rule)) {
              continue;
            }

            log("Rule Mk: " + rule.getModelKey().getKey());
            log("Local Networks: " + rule.getLocalNetworks());
            log("Remote Networks: " + rule.getRemoteNetworks());
            log("----------------------");
          }
        }
        log("----------------------");
      }

      // The service, local endpoint and peer endpoint are looked up independently, and a missing
      // one only suppresses its own block.
      IPSecVPNService ipSecVPNService = (IPSecVPNService) session
          .get(vpnSession.getIpsecVPNService().getModelKey(),
              BaseCoreEntity.PropertyName._canonical.name()).get();
      if (!isObjectNull(vpnSession.getIpsecVPNService().getModelKey(), ipSecVPNService)) {
        log("Service Mk: " + ipSecVPNService.getModelKey().getKey());
        log("Service Type: " + ObjectType.valueOf(ipSecVPNService.getModelKey().getObjectType()));
        log("Service Name: " + ipSecVPNService.getName());
        log("Logical Router: " + ipSecVPNService.getLogicalRouter().getModelKey().getKey());
        //bypass rules
        Set<Reference> bypassRulesRef = ipSecVPNService.getBypassRules();
        log("----------------------");
        log("Bypass Rules");
        if (NullOrEmpty.isTrue(bypassRulesRef)) {
          log("ByPass Rules are Null/Empty.");
        } else {
          for (Reference ref : bypassRulesRef) {
            log("----------------------");
            IPSecVPNPolicyRule rule = (IPSecVPNPolicyRule) session
                .get(ref.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get();
            if (isObjectNull(ref.getModelKey(), rule)) {
              continue;
            }

            log("Rule Mk: " + rule.getModelKey().getKey());
            log("Local Networks: " + rule.getLocalNetworks());
            log("Remote Networks: " + rule.getRemoteNetworks());
            log("----------------------");
          }
        }
        log("----------------------");

      }

      IPSecVPNLocalEndpoint localEndpoint = (IPSecVPNLocalEndpoint) session
          .get(vpnSession.getLocalEndpoint().getModelKey(),
              BaseCoreEntity.PropertyName._canonical.name()).get();
      if (!isObjectNull(vpnSession.getLocalEndpoint().getModelKey(), localEndpoint)) {
        log("Local Endpoint Mk: " + localEndpoint.getModelKey().getKey());
        log("Local Id: " + localEndpoint.getLocalId());
        log("Local Address: " + localEndpoint.getNetworkAddress());
      }

      IPSecVPNPeerEndpoint peerEndpoint = (IPSecVPNPeerEndpoint) session
          .get(vpnSession.getPeerEndpoint().getModelKey(),
              BaseCoreEntity.PropertyName._canonical.name()).get();
      if (!isObjectNull(vpnSession.getPeerEndpoint().getModelKey(), peerEndpoint)) {
        log("Peer Endpoint Mk: " + peerEndpoint.getModelKey().getKey());
        log("Peer Id: " + peerEndpoint.getPeerId());
        log("Remote Private Address: " + peerEndpoint.getRemotePrivateIPAddress());
        log("Remote Public Address: " + peerEndpoint.getNetworkAddress());
      }

      log("----------------------------------------------");
    }

    log("=======================================================");
  }

  private void printTunnelPath() throws Exception {
    // Nothing to trace without -p.
    if (NullOrEmpty.isTrue(sessionMks)) {
      return;
    }

    // Only the first key of a HashSet is taken, so when several keys are given, which one is
    // traced is not fixed.
    ModelKey vpnSession = sessionMks.iterator().next();

    // Runtime L3 network keys; each network's graph is searched in turn for the session vertex.
    Iterable<ModelKey> l3NetworkMks = session
        .getAllModelKeys(cid, ObjectType.L3_NETWORK,
            BaseCoreEntity.PropertyName._runtime.name()).get();
    if (NullOrEmpty.isTrue(l3NetworkMks)) {
      log("No L3 Network found. Exiting");
      return;
    }

    for (ModelKey mk : l3NetworkMks) {
      Layer3NetworkRuntime l3Network = (Layer3NetworkRuntime) session
          .get(mk, BaseCoreEntity.PropertyName._runtime.name()).get();
      // Each network's runtime graph is wrapped in GraphModelGraph so it can be traversed by
      // vertex and edge.
      Graph graph = new GraphModelGraph(l3Network.getGraph().deepClone());

      //get vertices
      List<Vertex> l3VpnSessionVertices = new ArrayList<>();
      Vertex awsSessionVertex;
      try {
        // An absent vertex shows up as a NullPointerException here. The search then moves on to
        // the remaining L3 networks.
        awsSessionVertex = graph.getVertex(vpnSession.getKey());
      } catch (NullPointerException e) {
        String msg = String.format(
            "VPN Session %s Vertex not in L3 Graph. The tunnel must be malformed.", vpnSession.getKey());
        log(msg);
        continue;
      }
      l3VpnSessionVertices.add(awsSessionVertex);

      //map each L3 VPN session to the router or gateway it connects to
      Map<String, Vertex> sessionVrfRelations = new HashMap<>();
      // For each outgoing edge, the target node's data decides the case: a router or gateway
      // becomes the session's anchor, only the first such edge is kept and later ones are logged;
      // a tunnel node is only logged; other node types are ignored.
      for (Vertex l3VpnSessionVertex : l3VpnSessionVertices) {
        Iterable<Edge> outEdges = l3VpnSessionVertex.getEdges(Direction.OUT);
        for (Edge outEdge : outEdges) {
          Vertex outVertex = outEdge.getVertex(Direction.OUT);

          if (((Node) outVertex.getRawElement()).getData() instanceof L3RouterNode) {
            if (sessionVrfRelations.containsKey(l3VpnSessionVertex.getId())) {
              log("Multiple edges from an L3 VPN vpnSession to a router for vpnSession "
                  + l3VpnSessionVertex.getId());
            } else {
              sessionVrfRelations.put(l3VpnSessionVertex.getId(), outVertex);
            }
          } else if (((Node) outVertex.getRawElement()).getData() instanceof L3GatewayNode) {
            if (sessionVrfRelations.containsKey(l3VpnSessionVertex.getId())) {
              log("Multiple edges from an L3 VPN vpnSession to a AWS gateway for vpnSession "
                  + l3VpnSessionVertex.getId());
            } else {
              sessionVrfRelations.put(l3VpnSessionVertex.getId(), outVertex);
            }
          } else if (((Node) outVertex.getRawElement()).getData() instanceof L3VPNTunnelNode) {
            log(String.format("Encountered VPN tunnel %s for vpnSession %s ",
                outEdge.getVertex(Direction.OUT).getId(), l3VpnSessionVertex.getId()));
          }
        }
      }

      //traverse path between router and ipsec tunnel
      L3GraphNodesWalker walker = new L3GraphNodesWalker();
      // Each session is walked from its router or gateway vertex, and the returned vertex ids are
      // logged comma-joined, as in "a,b,c"; when no router or gateway edge was found the map is
      // empty and this network logs nothing.
      for (Map.Entry<String, Vertex> entry : sessionVrfRelations.entrySet()) {
        // Rebuilds the session key from the vertex id, matching the getVertex(vpnSession.getKey())
        // lookup that found this vertex by key string.
        ModelKey sessionMk = new ModelKey(entry.getKey());
        Vertex vrfVertex = entry.getValue();
        List<Vertex> vpnNodes = walker.walk(vrfVertex, sessionMk);
        StringBuilder vpnPath = new StringBuilder();
        Joiner.on(",").appendTo(vpnPath, vpnNodes.stream().map(n -> n.getId()).collect(Collectors.toList()));
        log("VPN Nodes : " + vpnPath);
      }
    }
  }

  /**
   * Logs a missing entity with its key; callers use true to skip that object instead of failing
   * the whole dump.
   */
  private boolean isObjectNull(ModelKey mk, IEntity entity) {
    if (entity == null) {
      log(String.format("Object with mk=%s is null", mk));
      return true;
    }

    return false;
  }

  /**
   * Standalone entry point backed by a PSQL config store; it exits with status 0 once doWork
   * returns.
   */
  public static void main(String[] args) throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance()
        .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new VPNDebugTool(new CommandState(configStore));
    command.doWork(args);
    System.exit(0);
  }
}
