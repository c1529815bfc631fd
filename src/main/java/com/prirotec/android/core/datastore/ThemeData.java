package com.prirotec.android.core.datastore;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class ThemeData extends GeneratedMessageLite<ThemeData, ThemeData.Builder> implements MessageLiteOrBuilder {
    private static final ThemeData DEFAULT_INSTANCE;
    private static volatile Parser<ThemeData> PARSER;
    public static final int THEME_FIELD_NUMBER = 1;
    private int theme_;

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f", new Object[]{"theme_"});
            case 3:
                return new ThemeData();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ThemeData> parser = PARSER;
                if (parser == null) {
                    synchronized (ThemeData.class) {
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

    public enum DarkTheme implements Internal.EnumLite {
        UNSET(0),
        NO(1),
        YES(2),
        AUTO(3),
        UNRECOGNIZED(-1);
        
        public static final int AUTO_VALUE = 3;
        public static final int NO_VALUE = 1;
        public static final int UNSET_VALUE = 0;
        public static final int YES_VALUE = 2;
        private static final Internal.EnumLiteMap<DarkTheme> internalValueMap = new Internal.EnumLiteMap<DarkTheme>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public DarkTheme findValueByNumber(int number) {
                return DarkTheme.forNumber(number);
            }
        };
        private final int value;

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        private static DarkTheme forNumber(int value) {
            if (value == 0) {
                return UNSET;
            }
            if (value == 1) {
                return NO;
            }
            if (value == 2) {
                return YES;
            }
            if (value != 3) {
                return null;
            }
            return AUTO;
        }

        DarkTheme(int value) {
            this.value = value;
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ThemeData, ThemeData.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ThemeData.DEFAULT_INSTANCE);
        }

        public final void setTheme(DarkTheme value) {
            copyOnWrite();
            ((ThemeData) this.instance).setTheme(value);
        }

        public final DarkTheme getTheme() {
            return this.instance.getTheme();
        }
    }

    static {
        ThemeData defaultInstance = new ThemeData();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ThemeData.class, defaultInstance);
    }

    public static ThemeData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ThemeData parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public final DarkTheme getTheme() {
        DarkTheme result = DarkTheme.forNumber(this.theme_);
        return result == null ? DarkTheme.UNRECOGNIZED : result;
    }

    private void setTheme(DarkTheme value) {
        this.theme_ = value.getNumber();
    }
}
