package com.pelvanix.tools.commands.platform;

import com.pelvanix.common.Clock;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.programs.utils.Layer3DomainHelper;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

/**
 * Command to get layer 3 domain object entity according to a short id and vice a versa i.e. to get
 * short id of a l3 domain object entity.
 */
public class ShortLongDomainMapper extends AbstractCommand {
    
    private static final String HELP = "Command to get actual model key of IP Domain using short id "
        + "or from object id of IP domain get short domein id" ;
    
    private int cid ;
    private char shortId ;
    private ModelKey ipDomain ;
    private ConvertMode convertMode ;
    private ISession session ;
    private Layer3DomainHelper layer3DomainHelper ;

    
    public ShortLongDomainMapper(CommandState commandState) throws Exception {
        super(commandState);
    }

    
    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>" ));
        options.addOption(new CommandOption(ShortLongOption.shortdomain, true, "Short domain id of IP Domain. Usage -s <SHORT_DOMAIN_ID> Example: -s 100" ));
    }

    
    @Override
    protected void init(String[] args) throws Exception {
        
        if (!cmd.hasOption("cid")) {
            throw new RuntimeException(HELP + CommandConstants.LS + getHelp());
        }
        
        if (!(cmd.hasOption("s")) &&
            !(cmd.hasOption("mk"))) {
            String msg = "Please provide at least one of the following: -s or -oid" ;
            log(msg) ;
            throw new RuntimeException(HELP + CommandConstants.LS + getHelp());
        }
        
        try{
            cid = Integer.parseInt(cmd.getOptionValue("cid")) ;
        } catch (Exception e) {
            log(String.format("Please provide valid customerId [%s]",
                cmd.getOptionValue("cid"))) ;
            throw new RuntimeException(getHelp());
        }
        
        if (cmd.hasOption("s")) {
            
            try {
                shortId  = (char) Integer.parseInt(cmd.getOptionValue("s")) ;
                convertMode = ConvertMode.SHORT_TO_LONG ;
            } catch (Exception e) {
                log(String.format("Please provide integer value for short domain id: [%s]",
                    cmd.getOptionValue("s"))) ;
                throw new RuntimeException(getHelp());
            }
        }
        
        if (cmd.hasOption("mk")) {
            try {
                ipDomain =
                    ModelKey.create(CommandUtils.processModelKeys(
                        cmd.getOptionValue("mk"))
                        .iterator()
                        .next());
                convertMode = ConvertMode.LONG_TO_SHORT ;
            } catch (Exception e) {
                log(String.format("Please provide correct modelKey: [%s]", 
                    cmd.getOptionValue("mk"))) ;
                throw new RuntimeException(getHelp());
            }
        }

        session = SessionFactory
            .getInstance()
            .getInitTimeSession(commandState.getConfigStore(), commandState.getDataModel(),
                Clock.instance().getCurrentTimeMillis());
        
        /**
         * Destroying the Layer3DomainHelper instance to
         * make sure the most up to date data is accessed from the store
         */
        Layer3DomainHelper.destroy();
        layer3DomainHelper = Layer3DomainHelper.getInstance(commandState.getConfigStore()) ;
    }

    
    @Override
    protected void execute() {
        
        switch (convertMode) {
        case SHORT_TO_LONG:
            printShortToLong() ;
            break ;
        case LONG_TO_SHORT:
            printLongToShort() ;
            break ;
        default:
        }
    }
    
    
    private void printLongToShort() {
        
        char l3 = layer3DomainHelper.getShortIpDomain(cid, session.getSessionInitTime(), ipDomain) ;
        
        // '\u0002' marks an unknown IP domain
        if (l3 == '\u0002') {
            log("Please check IP Domain ModelKey. IP Domain not found for modelKey: " + ipDomain) ;
            return ;
        }
        
        log("Short Domain id: " + (int) l3) ;
        
    }
    
    private void printShortToLong() {
        
        ModelKey domainMk =
            layer3DomainHelper.getL3ForUniqueIdentity(cid, session.getSessionInitTime(),
                shortId);
        
        if (layer3DomainHelper.isInvalidIpDomain(cid, domainMk)
            && (shortId != '\u0002')) {
            log("Domain not found for shortId: " + (int) shortId) ;
        } else {
            log("=============== Get IP Domain ModelKey for Short Domain Id :" + (int) shortId + "==============="); 
            log(domainMk + CommandConstants.LS);
        }
        
    }


    @Override
    public Command getCommand() {
        return Command.short_long_domain_mapper ;
    }

    
    private enum ConvertMode {
        SHORT_TO_LONG, LONG_TO_SHORT
    }
    
    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new ShortLongDomainMapper(new CommandState(configStore));
        command.doWork(args);
    }
    
}
