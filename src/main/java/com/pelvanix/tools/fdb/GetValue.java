/*
 * Command-line debugging tool that reads one raw key from FoundationDB and prints the key and its
 * stored value in printable form. The key comes from one of two paths. Space-separated params can
 * be packed into a key by reflectively calling a static pack method on the row type's key class.
 * Otherwise a printable-encoded key string is parsed into bytes and decoded back through that
 * class's static three-parameter parse method. classMap, filled in the constructor, decides which
 * row types are supported; main parses the options, opens the PROD FDB handle and directory
 * helper, and dispatches to one path.
 */
package com.pelvanix.tools.fdb;

import com.apple.foundationdb.tuple.ByteArrayUtil;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.InfraUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.FoundationCfg;
import com.pelvanix.storage.config.fdb.codec.common.Migration;
import com.pelvanix.storage.config.fdb.codec.kv.KvMaster;
import com.pelvanix.storage.config.fdb.common.FDB;
import com.pelvanix.storage.config.fdb.common.FDBUtils;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.util.Asserts;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class GetValue {

    private static final Options options = new Options();
    /**
     * Short option names used on the command line, for example -tb KV_MASTER -pm "1 abc".
     */
    private static String TABLE_ID  = "tb";
    private static String PARAMS = "pm";
    private static String ALLOW_PARTIAL_PACK = "allow_partial";
    private static String ENCODED_KEY = "ec";
    private static String CID = "cid";

    private final CfgDirHelper dirHelper;
    private final FDB fdb;


    public static void main(String[] args) throws Exception {
        // Silences all log4j output so only the printed key and value reach the console.
        LogManager.getRootLogger().setLevel(Level.OFF);

        options.addOption(TABLE_ID, true, "Table ID");
        options.addOption(PARAMS, true, "params to be inserted in tuple");
        options.addOption(ALLOW_PARTIAL_PACK, true, "Allow partial packing of params");
        options.addOption(ENCODED_KEY, true, "Hex Encoded Byte Key");
        options.addOption(CID, true, "customerID. necessary for encoded keys");

        Preconditions.checkNotNull(args);

        // Stops before touching FDB when the fdb systemd unit is masked.
        if (InfraUtils.isSystemctlMasked("fdb")) {
            System.err.println("ERROR: FDB service is masked");
            System.exit(1);
        }

        CfgDirHelper.RowType row_type;
        CommandLine cmd;

        try {
            CommandLineParser parser = new DefaultParser();
            cmd = parser.parse(options, args);
            if (!cmd.hasOption(TABLE_ID)) {
                System.err.println("tb key is mandatory");
                HelpFormatter formatter = new HelpFormatter();
                formatter.printHelp("GetValue", options);
                System.exit(1);
            }
            // The tb value must exactly match a RowType constant name; otherwise valueOf throws
            // IllegalArgumentException, which Throwables.propagate rethrows unchecked.
            row_type = CfgDirHelper.RowType.valueOf(cmd.getOptionValue(TABLE_ID));
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }

        String params = cmd.hasOption(PARAMS) ? cmd.getOptionValue(PARAMS) : "";
        String encodedKey = cmd.hasOption(ENCODED_KEY) ? cmd.getOptionValue(ENCODED_KEY) : "";
        // An absent value, or any text other than "true", leaves partial packing off, which
        // demands an exact argument count.
        boolean allow_partial_params = cmd.hasOption(ALLOW_PARTIAL_PACK) ? Boolean.parseBoolean(cmd.getOptionValue(ALLOW_PARTIAL_PACK)) : false;

        final ListeningExecutorService fdbCfgExec = PelvanixExecutors.instance()
                .getFixedSizeExecutor("fdb-config-store-exec");

        FDB fdb = FDB.get(fdbCfgExec, FoundationCfg.FdbCoreCfg.getDefaultInstance(), "PROD");
        CfgDirHelper dirHelper = CfgDirHelper.get(fdb);

        GetValue getVal = new GetValue(dirHelper, fdb);

        // params takes priority, so when both params and an encoded key are given, the encoded key
        // is ignored.
        if (NullOrEmpty.isFalse(params)) {
            byte[] key = getVal.processGenericData(row_type, params,  allow_partial_params);
            getVal.printByteKeyAndByteValue(key);
        } else if (NullOrEmpty.isFalse(encodedKey)) {
            // The cid must be all digits, so negative ids are rejected; a digit string beyond int
            // range passes this check but makes Integer.parseInt throw NumberFormatException.
            if (!cmd.hasOption(CID) || !cmd.getOptionValue(CID).matches("\\d+")) {
                System.out.println("CID is necessary for encoded key and int");
                System.exit(1);
            }
            getVal.processKey(row_type, encodedKey, Integer.parseInt(cmd.getOptionValue(CID)));
        } else {
            System.out.println("Provide at least params or encoded key");
        }
    }

    /* key for maps if values are modified , update here */
    GetValue(CfgDirHelper dirHelper, FDB fdb) {
        this.dirHelper = dirHelper;
        this.fdb = fdb;
        // Field initializers run before the constructor body, so classMap already exists here even
        // though it is declared below. MIGRATION pairs its key class with no value class.
        classMap.put(CfgDirHelper.RowType.MIGRATION, Pair.of(Migration.K.class, null));
        classMap.put(CfgDirHelper.RowType.KV_MASTER, Pair.of(KvMaster.K.class, KvMaster.V.class));
    }

    //Map that has Row Type and Class Name for printing value and/or key of that row type
    private final Map<CfgDirHelper.RowType, Pair<Class, Class>> classMap = Maps.newHashMap();

    /**
     * Parses the printable string into bytes first, so a row type outside classMap is rejected
     * after parsing but before any FDB read. On success it prints the raw key and value, then
     * decodes the key through the row's key class.
     */
    void processKey(CfgDirHelper.RowType row, String encodedKey, int cid) throws Exception {
        byte[] key = FDBUtils.parsePrintable(encodedKey);

        if (classMap.containsKey(row)) {
            printByteKeyAndByteValue(key);
            System.out.println("parsed_key is " + parseByteKeyToString(row, key, cid));
        } else {
            throw new UnsupportedOperationException("ROW Type Unsupported " + row);
        }
    }

    void printByteKeyAndByteValue(byte[] key) throws Exception {
        System.out.println("print_key " + ByteArrayUtil.printable(key));
        // readAsync returns a future, and get() blocks until the read transaction completes,
        // rethrowing any failure wrapped in ExecutionException.
        byte[] value = fdb.readAsync(
                tx -> tx.get(key),
                FDB.TxOpt.name("GET_VAL_FOR_KEY"))
                .get();
        System.out.println("value_for_key is " + ByteArrayUtil.printable(value));
    }

    private String parseByteValToString(Pair<Class, Class> kvClassPair, byte[] value)
            throws IllegalAccessException, InvocationTargetException {

        Method method = getMethodByName(kvClassPair.getLeft(), "parse", 1);
        return  method.invoke(null,value).toString();
    }

    /* parseByteKeyToString's 3rd arg  ASSUMES ALL TABLE HAS key <int: cid, ...>*/
    String parseByteKeyToString(CfgDirHelper.RowType row, byte[] key, int cid)
            throws IllegalAccessException, InvocationTargetException {

        // Takes the parse method with exactly three parameters and calls it with a null receiver
        // and the arguments (dirHelper, cid, key), so parse must be static. Callers check classMap
        // first, because an unknown row yields a null pair here.
        Method method  = getMethodByName(classMap.get(row).getLeft(), "parse", 3);
        return method.invoke(null, dirHelper, cid, key).toString();

    }

    byte[] processGenericData
            (CfgDirHelper.RowType row, String params, boolean allow_partial_params)
            throws Exception {

        if (!classMap.containsKey(row)) {
            throw new UnsupportedOperationException("ROW Type Unsupported " + row);
        }

        // The -1 accepts a pack method of any arity; its parameter types then decide how each
        // param string is converted.
        Method method = getMethodByName(classMap.get(row).getLeft(), "pack", -1);

        //Check For Valid Pack to Byte Return Type and also has CfgDirHelper as first Parameter.
        if (method == null
                || !method.getReturnType().equals(byte[].class)
                || !method.getParameterTypes()[0].equals(CfgDirHelper.class)) {
            throw  new RuntimeException("Incorrect Class provided");
        }

        // Values are split on single spaces, so two adjacent spaces produce an empty value. That
        // value goes as-is to a String parameter but fails enum or int conversion.
        String values[] = params.split(" ");
        List<Object> methodParamObjects = Lists.newArrayList(dirHelper); //FirstMethodParam is CfgDirHelper

        // The parameter count includes the leading CfgDirHelper, hence the minus one;
        // Asserts.check throws IllegalStateException when its condition is false.
        if (allow_partial_params) {
            Asserts.check(values.length < method.getParameterCount() - 1,
                    "Only " + (method.getParameterCount() - 1) + " Arguments are allowed: Erroneous Input: " + params);
        } else {
            Asserts.check(values.length == method.getParameterCount() - 1,
                    "Only " + (method.getParameterCount() - 1) + " Arguments are allowed: Erroneous Input: " + params);
        }

        //1st Method Parameter is CFGDIR Helper Hence Ignore
        for (int i=1; i< method.getParameterTypes().length; i++) {

            // Parameter i takes values[i-1] because index 0 is the helper. Example:
            // pack(CfgDirHelper, int, String) with params "42 abc" yields the argument list
            // [dirHelper, 42, "abc"]. Enum values must match a constant name exactly, or
            // Enum.valueOf throws IllegalArgumentException.
            if (method.getParameterTypes()[i].isEnum()) {
                methodParamObjects.add(Enum.valueOf((Class) method.getParameterTypes()[i], values[i-1]));
            } else if (method.getParameterTypes()[i].equals(String.class)) {
                methodParamObjects.add(values[i-1]);
            } else if (method.getParameterTypes()[i].equals(int.class) || method.getParameterTypes()[i].equals(Integer.class)) {
                methodParamObjects.add(Integer.parseInt(values[i-1]));
            }
            else {
                throw new UnsupportedOperationException("unsupported Return Type  " + method.getParameterTypes()[i].getName());
            }
        }

        // Invoked statically with a null receiver; an exception thrown inside pack surfaces as
        // InvocationTargetException.
        return (byte[])method.invoke(null, methodParamObjects.toArray(new Object[0]));
    }


    /**
     * Scans only the methods the class itself declares, not inherited ones, and an argCount of -1
     * matches any arity. When several methods match, the last one in getDeclaredMethods order is
     * kept, and that order is not specified, so each key class needs one matching method for a
     * predictable choice. The result is never null, because no match throws
     * UnsupportedOperationException.
     */
    private Method getMethodByName(Class clazz, String name, int argCount ) {
        Method method = null;
        for (Method methodsIterator : clazz.getDeclaredMethods()) {
            if (methodsIterator.getName().equals(name)
                    && (argCount == -1 || methodsIterator.getParameterCount() == argCount)) {
                method = methodsIterator;
            }
        }

        if ( method == null) {
            throw new UnsupportedOperationException("Method is not found in class");
        }
        return method;
    }
}
