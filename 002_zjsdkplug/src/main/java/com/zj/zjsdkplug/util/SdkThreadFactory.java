/*
 * Produces named, non-daemon, normal-priority threads that log uncaught exceptions, for handing to
 * an executor.
 */
package com.zj.zjsdkplug.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkThreadFactory implements ThreadFactory {

    private final ThreadGroup threadGroup;
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    public final String namePrefix;

    public SdkThreadFactory(String name) {
        SecurityManager securityManager = System.getSecurityManager();
        threadGroup = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // A null or empty name falls back to "Sdk", giving names such as Sdk-thread-1,
        // Sdk-thread-2.
        name = TextUtils.isEmpty(name) ? "Sdk" : name;
        namePrefix = name + "-thread-";
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        // getAndIncrement numbers threads uniquely from 1 even across concurrent calls; stack size
        // 0 lets the VM choose.
        Thread thread = new Thread(threadGroup, runnable, namePrefix + threadCounter.getAndIncrement(), 0);
        // A new thread inherits daemon status and priority from its creator, so both are reset
        // here.
        if (thread.isDaemon())
            thread.setDaemon(false);
        if (thread.getPriority() != Thread.NORM_PRIORITY)
            thread.setPriority(Thread.NORM_PRIORITY);
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Logger.logErrorWithTrace(thread.getName(), "onUncaughtException", ex);
            }
        });
        return thread;
    }
}
