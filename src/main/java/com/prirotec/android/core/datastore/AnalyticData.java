package com.prirotec.android.core.datastore;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class AnalyticData extends GeneratedMessageLite<AnalyticData, AnalyticData.Builder> implements MessageLiteOrBuilder {
    private static final AnalyticData DEFAULT_INSTANCE;
    public static final int DEVICEGUID_FIELD_NUMBER = 1;
    private static volatile Parser<AnalyticData> PARSER = null;
    public static final int SESSIONCOUNT_FIELD_NUMBER = 5;
    public static final int SHOWUITOASTS_FIELD_NUMBER = 2;
    public static final int UTMPARAMETERS_FIELD_NUMBER = 4;
    private int sessionCount_;
    private boolean showUiToasts_;
    private Utm utmParameters_;
    private String deviceGuid_ = "";

    static {
        AnalyticData analyticData = new AnalyticData();
        DEFAULT_INSTANCE = analyticData;
        GeneratedMessageLite.registerDefaultInstance(AnalyticData.class, analyticData);
    }

    private AnalyticData() {
    }

    public static AnalyticData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AnalyticData parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    // Answers the protobuf runtime's requests, selected by the ordinal of MethodToInvoke
    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0005\u0004\0\0\0\u0001\u0208\u0002\u0007\u0004\t\u0005\u0004", new Object[]{"deviceGuid_", "showUiToasts_", "utmParameters_", "sessionCount_"});
            case 3:
                return new AnalyticData();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<AnalyticData> parser = PARSER;
                if (parser == null) {
                    synchronized (AnalyticData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final String getDeviceGuid() {
        return this.deviceGuid_;
    }

    public final int getSessionCount() {
        return this.sessionCount_;
    }

    public final boolean getShowUiToasts() {
        return this.showUiToasts_;
    }

    public final Utm getUtmParameters() {
        Utm utm = this.utmParameters_;
        return utm == null ? Utm.getDefaultInstance() : utm;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AnalyticData, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AnalyticData.DEFAULT_INSTANCE);
        }

        public final int getSessionCount() {
            return this.instance.getSessionCount();
        }

        public final void setDeviceGuid(String str) {
            copyOnWrite();
            AnalyticData analyticData = (AnalyticData) this.instance;
            analyticData.getClass();
            str.getClass();
            analyticData.deviceGuid_ = str;
        }

        public final void setShowUiToasts(boolean z) {
            copyOnWrite();
            ((AnalyticData) this.instance).showUiToasts_ = z;
        }

        public final void setUtmParameters(Utm utm) {
            copyOnWrite();
            AnalyticData analyticData = (AnalyticData) this.instance;
            analyticData.getClass();
            utm.getClass();
            analyticData.utmParameters_ = utm;
        }

        public final void setSessionCount(int i) {
            copyOnWrite();
            ((AnalyticData) this.instance).sessionCount_ = i;
        }

        public final String getDeviceGuid() {
            return this.instance.getDeviceGuid();
        }

        public final boolean getShowUiToasts() {
            return this.instance.getShowUiToasts();
        }

        public final Utm getUtmParameters() {
            return this.instance.getUtmParameters();
        }
    }

    public static final class Utm extends GeneratedMessageLite<Utm, Utm.Builder> implements MessageLiteOrBuilder {
        private static final Utm DEFAULT_INSTANCE;
        private static volatile Parser<Utm> PARSER = null;
        public static final int UTMCAMPAIGN_FIELD_NUMBER = 3;
        public static final int UTMCONTENT_FIELD_NUMBER = 5;
        public static final int UTMMEDIUM_FIELD_NUMBER = 2;
        public static final int UTMSOURCE_FIELD_NUMBER = 1;
        public static final int UTMTERM_FIELD_NUMBER = 4;
        private String utmSource_ = "";
        private String utmMedium_ = "";
        private String utmCampaign_ = "";
        private String utmTerm_ = "";
        private String utmContent_ = "";

        public static final class Builder extends GeneratedMessageLite.Builder<Utm, Builder> implements MessageLiteOrBuilder {
            public Builder() {
                super(Utm.DEFAULT_INSTANCE);
            }

            public final void setUtmCampaign(String str) {
                copyOnWrite();
                Utm utm = (Utm) this.instance;
                utm.getClass();
                utm.utmCampaign_ = str;
            }

            public final void setUtmContent(String str) {
                copyOnWrite();
                Utm utm = (Utm) this.instance;
                utm.getClass();
                utm.utmContent_ = str;
            }

            public final void setUtmMedium(String str) {
                copyOnWrite();
                Utm utm = (Utm) this.instance;
                utm.getClass();
                utm.utmMedium_ = str;
            }

            public final void setUtmSource(String str) {
                copyOnWrite();
                Utm utm = (Utm) this.instance;
                utm.getClass();
                utm.utmSource_ = str;
            }

            public final void setUtmTerm(String str) {
                copyOnWrite();
                Utm utm = (Utm) this.instance;
                utm.getClass();
                utm.utmTerm_ = str;
            }

            public final String getUtmCampaign() {
                return this.instance.getUtmCampaign();
            }

            public final String getUtmContent() {
                return this.instance.getUtmContent();
            }

            public final String getUtmMedium() {
                return this.instance.getUtmMedium();
            }

            public final String getUtmSource() {
                return this.instance.getUtmSource();
            }

            public final String getUtmTerm() {
                return this.instance.getUtmTerm();
            }
        }

        static {
            Utm utm = new Utm();
            DEFAULT_INSTANCE = utm;
            GeneratedMessageLite.registerDefaultInstance(Utm.class, utm);
        }

        private Utm() {
        }

        public static Utm getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        // Answers the protobuf runtime's requests, selected by the ordinal of MethodToInvoke
        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208", new Object[]{"utmSource_", "utmMedium_", "utmCampaign_", "utmTerm_", "utmContent_"});
                case 3:
                    return new Utm();
                case 4:
                    return new Builder();
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser<Utm> parser = PARSER;
                    if (parser == null) {
                        synchronized (Utm.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public final String getUtmCampaign() {
            return this.utmCampaign_;
        }

        public final String getUtmContent() {
            return this.utmContent_;
        }

        public final String getUtmMedium() {
            return this.utmMedium_;
        }

        public final String getUtmSource() {
            return this.utmSource_;
        }

        public final String getUtmTerm() {
            return this.utmTerm_;
        }
    }
}
