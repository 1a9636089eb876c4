/*
 * Builds, once per JVM, the registry mapping each Command to its ICommand. It scans the commands
 * package by reflection and instantiates each concrete implementation found in the node type's
 * packages through its CommandState constructor, rejecting duplicates. It also precomputes help
 * text that groups command names by their last package segment. Later getFactory calls return the
 * same instance whatever state they pass.
 */
package com.pelvanix.tools.commands.framework;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.reflections.Reflections;

public final class CommandFactory {

    private static CommandFactory _factory;
    private Map<Command, ICommand> debuggers;
    private static final String COMMANDS_PACKAGE = "com.pelvanix.tools.commands";
    private String _help = "";

    private CommandFactory(CommandState commandState) throws Exception {
        init(commandState);
    }

    @SuppressWarnings("unchecked")
    private void init(CommandState commandState) throws Exception {
        debuggers = Maps.newHashMap();

        Reflections reflections = new Reflections(COMMANDS_PACKAGE);

        Set<Class<? extends ICommand>> classes = reflections.getSubTypesOf(ICommand.class);

        for (Class<? extends ICommand> clazz : classes) {

            if (Modifier.isAbstract(clazz.getModifiers())) {
                continue;
            }

            // A prefix match on the class name, so a PLATFORM factory keeps platform and common
            // classes and skips collector ones.
            if(Arrays.stream(commandState.getNodeType().getPackages()).noneMatch(p -> clazz.getName().startsWith(p)))
                continue;

            // getConstructor finds only a public constructor taking exactly CommandState; without
            // one NoSuchMethodException fails the whole factory.
            Constructor<?> constructor = clazz.getConstructor(CommandState.class);

            ICommand instance = (ICommand) constructor.newInstance(commandState);
            Command command = instance.getCommand();

            // A null command, or a second class claiming a command already registered, aborts
            // initialisation.
            if (command == null || debuggers.get(command) != null) {
                throw new RuntimeException(String.format("For command [%s] already found implementation class [%s]. " +
                        "Please use different command for class [%s]", command,
                        (command == null ? null : debuggers.get(command).getClass().getName()), clazz));
            }
            debuggers.put(command, instance);
        }

        Map<String, List<String>> commandSpaceMap = Maps.newHashMap();
        debuggers.keySet().forEach(k -> {
            String pkg = debuggers.get(k).getClass().getPackage().getName();
            // The key keeps its leading dot, such as ".common", which is stripped again when the
            // help line is formatted.
            String key = pkg.substring(pkg.lastIndexOf('.'));
            commandSpaceMap.putIfAbsent(key, Lists.newArrayList());
            commandSpaceMap.get(key).add(k.name());
        });
        // Each group becomes one line with its name right-aligned in fifteen characters, such as "
        // common : a, b"; HashMap iteration decides the order.
        _help = commandSpaceMap.keySet().stream()
                .map(k -> String.format("%15s : %s", (k.length() > 0 ? k.substring(1) : "untyped"), String.join(", ", commandSpaceMap.get(k))))
                .collect(Collectors.joining("\n"));
    }

    @SuppressWarnings("squid:S2444")
    public static final CommandFactory getFactory(CommandState commandState) throws Exception {
        // The first caller's state is handed to every command, so its node type and writer stay
        // fixed afterwards.
        if (_factory == null) {
            synchronized (CommandFactory.class) {
                if (_factory == null) {
                    _factory = new CommandFactory(commandState);
                }
            }
        }
        return _factory;
    }

    public ICommand get(@Nonnull Command command) throws Exception {
        Preconditions.checkNotNull(command, "Command can't be null");
        ICommand debugger = debuggers.get(command);
        if (debugger != null) {
            return debugger;
        }
        throw new RuntimeException(String.format("Unable to find class for command [%s]", command));
    }

    public String getHelp() {
        return _help;
    }

}
