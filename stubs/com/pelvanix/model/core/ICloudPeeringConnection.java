// Stand-in for the platform's com.pelvanix.model.core.ICloudPeeringConnection: a stored peering connection between two cloud networks.
package com.pelvanix.model.core;

public interface ICloudPeeringConnection extends IEntity {
}
