/*
 * Prints each key==>servers entry of the FDB locality mapping for "PROD", in TreeMap key order,
 * using a fixed-size executor and the default core config.
 */
package com.pelvanix.tools.fdb;

import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.storage.FoundationCfg;
import com.pelvanix.storage.config.fdb.common.FDB;
import com.pelvanix.storage.config.fdb.common.LocalityHelper;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class LocalityInfoPrinter {
    public static void main(String[] args) {
        FDB fdb = FDB.get(PelvanixExecutors.instance().getFixedSizeExecutor("fdb-config-store-exec"), FoundationCfg.FdbCoreCfg.getDefaultInstance(), "PROD");
        // Raised after FDB.get, so only errors are logged while fetching and printing.
        LogManager.getRootLogger().setLevel(Level.ERROR);
        TreeMap<LocalityHelper.Key, LocalityHelper.Servers> mapping = LocalityHelper.fetchMapping(fdb);
        for (Map.Entry<LocalityHelper.Key, LocalityHelper.Servers> e : mapping.entrySet()) {
            System.out.println(e.getKey() + "==>" + e.getValue());
        }
        // Ends the JVM outright, even if other threads still run.
        System.exit(0);
    }
}
