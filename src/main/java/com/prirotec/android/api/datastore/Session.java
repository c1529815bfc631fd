/*
 * Offers a non-instantiable holder whose extension hook leaves the given registry unchanged.
 */
package com.prirotec.android.api.datastore;

import com.google.protobuf.ExtensionRegistryLite;

public final class Session {
    private Session() { }
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
