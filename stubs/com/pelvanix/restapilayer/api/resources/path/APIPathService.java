// Plain stand-in for the platform's com.pelvanix.restapilayer.api.resources.path.APIPathService: the REST API's path service; lets MainClass compile and run, does not compute paths or their firewall rules.
package com.pelvanix.restapilayer.api.resources.path;

import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.restapilayer.api.ApiUtils;
import com.pelvanix.restapilayer.api.model.PathFirewallRulesRequest;
import com.pelvanix.restapilayer.api.resources.auth.service.UserInfo;
import com.pelvanix.storage.config.ConfigStore;

public class APIPathService {
    public APIPathService(Object mapper, Schema apiSchema, ApiUtils apiUtils, ConfigStore configStore,
            SearchUtils searchUtils) {
    }

    public void init(long time, int threads) {
    }

    public void pathFirewallRules(UserInfo userInfo, PathFirewallRulesRequest request) {
    }
}
