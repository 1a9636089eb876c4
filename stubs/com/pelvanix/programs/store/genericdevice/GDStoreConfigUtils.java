// Stand-in for the platform's com.pelvanix.programs.store.genericdevice.GDStoreConfigUtils: turns generic-device values into core ones.
package com.pelvanix.programs.store.genericdevice;

import com.pelvanix.model.core.AdministrativeStatus;
import com.pelvanix.model.core.DuplexType;
import com.pelvanix.model.core.IfSpeedStatus;
import com.pelvanix.model.core.OperationalStatus;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.Vlan;
import com.pelvanix.model.genericdevice.AdminStatus;
import com.pelvanix.model.genericdevice.Duplex;
import com.pelvanix.model.genericdevice.NetworkInterfaceProps;
import com.pelvanix.model.genericdevice.OperStatus;

import java.util.HashSet;
import java.util.Set;

public final class GDStoreConfigUtils {
    private GDStoreConfigUtils() {
    }

    /** Sets the port's interface values from the props; a value the props lack is cleared (-1 for numbers). */
    public static void populateNetworkInterfaceProps(SwitchPort port, NetworkInterfaceProps props) {
        port.setMtu(props.hasMtu() ? Integer.parseInt(props.getMtu()) : -1);
        boolean speedSet = props.hasIfSpeedBps() && props.getIfSpeedBps().matches("\\d+");
        port.setIfSpeed(speedSet ? Long.parseLong(props.getIfSpeedBps()) : -1);
        port.setIfSpeedStatus(speedSet ? IfSpeedStatus.SET : props.hasIfSpeedBps() ? IfSpeedStatus.OTHER : IfSpeedStatus.NOT_SET);
        port.setAdministrativeStatus(props.hasAdministrativeStatus()
                ? convertAdminStatusFromGenericToCore(props.getAdministrativeStatus()) : null);
        port.setOperationalStatus(props.hasOperationalStatus()
                ? convertOperStatusFromGenericToCore(props.getOperationalStatus()) : null);
        port.setPhysicalAddress(props.hasPhysicalAddress() ? props.getPhysicalAddress() : null);
        Set<Vlan> vlans = new HashSet<>();
        props.getVlansList().forEach(v -> vlans.add(Vlan.create(v.getStart(), v.getEnd())));
        port.setVlans(vlans);
        port.setDuplex(props.hasDuplex() ? convertDuplexTypeFromGenericToCore(props.getDuplex()) : null);
        port.setConnected(props.getConnected());
    }

    public static AdministrativeStatus convertAdminStatusFromGenericToCore(AdminStatus status) {
        return status == AdminStatus.ADMIN_UP ? AdministrativeStatus.UP : AdministrativeStatus.DOWN;
    }

    public static OperationalStatus convertOperStatusFromGenericToCore(OperStatus status) {
        return status == OperStatus.OPER_UP ? OperationalStatus.UP : OperationalStatus.DOWN;
    }

    public static DuplexType convertDuplexTypeFromGenericToCore(Duplex duplex) {
        switch (duplex) {
            case FULL_DUPLEX:
                return DuplexType.FULL;
            case HALF_DUPLEX:
                return DuplexType.HALF;
            default:
                return DuplexType.AUTO;
        }
    }
}
