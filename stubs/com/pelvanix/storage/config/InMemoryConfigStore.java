// Stand-in for the platform's com.pelvanix.storage.config.InMemoryConfigStore: the MEMORY-type store (BaseConfigStore
// keeps it in memory, loaded from and saved to the JSON file named by the system property configstore.file).
package com.pelvanix.storage.config;

public class InMemoryConfigStore extends BaseConfigStore {
}
