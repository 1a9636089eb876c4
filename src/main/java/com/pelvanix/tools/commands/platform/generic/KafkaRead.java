/*
 * Translates this command's flags into the argument list that KafkaReader.main expects and hands
 * control to it. init requires -tp, fills defaults for the rest and appends to args in a fixed
 * order. First come six positional values (message count, topic, partitions, host, port, offset),
 * then optional flag pairs, then exactly one output choice. execute only converts that list to an
 * array, so the meaning of every option is decided by KafkaReader.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.KafkaReader;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class KafkaRead extends AbstractCommand {

    /**
     * Built by init and read by execute; its order is the argument contract with KafkaReader.main.
     */
    private List<String> args;
    private String topic;
    private String port;
    private String host;
    private int num_messages;
    private String partition_num;
    private int offset;

    public KafkaRead(CommandState commandState) throws Exception {
        super(commandState);
    }



    @Override
    protected final void populateOptions() {
        // Several of these options, such as -fs, -ot, -hk and -src, are only forwarded by init and
        // never checked.
        options.addOption(new CommandOption(ShortLongOption.topic, true, "This is optional parameter for only kafka service. " +
                "If this is provided kafka health check will be performed on specified topic. If not " +
                "provided health check will performed on default topic3 Usage: -tp <topic_name>"));
        options.addOption(new CommandOption(ShortLongOption.outDir, true, "This is an optional parameter. " +
                "If this is provided, then output will also be written in the specified directory. Usage: " +
                "-dir<output_file_dir>. Example: -dir /tmp/"));
        options.addOption(new CommandOption(ShortLongOption.outputFile, true, "This is an optional parameter. " +
                "If this is provided, then output will also be written in the specified file. Usage: " +
                "-out<output_file_path>. Example: -out /tmp/debug.log"));
        options.addOption(new CommandOption(ShortLongOption.port, true, "Provide port number. " +
                "Usage -port <port number>"));
        options.addOption(new CommandOption(ShortLongOption.host, true, "Provide host address. " +
                "Usage -host <host address>"));
        options.addOption(new CommandOption(ShortLongOption.numMsg, true, "Number of messages to be read from Kafka. Give 0 to print all messages. Usage: -nm <number of messages>"));
        options.addOption(new CommandOption(ShortLongOption.partitionNum, true, "Read from all partitions (-1) or from the partitions specified by comma-separated partitionIds."));
        options.addOption(new CommandOption(ShortLongOption.offset, true, "0 : first (oldest) message \n+ve number: offset of message from start\n-ve number: offset of message from end"));
        options.addOption(new CommandOption(ShortLongOption.fetchSize, true, "Fetch Size from Kafka in MB. Default value is 100. Usage: -fs <size> Example: -fs 100"));
        options.addOption(new CommandOption(ShortLongOption.objectTypes, true, "This is a optional" +
                " parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\n" +
                "If this parameter is passed then tool will examine only passed object types, otherwise it will run for all the object types"));
        options.addOption(new CommandOption(ShortLongOption.hashKey, true, "provide hash key with -hk or -hashKey\n"));
        options.addOption(new CommandOption(ShortLongOption.sourceID, true, "provide sourceID with -src or -sourceID\n"));
        options.addOption(new CommandOption(ShortLongOption.getLatest, true, "provide getLatest with -gl or -getLatest to get the latest msgs form Kafka\n"));
    }

    @Override
    protected final void init(String[] args) throws Exception {

        this.args = new ArrayList<>();
        // Without -tp the command stops with its help text before any other option is read.
        if (!cmd.hasOption("tp")) {
            throw new RuntimeException(getHelp());
        }

        topic = cmd.getOptionValue("tp", "Topic3");
        // Port and host stay strings and are forwarded as given, falling back to a broker on the
        // local host at port 9092.
        port = cmd.getOptionValue("port", "9092");
        host = cmd.getOptionValue("host", "localhost");

        // "-1" asks for all partitions; a comma-separated id list is passed through without
        // parsing.
        partition_num = cmd.getOptionValue("pn", "-1");
        // Message count and offset are parsed to int, so non-numeric values throw
        // NumberFormatException, then turned back into text. For example, -nm 50 -off -10 forwards
        // "50" and "-10".
        num_messages = Integer.parseInt(cmd.getOptionValue("nm", "0"));
        offset = Integer.parseInt(cmd.getOptionValue("off", "0"));

        // These six values are positional: count, topic, partitions, host, port, offset, in that
        // order.
        this.args.add(Integer.toString(num_messages));
        this.args.add(topic);
        this.args.add(partition_num);
        this.args.add(host);
        this.args.add(port);
        this.args.add(Integer.toString(offset));
        // Optional pairs are added only when their option is present; -ot is forwarded under the
        // name -messageType.
        if (cmd.hasOption("fs")) {
            this.args.add("-fetchSize");
            this.args.add(cmd.getOptionValue("fs"));
        }
        if (cmd.hasOption("ot")) {
            this.args.add("-messageType");
            this.args.add(cmd.getOptionValue("ot"));
        }

        if (cmd.hasOption("hk")) {
            this.args.add("-hashKey");
            this.args.add(cmd.getOptionValue("hk"));
        }
        if (cmd.hasOption("src")) {
            this.args.add("-sourceID");
            this.args.add(cmd.getOptionValue("src"));
        }

        // -gl takes a value, and only the exact text "True" adds -getLatest; "true" or "yes" add
        // nothing.
        if (cmd.hasOption("gl") && cmd.getOptionValue("gl").equals("True")) {
            this.args.add("-getLatest");
        }

        // -out sends the output to the given file, and -dir to files named after the topic in the
        // given directory. Without either, -dump is passed instead.
        if (cmd.hasOption("out")) {
            this.args.add("-dumpSDMsToFile");
            this.args.add(cmd.getOptionValue("out"));
        } else if (cmd.hasOption("dir")) {
            this.args.add("-dumpSDMsToFile");
            // The file is named after the topic inside the given directory, e.g. -dir /tmp with
            // topic t1 gives /tmp/t1; -out wins when both are given.
            this.args.add(new File(cmd.getOptionValue("dir"), topic).getPath());
        } else {
            this.args.add("-dump");

        }
    }

    @Override
    public final void execute() throws Exception {
        // Runs KafkaReader.main in the same thread, so any exception it throws propagates out of
        // execute.
        KafkaReader.main(args.toArray(new String[args.size()]));
    }

    @Override
    public Command getCommand() {
        return Command.kafka_read;
    }


    public static void main(String[] args) throws Exception {
        // Builds the command over an in-memory config store and passes the raw command-line
        // arguments to doWork.
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.MEMORY);
        ICommand command = new KafkaRead(new CommandState(configStore));
        command.doWork(args);
    }
}
