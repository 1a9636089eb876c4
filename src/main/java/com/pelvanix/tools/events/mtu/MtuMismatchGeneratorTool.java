/*
 * Command-line tool that loads every VMKNIC entity of one customer, runs the MTU mismatch
 * generator on those whose NIC type is VTEP, and logs each generated event's interfaces, owners
 * and MTUs. init must run before run: it opens the PSQL config store, parses the customer id and
 * optional check flag, fixes one timestamp and opens a session at that time, and run reads
 * everything through that session. With check true, the default, nothing is written; with check
 * false, an event is stored only when its event type's admin state is ENABLED.
 */
package com.pelvanix.tools.events.mtu;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.events.l2network.MtuMismatchGenerator;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.PathType;
import com.pelvanix.model.core.events.EventContext;
import com.pelvanix.model.core.events.IEvent;
import com.pelvanix.model.core.events.MTUMismatchEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ObjectTypeKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.AdminState;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.vcenter.core.Vmknic;
import com.pelvanix.model.vmware.vcenter.core.VmknicType;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programs.events.EventStateManagerImpl;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import org.slf4j.Logger;

public class MtuMismatchGeneratorTool {
    private static final Logger logger = LoggerUtils.getLogger(MtuMismatchGeneratorTool.class);

    private ConfigStore configStore;
    private ISession session;
    private SessionUtils sessionUtils;
    /**
     * True keeps the tool read-only; only init can clear it, from the second argument.
     */
    private boolean check = true;
    private int customerId;
    /**
     * Single timestamp taken in init, used both as the session's time and as the store time of
     * every written event.
     */
    private long now;

    private MtuMismatchGeneratorTool() {

    }


    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            printError();
            return;
        }

        MtuMismatchGeneratorTool tool = new MtuMismatchGeneratorTool();
        try {
            tool.init(args);
            tool.run();
        } catch (Exception e) {
            printError();
            logger.error("Error in tool " + tool.getClass().getName(), e);
            System.exit(-1);
        }
        // The exit status is 0 only when run succeeded. A failure exits with -1 after printing the
        // usage text and the error log.
        System.exit(0);
    }

    private void run() throws Exception {
        // The generator gets the session, the VTEP-to-physical-router path type and the bundled
        // switch port, VMKNIC and switch port object types.
        MtuMismatchGenerator mtuMismatchGenerator = new MtuMismatchGenerator(logger,
                session,
                PathType.VTEP_TO_PHYSICAL_ROUTER_PATH,
                Sets.newHashSet(ObjectType.BUNDLED_SWITCH_PORT, ObjectType.VMKNIC, ObjectType.SWITCH_PORT));

        ObjectTypeKey.create(customerId, ObjectType.VMKNIC);
        // Both lookups block on get(); a failure propagates out of run, and main then exits with
        // -1.
        Iterable<ModelKey> modelKeys =
                session.getAllModelKeys(customerId, ObjectType.VMKNIC, BaseCoreEntity.PropertyName._canonical.name()).get();

        Iterable<IEntity> nics = sessionUtils.<IEntity>getEntities(modelKeys,
                BaseCoreEntity.PropertyName._canonical.name()).get();
        int count = 0;
        int eventCount = 0;
        logger.info("Total VMKNICs {}", Iterables.size(nics));
        for (IEntity entity : nics) {
            Vmknic vmknic = (Vmknic) entity;
            logger.info("Processing VMKNIC {} Count {}", vmknic.getObjectGuid(), count);
            // Non-VTEP NICs are skipped without touching either counter, so count is the number of
            // VTEPs already processed, not of NICs.
            if (vmknic.getNicType() == VmknicType.VTEP) {
                logger.info("Processing VTEP {} Count {}", vmknic.getObjectGuid(), count);
                Iterable<IEvent> events = mtuMismatchGenerator.generateEvents(vmknic);
                for (IEvent event : events) {
                    MTUMismatchEvent me = (MTUMismatchEvent) event;
                    logger.info("#### Event {} Interfaces {} Owners {} MTUs {}",
                            me.getObjectGuid(),
                            me.getIfcs(),
                            me.getIfcOwners(),
                            me.getMtus()
                    );

                    if (!check) {
                        EventStateManagerImpl eventContextManager = new EventStateManagerImpl(configStore, StoreProgramLibrary.schema);
                        // The event context is looked up by the event's model key at the event's
                        // own timestamp, and the store below uses the same _canonical property as
                        // the reads.
                        EventContext eventContext =
                                eventContextManager.getEventContext(new ModelKey.WithTime(event.getModelKey(),
                                        event.getTimestampInMs()));
                        if (eventContext.getEventTypeState().getAdminState() == AdminState.ENABLED) {
                            ConfigStoreUtils.store(customerId, configStore, event, BaseCoreEntity.PropertyName._canonical.name(), now, false);
                        }
                    }
                    // eventCount grows for every generated event whether or not it was stored, so
                    // the final log line reports generated events.
                    eventCount++;
                }
                count++;
            }
        }
        logger.info("Event Raised {}", eventCount);
    }

    private static void printError() {
        System.out.println("Usage: java -cp <tools jar> com.pelvanix.tools.events.mtu.MtuMismatchGeneratorTool cid check [true|false]");
    }

    private void init(String[] args) throws Exception {
        if (args.length == 0) {
            printError();
            System.exit(-1);
        }

        // The config store is created first because the session is built on it, and the session
        // before SessionUtils, which wraps it.
        this.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        this.customerId = Integer.parseInt(args[0]);
        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other second
        // argument turns storing on; with three or more arguments the second is ignored and check
        // stays true.
        if (args.length == 2) {
            this.check = Boolean.parseBoolean(args[1]);
        }
        now = Clock.instance().getCurrentTimeMillis();
        DataModel dataModel = DataModelFactory.createFromResources();
        session = SessionFactory.getInstance().getSession(configStore, dataModel, now, ISession.SessionStorePolicy.VERSION_MAX_TIME);
        sessionUtils = new SessionUtils(session);
    }

}
