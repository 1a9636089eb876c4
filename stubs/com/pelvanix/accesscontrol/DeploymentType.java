// Stand-in for the platform's com.pelvanix.accesscontrol.DeploymentType: how the platform is deployed.
package com.pelvanix.accesscontrol;

public enum DeploymentType { ONPREM, ONSAAS }
