/*
 * Decodes an encoded payload as the message class named on the command line and logs the readable
 * result. init requires both -cl and -ec, checks the class name through CommandUtils and rejects
 * an empty payload. execute then passes both values to CommandUtils.getDecodedContent.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class ProtoPrinter extends AbstractCommand {

    private String className;
    private String encodedContent;

    public ProtoPrinter(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.className, true, "Class name with " +
                "package. Usage: -cl<class_name_with_package>. Example: -cl com.pelvanix.model" +
                ".core.VxlanLayer2ManagementDomainData"));
        options.addOption(new CommandOption(ShortLongOption.encodedContent, true, "Encoded " +
                "Content. Usage: -ec<encoded_content>. Example: -ec " +
                 "ChAzOjE2MzoxMDk1NDM3MzEyEg8zOjE1Nzo2OTA5NTM0NjISEDM6MDM6MTU3OjEzMDk2MjQ1MDcaEDM6=="));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Both options must be present before either value is read; otherwise only the help text
        // is thrown.
        if(!cmd.hasOption("cl") || !cmd.hasOption("ec")){
            throw new RuntimeException(getHelp());
        }

        className = cmd.getOptionValue("cl");
        encodedContent = cmd.getOptionValue("ec");

        // The class name is checked before the payload, and hasOption only proves the flag was
        // given, so an empty payload is rejected separately below.
        CommandUtils.validateClassName(className);
        if(NullOrEmpty.isTrue(encodedContent)) {
            throw new RuntimeException("Content is null or empty.");
        }

    }

    @Override
    protected void execute() throws Exception {
        // The decoded text is only logged; nothing is written to a file.
        log(CommandUtils.getDecodedContent(className, encodedContent));
    }

    @Override
    public Command getCommand() {
        return Command.decode_proto;
    }
}
