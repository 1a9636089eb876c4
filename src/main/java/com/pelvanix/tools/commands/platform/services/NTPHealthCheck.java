/*
 * Runs ntpstat over SSH through PlatformUtils.runSSHScript and logs its result. It covers the
 * platforms named by "pn", or calls the overload with no platform list when none were given.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.PlatformUtils;

public class NTPHealthCheck extends AbstractServiceHealthCheck {

    private final String NTP_COMMAND = "ntpstat";

    @Override
    public void doHealthCheck() {
        baseCommand.log("========== NTP STATUS =========");
        if(platformsToCheck.isEmpty()) {
            PlatformUtils.runSSHScript(baseCommand, NTP_COMMAND);
        }
        else {
            PlatformUtils.runSSHScript(baseCommand, NTP_COMMAND, platformsToCheck.toArray(new String[platformsToCheck.size()]));
        }
    }

    @Override
    public String getServiceName() {
        return ServiceName.ntp.toString();
    }
}
