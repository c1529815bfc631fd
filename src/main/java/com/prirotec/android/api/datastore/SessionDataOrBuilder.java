package com.prirotec.android.api.datastore;

/**
 * Read-only view shared by SessionData and its builder; field numbers skip 4.
 */
public interface SessionDataOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
     */
    int getDevModeEnvironmentValue();

    /**
     * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
     */
    SessionData.DevEnvironment getDevModeEnvironment();

    /**
     * <code>string tokenKey = 2;</code>
     */
    String getTokenKey();

    /**
     * <code>string tokenKey = 2;</code>
     */
    com.google.protobuf.ByteString
    getTokenKeyBytes();

    /**
     * <code>string authKey = 3;</code>
     */
    String getAuthKey();

    /**
     * <code>string authKey = 3;</code>
     */
    com.google.protobuf.ByteString
    getAuthKeyBytes();

    /**
     * <code>int64 memberSince = 5;</code>
     */
    long getMemberSince();

    /**
     * <code>string devLab = 6;</code>
     */
    String getDevLab();

    /**
     * <code>string devLab = 6;</code>
     */
    com.google.protobuf.ByteString
    getDevLabBytes();

    /**
     * Returns the shared empty instance, whose strings are empty and numbers zero.
     */
    @Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
