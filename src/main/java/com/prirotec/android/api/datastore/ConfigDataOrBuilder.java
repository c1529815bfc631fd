/*
 * Read-only accessor contract for a protobuf-lite configuration message. It holds three
 * string-keyed maps (two of Any values, one of strings), two longs, repeated strings, repeated
 * ints, and three strings, each string also readable as bytes. Each map field offers a count, a
 * key test, a map view, and lookups by default or by throw.
 */
package com.prirotec.android.api.datastore;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public interface ConfigDataOrBuilder extends
        MessageLiteOrBuilder {

    int getDevFlagsCount();

    boolean containsDevFlags(
            String key);

    /**
     * Use {@link #getDevFlagsMap()} instead.
     */
    @Deprecated
    Map<String, com.google.protobuf.Any>
    getDevFlags();

    Map<String, com.google.protobuf.Any>
    getDevFlagsMap();

    /**
     * Returns defaultValue when the key is absent, so callers never see null for a missing key
     * unless they pass null.
     */
    com.google.protobuf.Any getDevFlagsOrDefault(
            String key,
            com.google.protobuf.Any defaultValue);

    /**
     * Unlike the OrDefault form, this throws when the key is absent.
     */
    com.google.protobuf.Any getDevFlagsOrThrow(
            String key);

    int getFeaturesCount();

    boolean containsFeatures(
            String key);

    /**
     * Use {@link #getFeaturesMap()} instead.
     */
    @Deprecated
    Map<String, com.google.protobuf.Any>
    getFeatures();

    Map<String, com.google.protobuf.Any>
    getFeaturesMap();

    com.google.protobuf.Any getFeaturesOrDefault(
            String key,
            com.google.protobuf.Any defaultValue);

    com.google.protobuf.Any getFeaturesOrThrow(
            String key);

    int getImagesCount();

    boolean containsImages(
            String key);

    /**
     * Use {@link #getImagesMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getImages();

    Map<String, String>
    getImagesMap();

    String getImagesOrDefault(
            String key,
            String defaultValue);

    String getImagesOrThrow(
            String key);

    long getBatchSize();

    long getBatchTime();

    java.util.List<String>
    getServerFlagsList();

    int getServerFlagsCount();

    /**
     * The index must lie between zero and getServerFlagsCount() minus one.
     */
    String getServerFlags(int index);

    /**
     * Gives the same element as getServerFlags(index), as UTF-8 bytes.
     */
    com.google.protobuf.ByteString
    getServerFlagsBytes(int index);

    String getAlgoliaSearchIndex();

    com.google.protobuf.ByteString
    getAlgoliaSearchIndexBytes();

    String getAlgoliaQuerySuggestionIndex();

    com.google.protobuf.ByteString
    getAlgoliaQuerySuggestionIndexBytes();

    /**
     * Returns boxed values; getSponsoredPositions(index) reads one as a primitive int.
     */
    java.util.List<Integer> getSponsoredPositionsList();

    int getSponsoredPositionsCount();

    int getSponsoredPositions(int index);

    String getJaneContext();

    com.google.protobuf.ByteString
    getJaneContextBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
