package com.prirotec.android.api.datastore;

/**
 * Protobuf type {@code SessionData}
 */
public final class SessionData extends
        com.google.protobuf.GeneratedMessageLite<SessionData, SessionData.Builder> implements
        SessionDataOrBuilder {
    public static final int DEVMODEENVIRONMENT_FIELD_NUMBER = 1;
    public static final int TOKENKEY_FIELD_NUMBER = 2;
    public static final int AUTHKEY_FIELD_NUMBER = 3;
    public static final int MEMBERSINCE_FIELD_NUMBER = 5;
    public static final int DEVLAB_FIELD_NUMBER = 6;
    private static final SessionData DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser<SessionData> PARSER;

    static {
        DEFAULT_INSTANCE = new SessionData();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                SessionData.class, DEFAULT_INSTANCE);
    }

    private int devModeEnvironment_;
    private String tokenKey_;
    private String authKey_;
    private long memberSince_;
    private String devLab_;

    private SessionData() {
        tokenKey_ = "";
        authKey_ = "";
        devLab_ = "";
    }

    public static SessionData parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static SessionData parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SessionData parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static SessionData parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SessionData parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static SessionData parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SessionData parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static SessionData parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SessionData parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SessionData parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SessionData parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static SessionData parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
     */
    @Override
    public int getDevModeEnvironmentValue() {
        return devModeEnvironment_;
    }

    /**
     * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
     */
    private void setDevModeEnvironmentValue(int value) {
        devModeEnvironment_ = value;
    }

    /**
     * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
     */
    @Override
    public DevEnvironment getDevModeEnvironment() {
        DevEnvironment result = DevEnvironment.forNumber(devModeEnvironment_);
        return result == null ? DevEnvironment.UNRECOGNIZED : result;
    }

    /**
     * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
     */
    private void setDevModeEnvironment(DevEnvironment value) {
        devModeEnvironment_ = value.getNumber();
    }

    /**
     * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
     */
    private void clearDevModeEnvironment() {
        devModeEnvironment_ = 0;
    }

    /**
     * <code>string tokenKey = 2;</code>
     */
    @Override
    public String getTokenKey() {
        return tokenKey_;
    }

    /**
     * <code>string tokenKey = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getTokenKeyBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(tokenKey_);
    }

    /**
     * <code>string tokenKey = 2;</code>
     */
    private void setTokenKey(
            String value) {
        value.getClass();
        tokenKey_ = value;
    }

    /**
     * <code>string tokenKey = 2;</code>
     */
    private void clearTokenKey() {

        tokenKey_ = getDefaultInstance().getTokenKey();
    }

    /**
     * <code>string tokenKey = 2;</code>
     */
    private void setTokenKeyBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        tokenKey_ = value.toStringUtf8();
    }

    /**
     * <code>string authKey = 3;</code>
     */
    @Override
    public String getAuthKey() {
        return authKey_;
    }

    /**
     * <code>string authKey = 3;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getAuthKeyBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(authKey_);
    }

    /**
     * <code>string authKey = 3;</code>
     */
    private void setAuthKey(
            String value) {
        value.getClass();
        authKey_ = value;
    }

    /**
     * <code>string authKey = 3;</code>
     */
    private void clearAuthKey() {

        authKey_ = getDefaultInstance().getAuthKey();
    }

    /**
     * <code>string authKey = 3;</code>
     */
    private void setAuthKeyBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        authKey_ = value.toStringUtf8();
    }

    /**
     * <code>int64 memberSince = 5;</code>
     */
    @Override
    public long getMemberSince() {
        return memberSince_;
    }

    /**
     * <code>int64 memberSince = 5;</code>
     */
    private void setMemberSince(long value) {

        memberSince_ = value;
    }

    /**
     * <code>int64 memberSince = 5;</code>
     */
    private void clearMemberSince() {

        memberSince_ = 0L;
    }

    /**
     * <code>string devLab = 6;</code>
     */
    @Override
    public String getDevLab() {
        return devLab_;
    }

    /**
     * <code>string devLab = 6;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getDevLabBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(devLab_);
    }

    /**
     * <code>string devLab = 6;</code>
     */
    private void setDevLab(
            String value) {
        value.getClass();
        devLab_ = value;
    }

    /**
     * <code>string devLab = 6;</code>
     */
    private void clearDevLab() {

        devLab_ = getDefaultInstance().getDevLab();
    }

    /**
     * <code>string devLab = 6;</code>
     */
    private void setDevLabBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        devLab_ = value.toStringUtf8();
    }

    public static SessionData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(SessionData prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static com.google.protobuf.Parser<SessionData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SessionData();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "devModeEnvironment_",
                        "tokenKey_",
                        "authKey_",
                        "memberSince_",
                        "devLab_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0006\u0005\u0000\u0000\u0000\u0001\f\u0002\u0208\u0003\u0208\u0005\u0002\u0006\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<SessionData> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<SessionData>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Protobuf enum {@code SessionData.DevEnvironment}
     */
    public enum DevEnvironment
            implements
            com.google.protobuf.Internal.EnumLite {
        /**
         * <code>DEV_OFF = 0;</code>
         */
        DEV_OFF(0),
        /**
         * <code>DEV_DEBUG = 1;</code>
         */
        DEV_DEBUG(1),
        /**
         * <code>DEV_RELEASE = 2;</code>
         */
        DEV_RELEASE(2),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>DEV_OFF = 0;</code>
         */
        public static final int DEV_OFF_VALUE = 0;
        /**
         * <code>DEV_DEBUG = 1;</code>
         */
        public static final int DEV_DEBUG_VALUE = 1;
        /**
         * <code>DEV_RELEASE = 2;</code>
         */
        public static final int DEV_RELEASE_VALUE = 2;
        private static final com.google.protobuf.Internal.EnumLiteMap<
                DevEnvironment> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<DevEnvironment>() {
                    @Override
                    public DevEnvironment findValueByNumber(int number) {
                        return DevEnvironment.forNumber(number);
                    }
                };

        private final int value;

        DevEnvironment(int value) {
            this.value = value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static DevEnvironment valueOf(int value) {
            return forNumber(value);
        }

        public static DevEnvironment forNumber(int value) {
            switch (value) {
                case 0:
                    return DEV_OFF;
                case 1:
                    return DEV_DEBUG;
                case 2:
                    return DEV_RELEASE;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<DevEnvironment>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
            return DevEnvironmentVerifier.INSTANCE;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static final class DevEnvironmentVerifier implements
                com.google.protobuf.Internal.EnumVerifier {
            static final com.google.protobuf.Internal.EnumVerifier INSTANCE =
                    new DevEnvironmentVerifier();

            private DevEnvironmentVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return DevEnvironment.forNumber(number) != null;
            }
        }

    }

    /**
     * Protobuf type {@code SessionData}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    SessionData, Builder> implements
            SessionDataOrBuilder {
        // Construct using com.prirotec.android.api.datastore.SessionData.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
         */
        @Override
        public int getDevModeEnvironmentValue() {
            return instance.getDevModeEnvironmentValue();
        }

        /**
         * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
         */
        public Builder setDevModeEnvironmentValue(int value) {
            copyOnWrite();
            instance.setDevModeEnvironmentValue(value);
            return this;
        }

        /**
         * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
         */
        @Override
        public DevEnvironment getDevModeEnvironment() {
            return instance.getDevModeEnvironment();
        }

        /**
         * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
         */
        public Builder setDevModeEnvironment(DevEnvironment value) {
            copyOnWrite();
            instance.setDevModeEnvironment(value);
            return this;
        }

        /**
         * <code>.SessionData.DevEnvironment devModeEnvironment = 1;</code>
         */
        public Builder clearDevModeEnvironment() {
            copyOnWrite();
            instance.clearDevModeEnvironment();
            return this;
        }

        /**
         * <code>string tokenKey = 2;</code>
         */
        @Override
        public String getTokenKey() {
            return instance.getTokenKey();
        }

        /**
         * <code>string tokenKey = 2;</code>
         */
        public Builder setTokenKey(
                String value) {
            copyOnWrite();
            instance.setTokenKey(value);
            return this;
        }

        /**
         * <code>string tokenKey = 2;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getTokenKeyBytes() {
            return instance.getTokenKeyBytes();
        }

        /**
         * <code>string tokenKey = 2;</code>
         */
        public Builder clearTokenKey() {
            copyOnWrite();
            instance.clearTokenKey();
            return this;
        }

        /**
         * <code>string tokenKey = 2;</code>
         */
        public Builder setTokenKeyBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setTokenKeyBytes(value);
            return this;
        }

        /**
         * <code>string authKey = 3;</code>
         */
        @Override
        public String getAuthKey() {
            return instance.getAuthKey();
        }

        /**
         * <code>string authKey = 3;</code>
         */
        public Builder setAuthKey(
                String value) {
            copyOnWrite();
            instance.setAuthKey(value);
            return this;
        }

        /**
         * <code>string authKey = 3;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getAuthKeyBytes() {
            return instance.getAuthKeyBytes();
        }

        /**
         * <code>string authKey = 3;</code>
         */
        public Builder clearAuthKey() {
            copyOnWrite();
            instance.clearAuthKey();
            return this;
        }

        /**
         * <code>string authKey = 3;</code>
         */
        public Builder setAuthKeyBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setAuthKeyBytes(value);
            return this;
        }

        /**
         * <code>int64 memberSince = 5;</code>
         */
        @Override
        public long getMemberSince() {
            return instance.getMemberSince();
        }

        /**
         * <code>int64 memberSince = 5;</code>
         */
        public Builder setMemberSince(long value) {
            copyOnWrite();
            instance.setMemberSince(value);
            return this;
        }

        /**
         * <code>int64 memberSince = 5;</code>
         */
        public Builder clearMemberSince() {
            copyOnWrite();
            instance.clearMemberSince();
            return this;
        }

        /**
         * <code>string devLab = 6;</code>
         */
        @Override
        public String getDevLab() {
            return instance.getDevLab();
        }

        /**
         * <code>string devLab = 6;</code>
         */
        public Builder setDevLab(
                String value) {
            copyOnWrite();
            instance.setDevLab(value);
            return this;
        }

        /**
         * <code>string devLab = 6;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getDevLabBytes() {
            return instance.getDevLabBytes();
        }

        /**
         * <code>string devLab = 6;</code>
         */
        public Builder clearDevLab() {
            copyOnWrite();
            instance.clearDevLab();
            return this;
        }

        /**
         * <code>string devLab = 6;</code>
         */
        public Builder setDevLabBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDevLabBytes(value);
            return this;
        }
    }
}
