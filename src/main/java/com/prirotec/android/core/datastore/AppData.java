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

public final class AppData extends GeneratedMessageLite<AppData, AppData.Builder> implements MessageLiteOrBuilder {
    public static final int ADMINSTAGINGPARAM_FIELD_NUMBER = 17;
    public static final int BLOCKSHOWRATE_FIELD_NUMBER = 5;
    public static final int CHECKEDREFERRER_FIELD_NUMBER = 13;
    private static final AppData DEFAULT_INSTANCE;
    public static final int FULLSTORYALLOWED_FIELD_NUMBER = 21;
    public static final int GOOGLEPAYDEFAULT_FIELD_NUMBER = 18;
    public static final int HASSIGNEDIN_FIELD_NUMBER = 12;
    public static final int ISROOTED_FIELD_NUMBER = 14;
    public static final int LASTSHOWN_FIELD_NUMBER = 4;
    public static final int LOGINPROMPTUSER_FIELD_NUMBER = 19;
    public static final int ONETIMEFLAGS_FIELD_NUMBER = 16;
    private static volatile Parser<AppData> PARSER = null;
    public static final int PINCHTOZOOMFEEDINDICATOR_FIELD_NUMBER = 8;
    public static final int PINCHTOZOOMINDICATOR_FIELD_NUMBER = 7;
    public static final int RATEREMINDER_FIELD_NUMBER = 6;
    public static final int SAVEDSCREEN_FIELD_NUMBER = 3;
    public static final int SEARCHHISTORY_FIELD_NUMBER = 2;
    public static final int SEENFAVANIMATION_FIELD_NUMBER = 9;
    public static final int SHOWLOGINPROMPT_FIELD_NUMBER = 20;
    private boolean adminStagingParam_;
    private boolean blockShowRate_;
    private boolean checkedReferrer_;
    private boolean fullStoryAllowed_;
    private boolean googlePayDefault_;
    private boolean hasSignedIn_;
    private boolean isRooted_;
    private long lastShown_;
    private boolean pinchToZoomFeedIndicator_;
    private boolean pinchToZoomIndicator_;
    private boolean rateReminder_;
    private boolean seenFavAnimation_;
    private boolean showLoginPrompt_;
    private Internal.ProtobufList<String> searchHistory_ = GeneratedMessageLite.emptyProtobufList();
    private String savedScreen_ = "";
    private Internal.ProtobufList<String> oneTimeFlags_ = GeneratedMessageLite.emptyProtobufList();
    private String loginPromptUser_ = "";

    static {
        AppData appData = new AppData();
        DEFAULT_INSTANCE = appData;
        GeneratedMessageLite.registerDefaultInstance(AppData.class, appData);
    }

    private AppData() {
    }

    public static AppData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AppData parseFrom(InputStream inputStream) throws IOException {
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
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0011\0\0\u0002\u0015\u0011\0\u0002\0\u0002\u021a\u0003\u0208\u0004\u0002\u0005\u0007\u0006\u0007\u0007\u0007\b\u0007\t\u0007\f\u0007\r\u0007\u000e\u0007\u0010\u021a\u0011\u0007\u0012\u0007\u0013\u0208\u0014\u0007\u0015\u0007", new Object[]{"searchHistory_", "savedScreen_", "lastShown_", "blockShowRate_", "rateReminder_", "pinchToZoomIndicator_", "pinchToZoomFeedIndicator_", "seenFavAnimation_", "hasSignedIn_", "checkedReferrer_", "isRooted_", "oneTimeFlags_", "adminStagingParam_", "googlePayDefault_", "loginPromptUser_", "showLoginPrompt_", "fullStoryAllowed_"});
            case 3:
                return new AppData();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<AppData> parser = PARSER;
                if (parser == null) {
                    synchronized (AppData.class) {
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

    public final boolean getAdminStagingParam() {
        return this.adminStagingParam_;
    }

    public final boolean getBlockShowRate() {
        return this.blockShowRate_;
    }

    public final boolean getCheckedReferrer() {
        return this.checkedReferrer_;
    }

    public final boolean getFullStoryAllowed() {
        return this.fullStoryAllowed_;
    }

    public final boolean getGooglePayDefault() {
        return this.googlePayDefault_;
    }

    public final boolean getHasSignedIn() {
        return this.hasSignedIn_;
    }

    public final boolean getIsRooted() {
        return this.isRooted_;
    }

    public final long getLastShown() {
        return this.lastShown_;
    }

    public final String getLoginPromptUser() {
        return this.loginPromptUser_;
    }

    public final List<String> getOneTimeFlagsList() {
        return this.oneTimeFlags_;
    }

    public final boolean getPinchToZoomFeedIndicator() {
        return this.pinchToZoomFeedIndicator_;
    }

    public final boolean getPinchToZoomIndicator() {
        return this.pinchToZoomIndicator_;
    }

    public final boolean getRateReminder() {
        return this.rateReminder_;
    }

    public final boolean getSeenFavAnimation() {
        return this.seenFavAnimation_;
    }

    public final boolean getShowLoginPrompt() {
        return this.showLoginPrompt_;
    }

    public final String getSavedScreen() {
        return this.savedScreen_;
    }

    public final Internal.ProtobufList<String> getSearchHistoryList() {
        return this.searchHistory_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AppData, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AppData.DEFAULT_INSTANCE);
        }

        public final void addAllSearchHistory(Iterable<String> iterable) {
            copyOnWrite();
            AppData appData = (AppData) this.instance;
            Internal.ProtobufList<String> protobufList = appData.searchHistory_;
            if (!protobufList.isModifiable()) {
                appData.searchHistory_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
            AbstractMessageLite.addAll(iterable, appData.searchHistory_);
        }

        public final void addOneTimeFlags(String str) {
            copyOnWrite();
            AppData appData = (AppData) this.instance;
            appData.getClass();
            str.getClass();
            Internal.ProtobufList<String> protobufList = appData.oneTimeFlags_;
            if (!protobufList.isModifiable()) {
                appData.oneTimeFlags_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
            appData.oneTimeFlags_.add(str);
        }

        public final void clearSearchHistory() {
            copyOnWrite();
            AppData appData = (AppData) this.instance;
            appData.getClass();
            appData.searchHistory_ = GeneratedMessageLite.emptyProtobufList();
        }

        public final boolean getAdminStagingParam() {
            return ((AppData) this.instance).getAdminStagingParam();
        }

        public final String getLoginPromptUser() {
            return this.instance.getLoginPromptUser();
        }

        public final List<String> getOneTimeFlagsList() {
            return Collections.unmodifiableList(((AppData) this.instance).getOneTimeFlagsList());
        }

        public final void setAdminStagingParam(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).adminStagingParam_ = z;
        }

        public final void setBlockShowRate(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).blockShowRate_ = z;
        }

        public final void setCheckedReferrer(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).checkedReferrer_ = z;
        }

        public final void setFullStoryAllowed(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).fullStoryAllowed_ = z;
        }

        public final void setGooglePayDefault(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).googlePayDefault_ = z;
        }

        public final void setHasSignedIn(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).hasSignedIn_ = z;
        }

        public final void setIsRooted(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).isRooted_ = z;
        }

        public final void setLastShown(long j) {
            copyOnWrite();
            ((AppData) this.instance).lastShown_ = j;
        }

        public final void setLoginPromptUser(String str) {
            copyOnWrite();
            AppData appData = (AppData) this.instance;
            appData.getClass();
            appData.loginPromptUser_ = str;
        }

        public final void setPinchToZoomFeedIndicator(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).pinchToZoomFeedIndicator_ = z;
        }

        public final void setPinchToZoomIndicator(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).pinchToZoomIndicator_ = z;
        }

        public final void setRateReminder(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).rateReminder_ = z;
        }

        public final void setSavedScreen(String str) {
            copyOnWrite();
            AppData appData = (AppData) this.instance;
            appData.getClass();
            appData.savedScreen_ = str;
        }

        public final void setSeenFavAnimation(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).seenFavAnimation_ = z;
        }

        public final void setShowLoginPrompt(boolean z) {
            copyOnWrite();
            ((AppData) this.instance).showLoginPrompt_ = z;
        }

        public final boolean getBlockShowRate() {
            return this.instance.getBlockShowRate();
        }

        public final boolean getCheckedReferrer() {
            return this.instance.getCheckedReferrer();
        }

        public final boolean getFullStoryAllowed() {
            return this.instance.getFullStoryAllowed();
        }

        public final boolean getGooglePayDefault() {
            return this.instance.getGooglePayDefault();
        }

        public final boolean getHasSignedIn() {
            return this.instance.getHasSignedIn();
        }

        public final boolean getIsRooted() {
            return this.instance.getIsRooted();
        }

        public final long getLastShown() {
            return this.instance.getLastShown();
        }

        public final boolean getPinchToZoomFeedIndicator() {
            return this.instance.getPinchToZoomFeedIndicator();
        }

        public final boolean getPinchToZoomIndicator() {
            return this.instance.getPinchToZoomIndicator();
        }

        public final boolean getRateReminder() {
            return this.instance.getRateReminder();
        }

        public final String getSavedScreen() {
            return this.instance.getSavedScreen();
        }

        public final boolean getSeenFavAnimation() {
            return this.instance.getSeenFavAnimation();
        }

        public final boolean getShowLoginPrompt() {
            return this.instance.getShowLoginPrompt();
        }
    }
}
