// Stand-in for the platform's com.pelvanix.model.core.PathsEntity: one computed path of a PathsAnchorEntity.
package com.pelvanix.model.core;

public class PathsEntity extends BaseCoreEntity {
}
