// Stand-in for the platform's com.pelvanix.grid.sdmgraph.SDMProcessorContext: the context of one processing call (empty here).
package com.pelvanix.grid.sdmgraph;

public class SDMProcessorContext {
}
