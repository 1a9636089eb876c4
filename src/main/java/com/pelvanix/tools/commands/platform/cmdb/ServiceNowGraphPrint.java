/*
 * Prints the ServiceNow entities reachable from one entry point as an indented text tree,
 * following outbound relations. init gets the entry model key in one of two ways: directly from
 * -mk, or by turning the manager id and SysId into an object guid and looking up its object id.
 * init also reads the print flags and the stack capacity, then opens a session. execute loads the
 * entry entity and passes it to printGraph, which walks the graph depth-first with a bounded stack
 * of NodeInfo and fetches each relation's destination through the same session. The stack capacity
 * is a static field, so all instances share it.
 */
package com.pelvanix.tools.commands.platform.cmdb;

import com.pelvanix.common.Clock;
import com.pelvanix.model.cmdb.CMDBRelation;
import com.pelvanix.model.cmdb.servicenow.ServiceNowEntity;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.cmdb.utils.CMDBGraphTraversalUtils;
import com.pelvanix.programs.store.cmdb.servicenow.BaseServiceNowEntityStoreConfigProgram;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.naming.SizeLimitExceededException;

public class ServiceNowGraphPrint extends AbstractCommand {
    private ModelKey entryPointMk;
    private String managerId;
    private String sysId;
    private int customerId;
    private ISession session;
    private boolean printRelation;
    private boolean printCiClass;
    /**
     * Capacity of the traversal stack, set in init from -st or else DEFAULT_STACK_SIZE and read by
     * printGraph.
     */
    private static int stackSize;

    private static final int DEFAULT_STACK_SIZE = 100;
    public ServiceNowGraphPrint(CommandState commandState) throws Exception {
        super(commandState);

    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.entryPointModelKey, true, "Entry point model key. This is optional if customer Id, manager and SysId is used"));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.manager, true, "Manager id. Usage: -mgr<manager_id>. Example: -mgr 192.168.0.201"));
        options.addOption(new CommandOption(ShortLongOption.sysId, true, "Provide ServiceNow SysId of the entry point ServiceNow entity. This is optional if model key is used"));
        options.addOption(new CommandOption(ShortLongOption.printRelation, true, "Boolean: whether to print relations of the ServiceNow entity. This is optional. Default value: false"));
        options.addOption(new CommandOption(ShortLongOption.printCiClass, true, "Boolean: Whether to print CI class of ServiceNow entity. This is optional. Default value: false"));
        options.addOption(new CommandOption(ShortLongOption.graphStackSize, true, "Stack size of graph traversal. This is optional. Default value: 100"));

    }

    @Override
    protected void init(String[] args) throws Exception {
        // -mk on its own is enough; without it, all three of -sId, -mgr and -cid are needed. When
        // -mk is present, the other three are ignored.
        if( !cmd.hasOption("mk") && !(cmd.hasOption("sId") && cmd.hasOption("mgr") && cmd.hasOption("cid"))  ) {
            throw new RuntimeException(getHelp());
        }
        if( cmd.hasOption("mk") ) {
            entryPointMk = ModelKey.create(cmd.getOptionValue("mk"));
            customerId = entryPointMk.getCustomerId();
        } else {
            managerId = cmd.getOptionValue("mgr");
            sysId = cmd.getOptionValue("sId");
            customerId = Integer.parseInt(cmd.getOptionValue("cid"));
            // The guid is built from the manager and SysId and resolved to an object id in the
            // config store. If that lookup yields null, unboxing it to long throws a
            // NullPointerException.
            String guid = BaseServiceNowEntityStoreConfigProgram.getObjectGuid(managerId, sysId);
            long objectId = (Long) commandState.getConfigStore().getObjectId(customerId, guid).get();
            entryPointMk = ModelKey.create(customerId, ObjectType.SNOW_ENTITY.getNumber(), objectId);
        }

        // Boolean.parseBoolean returns true only for "true" in any letter case, so a value such as
        // "yes" leaves the flag off.
        if(cmd.hasOption("rel")){
            printRelation = Boolean.parseBoolean(cmd.getOptionValue("rel"));
        }else{
            printRelation = false;
        }

        if(cmd.hasOption("ci")){
            printCiClass = Boolean.parseBoolean(cmd.getOptionValue("ci"));
        }else{
            printCiClass = false;
        }

        if(cmd.hasOption("st")) {
            stackSize = Integer.parseInt(cmd.getOptionValue("st"));
        }else{
            stackSize = DEFAULT_STACK_SIZE;
        }

        // The session gets the current time as its timestamp, and every entity read in execute and
        // printGraph goes through it.
        session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(), commandState.getDataModel(), Clock.instance().getCurrentTimeMillis());
    }

    @Override
    protected void execute() throws Exception {
        // The entry entity is read under the _canonical property; if nothing is found, the command
        // stops before printing anything.
        ServiceNowEntity appEntity = (ServiceNowEntity)session.get(entryPointMk, BaseCoreEntity.PropertyName._canonical.name()).get();
        if ( appEntity == null ) {
            throw new RuntimeException("Couldn't fetch entry point for the graph with modelkey: " + entryPointMk);
        }
        printGraph(appEntity);
    }

    @Override
    public Command getCommand() {
        return Command.print_snow_graph;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new ServiceNowGraphPrint(new CommandState(configStore));
        command.doWork(args);
    }

    /**
     * Depth-first walk: each popped node is printed, then its unvisited outbound relations are
     * pushed with a prefix seven spaces deeper. The stack is LIFO, so the last relation pushed is
     * printed first among its siblings. Example: root App with one relation to Db prints "App
     * (mk1)" and then "       |------> Db (mk2)".
     */
    private void printGraph(ServiceNowEntity appEntity) throws Exception {
        Set<String> visitedSet = new HashSet<>();
        String prefix = "";

        CMDBGraphTraversalUtils.FixedLengthStack<NodeInfo> nodesToVisit = new CMDBGraphTraversalUtils.FixedLengthStack<>(stackSize);
        // A null return from push is treated as a full stack and aborts the walk with
        // SizeLimitExceededException.
        if(nodesToVisit.push(new NodeInfo(appEntity, null, prefix)) == null){
            throw new SizeLimitExceededException("Stack size specified for graph traversal is too less. Increase stack size");}
        while(!nodesToVisit.isEmpty() && nodesToVisit.peek() != null) {
            NodeInfo currentEntity = nodesToVisit.pop();
            prefix = currentEntity.prefix;

            String relStr;
            if (currentEntity.relation != null) {
                if (printRelation) {
                    // With -rel true the arrow carries the relation type, as in "|--- <type> --->
                    // ". The root has no relation, so it gets no arrow.
                    relStr = String.format("|--- %s ---> ", currentEntity.relation.getType());
                } else {
                    relStr = "|------> ";
                }
            } else {
                relStr = "";
            }
            String ciClass = printCiClass ? String.format(", %s", currentEntity.entity.getCiClass()) : "";
            String output = String.format("%s%s%s (%s%s)", prefix, relStr, currentEntity.entity.getName(), currentEntity.entity.getModelKey(), ciClass);
            log(output);

            final Set<CMDBRelation> outboundRelations = currentEntity.entity.getOutboundRelationships();
            // All children of a node share one prefix, which grows only when the node has at least
            // one outbound relation.
            if (outboundRelations.size() > 0) {
                prefix = prefix + "       ";
            }
            for (CMDBRelation relation: outboundRelations) {
                ServiceNowEntity dstEntity = getDestinationEntity(relation);
                // Visits are tracked by relation SysId, not by entity. An entity reached through
                // two different relations is therefore printed, and its subtree walked, twice. The
                // destination is fetched before the check, so every relation costs one read.
                // Relations whose destination cannot be loaded are skipped.
                if (dstEntity != null && !visitedSet.contains(relation.getSysId())) {
                    visitedSet.add(relation.getSysId());
                    if(nodesToVisit.push(new NodeInfo(dstEntity, relation, prefix)) == null){
                        throw new SizeLimitExceededException("Stack size specified for graph is too less. Increase stack size");
                    }
                }
            }
        }
    }

    /**
     * Loads the relation's destination under _canonical; when the session finds nothing it returns
     * null, and printGraph skips that relation.
     */
    private ServiceNowEntity getDestinationEntity(CMDBRelation relation) throws ExecutionException, InterruptedException {
        Reference reference = relation.getDestination();
        return (ServiceNowEntity)session.get(reference.getModelKey(),BaseCoreEntity.PropertyName._canonical.name()).get();
    }

}
