/*
 * Prints the model keys of the translation entities behind a VNIC, or behind each VNIC of a VM,
 * for one customer. init reads -cid and -mk, plus the optional -m option. printTransMk picks the
 * VM or VNIC path from the key's object type. printVnicTransMk resolves one mode, or both modes
 * when none was given. getVnicTransMk derives a GUID from the VNIC key, looks up its object id in
 * the config store under that customer, and builds the translation key from it.
 */
package com.pelvanix.tools.commands.platform.security;

import com.pelvanix.common.Clock;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.vcenter.core.VnicRuntime;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;

public class PrintVnicTransMK extends AbstractCommand {
    /**
     * Constant names double as the accepted -m values; each one selects the GUID function and
     * object type used in getVnicTransMk.
     */
    enum Mode {vnic_go_trans, vnic_fw_trans}

    private int cid;
    private ModelKey mk;
    private Mode mode;

    public PrintVnicTransMK(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . " +
                "Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "VM or VNIC modelKey"));
        options.addOption(new CommandOption(ShortLongOption.mode, true, "Mode: [vnic_go_trans, vnic_fw_trans] (Optional)"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        assertOption("cid");
        assertOption("mk");
        cid = Integer.valueOf(cmd.getOptionValue("cid"));
        mk = ModelKey.create(cmd.getOptionValue("mk"));

        // An absent -m leaves mode null, which later means both translations are printed; an
        // unknown name is turned into a RuntimeException that lists the valid names.
        try {
            if (cmd.hasOption("m")) {
                mode = Mode.valueOf(cmd.getOptionValue("m"));
            } else {
                mode = null;
            }
        } catch (Exception e) {
            throw new RuntimeException("Invalid mode. Expected [vnic_go_trans, vnic_fw_trans]");
        }
    }

    @Override
    protected void execute() throws Exception {
        printTransMk(mk, mode);
    }

    private void printTransMk(ModelKey mk, Mode mode) throws Exception {
        ObjectType ot = ObjectType.valueOf(mk.getObjectType());
        // The VM check runs first; a key whose type is in neither expanded type list is only
        // logged as invalid.
        if (isVM(ot)) {
            // Reads the canonical VM at the current time and blocks on the future; a null result
            // means the VM is not stored, so nothing is printed for it.
            VirtualMachineData vmData = ConfigStoreUtils.retrieveCanonicalObjectAsync(commandState.getConfigStore(), mk,
                    VirtualMachineData.class, Clock.instance().getCurrentTimeMillis())
                    .get();
            if (vmData == null) {
                log("VM " + mk + " does not exist");
                return;
            }

            // VM case. List all VNICs
            for (Reference vnicRef : vmData.getVnics()) {
                log(String.format("============ VNIC [%s] ===========", vnicRef.getModelKey()));
                printVnicTransMk(vnicRef.getModelKey(), mode);
                log("");
            }
        } else if (isNic(ot)) {
            // VNIC case.
            printVnicTransMk(mk, mode);
        } else {
            log("Invalid objectType: " + ot);
        }
    }

    private void printVnicTransMk(ModelKey vnicMk, Mode mode) throws Exception {
        // No mode given: print both translations
        if (mode == null) {
            printVnicTransMk(vnicMk, Mode.vnic_go_trans);
            printVnicTransMk(vnicMk, Mode.vnic_fw_trans);
            return;
        }

        // A null result means no object id is stored for the derived GUID, i.e. the translation
        // entity does not exist yet.
        ModelKey transMk = getVnicTransMk(vnicMk, mode);
        if (transMk == null) {
            log(mode + " : " + "Translation entity not created for vnic " + vnicMk);
            return;
        }
        log(mode + " : " + transMk.getKey());
    }

    private boolean isVM(ObjectType objectType) throws Exception {
        // expandTypes turns the generic VM type into its concrete types, so any concrete VM type
        // matches; the data model is queried again on every call.
        List<ObjectType> vmOTs = commandState.getDataModel().expandTypes(ObjectType.GENERIC_VM);
        return vmOTs.contains(objectType);
    }

    private boolean isNic(ObjectType objectType) throws Exception {
        List<ObjectType> nicOTs = commandState.getDataModel().expandTypes(ObjectType.META_NUMBERED_NETWORK_INTERFACE);
        return nicOTs.contains(objectType);
    }

    private ModelKey getVnicTransMk(ModelKey vnicMk, Mode mode) throws Exception {
        String guid;
        int ot;
        switch (mode) {
        case vnic_go_trans:
            guid = VnicRuntime.getGOTransGuid(vnicMk.getKey());
            // object type id of the group-object translation entity
            ot = 53;
            break;
        case vnic_fw_trans:
            guid = VnicRuntime.getFWTransGuid(vnicMk.getKey());
            // object type id of the firewall translation entity
            ot = 54;
            break;
        default:
            throw new RuntimeException("Invalid mode : " + mode);
        }

        // The GUID is resolved only within customer cid; e.g. vnic_fw_trans with object id 812
        // yields ModelKey(cid, 54, 812), while a null id yields null.
        Long objectId = commandState.getConfigStore().getObjectId(cid, guid).get();
        return objectId != null ? new ModelKey(cid, ot, objectId) : null;
    }

    @Override
    public Command getCommand() {
        return Command.print_vnic_trans_mk;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        PrintVnicTransMK printTransMk = new PrintVnicTransMK(new CommandState(configStore));
        printTransMk.doWork(args);
        System.out.println("[All DONE]");
    }
}
