// Stand-in for the platform's com.pelvanix.restapilayer.pinboards.PinboardService: the kinds of pin a pinboard holds.
package com.pelvanix.restapilayer.pinboards;

public class PinboardService {
    public enum PinType {
        SEARCH("Search");

        private final String name;

        PinType(String name) {
            this.name = name;
        }

        /** The type as pins store it. */
        public String getName() {
            return name;
        }
    }
}
