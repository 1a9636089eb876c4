// Stand-in for the platform's com.pelvanix.programlibrary.StoreProgramLibrary: the programs' shared model schema.
package com.pelvanix.programlibrary;

import com.pelvanix.model.metamodel.Schema;

public final class StoreProgramLibrary {
    public static Schema schema = new Schema();

    private StoreProgramLibrary() {
    }
}
