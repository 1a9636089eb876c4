/*
 * Creates the three standard intent categories for a customer through IntentCategoriesService and
 * returns them keyed by category name. Each call passes the name, display name, description and a
 * StandardObjectsHelper constant.
 */
package com.pelvanix.tools.intentmanager;

import com.pelvanix.model.denormalized.IntentCategoryDO;
import com.pelvanix.restapilayer.intentmanager.intentcategories.IntentCategoriesService;

import java.util.HashMap;
import java.util.Map;

public class IntentCategoryCreator {
  
  public static Map<String, IntentCategoryDO> createStandardIntentCategories(int customerId, IntentCategoriesService intentCategoryService) {    
    // The calls run in order; if one throws, the exception propagates, any categories already
    // created stay created, and no map is returned.
    Map<String, IntentCategoryDO> retMap = new HashMap<>();
    
    retMap.put("NetworkHealth", intentCategoryService.createIntentCategory(customerId, 
                              "NetworkHealth", "Network Health", 
                              "Intent Types for ensuring physical and virtual network health",
                              StandardObjectsHelper.IC_IT_NETWORK_HEALTH));

    retMap.put("DeviceHealth", intentCategoryService.createIntentCategory(customerId, 
                              "DeviceHealth", "Device Health", 
                              "Intent Types for ensuring physical devices health",
                              StandardObjectsHelper.IC_IT_DEVICE_HEALTH));
    
    retMap.put("ComplianceSTIG", intentCategoryService.createIntentCategory(customerId, 
                                  "ComplianceSTIG", "Compliance - STIG", 
                                  "Intent Types for ensuring STIG Compliance",
                                  StandardObjectsHelper.IC_IT_COMPLIANCE_STIG));
    
    // The result holds three entries, keyed by the same strings passed as each category's name.
    return retMap;    
  }
}
