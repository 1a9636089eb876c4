// Stand-in for the platform's com.pelvanix.programlibrary.TransformFunctionLibrary: converts stored objects to their UI forms.
package com.pelvanix.programlibrary;

import com.google.common.base.Function;
import com.pelvanix.datacontracts.MetricPointUI;
import com.pelvanix.storage.metrics.MetricStore;

public final class TransformFunctionLibrary {
    private TransformFunctionLibrary() {
    }

    /** Only metric points to MetricPointUI are known here; any other pair is an UnsupportedOperationException. */
    @SuppressWarnings("unchecked")
    public static <T> Function<Object, T> convertCanonicalObjectToUiObject(Class<T> uiClass, int customerId) {
        if (uiClass != MetricPointUI.class) {
            throw new UnsupportedOperationException("No UI conversion to " + uiClass.getName());
        }
        return input -> {
            MetricStore.MetricPoint point = (MetricStore.MetricPoint) input;
            return (T) new MetricPointUI(point.timeInstant, point.value);
        };
    }
}
