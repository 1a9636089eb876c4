// Stand-in for the platform's com.pelvanix.model.core.ICloudGateway: a stored cloud gateway.
package com.pelvanix.model.core;

public interface ICloudGateway extends IEntity {
}
