package com.prirotec.android.core.datastore;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class ImpressionCache extends GeneratedMessageLite<ImpressionCache, ImpressionCache.Builder> implements MessageLiteOrBuilder {
    private static final ImpressionCache DEFAULT_INSTANCE;
    public static final int IMPRESSIONS_FIELD_NUMBER = 1;
    private static volatile Parser<ImpressionCache> PARSER;
    private Internal.ProtobufList<Impression> impressions_ = GeneratedMessageLite.emptyProtobufList();

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"impressions_", Impression.class});
            case 3:
                return new ImpressionCache();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ImpressionCache> parser = PARSER;
                if (parser == null) {
                    synchronized (ImpressionCache.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    private void addAllImpressions(Iterable<? extends Impression> values) {
        // The list may be the shared immutable empty list, so copy it before adding
        if (!this.impressions_.isModifiable()) {
            this.impressions_ = GeneratedMessageLite.mutableCopy(this.impressions_);
        }
        AbstractMessageLite.addAll(values, this.impressions_);
    }

    private void clearImpressions() {
        this.impressions_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ImpressionCache, ImpressionCache.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ImpressionCache.DEFAULT_INSTANCE);
        }

        public final void addAllImpressions(Iterable<? extends Impression> values) {
            copyOnWrite();
            this.instance.addAllImpressions(values);
        }

        public final void clearImpressions() {
            copyOnWrite();
            this.instance.clearImpressions();
        }

        public final List<Impression> getImpressionsList() {
            return Collections.unmodifiableList(((ImpressionCache) this.instance).getImpressionsList());
        }
    }

    static {
        ImpressionCache defaultInstance = new ImpressionCache();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ImpressionCache.class, defaultInstance);
    }

    public static ImpressionCache getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ImpressionCache parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static final class Impression extends GeneratedMessageLite<Impression, Impression.Builder> implements MessageLiteOrBuilder {
        private static final Impression DEFAULT_INSTANCE;
        public static final int ID_FIELD_NUMBER = 1;
        private static volatile Parser<Impression> PARSER;
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        private long id_;
        private long timestamp_;

        public static Impression.Builder newBuilder() {
            return (Impression.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002\u0002", new Object[]{"id_", "timestamp_"});
                case 3:
                    return new Impression();
                case 4:
                    return new Builder();
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser<Impression> parser = PARSER;
                    if (parser == null) {
                        synchronized (Impression.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public final long getId() {
            return this.id_;
        }

        public final long getTimestamp() {
            return this.timestamp_;
        }

        private void setId(long value) {
            this.id_ = value;
        }

        private void setTimestamp(long value) {
            this.timestamp_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Impression, Impression.Builder> implements MessageLiteOrBuilder {
            public Builder() {
                super(Impression.DEFAULT_INSTANCE);
            }

            public final Builder setId(long value) {
                copyOnWrite();
                this.instance.setId(value);
                return this;
            }

            public final Builder setTimestamp(long value) {
                copyOnWrite();
                this.instance.setTimestamp(value);
                return this;
            }
        }

        static {
            Impression defaultInstance = new Impression();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Impression.class, defaultInstance);
        }
    }

    public final List<Impression> getImpressionsList() {
        return this.impressions_;
    }
}
