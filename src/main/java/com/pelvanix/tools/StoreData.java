/*
 * Command-line tool that reads property values, names and version history from the config store
 * returned by the factory for the PSQL store type, and prints them to standard output. main picks
 * one of four operations by the first argument and passes the full argument array, so each
 * operation reads its own parameters starting at index 1. Each operation prints usage and returns
 * when it has too few arguments, and otherwise ends the JVM with exit code 0. Any exception thrown
 * by an operation is caught in main, printed with its stack trace, and ends the JVM with exit code
 * 1.
 */
package com.pelvanix.tools;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.github.fge.jsonpatch.JsonPatch;
import com.github.fge.jsonpatch.diff.JsonDiff;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.elasticsearch.common.Strings;

public class StoreData {
  public static void printUsage() {
    System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.StoreData "
      + " [object <modelKey> <-data or -versions -jsonDiff> <propertyName1,propertyName2,...> "
      + "  <startTimeInstant> <endTimeInstant> <lastN>]");
    System.out.println("startTimeInstant = 0 ⇒ From beginning\n"
      + "endTimeInstant = -1 ⇒ Till eternity :)\n"
      + "lastN = -1 ⇒ all version of this timeseries in the given time range\n"
      + "-data ⇒ Dumps the string data corresponding for the given object in the store\n"
      + "-versions ⇒ Dumps only the change version history/timestamps for the given object in the store\n"
      + "-jsonDiff ⇒ Prints first version as full json/string, rest of versions as jsonDiff compared to their previous version. "
      + "NOTE: This is just jsonDiff. It may print more difference then actually are in "
      + "cases of Set or Array or List (where order could have changed but not the data)\n");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData object 1:1:11322423432 -data "
      + "_name,_canonical 1457566000 1555566000 3");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData object 1:1:11322423432 -versions "
      + "_name,_canonical 1457566000 1555566000 -1");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData object 1:1:11322423432 -versions "
      + "_name,_canonical 0 -1 -1");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData object 1:1:11322423432 -versions "
      + "_name,_canonical -1 -1 5");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData object 1:1:11322423432 -jsonDiff "
      + "_canonical -1 -1 5");

    System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.StoreData "
      + " [versionHistory <customerid> <sinceTimeInstant>  <tillTimeInstant>]");
    System.out.println("startTimeInstant = 0 ⇒ From beginning\n"
      + "tillTimeInstant = -1 ⇒ Till eternity :)\n");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData versionHistory 1002 1455555600 1555555600");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData versionHistory 1002 1455555600 -1");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData versionHistory 1002 -1 -1");

    System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.StoreData "
      + " [name <modelKey>  <AtTimeInstant>]");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData name 1:1:11322423432 1555566000");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData name 1:1:11322423432 -1");

    System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.StoreData "
      + " [jsondiff <modelKey> <propertyName> <timeInstant1> <timeInstant2>]");
    System.out.println("Example : java -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.StoreData jsondiff 1:1:11322423432 _canonical 1555555600 1555566000");
  }

  public static ConfigStore getConfigStore() throws Exception {
    // Each call asks the factory again; op_object calls this once per property inside its loop.
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    return configStore;
  }

  public static void op_jsonDiff(String[] args) throws Exception {
    if (args.length < 5) {
      printUsage();
      return;
    }

    String objectId = args[1];
    String propertyName = args[2];
    ConfigKey configKey = ConfigKey.parseSerializedKey(objectId);

    // args[3] and args[4] are the two time instants compared. A non-numeric value throws
    // NumberFormatException, which main reports as an error.
    String val1  = getConfigStore().getPropertyAt(
      configKey,
      propertyName,
      Long.parseLong(args[3]),
      ConfigStoreUtils.isIndexable(propertyName, configKey.objectType)).get();

    String val2 = getConfigStore().getPropertyAt(
      configKey,
      propertyName,
      Long.parseLong(args[4]),
      ConfigStoreUtils.isIndexable(propertyName, configKey.objectType)).get();

    ObjectMapper mapper = CommonUtils.getObjectMapper();

    {
      // Both stored values must parse as JSON; otherwise readTree throws and main exits with code
      // 1.
      JsonNode val1Node = mapper.readTree(val1);
      JsonNode val2Node = mapper.readTree(val2);

      // The patch lists the operations that turn the value at args[3] into the value at args[4].
      // The printed lengths let the size of the diff be compared with the size of the full values.
      JsonPatch patch = JsonDiff.asJsonPatch(val1Node, val2Node);
      String diffPatchStr = mapper.writeValueAsString(patch);
      System.out.println(String.format("json-diff-patch: data: diff=%s, oldVal=%s, newVal=%s, length: diffPath=%d, oldVal=%d, newVal=%d", diffPatchStr, val1, val2, diffPatchStr.length(), val1.length(), val2.length()));
    }

    System.exit(0);
  }

  public static void op_name(String[] args) throws Exception {
    if (args.length < 3) {
      printUsage();
      return;
    }

    String modelKey = args[1];
    long atTime = Long.valueOf(args[2]);
    // Any negative instant means the current time in milliseconds, so -1 looks up the name as of
    // now.
    if (atTime < 0) {
      atTime = System.currentTimeMillis();
    }

    String value = ConfigStoreUtils.retrieveNameAsync(getConfigStore(), new ModelKey(modelKey), atTime).get();
    System.out.println(String.format("key=%s, time=%d, name=%s", modelKey, atTime, value));
    System.exit(0);
  }

  public static void op_object(String[] args) throws Exception {
    if (args.length < 7) {
      printUsage();
      return;
    }

    ConfigKey key = ConfigKey.parseSerializedKey(args[1]);

    // The mode is matched case-insensitively, so "-jsonDiff" from the usage text selects
    // showJsonDiff. Any other word prints usage and stops.
    boolean showData = args[2].equalsIgnoreCase("-data");
    boolean showVersions = args[2].equalsIgnoreCase("-versions");
    boolean showJsonDiff = args[2].equalsIgnoreCase("-jsondiff");
    if (!showData && !showVersions && !showJsonDiff) {
      printUsage();
      return;
    }

    // Collecting into a HashSet drops duplicate property names, for example "_name,_name" queries
    // once, and the properties are then visited in no fixed order.
    Set<String> properties = new HashSet<>(Arrays.asList(Strings.tokenizeToStringArray(args[3], ",")));

    long startTime = Long.valueOf(args[4]);
    // A negative start is replaced by the current time, not by zero.
    if (startTime < 0) {
      startTime = System.currentTimeMillis();
    }

    long endTime = Long.valueOf(args[5]);
    // A negative end becomes Long.MAX_VALUE, leaving the range open at the top.
    if (endTime < 0) {
      endTime = Long.MAX_VALUE;
    }


    int lastN = Integer.valueOf(args[6]);
    // All negative counts collapse to -1, so -5 is passed to the filter as -1.
    if (lastN < 0) {
      lastN = -1;
    }

    for (String property : properties) {
      // A new filter is built for each property, with the same time range and count.
      TimeSeriesFilter tsFilter = new TimeSeriesFilter();
      tsFilter.startTime = startTime;
      tsFilter.endTime = endTime;
      tsFilter.lastN = lastN;

      long durationStartTime = System.nanoTime();
      Iterable<ConfigStore.ValueWithVersion<String>> values =
        getConfigStore().getPropertyTimeSeries(
          key,
          property,
          tsFilter,
          ConfigStoreUtils.isIndexable(property, key.objectType)).get();
      long durationEndTime = System.nanoTime();

      // The nanosecond difference is divided by 1,000,000 with integer division, so 2,700,000 ns
      // prints as 2 ms. Iterables.size walks values once before the loop below walks it again.
      System.out.println(String.format("Took %d ms to get timeseries of %s:%s. %d results", (durationEndTime-durationStartTime)/1000000, key.toString(), property, Iterables.size(values)));
      System.out.println(String.format("ModelKey:%s, Property:%s", key.toString(), property));


      // Holds the previous value for the JSON-diff mode. It is only updated in that branch, so in
      // the other modes it stays null.
      String lastValue = null;
      for (ConfigStore.ValueWithVersion<String> value : values) {
        // Date treats the stored timestamp as milliseconds since the epoch.
        Date date = new Date(value.timestamp);
        if (showVersions) {
          System.out.println(String.format("Value: key:%s, timestamp:%s, propertyName:%s, length=%d", key.toString(), date.toString(), property, value.value == null ? 0 : value.value.length()));
        } else if (showData) {
          System.out.println(String.format("Value: key:%s, timestamp:%s, propertyName:%s, length=%d, value:%s", key.toString(), date.toString(), property, value.value == null ? 0 : value.value.length(), value.value));
        } else if (showJsonDiff) {
          // The first value, and any null value or the value right after a null, is printed in
          // full because there is nothing to diff against.
          if (lastValue == null || value.value == null) {
            System.out.println(String.format("Value: key:%s, timestamp:%s, propertyName:%s, length=%d, value:%s", key.toString(), date.toString(), property, value.value == null ? 0 : value.value.length(), value.value));
          } else {
            ObjectMapper mapper = CommonUtils.getObjectMapper();


            JsonNode val1Node = mapper.readTree(lastValue);
            JsonNode val2Node = mapper.readTree(value.value);

            // JsonDiff.asJson returns the patch as a JSON array of operations, and each operation
            // is printed on its own line below the header.
            ArrayNode patch = (ArrayNode) JsonDiff.asJson(val1Node, val2Node);

            System.out.println(String.format("Value: key:%s, timestamp:%s, propertyName:%s, length=%d, jsonDiffValue:", key.toString(), date.toString(), property, value.value.length()));
            for (JsonNode node : patch) {
              System.out.println(mapper.writeValueAsString(node));
            }
          }

          // Set even when the value is null, which forces the next value to be printed in full.
          lastValue = value.value;
        }
      }
    }

    System.exit(0);
  }

  public static void op_versionHistory(String[] args) throws Exception {
    if (args.length < 4) {
      printUsage();
      return;
    }

    // A customer id that is not a valid int throws here before any query is made.
    int customerId = Integer.valueOf(args[1]);

    long sinceTimeinstant = Long.valueOf(args[2]);
    if (sinceTimeinstant < 0) {
      // As in op_object, a negative start means now, so "-1 -1" prints only versions from this
      // moment on.
      sinceTimeinstant = System.currentTimeMillis();
    }

    long tillTimeinstant = Long.valueOf(args[3]);
    if (tillTimeinstant < 0) {
      tillTimeinstant = Long.MAX_VALUE;
    }

    ConfigStore configStore = getConfigStore();

    // The loop keeps polling until the window passes the end instant. With an open end it only
    // stops on an error or a kill.
    while (sinceTimeinstant <= tillTimeinstant) {
      List<ConfigStore.VersionInfo> versions =
        configStore.getVersionsSince(customerId, sinceTimeinstant, 10000, false, null, null, "StoreData").get();

      // An empty page means nothing new yet: wait five seconds and ask again with the same start.
      if (versions.size() == 0) {
        Thread.sleep(5000);
        continue;
      }

      versions = Lists.reverse(versions);

      // The timestamp of the last entry after reversal becomes the next start. If it equals the
      // current start, it is moved up by one so the loop cannot repeat the same query forever.
      long nextSinceTimeinstant = versions.get(versions.size()-1).updateTimestamp;
      if (nextSinceTimeinstant == sinceTimeinstant) {
        nextSinceTimeinstant++;
      }

      for (ConfigStore.VersionInfo version : versions) {
        // Entries past the end instant stop this pass. The outer loop then ends once the start
        // moves past the end.
        if (version.updateTimestamp > tillTimeinstant) {
          break;
        }

        // Entries at the next start timestamp are skipped here because the next query begins at
        // that timestamp.
        if (version.updateTimestamp == nextSinceTimeinstant) {
          continue;
        }

        System.out.println(version);
      }

      sinceTimeinstant = nextSinceTimeinstant;
    }
    System.exit(0);
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      printUsage();
      return;
    }

    try {
      String operation = args[0];
      if (operation.equalsIgnoreCase("jsondiff")) {
        op_jsonDiff(args);
      } else if (operation.equalsIgnoreCase("name")) {
        op_name(args);
      } else if (operation.equalsIgnoreCase("object")) {
        op_object(args);
      } else if (operation.equalsIgnoreCase("versionHistory")) {
        op_versionHistory(args);
      } else {
        // An unknown operation returns without printing usage and without exiting explicitly.
        return;
      }
    } catch (Exception e) {
      System.err.println("Error : " + e.getMessage());
      e.printStackTrace();
      System.exit(1);
    }
  }
}
