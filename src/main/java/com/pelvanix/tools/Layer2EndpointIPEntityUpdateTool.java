/*
 * Command-line tool that re-runs endpoint IP entity processing for one layer-2 network, named by a
 * model key given as the only argument. It opens a session at the current time against the PSQL
 * config store and loads the network's canonical view. It then takes the network's current layer-3
 * domain key and passes that same key as both the second and third argument of
 * processLayer2L3DomainChange.
 */
package com.pelvanix.tools;

import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.programs.eip.EndpointIpEntityService;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Layer2EndpointIPEntityUpdateTool {
    static final Logger logger = LoggerFactory.getLogger(Layer2EndpointIPEntityUpdateTool.class);

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            throw new IllegalArgumentException("<L2ModelKey>");
        }

        ModelKey modelKey = ModelKey.create(args[0]);
        // The customer id for the service is taken from the model key itself.
        int customerId = modelKey.getCustomerId();

        long currentTime = Clock.instance().getCurrentTimeMillis();
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        DataModel dataModel = DataModelFactory.createFromResources();
        DomainUniqueIdService domainUniqueIdService = DomainUniqueIdService.getInstance(configStore);
        ISession session = SessionFactory.getInstance().getVersionMaxTimeSession(configStore, dataModel, currentTime);

        Layer2Network layer2Network = (Layer2Network) session.get(modelKey,
                BaseCoreEntity.PropertyName._canonical.name()).get();
        // This is null when the network is not found or has no layer-3 domain, and null is then
        // passed for both domain arguments.
        ModelKey currentL3Mk = (layer2Network != null && layer2Network.getLayer3Domain() != null)
                ? layer2Network.getLayer3Domain().getModelKey() : null;
        SessionFactory.getInstance().getReadSession(configStore, session.getSessionInitTime() - 1);
        EndpointIpEntityService endpointIpEntityService = new EndpointIpEntityService(customerId, session,
                domainUniqueIdService);
        endpointIpEntityService.processLayer2L3DomainChange(modelKey, currentL3Mk, currentL3Mk);
    }

}
