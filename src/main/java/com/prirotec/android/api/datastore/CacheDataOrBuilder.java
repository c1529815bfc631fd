package com.prirotec.android.api.datastore;

/**
 * Read-only view shared by CacheData and its builder.
 */
public interface CacheDataOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .CacheData.FeedData feeds = 1;</code>
     */
    java.util.List<CacheData.FeedData> getFeedsList();

    /**
     * <code>repeated .CacheData.FeedData feeds = 1;</code>
     */
    int getFeedsCount();
}
