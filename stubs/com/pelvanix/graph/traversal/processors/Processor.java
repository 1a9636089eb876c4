// Stand-in for the platform's com.pelvanix.graph.traversal.processors.Processor: an iterator over traversal results.
package com.pelvanix.graph.traversal.processors;

import java.util.Iterator;

public interface Processor<I, O> extends Iterator<O> {
}
