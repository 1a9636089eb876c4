// Stand-in for the platform's com.pelvanix.model.core.ILayer2Network: a stored layer-2 network (or cloud subnet).
package com.pelvanix.model.core;

public interface ILayer2Network extends IEntity {
}
