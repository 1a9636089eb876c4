/*
 * Clears the IP address set of every canonical router interface, customer by customer. main reads
 * one mode argument: "doOp" in any case turns on writes, and any other value leaves printOnly set
 * so the run only prints what it would change. fetchAndUpdateEntities loads the latest router
 * interfaces per customer and passes each to updateCanonical. updateCanonical uses
 * removeIpAddreses to replace a non-empty set with an empty one and stores the result at the
 * current time.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.RouterInterface;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class UpdateRouterInterfaceIpAddresses {

    private static final Logger logger = LoggerUtils.getLogger(UpdateRouterInterfaceIpAddresses.class);
    private ConfigStore configStore;
    /**
     * While true, interfaces are still emptied in memory and the success message still prints, but
     * nothing is stored.
     */
    private boolean printOnly = true;

    public static void main(String[] args) {
        LogManager.getRootLogger().setLevel(Level.WARN);
        try {
            if (args.length < 1) {
                System.out.println("Usage : java com.pelvanix.tools.upgrade.UpdateRouterInterfaceIpAddresses <printOnly|doOp>");
                System.exit(-1);
            }

            UpdateRouterInterfaceIpAddresses tool = new UpdateRouterInterfaceIpAddresses();
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

            String opType = args[0];

            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly = false;
            }

            tool.fetchAndUpdateEntities();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        // The exit status is 0 only when no exception was caught above.
        System.exit(0);
    }

    /**
     * fetches the router interface canonical objects from database
     * and update if required
     */
    private void fetchAndUpdateEntities() throws Exception {
        Iterable<Integer> customerIds = configStore.getCustomerStore().listCustomers().get();
        for (Integer cid : customerIds) {

            Iterable<RouterInterface> routerInterfaces = ConfigStoreUtils.retrieveAllLatestAsync(
                    configStore, BaseCoreEntity.PropertyName._canonical.name(), 16,
                    RouterInterface.class, cid).get();
            // An empty result only prints a note; the loop below then runs zero times and the
            // summary reports 0 for this customer.
            if (NullOrEmpty.isTrue(routerInterfaces)) {
                String message = String.format("Did not get Router Interfaces in the system.");
                System.out.println(message);
            }

            int count = 0;
            for (RouterInterface routerInterface : routerInterfaces) {
                updateCanonical(cid, routerInterface);
                // count grows for every interface visited, including ones skipped for having no
                // addresses, so the summary's number is the total processed rather than the number
                // changed.
                System.out.println(String.format("Processed %s RouterInterface till now", ++count));
            }
            System.out.println(String.format("\n Successfully updated %s RouterInterface (canonical) for customer %s", count, cid));
        }
    }

    /**
     * Update canonical objects of router_interface
     * Remove ip addresses from the router interface canonical
     */
    private void updateCanonical(int cid, RouterInterface routerInterface) throws Exception {

        Set<IpAddress> ipAddressSet = routerInterface.getIpAddresses();
        // Interfaces with a null or empty address set are left as they are and are not stored.
        if (NullOrEmpty.isTrue(ipAddressSet)) {
            String message = String.format("Skipping updating %s as it does not have ip addresses", routerInterface.getObjectGuid());
            System.out.println(message);
            return;
        }

        if (removeIpAddreses(routerInterface)) {
            if (!printOnly) {
                // Stored with the current clock time rather than any timestamp taken from the
                // interface, so each rewritten interface gets the time of this run.
                ConfigStoreUtils.store(cid, configStore, routerInterface, BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
            }
            String message = String.format("\nSuccessfully removed ip addresses.");
            System.out.println(message);
        } else {
            String message = String.format("Skipping updating as there is no change to it");
            System.out.println(message);
        }
    }

    /**
     * Remove ip addresses from the routerInterface objects
     */
    private boolean removeIpAddreses(RouterInterface routerInterface) {

        Set<IpAddress> ipAddressSet = routerInterface.getIpAddresses();
        if (NullOrEmpty.isTrue(ipAddressSet)) {
            return false;
        }

        // Returns true only after replacing a non-null, non-empty set with a new empty HashSet. A
        // null or empty set is left untouched, and the false result tells the caller not to store.
        routerInterface.setIpAddresses(Sets.newHashSet());
        return true;
    }
}
