// Stand-in for the platform's com.pelvanix.datacontracts.ReferenceUI: a reference to a stored object (model key and name) as the REST API shows it.
package com.pelvanix.datacontracts;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ReferenceUI {
    private String modelKey;
    private String name;

    public ReferenceUI(String modelKey, String name) {
        this.modelKey = modelKey;
        this.name = name;
    }
}
