/*
 * Times reads from a PSQL config store. It loads one Layer2Network by the model key given as the
 * first argument, then fetches each vnic the network references and prints whether that vnic was
 * found. Both timings come from one stopwatch that is never reset, so the vnic figure is the total
 * time since start, including the network read.
 */
package com.pelvanix.tools;

import com.google.common.base.Optional;
import com.google.common.base.Stopwatch;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.vmware.vcenter.core.Vnic;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.concurrent.TimeUnit;

public class MicrobenchmarkingTool {

    public static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    public static void main(String[] args) throws Exception {
        // One model key argument is required; with none, the args[0] access throws.
        String l2ModelKey = args[0];
        MicrobenchmarkingTool tool = new MicrobenchmarkingTool();
        tool.run(ModelKey.create(l2ModelKey));
    }

    private void run(ModelKey l2n) throws Exception {
        System.out.println("Start...");

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(STORE_TYPE);
        DataModelFactory.createFromResources();
        Stopwatch sp = Stopwatch.createStarted();
        // get() on the Guava Optional throws if no canonical network exists for the key, ending
        // the run before any vnic is read.
        Layer2Network layer2Network  = ConfigStoreUtils.retrieveCanonicalObject(configStore,l2n,Layer2Network.class, Clock.instance().getCurrentTimeMillis()).get();
        System.out.println("Time taken for l2n: " + sp.elapsed(TimeUnit.MILLISECONDS));

        // Each vnic is looked up at a fresh current time. A missing vnic is printed as false and
        // does not stop the loop.
        for(Reference vnic : layer2Network.getVnics()) {
            Optional<Vnic> op = ConfigStoreUtils.retrieveCanonicalObject(configStore, vnic.getModelKey(), Vnic.class, Clock.instance().getCurrentTimeMillis());
            System.out.println("Vnic [" + vnic.getModelKey() + "] == " + op.isPresent());
        }
        System.out.println("Time taken for vnics: " + sp.elapsed(TimeUnit.MILLISECONDS));
    }





}
