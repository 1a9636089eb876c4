// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvRoutesParser: reads the routes and adds each to its VRF.
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvRoutesValidator;
import com.pelvanix.model.genericdevice.Route;

import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvRoutesParser extends CsvParser<Route.Builder> {
    private final String managerId;

    public CsvRoutesParser(CsvRoutesValidator validator, String file, String managerId) {
        super(validator, file);
        this.managerId = managerId;
    }

    @Override
    protected void add(CSVRecord record, Map<String, Route.Builder> result) {
        Route.Builder route = Route.newBuilder().setNetwork(record.get("network"));
        if (get(record, "nextHop") != null) {
            route.setNextHop(get(record, "nextHop"));
        }
        if (get(record, "interfaceName") != null) {
            route.setInterfaceName(get(record, "interfaceName"));
        }
        if (get(record, "routeType") != null) {
            route.setRouteType(get(record, "routeType"));
        }
        CsvVRFParser.PARSED.get(managerId).get(record.get("vrf")).addRoutes(route);
        result.put(record.get("vrf") + "/" + route.getNetwork() + "/" + route.getNextHop(), route);
    }
}
