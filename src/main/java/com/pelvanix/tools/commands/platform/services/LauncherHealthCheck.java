/*
 * Counts launcher service restarts over the last N hours on each platform. It greps
 * Starting/Exiting lines from the launcher's upstart log, keeps those newer than N hours ago, and
 * prints them with a count of Starting lines. validateAndSetOptions sets N from "h", default 24,
 * and both commands go to PlatformUtils.runSSHScript. An empty platformsToCheck uses the overload
 * that takes no platform list.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.tools.commands.framework.PlatformUtils;

public class LauncherHealthCheck extends AbstractServiceHealthCheck {
    /**
     * Reset to 24 on every validation, so a value from an earlier run never carries over.
     */
    int lastHours;
    /**
     * Selects upstart log lines containing Starting or Exiting and drops any that contain echo.
     */
    private final String LAUNCHER_GET_LOGS_COMMAND = "sudo grep \\\"Starting\\\\|Exiting\\\" /var/log/upstart/launcher-service.log | grep -v \\\"echo\\\"";
    /**
     * Together with lastHours and PART_2, this forms the time filter. For lastHours = 6, date is
     * given "-d -6hour", and from becomes that time in "%b %d %Y %H:%M:%S" form.
     */
    private final String LAUNCHER_RESTART_CHECK_PART_1 = "awk '($1 >= from)' from=\"$(date +'%b %d %Y %H:%M:%S' -d -";
    /**
     * RS=[ starts a record at each '[' and FS=] makes $1 the bracketed timestamp, which is
     * compared as a string with from. Empty records are dropped, and each record containing
     * Starting adds to the printed count.
     */
    private final String LAUNCHER_RESTART_CHECK_PART_2 = "hour)\" RS=[ FS=] |  awk  'NF > 0' |  awk 'BEGIN { count=0 } { print $0} '/Starting/' { count++ } END {print \"\\nLauncher Started \" count \" times\\n\"}'";

    @Override
    public boolean validateAndSetOptions(){
        lastHours = 24;
        boolean isCommandValid = super.validateAndSetOptions();

        if(isCommandValid) {
            if (baseCommand.getCommandLine().hasOption("h")) {
                try {
                    // Non-numeric input returns false at once instead of falling through to the
                    // range check.
                    lastHours = Integer.valueOf(baseCommand.getCommandLine().getOptionValue("h"));
                } catch (NumberFormatException ex) {
                    System.out.println("Please provide valid integer value for hours ");
                    return false;
                }

                // Zero and negative values fail, so the date offset is always a positive number of
                // hours.
                if (lastHours <= 0) {
                    System.out.println("Please provide positive non-zero integer value for hours");
                    isCommandValid = false;
                } else {
                    isCommandValid = true;
                }
            }
            else{
                    isCommandValid = true;
            }
        } // end if
        return isCommandValid;
    }

    @Override
    public void doHealthCheck() {

        String launcherRestartCheckCommand = LAUNCHER_RESTART_CHECK_PART_1 + this.lastHours + LAUNCHER_RESTART_CHECK_PART_2;

        baseCommand.log("========== Launcher STATUS =========");

        if(platformsToCheck.isEmpty()){
            PlatformUtils.runSSHScript(baseCommand, LAUNCHER_GET_LOGS_COMMAND,launcherRestartCheckCommand);
        }
        else {
            PlatformUtils.runSSHScript(baseCommand, LAUNCHER_GET_LOGS_COMMAND,launcherRestartCheckCommand, platformsToCheck.toArray(new String[platformsToCheck.size()]));
        }

    }

    @Override
    public String getServiceName() {
        return ServiceName.launcher.toString();
    }
}
