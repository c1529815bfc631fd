/*
 * Resolves the base URLs for the survey and respondent APIs and builds endpoint URLs with the
 * workspace key filled in. The constructor reads both hosts once from the application's manifest
 * meta-data and falls back to the built-in defaults. getEndpointStringUrl joins a base URL to an
 * endpoint. On first use it loads the workspace key from the meta-data and caches it in the shared
 * WorkspaceKeyProvider, where later calls reuse it.
 */
package com.talsano.surveys.infrastructure.environment;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talsano.surveys.helpers.BasicLogger;

public final class ApiUrlsProvider {
    public final BasicLogger logger;
    public final String surveyBaseUrl;
    public final String respondentBaseUrl;
    public final WorkspaceKeyProvider workspaceKeyProvider;

    public ApiUrlsProvider(Application application, WorkspaceKeyProvider workspaceKeyProvider, BasicLogger logger) {
        // Assigned before the obtainHost calls below, because they log through it when a host is
        // overridden.
        this.logger = logger;
        this.workspaceKeyProvider = workspaceKeyProvider;

        this.surveyBaseUrl = obtainHost(application, "com.talsano.surveys.surveyBaseUrl",
                "https://survey.talsano.com/");
        this.respondentBaseUrl = obtainHost(application, "com.talsano.surveys.respondentBaseUrl",
                "https://respondent.talsano.com/");
    }

    public String getEndpointStringUrl(String baseUrl, String endpoint) {
        // Plain concatenation with no separator added; both default hosts already end in a slash.
        String officialEndpoint = baseUrl + endpoint;
        WorkspaceKeyProvider keyProvider = this.workspaceKeyProvider;
        // The workspace key is read lazily from the manifest meta-data, only once
        if (keyProvider.workspaceKey == null) {
            synchronized (keyProvider) {
                // Checked again under the lock so that two threads that both saw null do not both
                // load and log the key.
                if (keyProvider.workspaceKey == null) {
                    String workspaceKey;
                    try {
                        Context context = (Application) keyProvider.applicationContext.get();
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        workspaceKey = applicationInfo.metaData.getString("com.talsano.surveys.workspaceKey");
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new IllegalStateException("You need to provide Workspace Key in AndroidManifest.xml meta-data");
                    }
                    keyProvider.workspaceKey = workspaceKey;
                    keyProvider.logger.log("Loaded Workspace Key: " + keyProvider.workspaceKey);
                }
            }
        }
        // String.replace swaps every occurrence of the {workspaceKey} placeholder. An endpoint
        // without the placeholder comes back unchanged.
        return officialEndpoint.replace("{workspaceKey}", keyProvider.workspaceKey);
    }

    /**
     * Returns the meta-data string stored under hostKey. It returns defaultHost when that entry is
     * absent or the package lookup fails, and it logs only when an override is used.
     */
    public String obtainHost(Application application, String hostKey, String defaultHost) {
        String host;
        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            host = applicationInfo.metaData.getString(hostKey);
        } catch (PackageManager.NameNotFoundException e) {
            host = null;
        }
        if (host == null) {
            return defaultHost;
        } else {
            logger.log("Url overridden: " + host + " / " + hostKey);
            return host;
        }
    }

}
