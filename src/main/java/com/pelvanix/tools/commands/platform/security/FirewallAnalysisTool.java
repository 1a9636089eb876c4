/*
 * Command-line analysis that, for one customer's NSX and NSX-T firewall managers, loads IP sets,
 * security groups, firewall rules and VMs from a read session in batches of ten. It records
 * per-object counts in small public-field info objects and logs a histogram of each count. For
 * each manager, analyzeManager shares one Context across the passes and runs them in a fixed
 * order: IP sets, then security groups, then rules, then VMs. The rule pass reads the
 * security-group results, so security groups must be processed first. printHistogram finds the
 * fields to report by reflection, so every public field of an info class is printed.
 */
package com.pelvanix.tools.commands.platform.security;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity.PropertyName;
import com.pelvanix.model.core.BaseManager;
import com.pelvanix.model.core.IPSet;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SecurityGroup;
import com.pelvanix.model.core.SecurityGroupRuntime;
import com.pelvanix.model.core.system.GuidUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denorm.DenormEntity;
import com.pelvanix.model.denormalized.RuleSetDO;
import com.pelvanix.model.denormalized.VirtualMachineDataDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.core.NSXManager;
import com.pelvanix.model.vmware.nsxt.core.NSXTManager;
import com.pelvanix.model.vmware.vcenter.core.FirewallConfigData;
import com.pelvanix.model.vmware.vcenter.core.GOFWRelationshipEntity;
import com.pelvanix.model.vmware.vcenter.core.NSXRuleAppliedTo;
import com.pelvanix.model.vmware.vcenter.core.NSXRuleData;
import com.pelvanix.model.vmware.vcenter.core.VCManager;
import com.pelvanix.programs.store.vmware.utils.VmwareUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * This tool does a bulk analysis FW canonicals
 */
public class FirewallAnalysisTool extends AbstractCommand {
    /**
     * Number of model keys passed to each fetch in batchProcess; each batch is one store request
     * per fetch function.
     */
    private static final int BATCH_SIZE = 10;
    /**
     * Read session pinned to the clock time at construction; every canonical, runtime and denorm
     * lookup in this tool reads through it.
     */
    private IReadSession session;
    private SessionUtils sessionUtils;
    private int customerId;
    private Set<ModelKey> managerMks;
    /**
     * Nothing in this class assigns it after initialization; when false, both GO-FW relationship
     * passes are skipped and the srcRules/dstRules counts of security groups and IP sets stay 0.
     */
    private boolean enableGOFwStats = true;

    /**
     * Opens the read session before any option parsing, so the GET_* fetch lambdas, which read
     * session and sessionUtils only when invoked, always see these values.
     */
    public FirewallAnalysisTool(CommandState commandState) throws Exception {
        super(commandState);
        this.session = SessionFactory.getInstance().getReadSession(commandState.getConfigStore(),
                                                                   Clock.instance().getCurrentTimeMillis());
        this.sessionUtils = new SessionUtils(session);
    }

    @Override
    public Command getCommand() {
        return Command.analyse_fw;
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                                            "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "(optional) NSX manager modelKeys"));
    }

    /**
     * The -cid option is required and must parse as an int, otherwise Integer.parseInt throws
     * NumberFormatException; -mk is optional.
     */
    @Override
    protected void init(String[] args) throws Exception {
        if (!cmd.hasOption("cid")) {
            log("Please provide customer id");
            throw new RuntimeException(getHelp());
        }
        customerId = Integer.parseInt(cmd.getOptionValue("cid"));
        if (cmd.hasOption("mk")) {
            managerMks = CommandUtils.getModelKeys(cmd.getOptionValue("mk"));
        } else {
            // A null set is the signal for execute to scan all managers of the customer instead of
            // the listed ones.
            managerMks = null;
        }
    }

    /**
     * With -mk only the listed managers are analysed; without it every NSX and NSX-T manager of
     * the customer is analysed.
     */
    @Override
    protected void execute() throws Exception {
        if (managerMks != null) {
            for (ModelKey managerMK : managerMks) {
                analyzeManager(managerMK);
            }
        } else {
            analyseAllManagers(customerId);
        }
        log("DONE");
    }

    /**
     * The parameter shadows both the customerId field and the local managerMks name of the field,
     * so this method works only from its argument and the session.
     */
    public void analyseAllManagers(int customerId) throws Exception {
        Iterable<ModelKey> managerMks = Futures.getUnchecked(session.getAllModelKeys(customerId,
                                                                                     ObjectType.NSX_MANAGER,
                                                                                     PropertyName._canonical.name()));
        log("NSX manager count: " + Iterables.size(managerMks));
        for (ModelKey managerMK : managerMks) {
            analyzeManager(managerMK);
        }

        // NSX-T managers are fetched in a second query after all NSX managers are done, so the log
        // shows the two groups one after the other.
        managerMks = Futures.getUnchecked(session.getAllModelKeys(customerId,
                                                                  ObjectType.NSXT_MANAGER,
                                                                  PropertyName._canonical.name()));
        log("NSX-T manager count: " + Iterables.size(managerMks));
        for (ModelKey managerMK : managerMks) {
            analyzeManager(managerMK);
        }
    }

    /**
     * A fresh Context per manager keeps counts from one manager out of the next one's histograms.
     */
    public void analyzeManager(ModelKey managerMk) throws Exception {
        Context ctx = new Context();
        log("\n\n###################### FW MANAGER: " + managerMk + " ############################");
        processIPSets(managerMk, ctx);
        // IP set stats are only printed, never read by later passes, so they are dropped before
        // the heavier security-group pass.
        ctx.ipsetInfoMap.clear();
        processSGs(managerMk, ctx);
        processRules(managerMk, ctx);
        // Rules were the last reader of sgInfoMap (through sumMemberCount and
        // computeAllCountByOT), so both maps can be released before the VM pass.
        ctx.sgInfoMap.clear();
        ctx.ruleInfoMap.clear();
        processVms(managerMk, ctx);
        log("\n############################################################################\n");
    }

    /**
     * Walks every vCenter linked to the firewall manager and logs one VM histogram per vCenter,
     * built from each VM's denormalized record.
     */
    private void processVms(ModelKey managerMk, Context ctx) throws Exception {
        log("Processing VM info ...");
        Set<ModelKey> vcMks = getVCsForFirewallManager(managerMk);
        log("VC count : " + vcMks.size());
        for (ModelKey vcMK : vcMks) {
            log("VC manager: " + vcMK);
            // Cleared per vCenter so each histogram covers only that vCenter's VMs.
            ctx.vmInfoMap.clear();
            Set<ModelKey> vmMks = getMksFromInv(vcMK, Sets.newHashSet(ObjectType.VM_INVENTORY));
            log("VM count: " + vmMks.size());
            batchProcess(vmMks, GET_DENORM, entity -> {
                // The denorm entity holds a serialized message, which is parsed into a
                // VirtualMachineDataDO before its counts are read.
                VirtualMachineDataDO vm = VirtualMachineDataDO.newBuilder().mergeFrom(((DenormEntity) entity)
                                                                                              .getMessage())
                                                              .build();
                VmInfo info = ctx.vmInfoMap
                        .computeIfAbsent(new ModelKey(vm.getModelKey()), mk -> new VmInfo());
                info.numIPSets = vm.getIpSetsCount();
                info.numSGs = vm.getSecurityGroupsCount();
                // Rule counts are summed over all rule sets; for example source rule sets with 3
                // and 4 rules give numSrcRules 7.
                info.numSrcRules = vm.getSrcRuleSetsList().stream().mapToInt(RuleSetDO::getRulesCount).sum();
                info.numDstRules = vm.getDestRuleSetsList().stream().mapToInt(RuleSetDO::getRulesCount).sum();
            });

            log("\n========== VM INFO =============");
            printHistogram(ctx.vmInfoMap.values(), VmInfo.class);
            log("==================================\n");
        }
    }

    /**
     * Needs sgInfoMap filled by processSGs, because the "All" member counts add each referenced
     * security group's own member counts to the direct references.
     */
    private void processRules(ModelKey managerMk, Context ctx) throws Exception {
        log("Processing firewall rules ...");
        ModelKey fwMk = getFirewallConfigMk(managerMk);
        // A manager without a canonical or without a firewall reference yields null here; the pass
        // is skipped and no rule histogram is logged.
        if (fwMk == null) {
            log("Firewall config not found for manager - " + managerMk);
            return;
        }

        FirewallConfigData fw = Futures.getUnchecked(session.get(fwMk, PropertyName._canonical.name()));
        Set<ModelKey> ruleMks = Reference.toModelKeys(fw.getStandardRules());
        log("Rule count: " + ruleMks.size());

        batchProcess(ruleMks, GET_CANONICAL, entity -> {
            NSXRuleData rule = (NSXRuleData) entity;
            RuleInfo info = ctx.ruleInfoMap.computeIfAbsent(rule.getModelKey(), mk -> new RuleInfo());
            {
                info.isSrcAny = rule.isAnySource();
                if (!info.isSrcAny) {
                    Set<Reference> refs = rule.getSources();
                    info.numSrcDirectMembers = refs.size();
                    info.numSrcDirectMemberByOT = computeCountByOT(refs);
                    // For example 3 direct sources, two of them security groups with 4 and 0
                    // members, give numSrcAllMembers 3 + 4 + 0 = 7.
                    info.numSrcAllMembers = info.numSrcDirectMembers + sumMemberCount(refs, ctx);
                    info.numSrcAllMemberByOT = computeAllCountByOT(refs, ctx);
                }
            }
            {
                info.isDstAny = rule.isAnyDestination();
                if (!info.isDstAny) {
                    Set<Reference> refs = rule.getDestinations();
                    info.numDstDirectMembers = refs.size();
                    info.numDstDirectMemberByOT = computeCountByOT(refs);
                    info.numDstAllMembers = info.numDstDirectMembers + sumMemberCount(refs, ctx);
                    info.numDstAllMemberByOT = computeAllCountByOT(refs, ctx);
                }
            }
            {
                info.isAppliedtoAny = rule.isAnyAppliedTo();
                if (!info.isAppliedtoAny) {
                    // Applied-to entries without an entity reference are dropped, so they count
                    // neither as direct nor as indirect members.
                    Set<Reference> refs = rule.getAppliedTo().stream().map(NSXRuleAppliedTo::getEntityRef)
                                              .filter(Objects::nonNull).collect(Collectors.toSet());
                    info.numAppliedtoDirectMembers = refs.size();
                    info.numAppliedtoDirectMemberByOT = computeCountByOT(refs);
                    info.numAppliedtoAllMembers = info.numAppliedtoDirectMembers + sumMemberCount(refs, ctx);
                    info.numAppliedtoAllMemberByOT = computeAllCountByOT(refs, ctx);
                }
            }
        });

        log("\n========== RULE INFO =============");
        printHistogram(ctx.ruleInfoMap.values(), RuleInfo.class);
        log("==================================\n");
    }

    /**
     * Adds numAllMembers of every security-group reference; references of other types, and groups
     * missing from sgInfoMap, contribute 0.
     */
    private int sumMemberCount(Set<Reference> refs, Context ctx) {
        return refs.stream().map(Reference::getModelKey)
                   .filter(mk -> VmwareUtils.isSecurityGroupType(mk.getObjectType()))
                   .mapToInt(mk -> {
                       SGInfo sgInfo = ctx.sgInfoMap.get(mk);
                       if (sgInfo != null) {
                           return sgInfo.numAllMembers;
                       } else {
                           return 0;
                       }
                   }).sum();
    }

    /**
     * Three passes fill one SGInfo per group: canonical data for member, parent and ancestor
     * counts, runtime data for IP counts, and GO-FW relationship entities for rule counts.
     * computeIfAbsent lets each pass find or create the same entry, whatever order the entities
     * arrive in.
     */
    private void processSGs(ModelKey managerMk, Context ctx) throws Exception {
        log("Processing SG canonicals ...");
        Set<ModelKey> sgMks = getMksFromInv(managerMk, VmwareUtils.getSecurityGroupInventoryTypes(commandState
                                                                                                          .getDataModel()));
        log("SG count: " + sgMks.size());
        batchProcess(sgMks, GET_CANONICAL, entity -> {
            SecurityGroup sg = (SecurityGroup) entity;
            SGInfo info = ctx.sgInfoMap.computeIfAbsent(sg.getModelKey(), mk -> new SGInfo());
            info.numDirectInclMembers = sg.getMembers().size();
            info.numDirectInclMemberByOT = computeCountByOT(sg.getMembers());
            info.numDirectExclMembers = sg.getExcludeMembers().size();
            info.numDirectExclMemberByOT = computeCountByOT(sg.getExcludeMembers());
            // numAllMembers and numAllInclMemberByOT both come from getAllChildGroups, so the rule
            // pass adds exactly these nested members to its "All" counts.
            info.numAllMembers = size(sg.getAllChildGroups());
            info.numAllInclMemberByOT = computeCountByOT(sg.getAllChildGroups());
            info.numParents = size(sg.getParents());
            info.numAncestors = size(sg.getAllAncestors());
            info.numAllIPSets = size(sg.getAllIPSets());
            info.numAllSTs = size(sg.getAllSecurityTags());
        });

        log("Processing SG runtimes ...");
        batchProcess(sgMks, GET_RUNTIME, entity -> {
            SecurityGroupRuntime sg = (SecurityGroupRuntime) entity;
            SGInfo info = ctx.sgInfoMap.computeIfAbsent(sg.getModelKey(), mk -> new SGInfo());
            // Single IPs and IP ranges count one each, so a group with 5 addresses and 2 ranges
            // gets numIPs 7.
            info.numIPs = size(sg.getIps()) + size(sg.getIpRanges());
        });

        if (enableGOFwStats) {
            log("Processing SG-FW relationship entites ...");
            // Each security-group key is turned into the key of its GO-FW relationship entity;
            // groups with no such entity are left out.
            Set<ModelKey> goFwMks = transformMks(sgMks, GuidUtils::getGOFWGuid,
                                                 ObjectType.GO_FW_RELATIONSHIP_ENTITY);
            batchProcess(goFwMks, GET_CANONICAL, entity -> {
                GOFWRelationshipEntity goFw = (GOFWRelationshipEntity) entity;
                // Keyed by the group the relationship points to; if that key has no entry yet a
                // new SGInfo is created, which then shows up in the histogram with zero member
                // counts.
                GOInfo info = ctx.sgInfoMap.computeIfAbsent(goFw.getGoRef().getModelKey(),
                                                            mk -> new SGInfo());
                // Direct and indirect rules are added together; for example 2 direct and 3
                // indirect source rules give numSrcRules 5.
                info.numSrcRules = size(goFw.getDirectSrcRules()) + size(goFw.getIndirectSrcRules());
                info.numDstRules = size(goFw.getDirectDstRules()) + size(goFw.getIndirectDstRules());
            });
        }

        log("\n========== SG INFO =============");
        printHistogram(ctx.sgInfoMap.values(), SGInfo.class);
        log("==================================\n");
    }

    /**
     * Treats a null or empty collection as size 0, so entities with unset lists still count.
     */
    private int size(Collection coll) {
        if (NullOrEmpty.isFalse(coll)) {
            return coll.size();
        } else {
            return 0;
        }
    }

    /**
     * Fills one IPSetInfo per IP set from its canonical, then, if enabled, adds rule counts from
     * the matching GO-FW relationship entities, and logs the histogram.
     */
    private void processIPSets(ModelKey managerMk, Context ctx) throws Exception {
        log("Processing IPSets ...");
        Set<ModelKey> ipsetMks = getMksFromInv(managerMk, VmwareUtils
                .getIPSetInventoryTypes(commandState.getDataModel()));
        log("IPSet count: " + ipsetMks.size());
        batchProcess(ipsetMks, GET_CANONICAL, entity -> {
            IPSet ipset = (IPSet) entity;
            IPSetInfo ipsetInfo = ctx.ipsetInfoMap.computeIfAbsent(ipset.getModelKey(), mk -> new IPSetInfo());
            ipsetInfo.numParents = ipset.getParentSecurityGroups().size();
            ipsetInfo.numAncestors = ipset.getAllAncestors().size();
            // Addresses and ranges are counted alike; 4 addresses plus 1 range give numIPs 5.
            ipsetInfo.numIPs = ipset.getIpAddresses().size() + ipset.getIpAddressRanges().size();
        });

        if (enableGOFwStats) {
            log("Processing IPSet-FW relationship entites ...");
            Set<ModelKey> goFwMks = transformMks(ipsetMks, GuidUtils::getGOFWGuid,
                                                 ObjectType.GO_FW_RELATIONSHIP_ENTITY);
            batchProcess(goFwMks, GET_CANONICAL, entity -> {
                GOFWRelationshipEntity goFw = (GOFWRelationshipEntity) entity;
                GOInfo info = ctx.ipsetInfoMap.computeIfAbsent(goFw.getGoRef().getModelKey(),
                                                               mk -> new IPSetInfo());
                info.numSrcRules = goFw.getDirectSrcRules().size() + goFw.getIndirectSrcRules().size();
                info.numDstRules = goFw.getDirectDstRules().size() + goFw.getIndirectDstRules().size();
            });
        }

        log("\n========== IPSET INFO =============");
        printHistogram(ctx.ipsetInfoMap.values(), IPSetInfo.class);
        log("==================================\n");
    }

    /**
     * An NSX manager maps to at most one vCenter, found through its manager reference. An NSX-T
     * manager maps to its compute managers, with an absent result turned into an empty set. Any
     * other object type throws.
     */
    private Set<ModelKey> getVCsForFirewallManager(ModelKey fwManagerMk) throws Exception {
        ObjectType ot = ObjectType.valueOf(fwManagerMk.getObjectType());
        switch (ot) {
            case NSX_MANAGER:
                VCManager vcManager = new VmwareUtils(session)
                        .getVCByNSXManagerReference(fwManagerMk.getCustomerId(), fwManagerMk.getKey());
                return vcManager != null ? Sets.newHashSet(vcManager.getModelKey()) : new HashSet<>();
            case NSXT_MANAGER:
                return new VmwareUtils(session).getComputeManagersFromNSXT(fwManagerMk).or(new HashSet<>());
            default:
                throw new RuntimeException("Unsupported firewall manager type - " + ot);
        }
    }

    /**
     * Returns null when the manager canonical is missing or has no firewall reference; unsupported
     * manager types throw instead.
     */
    private ModelKey getFirewallConfigMk(ModelKey fwManagerMk) throws Exception {
        BaseManager manager = session.<BaseManager>get(fwManagerMk, PropertyName._canonical.name()).get();
        if (manager == null) {
            log("Manager canonical not found - " + fwManagerMk);
            return null;
        }
        ObjectType ot = ObjectType.valueOf(fwManagerMk.getObjectType());
        Reference fwRef = null;
        switch (ot) {
            case NSX_MANAGER:
                fwRef = ((NSXManager) manager).getFirewall();
                break;
            case NSXT_MANAGER:
                fwRef = ((NSXTManager) manager).getFirewall();
                break;
            default:
                throw new RuntimeException("Unsupported firewall manager type - " + ot);
        }
        return fwRef != null ? fwRef.getModelKey() : null;
    }

    /**
     * Derives, for each key, a GUID with guidFn, looks up its object id in the config store and
     * builds a key of type ot with the same customer. Keys whose GUID has no id are dropped. The
     * lookups run on a parallel stream and block on each future.
     */
    private Set<ModelKey> transformMks(Set<ModelKey> mks, Function<ModelKey, String> guidFn, ObjectType ot) {
        return mks.parallelStream().map(mk -> {
            int cid = mk.getCustomerId();
            String guid = guidFn.apply(mk);
            Long oid = Futures.getUnchecked(session.getConfigStore().getObjectId(cid, guid));
            return oid != null ? new ModelKey(cid, ot.getNumber(), oid) : null;
        }).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    /**
     * Counts references per object type: the first reference of a type puts 1 (computeIfPresent
     * does nothing, putIfAbsent inserts), later ones add 1. For example two references of type A
     * and one of type B give {A:2, B:1}; null refs give an empty map.
     */
    private Map<ObjectType, Integer> computeCountByOT(Set<Reference> refs) {
        Map<ObjectType, Integer> numOTMap = new HashMap<>();
        if (refs == null) {
            return numOTMap;
        }
        refs.forEach(ref -> {
            ObjectType ot = ObjectType.valueOf(ref.getModelKey().getObjectType());
            numOTMap.computeIfPresent(ot, (k, n) -> n + 1);
            numOTMap.putIfAbsent(ot, 1);
        });
        return numOTMap;
    }

    /**
     * Starts from the direct per-type counts and adds, for each security-group reference, that
     * group's numAllInclMemberByOT from the context. For example direct {SG:1, A:1} plus a group
     * holding {A:3, B:2} gives {SG:1, A:4, B:2}.
     */
    private Map<ObjectType, Integer> computeAllCountByOT(Set<Reference> refs, Context ctx) {
        Map<ObjectType, Integer> numOTMap = computeCountByOT(refs);
        if (refs == null) {
            return numOTMap;
        }
        refs.forEach(ref -> {
            int ot = ref.getModelKey().getObjectType();
            if (VmwareUtils.isSecurityGroupType(ot)) {
                // A group missing from sgInfoMap falls back to a new SGInfo whose map is empty, so
                // it adds nothing.
                Map<ObjectType, Integer> childNumOTMap = ctx.sgInfoMap.getOrDefault(ref.getModelKey(), new SGInfo())
                                                                      .numAllInclMemberByOT;
                childNumOTMap.forEach((childOT, num) -> {
                    numOTMap.computeIfPresent(childOT, (k, n) -> n + num);
                    numOTMap.putIfAbsent(childOT, num);
                });
            }
        });
        return numOTMap;
    }

    /**
     * Walks the keys in batches of BATCH_SIZE, fetches each batch with transformFn and hands every
     * non-null entity to processFn. Objects the store does not return are skipped rather than
     * failing the pass.
     */
    private void batchProcess(Iterable<ModelKey> mks, Function<Iterable<ModelKey>, Iterable<?>> transformFn,
                              Consumer processFn) {
        CommonUtils.batchIterate(mks, BATCH_SIZE, mkBatch -> {
            Iterable entities = transformFn.apply(mkBatch);
            for (Object entity : entities) {
                if (entity != null) {
                    processFn.accept(entity);
                }
            }
        });
    }

    /**
     * Returns the model keys of the members listed in the manager's inventories of the given types.
     *
     * @return Set of model keys of the inventory members
     */
    private Set<ModelKey> getMksFromInv(ModelKey managerMk, Set<ObjectType> inventoryTypes) {
        Set<ModelKey> mkSet = new HashSet<>();
        BaseManager manager = Futures.getUnchecked(session.get(managerMk, PropertyName._canonical.name()));
        if (manager == null) {
            log("Manager " + managerMk + " does not exist");
            return mkSet;
        }
        // Only inventories whose object type is in inventoryTypes are loaded; each inventory lists
        // its members as key strings, which are parsed back into ModelKeys.
        for (Reference inventoryRef : manager.getInventorySet()) {
            ObjectType objectType = ObjectType.valueOf(inventoryRef.getModelKey().getObjectType());
            if (inventoryTypes.contains(objectType)) {
                InventoryData inventoryData;
                inventoryData = Futures.getUnchecked(session.get(inventoryRef.getModelKey(),
                                                                 PropertyName._canonical.name()));
                if (inventoryData != null && inventoryData.getInventory() != null) {
                    List<String> mkStringList = inventoryData.getInventory().getMemberModelKeyList();
                    if (NullOrEmpty.isFalse(mkStringList)) {
                        for (String mkString : mkStringList) {
                            mkSet.add(new ModelKey(mkString));
                        }
                    }
                }
            }
        }
        return mkSet;
    }

    /**
     * Reports every public field of type, inherited ones included, in the order the class reports
     * them. Primitive fields are read as int and bucketed. Map fields are bucketed per object
     * type. Boolean fields print only their true count. Fields of any other type are not printed,
     * and a primitive boolean would take the int path and fail its int cast, which is why the
     * RuleInfo flags are declared as Boolean.
     */
    public <T> void printHistogram(Collection<T> objs, Class<T> type) {
        log("Total count = " + objs.size());
        // Number of buckets per histogram; getHistogram lowers it when the value range is smaller.
        int n = 5;
        for (Field field : type.getFields()) {
            String name = field.getName();
            if (field.getType().isPrimitive()) {
                Pair<List<Integer>, Integer> counts = getIntFieldCounts(objs, field);
                log(String.format("%s : { %s}", name, getHistogram(counts.getLeft(), 0, counts.getRight(), n)));
            } else if (field.getType() == Map.class) {
                getOTMapCounts(objs, field).forEach((ot, counts) ->
                        log(String.format("%s[%s] : { %s}", name, ot.name(),
                                          getHistogram(counts.getLeft(), 0, counts.getRight(), n))));
            } else if (field.getType() == Boolean.class) {
                // Objects whose flag was never set hold null, and unboxing null fails;
                // processRules sets all three flags of every RuleInfo it creates.
                int ones = getBooleanFieldTrueCounts(objs, field);
                log(String.format("%s : %d", name, ones));
            }
        }
    }

    /**
     * Returns each object's int value in a list together with the largest one, which becomes the
     * top of the histogram range. The maximum starts at 0, so an empty collection, or one with
     * only negative values, reports 0.
     */
    public static Pair<List<Integer>, Integer> getIntFieldCounts(Collection<?> objs, Field field) {
        MutableInt max = new MutableInt(0);
        List<Integer> counts = objs.stream().map(obj -> {
            try {
                int num = (int) field.get(obj);
                max.setValue(Math.max(max.getValue(), num));
                return num;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).collect(Collectors.toList());
        return Pair.of(counts, max.getValue());
    }

    /**
     * Counts the objects whose field is true; a read failure is rethrown unchecked and stops the
     * whole report.
     */
    public static Integer getBooleanFieldTrueCounts(Collection<?> objs, Field field) {
        return objs.stream().mapToInt(obj -> {
            try {
                boolean val = (boolean) field.get(obj);
                return val ? 1 : 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).sum();
    }

    /**
     * Groups per-object-type counts across objects: for each type it keeps the list of values from
     * the objects whose map has that type, plus the largest value. Objects that lack a type add
     * nothing to that type's list, so a type's histogram totals can be below the object count.
     */
    public static Map<ObjectType, Pair<List<Integer>, Integer>> getOTMapCounts(Collection<?> objs, Field field) {
        Map<ObjectType, Pair<List<Integer>, Integer>> res = new HashMap<>();
        objs.stream().flatMap(obj -> {
            try {
                Map<ObjectType, Integer> map = (Map<ObjectType, Integer>) field.get(obj);
                return map.entrySet().stream();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).forEach(entry -> {
            ObjectType ot = entry.getKey();
            Integer val = entry.getValue();
            // The first value of a type seeds the pair with an empty list and max = val;
            // computeIfPresent then runs for every value, including the first, appending it and
            // updating the max.
            res.putIfAbsent(ot, MutablePair.of(Lists.newArrayList(), val));
            res.computeIfPresent(ot, (k, pair) -> {
                pair.getKey().add(val);
                pair.setValue(Math.max(pair.getRight(), val));
                return pair;
            });
        });
        return res;
    }

    /**
     * Splits [min, max] into buckets and counts the values falling into each. For example with min
     * 0, max 12 and 5 buckets the size is 13 / 5 = 2, giving buckets 0-1, 2-3, 4-5, 6-7 and 8-12;
     * a value of 12 computes index 6 and is clamped into the last bucket.
     */
    public static String getHistogram(Collection<Integer> values, int min, int max, int numBuckets) {
        // Histogram with N buckets of equal value range; the last bucket extends up to max
        if (max - min <= numBuckets) {
            // When the range has at most numBuckets + 1 values each value gets its own bucket; for
            // max 3 and min 0 this gives 4 buckets 0, 1, 2, 3, and for max = min it gives one
            // bucket, so bucketSize is never 0.
            numBuckets = max - min + 1;
        }
        int bucketSize = (max - min + 1) / numBuckets;
        int[] hist = new int[numBuckets];
        Arrays.fill(hist, 0);
        for (int val : values) {
            // Values are assumed to lie in [min, max]; integer division maps each one to its
            // bucket, and anything past the last full bucket goes to the last one.
            int i = (val - min) / bucketSize;
            if (i >= numBuckets) {
                i = numBuckets - 1;
            }
            hist[i]++;
        }
        StringJoiner joiner = new StringJoiner(",");
        for (int i = 0; i < numBuckets; i++) {
            // Labels are rebuilt from bucketSize, and a one-value bucket is printed as that single
            // number instead of a range.
            int bucketMin = bucketSize * i + min;
            int bucketMax = bucketMin + bucketSize - 1;
            if (i == numBuckets - 1) {
                bucketMax = max;
            }
            String bucketId;
            if (bucketMin == bucketMax) {
                bucketId = Integer.toString(bucketMin);
            } else {
                bucketId = bucketMin + "-" + bucketMax;
            }
            String text = String.format("[%s] = %d ", bucketId, hist[i]);
            joiner.add(text);
        }
        return joiner.toString();
    }

    /**
     * The three fetch functions differ only in the property read: the canonical form, the
     * denormalized form read at the session's init time, and the runtime form. Each blocks until
     * its batch is loaded.
     */
    private Function<Iterable<ModelKey>, Iterable<?>> GET_CANONICAL = (mks ->
            Futures.getUnchecked(sessionUtils.getEntities(mks, PropertyName._canonical.name())));
    private Function<Iterable<ModelKey>, Iterable<?>> GET_DENORM = (mks ->
            Futures.getUnchecked(ConfigStoreUtils.retrieveObjectsAsync(session.getConfigStore(), mks,
                                                      PropertyName._denorm.name(), session.getSessionInitTime())));
    private Function<Iterable<ModelKey>, Iterable<?>> GET_RUNTIME = (mks ->
            Futures.getUnchecked(sessionUtils.getEntities(mks, PropertyName._runtime.name())));


    /**
     * Per-manager working state. sgInfoMap must still be filled when processRules runs, while the
     * other maps are each read only by their own pass and its histogram.
     */
    public static class Context {
        public Map<ModelKey, SGInfo> sgInfoMap = new HashMap<>();
        public Map<ModelKey, IPSetInfo> ipsetInfoMap = new HashMap<>();
        public Map<ModelKey, RuleInfo> ruleInfoMap = new HashMap<>();
        public Map<ModelKey, VmInfo> vmInfoMap = new HashMap<>();
    }

    /**
     * Counts shared by security groups and IP sets; every public field here also appears in the SG
     * and IP set histograms because printHistogram uses getFields.
     */
    public static class GOInfo {
        public int numAncestors = 0;
        public int numParents = 0;
        public int numIPs = 0;
        public int numSrcRules = 0;
        public int numDstRules = 0;
    }

    /**
     * Adds membership counts. Direct counts cover the group's own include and exclude lists, while
     * the All counts cover every nested child group.
     */
    public static class SGInfo extends GOInfo {
        public int numDirectInclMembers = 0;
        public int numDirectExclMembers = 0;
        public int numAllMembers = 0;
        public int numAllIPSets = 0;
        public int numAllSTs = 0;
        public Map<ObjectType, Integer> numDirectInclMemberByOT = new HashMap<>();
        public Map<ObjectType, Integer> numDirectExclMemberByOT = new HashMap<>();
        public Map<ObjectType, Integer> numAllInclMemberByOT = new HashMap<>();
    }

    /**
     * Holds only the inherited counts, so the IP set histogram shows exactly the GOInfo fields.
     */
    public static class IPSetInfo extends GOInfo {

    }

    /**
     * Direct counts cover a rule side's own references; All counts also add the members of every
     * referenced security group. The Boolean flags are printed as true counts.
     */
    public static class RuleInfo {
        public int numSrcDirectMembers = 0;
        public int numSrcAllMembers = 0;
        public Map<ObjectType, Integer> numSrcDirectMemberByOT = new HashMap<>();
        public Map<ObjectType, Integer> numSrcAllMemberByOT = new HashMap<>();
        public Boolean isSrcAny;
        public int numDstDirectMembers = 0;
        public int numDstAllMembers = 0;
        public Map<ObjectType, Integer> numDstDirectMemberByOT = new HashMap<>();
        public Map<ObjectType, Integer> numDstAllMemberByOT = new HashMap<>();
        public Boolean isDstAny;
        public int numAppliedtoDirectMembers = 0;
        public int numAppliedtoAllMembers = 0;
        public Map<ObjectType, Integer> numAppliedtoDirectMemberByOT = new HashMap<>();
        public Map<ObjectType, Integer> numAppliedtoAllMemberByOT = new HashMap<>();
        public Boolean isAppliedtoAny;
    }

    /**
     * Filled from a VM's denormalized record: its security group and IP set counts and the total
     * rules over its source and destination rule sets.
     */
    public static class VmInfo {
        public int numSGs = 0;
        public int numIPSets = 0;
        public int numSrcRules = 0;
        public int numDstRules = 0;
    }

    /**
     * Runs the command against a PSQL config store and exits the JVM with status 0 once doWork
     * returns; if it throws, the exception propagates out of main instead.
     */
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new FirewallAnalysisTool(new CommandState(configStore));
        command.doWork(args);
        System.exit(0);
    }
}
