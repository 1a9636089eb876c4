// Stand-in for the platform's com.pelvanix.common.PelvanixExecutors: named daemon thread pools.
package com.pelvanix.common;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class PelvanixExecutors {
    private static final PelvanixExecutors INSTANCE = new PelvanixExecutors();

    public static PelvanixExecutors instance() {
        return INSTANCE;
    }

    private static ThreadFactory factory(String name) {
        return new ThreadFactoryBuilder().setNameFormat(name + "-%d").setDaemon(true).build();
    }

    public ListeningExecutorService getFixedSizeExecutor(String name) {
        return MoreExecutors.listeningDecorator(
                Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), factory(name)));
    }

    public ListeningExecutorService newSingleThreadExecutor(String name) {
        return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor(factory(name)));
    }

    public ListeningExecutorService newFixedSizeExecutor(int threads, String name) {
        return MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(threads, factory(name)));
    }

    public ListeningExecutorService legacyFixedSizeExecutor(String name, int threads) {
        return newFixedSizeExecutor(threads, name);
    }

    public ScheduledExecutorService getScheduledExecutor(int threads, String name) {
        return Executors.newScheduledThreadPool(threads, factory(name));
    }
}
