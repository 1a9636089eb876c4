// Plain stand-in for the platform's com.pelvanix.programlibrary.graphbuilders.TopologyGraphBuilder: the graph builder of topology computations; lets MainClass compile and run, builds the plain in-memory graph and resolves no entities per its TopologySpec.
package com.pelvanix.programlibrary.graphbuilders;

public class TopologyGraphBuilder extends DefaultGraphBuilder {
}
