// Plain stand-in for the platform's com.pelvanix.programs.events.DPHealthService: health of the data providers that path computations consult; lets MainClass compile and run, does not compute data provider health.
package com.pelvanix.programs.events;

import com.pelvanix.storage.config.ConfigStore;

public class DPHealthService {
    public DPHealthService(ConfigStore configStore) {
    }
}
