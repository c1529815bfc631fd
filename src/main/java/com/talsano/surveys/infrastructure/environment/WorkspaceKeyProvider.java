package com.talsano.surveys.infrastructure.environment;

import android.app.Application;
import android.content.Context;

import com.talsano.surveys.helpers.BasicLogger;

import java.lang.ref.WeakReference;

/**
 * Holds the workspace key; ApiUrlsProvider loads it from the manifest meta-data on first use.
 */
public final class WorkspaceKeyProvider {
    /**
     * Weak, so the provider does not hold the context by itself. get() may return null.
     */
    public final WeakReference<Context> applicationContext;
    public final BasicLogger logger;
    /**
     * Volatile, so a key loaded on one thread is seen by the network thread.
     */
    public volatile String workspaceKey;

    public WorkspaceKeyProvider(Application application, BasicLogger logger) {
        this.applicationContext = new WeakReference<Context>(application);
        this.logger = logger;
    }
}
