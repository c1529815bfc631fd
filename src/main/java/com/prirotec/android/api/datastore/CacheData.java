package com.prirotec.android.api.datastore;

/**
 * Protobuf type {@code CacheData}: the feeds list kept between launches.
 */
public final class CacheData extends
        com.google.protobuf.GeneratedMessageLite<CacheData, CacheData.Builder> implements
        CacheDataOrBuilder {
    public static final int FEEDS_FIELD_NUMBER = 1;
    private static final CacheData DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser<CacheData> PARSER;

    static {
        DEFAULT_INSTANCE = new CacheData();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                CacheData.class, DEFAULT_INSTANCE);
    }

    private com.google.protobuf.Internal.ProtobufList<FeedData> feeds_;

    private CacheData() {
        feeds_ = emptyProtobufList();
    }

    public static CacheData parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    /**
     * <code>repeated .CacheData.FeedData feeds = 1;</code>
     */
    @Override
    public java.util.List<FeedData> getFeedsList() {
        return feeds_;
    }

    /**
     * <code>repeated .CacheData.FeedData feeds = 1;</code>
     */
    @Override
    public int getFeedsCount() {
        return feeds_.size();
    }

    private void ensureFeedsIsMutable() {
        com.google.protobuf.Internal.ProtobufList<FeedData> tmp = feeds_;
        if (!tmp.isModifiable()) {
            feeds_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <code>repeated .CacheData.FeedData feeds = 1;</code>
     */
    private void addAllFeeds(
            java.lang.Iterable<? extends FeedData> values) {
        ensureFeedsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, feeds_);
    }

    /**
     * <code>repeated .CacheData.FeedData feeds = 1;</code>
     */
    private void clearFeeds() {
        feeds_ = emptyProtobufList();
    }

    public static CacheData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static com.google.protobuf.Parser<CacheData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CacheData();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "feeds_",
                        FeedData.class,
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<CacheData> parser = PARSER;
                if (parser == null) {
                    synchronized (CacheData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<CacheData>(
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
     * Protobuf type {@code CacheData}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    CacheData, Builder> implements
            CacheDataOrBuilder {
        // Construct using com.prirotec.android.api.datastore.CacheData.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>repeated .CacheData.FeedData feeds = 1;</code>
         */
        @Override
        public java.util.List<FeedData> getFeedsList() {
            return java.util.Collections.unmodifiableList(
                    instance.getFeedsList());
        }

        /**
         * <code>repeated .CacheData.FeedData feeds = 1;</code>
         */
        @Override
        public int getFeedsCount() {
            return instance.getFeedsCount();
        }

        /**
         * <code>repeated .CacheData.FeedData feeds = 1;</code>
         */
        public Builder addAllFeeds(
                java.lang.Iterable<? extends FeedData> values) {
            copyOnWrite();
            instance.addAllFeeds(values);
            return this;
        }

        /**
         * <code>repeated .CacheData.FeedData feeds = 1;</code>
         */
        public Builder clearFeeds() {
            copyOnWrite();
            instance.clearFeeds();
            return this;
        }
    }

    /**
     * Protobuf type {@code CacheData.FeedData}: one feed; position is optional, so an unset row
     * reads as absent rather than zero.
     */
    public static final class FeedData extends
            com.google.protobuf.GeneratedMessageLite<FeedData, FeedData.Builder> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int DISPLAYNAME_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 3;
        public static final int ORDINAL_FIELD_NUMBER = 4;
        public static final int POSITION_FIELD_NUMBER = 5;
        private static final FeedData DEFAULT_INSTANCE;
        private static volatile com.google.protobuf.Parser<FeedData> PARSER;

        static {
            DEFAULT_INSTANCE = new FeedData();
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    FeedData.class, DEFAULT_INSTANCE);
        }

        private int bitField0_;
        private String code_;
        private String displayName_;
        private String type_;
        private int ordinal_;
        private int position_;

        private FeedData() {
            code_ = "";
            displayName_ = "";
            type_ = "";
        }

        /**
         * <code>string code = 1;</code>
         */
        public String getCode() {
            return code_;
        }

        private void setCode(String value) {
            value.getClass();
            code_ = value;
        }

        /**
         * <code>string displayName = 2;</code>
         */
        public String getDisplayName() {
            return displayName_;
        }

        private void setDisplayName(String value) {
            value.getClass();
            displayName_ = value;
        }

        /**
         * <code>string type = 3;</code>
         */
        public String getType() {
            return type_;
        }

        private void setType(String value) {
            value.getClass();
            type_ = value;
        }

        /**
         * <code>int32 ordinal = 4;</code>
         */
        public int getOrdinal() {
            return ordinal_;
        }

        private void setOrdinal(int value) {
            ordinal_ = value;
        }

        /**
         * <code>optional int32 position = 5;</code>
         */
        public boolean hasPosition() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        /**
         * <code>optional int32 position = 5;</code>
         */
        public int getPosition() {
            return position_;
        }

        private void setPosition(int value) {
            bitField0_ |= 0x00000001;
            position_ = value;
        }

        public static FeedData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        @Override
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FeedData();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "bitField0_",
                            "code_",
                            "displayName_",
                            "type_",
                            "ordinal_",
                            "position_",
                    };
                    String info =
                            "\u0000\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0004\u0005\u1004\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FeedData> parser = PARSER;
                    if (parser == null) {
                        synchronized (FeedData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<FeedData>(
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
         * Protobuf type {@code CacheData.FeedData}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FeedData, Builder> {
            // Construct using com.prirotec.android.api.datastore.CacheData.FeedData.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(String value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder setDisplayName(String value) {
                copyOnWrite();
                instance.setDisplayName(value);
                return this;
            }

            public Builder setType(String value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder setOrdinal(int value) {
                copyOnWrite();
                instance.setOrdinal(value);
                return this;
            }

            public Builder setPosition(int value) {
                copyOnWrite();
                instance.setPosition(value);
                return this;
            }
        }
    }
}
