/*
 * Prints the dependency graph of flow store field groups read from a configuration file.
 * printGraph loads the config, builds a group-to-fields multimap and a direct dependency map, and
 * then picks the roots: the group given with -gr, every group listing the field given with -f, or
 * all groups of the enum when neither is given. For each root, a depth-first walk prints its
 * transitive dependencies in post-order, indenting each line by one "--" per level of height, and
 * prints the root last. init must run first, since it sets the groupKey and fieldKey fields that
 * printGraph reads.
 */
package com.pelvanix.tools.commands.platform;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.pelvanix.programs.flow.store.FieldInfo;
import com.pelvanix.programs.flow.store.FlowSotreFieldConfig;
import com.pelvanix.programs.flow.store.FlowStoreField;
import com.pelvanix.programs.flow.store.FlowStoreFieldGroupKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.flowstore.FlowStore;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FlowStoreGraphPrint extends AbstractCommand {

    private static final String FLOW_STORE_MODE_CONFIG_FILE = "flow_store_fields.configuration";
    /**
     * Indent unit that printLevel repeats once per level, so level 2 gives "----".
     */
    private static final String GRAPH_START = "--";

    /**
     * Chosen in init; at most one of the two is non-null, and both null selects every group.
     */
    private FlowStoreFieldGroupKey groupKey;
    private FlowStoreField fieldKey;

    public FlowStoreGraphPrint(CommandState state) throws Exception {
        super(state);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.flowStoreGroup, true,
                "This is an optional parameter. As a result all groups (along with it's fields) which needs be fetched to populate this group will be listed. No other option should be provided with this."));
        options.addOption(new CommandOption(ShortLongOption.flowStoreField, true,
                "This is an optional parameter. As a result all groups (along with it's fields) which needs be fetched to populate this field will be listed. No other option should be provided with this."));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Reset so that a reused instance does not keep an earlier run's selection.
        groupKey = null;
        fieldKey = null;
        // -f and -gr exclude each other; passing both fails with the help text.
        if (cmd.hasOption("f") && cmd
                .hasOption("gr")) {
            throw new RuntimeException(getHelp());
        }

        if (cmd.hasOption("gr")) {
            if (StringUtils.isEmpty(cmd.getOptionValue("gr"))) {
                log(getHelp());
                throw new RuntimeException(getHelp());
            }
            // FlowStoreFieldGroupKey is an enum, so the name must match a constant exactly or
            // valueOf throws IllegalArgumentException.
            groupKey = FlowStoreFieldGroupKey.valueOf(cmd.getOptionValue("gr"));
            if (groupKey == null) {
                throw new RuntimeException("Please provide valid group name");
            }
        }

        if (cmd.hasOption("f")) {
            if (StringUtils.isEmpty(cmd.getOptionValue("f"))) {
                log(getHelp());
                throw new RuntimeException(getHelp());
            }
            // The field is resolved by name here, but printFieldDependencies matches it against
            // the config by number.
            fieldKey = FlowStoreField.valueOf(cmd.getOptionValue("f"));
            if (fieldKey == null) {
                throw new RuntimeException("Please provide valid field name");
            }
        }

    }

    @Override
    protected void execute() throws Exception {
        printGraph();
    }

    @Override
    public Command getCommand() {
        return Command.print_flow_Store_graph;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("args : " + args);
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new FlowStoreGraphPrint(new CommandState(configStore));
        command.doWork(args);
    }

    private void printGraph() throws Exception {
        FlowSotreFieldConfig fieldConfig = (FlowSotreFieldConfig) FlowStore.CustomFlowHelper.loadFromFile(FLOW_STORE_MODE_CONFIG_FILE, FlowSotreFieldConfig.newBuilder());
        Multimap<FlowStoreFieldGroupKey, FlowStoreField> groupToFieldMap = getGroupToFieldMap(fieldConfig);
        // Guava's HashMultimap returns an empty set, not null, for a group without entries, and
        // traverseGroupDeps treats that as a group with no dependencies.
        HashMultimap<FlowStoreFieldGroupKey, FlowStoreFieldGroupKey> directDependencyMap =
                FlowStore.CustomFlowHelper.getDirectGroupDependencies(fieldConfig.getGroupInfos());

        if (groupKey != null) {
            printGroupsDependencies(groupToFieldMap, directDependencyMap, new HashSet<>(Arrays.asList(groupKey)));
        }

        if (fieldKey != null) {
            printFieldDependencies(groupToFieldMap, directDependencyMap, fieldConfig);
        }

        if (groupKey == null && fieldKey == null) {
            printGroupsDependencies(groupToFieldMap, directDependencyMap, EnumSet.allOf(FlowStoreFieldGroupKey.class));
        }
    }

    private void printFieldDependencies(Multimap<FlowStoreFieldGroupKey, FlowStoreField> groupToFieldMap,
                                        HashMultimap<FlowStoreFieldGroupKey, FlowStoreFieldGroupKey> directDependencyMap,
                                        FlowSotreFieldConfig fieldConfig) {
        // Gathers every group listed by any entry with this field number; the set removes repeats.
        Set<FlowStoreFieldGroupKey> groupKeys = new HashSet<>();
        for (FieldInfo.Entry entry : fieldConfig.getFieldInfos().getFieldInfoList()) {
            if (fieldKey.getNumber() == entry.getField().getNumber()) {
                groupKeys.addAll(entry.getGroupKeyList());
            }
        }

        // A field that no group lists is reported as an error rather than printing nothing.
        if (groupKeys.isEmpty()) {
            throw new RuntimeException("Please provide valid field");
        }
        printGroupsDependencies(groupToFieldMap, directDependencyMap, groupKeys);
    }

    private void printGroupsDependencies(Multimap<FlowStoreFieldGroupKey, FlowStoreField> groupToFieldMap,
                                         HashMultimap<FlowStoreFieldGroupKey, FlowStoreFieldGroupKey> directDependencyMap,
                                         Set<FlowStoreFieldGroupKey> groupKeys) {
        // Traverse and print all dependencies for groupkeys
        for (FlowStoreFieldGroupKey key : groupKeys) {
            // Do level traversal using dfs
            int level = traverseGroupDeps(groupToFieldMap, directDependencyMap, key, new HashSet<>());
            // Each root gets a fresh visited set, so a group shared by two roots is printed under
            // both.
            printLevel(level, key, groupToFieldMap);
            log("\n");
        }
    }

    /**
     * Returns the height of currentGroupKey and prints each unvisited dependency after its own
     * subtree. Example: A depends on B, B on C, and C on nothing; C prints bare at 0, B prints as
     * "--B" and returns 1, A's walk returns 2, and the caller then prints "----A".
     */
    private int traverseGroupDeps(Multimap<FlowStoreFieldGroupKey, FlowStoreField> groupToFieldMap,
                                  HashMultimap<FlowStoreFieldGroupKey, FlowStoreFieldGroupKey> directDependencyMap,
                                  FlowStoreFieldGroupKey currentGroupKey, Set<FlowStoreFieldGroupKey> visited) {
        Set<FlowStoreFieldGroupKey> directDependencies = directDependencyMap.get(currentGroupKey);
        if (directDependencies.isEmpty()) {
            return 0;
        }
        // Leaves return before this line, so they are never marked, and a leaf under two parents
        // prints under each. The mark stops cycles: if A and B depend on each other, the walk from
        // A finds A already visited while inside B, so B returns 0.
        visited.add(currentGroupKey);

        // Every dependency not yet visited is followed, and the result is one more than the deepest
        // of them. When every dependency is already visited, the result is 0.
        int maxLevel = -1;
        for (FlowStoreFieldGroupKey dependency : directDependencies) {
            if (!visited.contains(dependency)) {
                int level = traverseGroupDeps(groupToFieldMap, directDependencyMap, dependency, visited);
                printLevel(level, dependency, groupToFieldMap);
                maxLevel = Math.max(maxLevel, level);
            }
        }
        return maxLevel + 1;
    }

    private void printLevel(int level, FlowStoreFieldGroupKey groupKey,
                            Multimap<FlowStoreFieldGroupKey, FlowStoreField> groupToFieldMap) {
        String str = "";
        for (int j = 0; j < level; j++) {
            str = str.concat(GRAPH_START);
        }
        // Fields print in the collection's string form, which is "[]" when no field lists the
        // group.
        str = str.concat(groupKey + "\t" + groupToFieldMap.get(groupKey));
        log(str);
    }

    /**
     * Inverts the field entries so each field sits under every group key it lists; a repeated
     * group and field pair is stored once.
     */
    private Multimap<FlowStoreFieldGroupKey, FlowStoreField> getGroupToFieldMap(FlowSotreFieldConfig fieldConfig) {
        Multimap<FlowStoreFieldGroupKey, FlowStoreField> map = HashMultimap.create();
        for (FieldInfo.Entry fieldInfo : fieldConfig.getFieldInfos().getFieldInfoList()) {
            for (FlowStoreFieldGroupKey groupKey : fieldInfo.getGroupKeyList()) {
                map.put(groupKey, fieldInfo.getField());
            }
        }
        return map;
    }
}
