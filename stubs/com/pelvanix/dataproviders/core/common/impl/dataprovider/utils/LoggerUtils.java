// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils: hands out loggers.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoggerUtils {
    private LoggerUtils() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return LoggerFactory.getLogger(clazz);
    }
}
