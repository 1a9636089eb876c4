/*
 * Fetches the nginx status page from each platform over HTTPS with curl and logs the response
 * under a per-platform header. It falls back to every platform from PlatformUtils when no "pn"
 * platforms were given.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.PlatformUtils;
import com.pelvanix.tools.commands.framework.ScriptRunner;

import java.util.ArrayList;
import java.util.Arrays;

public class NginxHealthCheck extends AbstractServiceHealthCheck {

    private final String NGINX_STATUS_COMMAND = "curl -kf -X GET https://%s/nginx_status";

    @Override
    public void doHealthCheck() {
        if(platformsToCheck.isEmpty()) {
            // The default list replaces platformsToCheck, so cleanup clears it like a
            // user-supplied list.
            platformsToCheck  = new ArrayList<>(Arrays.asList( PlatformUtils.getAllPlatforms()) );
        }

        baseCommand.log("========== Nginx STATUS =========");
        for(String platform  : platformsToCheck){
            baseCommand.log(String.format("========== %s =========", platform));
            // -f makes curl fail on an HTTP error status instead of printing the error page, and
            // -k skips certificate verification. The platform name is shell-quoted before it is
            // put into the URL.
            baseCommand.log(ScriptRunner.run(String.format(this.NGINX_STATUS_COMMAND, shellQuote(platform))));
        }
    }

    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    @Override
    public String getServiceName() {
        return ServiceName.nginx.toString();
    }
}
