// Stand-in for the platform's com.pelvanix.model.pan.PanServicebase: all services of a Panorama manager
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanServicebase {
    protected List<PanService> service = new ArrayList<>();
}
