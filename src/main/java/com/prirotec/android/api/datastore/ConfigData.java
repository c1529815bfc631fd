package com.prirotec.android.api.datastore;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Any;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.WireFormat;

import java.util.Map;

public final class ConfigData extends
    GeneratedMessageLite<ConfigData, ConfigData.Builder> implements
    ConfigDataOrBuilder {
  private ConfigData() {
    features_ = MapFieldLite.emptyMapField();
    devFlags_ = MapFieldLite.emptyMapField();
    images_ = MapFieldLite.emptyMapField();
    serverFlags_ = emptyProtobufList();
    janeContext_ = "";
    algoliaSearchIndex_ = "";
    algoliaQuerySuggestionIndex_ = "";
    sponsoredPositions_ = emptyIntList();
  }
  public static final class FeaturesDefaultEntryHolder {
    static final MapEntryLite<
        String, Any> defaultEntry =
            MapEntryLite
            .<String, Any>newDefaultInstance(
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.MESSAGE,
                Any.getDefaultInstance());

    private FeaturesDefaultEntryHolder() {}
  }
  public static final class DevFlagsDefaultEntryHolder {
    static final MapEntryLite<
        String, Any> defaultEntry =
            MapEntryLite
            .<String, Any>newDefaultInstance(
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.MESSAGE,
                Any.getDefaultInstance());

    private DevFlagsDefaultEntryHolder() {}
  }
  public static final class ImagesDefaultEntryHolder {
    static final MapEntryLite<
        String, String> defaultEntry =
            MapEntryLite
            .<String, String>newDefaultInstance(
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");

    private ImagesDefaultEntryHolder() {}
  }
  public static final int FEATURES_FIELD_NUMBER = 1;
  private MapFieldLite<
      String, Any> features_;
  private MapFieldLite<String, Any>
  internalGetFeatures() {
    return features_;
  }
  private MapFieldLite<String, Any>
  internalGetMutableFeatures() {
    if (!features_.isMutable()) {
      features_ = features_.mutableCopy();
    }
    return features_;
  }
  private java.util.Map<String, Any>
  getMutableFeaturesMap() {
    return internalGetMutableFeatures();
  }
  @Override

  public int getFeaturesCount() {
    return internalGetFeatures().size();
  }
  /**
   * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
   */
  @Override

  public boolean containsFeatures(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetFeatures().containsKey(key);
  }
  /**
   * Use {@link #getFeaturesMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<String, Any> getFeatures() {
    return getFeaturesMap();
  }
  /**
   * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
   */
  @Override

  public java.util.Map<String, Any> getFeaturesMap() {
    return java.util.Collections.unmodifiableMap(
        internalGetFeatures());
  }
  /**
   * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
   */
  @Override

  public Any getFeaturesOrDefault(
      String key,
      Any defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    MapFieldLite<String, Any> map =
        internalGetFeatures();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
   */
  @Override

  public Any getFeaturesOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    MapFieldLite<String, Any> map =
        internalGetFeatures();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public static final int SERVERFLAGS_FIELD_NUMBER = 2;
  private Internal.ProtobufList<String> serverFlags_;
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  @Override

  public java.util.List<String>
      getServerFlagsList() {
    return serverFlags_;
  }
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  @Override

  public int getServerFlagsCount() {
    return serverFlags_.size();
  }
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  @Override

  public String getServerFlags(int index) {
    return serverFlags_.get(index);
  }
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  @Override

  public com.google.protobuf.ByteString
      getServerFlagsBytes(int index) {
    return com.google.protobuf.ByteString.copyFromUtf8(
        serverFlags_.get(index));
  }
  private void ensureServerFlagsIsMutable() {
    Internal.ProtobufList<String> tmp = serverFlags_;
    if (!tmp.isModifiable()) {
      serverFlags_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  private void setServerFlags(
      int index, String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureServerFlagsIsMutable();
    serverFlags_.set(index, value);
  }
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  private void addServerFlags(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureServerFlagsIsMutable();
    serverFlags_.add(value);
  }
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  private void addAllServerFlags(
      Iterable<String> values) {
    ensureServerFlagsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, serverFlags_);
  }
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  private void clearServerFlags() {
    serverFlags_ = emptyProtobufList();
  }
  /**
   * <code>repeated string ServerFlags = 2;</code>
   */
  private void addServerFlagsBytes(
      com.google.protobuf.ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    ensureServerFlagsIsMutable();
    serverFlags_.add(value.toStringUtf8());
  }

  public static final int DEVFLAGS_FIELD_NUMBER = 3;
  private MapFieldLite<
      String, Any> devFlags_;
  private MapFieldLite<String, Any>
  internalGetDevFlags() {
    return devFlags_;
  }
  private MapFieldLite<String, Any>
  internalGetMutableDevFlags() {
    if (!devFlags_.isMutable()) {
      devFlags_ = devFlags_.mutableCopy();
    }
    return devFlags_;
  }
  private java.util.Map<String, Any>
  getMutableDevFlagsMap() {
    return internalGetMutableDevFlags();
  }
  @Override

  public int getDevFlagsCount() {
    return internalGetDevFlags().size();
  }
  /**
   * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
   */
  @Override

  public boolean containsDevFlags(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetDevFlags().containsKey(key);
  }
  /**
   * Use {@link #getDevFlagsMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<String, Any> getDevFlags() {
    return getDevFlagsMap();
  }
  /**
   * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
   */
  @Override

  public java.util.Map<String, Any> getDevFlagsMap() {
    return java.util.Collections.unmodifiableMap(
        internalGetDevFlags());
  }
  /**
   * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
   */
  @Override

  public Any getDevFlagsOrDefault(
      String key,
      Any defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    MapFieldLite<String, Any> map =
        internalGetDevFlags();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
   */
  @Override

  public Any getDevFlagsOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    MapFieldLite<String, Any> map =
        internalGetDevFlags();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public static final int JANECONTEXT_FIELD_NUMBER = 4;
  private String janeContext_;
  /**
   * <code>string JaneContext = 4;</code>
   */
  @Override

  public String getJaneContext() {
    return janeContext_;
  }
  /**
   * <code>string JaneContext = 4;</code>
   */
  @Override

  public com.google.protobuf.ByteString
      getJaneContextBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(janeContext_);
  }
  /**
   * <code>string JaneContext = 4;</code>
   */
  private void setJaneContext(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    janeContext_ = value;
  }
  /**
   * <code>string JaneContext = 4;</code>
   */
  private void clearJaneContext() {

    janeContext_ = getDefaultInstance().getJaneContext();
  }
  /**
   * <code>string JaneContext = 4;</code>
   */
  private void setJaneContextBytes(
      com.google.protobuf.ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);

    janeContext_ = value.toStringUtf8();
  }

  public static final int BATCHSIZE_FIELD_NUMBER = 5;
  private long batchSize_;
  /**
   * <code>int64 BatchSize = 5;</code>
   */
  @Override

  public long getBatchSize() {
    return batchSize_;
  }
  /**
   * <code>int64 BatchSize = 5;</code>
   */
  private void setBatchSize(long value) {

    batchSize_ = value;
  }
  /**
   * <code>int64 BatchSize = 5;</code>
   */
  private void clearBatchSize() {

    batchSize_ = 0L;
  }

  public static final int BATCHTIME_FIELD_NUMBER = 6;
  private long batchTime_;
  /**
   * <code>int64 BatchTime = 6;</code>
   */
  @Override

  public long getBatchTime() {
    return batchTime_;
  }
  /**
   * <code>int64 BatchTime = 6;</code>
   */
  private void setBatchTime(long value) {

    batchTime_ = value;
  }
  /**
   * <code>int64 BatchTime = 6;</code>
   */
  private void clearBatchTime() {

    batchTime_ = 0L;
  }

  public static final int ALGOLIASEARCHINDEX_FIELD_NUMBER = 7;
  private String algoliaSearchIndex_;
  /**
   * <code>string AlgoliaSearchIndex = 7;</code>
   */
  @Override

  public String getAlgoliaSearchIndex() {
    return algoliaSearchIndex_;
  }
  /**
   * <code>string AlgoliaSearchIndex = 7;</code>
   */
  @Override

  public com.google.protobuf.ByteString
      getAlgoliaSearchIndexBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(algoliaSearchIndex_);
  }
  /**
   * <code>string AlgoliaSearchIndex = 7;</code>
   */
  private void setAlgoliaSearchIndex(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    algoliaSearchIndex_ = value;
  }
  /**
   * <code>string AlgoliaSearchIndex = 7;</code>
   */
  private void clearAlgoliaSearchIndex() {

    algoliaSearchIndex_ = getDefaultInstance().getAlgoliaSearchIndex();
  }
  /**
   * <code>string AlgoliaSearchIndex = 7;</code>
   */
  private void setAlgoliaSearchIndexBytes(
      com.google.protobuf.ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);

    algoliaSearchIndex_ = value.toStringUtf8();
  }

  public static final int ALGOLIAQUERYSUGGESTIONINDEX_FIELD_NUMBER = 8;
  private String algoliaQuerySuggestionIndex_;
  /**
   * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
   */
  @Override

  public String getAlgoliaQuerySuggestionIndex() {
    return algoliaQuerySuggestionIndex_;
  }
  /**
   * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
   */
  @Override

  public com.google.protobuf.ByteString
      getAlgoliaQuerySuggestionIndexBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(algoliaQuerySuggestionIndex_);
  }
  /**
   * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
   */
  private void setAlgoliaQuerySuggestionIndex(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    algoliaQuerySuggestionIndex_ = value;
  }
  /**
   * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
   */
  private void clearAlgoliaQuerySuggestionIndex() {

    algoliaQuerySuggestionIndex_ = getDefaultInstance().getAlgoliaQuerySuggestionIndex();
  }
  /**
   * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
   */
  private void setAlgoliaQuerySuggestionIndexBytes(
      com.google.protobuf.ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);

    algoliaQuerySuggestionIndex_ = value.toStringUtf8();
  }

  public static final int SPONSOREDPOSITIONS_FIELD_NUMBER = 9;
  private Internal.IntList sponsoredPositions_;
  /**
   * <code>repeated int32 SponsoredPositions = 9;</code>
   */
  @Override

  public java.util.List<Integer>
      getSponsoredPositionsList() {
    return sponsoredPositions_;
  }
  /**
   * <code>repeated int32 SponsoredPositions = 9;</code>
   */
  @Override

  public int getSponsoredPositionsCount() {
    return sponsoredPositions_.size();
  }
  /**
   * <code>repeated int32 SponsoredPositions = 9;</code>
   */
  @Override

  public int getSponsoredPositions(int index) {
    return sponsoredPositions_.getInt(index);
  }
  private void ensureSponsoredPositionsIsMutable() {
    Internal.IntList tmp = sponsoredPositions_;
    if (!tmp.isModifiable()) {
      sponsoredPositions_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  /**
   * <code>repeated int32 SponsoredPositions = 9;</code>
   */
  private void setSponsoredPositions(
      int index, int value) {
    ensureSponsoredPositionsIsMutable();
    sponsoredPositions_.setInt(index, value);
  }
  /**
   * <code>repeated int32 SponsoredPositions = 9;</code>
   */
  private void addSponsoredPositions(int value) {
    ensureSponsoredPositionsIsMutable();
    sponsoredPositions_.addInt(value);
  }
  /**
   * <code>repeated int32 SponsoredPositions = 9;</code>
   */
  private void addAllSponsoredPositions(
      Iterable<? extends Integer> values) {
    ensureSponsoredPositionsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, sponsoredPositions_);
  }
  /**
   * <code>repeated int32 SponsoredPositions = 9;</code>
   */
  private void clearSponsoredPositions() {
    sponsoredPositions_ = emptyIntList();
  }
  private int sponsoredPositionsMemoizedSerializedSize = -1;

  public static final int IMAGES_FIELD_NUMBER = 10;
  private MapFieldLite<
      String, String> images_;
  private MapFieldLite<String, String>
  internalGetImages() {
    return images_;
  }
  private MapFieldLite<String, String>
  internalGetMutableImages() {
    if (!images_.isMutable()) {
      images_ = images_.mutableCopy();
    }
    return images_;
  }
  private java.util.Map<String, String>
  getMutableImagesMap() {
    return internalGetMutableImages();
  }
  @Override

  public int getImagesCount() {
    return internalGetImages().size();
  }
  /**
   * <code>map&lt;string, string&gt; Images = 10;</code>
   */
  @Override

  public boolean containsImages(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetImages().containsKey(key);
  }
  /**
   * Use {@link #getImagesMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<String, String> getImages() {
    return getImagesMap();
  }
  /**
   * <code>map&lt;string, string&gt; Images = 10;</code>
   */
  @Override

  public java.util.Map<String, String> getImagesMap() {
    return java.util.Collections.unmodifiableMap(
        internalGetImages());
  }
  /**
   * <code>map&lt;string, string&gt; Images = 10;</code>
   */
  @Override

  public String getImagesOrDefault(
      String key,
      String defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    MapFieldLite<String, String> map =
        internalGetImages();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <code>map&lt;string, string&gt; Images = 10;</code>
   */
  @Override

  public String getImagesOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    MapFieldLite<String, String> map =
        internalGetImages();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public static ConfigData parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ConfigData parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ConfigData parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ConfigData parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ConfigData parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ConfigData parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ConfigData parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ConfigData parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ConfigData parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ConfigData parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ConfigData parseFrom(java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ConfigData parseFrom(java.nio.ByteBuffer data, ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ConfigData prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ConfigData, Builder> implements
      ConfigDataOrBuilder {
    // Construct using ConfigData.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override

    public int getFeaturesCount() {
      return instance.getFeaturesMap().size();
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
     */
    @Override

    public boolean containsFeatures(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return instance.getFeaturesMap().containsKey(key);
    }

    public Builder clearFeatures() {
      copyOnWrite();
      instance.getMutableFeaturesMap().clear();
      return this;
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
     */

    public Builder removeFeatures(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableFeaturesMap().remove(key);
      return this;
    }
    /**
     * Use {@link #getFeaturesMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, Any> getFeatures() {
      return getFeaturesMap();
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
     */
    @Override

    public java.util.Map<String, Any> getFeaturesMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getFeaturesMap());
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
     */
    @Override

    public Any getFeaturesOrDefault(
        String key,
        Any defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, Any> map = instance.getFeaturesMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
     */
    @Override

    public Any getFeaturesOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, Any> map = instance.getFeaturesMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
     */

    public Builder putFeatures(
        String key,
        Any value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableFeaturesMap().put(key, value);
      return this;
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; Features = 1;</code>
     */

    public Builder putAllFeatures(
        Map<String, Any> values) {
      copyOnWrite();
      instance.getMutableFeaturesMap().putAll(values);
      return this;
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */
    @Override

    public java.util.List<String>
        getServerFlagsList() {
      return java.util.Collections.unmodifiableList(
          instance.getServerFlagsList());
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */
    @Override

    public int getServerFlagsCount() {
      return instance.getServerFlagsCount();
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */
    @Override

    public String getServerFlags(int index) {
      return instance.getServerFlags(index);
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */
    @Override

    public com.google.protobuf.ByteString
        getServerFlagsBytes(int index) {
      return instance.getServerFlagsBytes(index);
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */

    public Builder setServerFlags(
        int index, String value) {
      copyOnWrite();
      instance.setServerFlags(index, value);
      return this;
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */

    public Builder addServerFlags(
        String value) {
      copyOnWrite();
      instance.addServerFlags(value);
      return this;
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */

    public Builder addAllServerFlags(
        Iterable<String> values) {
      copyOnWrite();
      instance.addAllServerFlags(values);
      return this;
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */

    public Builder clearServerFlags() {
      copyOnWrite();
      instance.clearServerFlags();
      return this;
    }
    /**
     * <code>repeated string ServerFlags = 2;</code>
     */

    public Builder addServerFlagsBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.addServerFlagsBytes(value);
      return this;
    }

    @Override

    public int getDevFlagsCount() {
      return instance.getDevFlagsMap().size();
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
     */
    @Override

    public boolean containsDevFlags(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return instance.getDevFlagsMap().containsKey(key);
    }

    public Builder clearDevFlags() {
      copyOnWrite();
      instance.getMutableDevFlagsMap().clear();
      return this;
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
     */

    public Builder removeDevFlags(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableDevFlagsMap().remove(key);
      return this;
    }
    /**
     * Use {@link #getDevFlagsMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, Any> getDevFlags() {
      return getDevFlagsMap();
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
     */
    @Override

    public java.util.Map<String, Any> getDevFlagsMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getDevFlagsMap());
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
     */
    @Override

    public Any getDevFlagsOrDefault(
        String key,
        Any defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, Any> map = instance.getDevFlagsMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
     */
    @Override

    public Any getDevFlagsOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, Any> map = instance.getDevFlagsMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
     */

    public Builder putDevFlags(
        String key,
        Any value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableDevFlagsMap().put(key, value);
      return this;
    }
    /**
     * <code>map&lt;string, .google.protobuf.Any&gt; DevFlags = 3;</code>
     */

    public Builder putAllDevFlags(
        Map<String, Any> values) {
      copyOnWrite();
      instance.getMutableDevFlagsMap().putAll(values);
      return this;
    }
    /**
     * <code>string JaneContext = 4;</code>
     */
    @Override

    public String getJaneContext() {
      return instance.getJaneContext();
    }
    /**
     * <code>string JaneContext = 4;</code>
     */
    @Override

    public com.google.protobuf.ByteString
        getJaneContextBytes() {
      return instance.getJaneContextBytes();
    }
    /**
     * <code>string JaneContext = 4;</code>
     */

    public Builder setJaneContext(
        String value) {
      copyOnWrite();
      instance.setJaneContext(value);
      return this;
    }
    /**
     * <code>string JaneContext = 4;</code>
     */

    public Builder clearJaneContext() {
      copyOnWrite();
      instance.clearJaneContext();
      return this;
    }
    /**
     * <code>string JaneContext = 4;</code>
     */

    public Builder setJaneContextBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setJaneContextBytes(value);
      return this;
    }
    /**
     * <code>int64 BatchSize = 5;</code>
     */
    @Override

    public long getBatchSize() {
      return instance.getBatchSize();
    }
    /**
     * <code>int64 BatchSize = 5;</code>
     */

    public Builder setBatchSize(long value) {
      copyOnWrite();
      instance.setBatchSize(value);
      return this;
    }
    /**
     * <code>int64 BatchSize = 5;</code>
     */

    public Builder clearBatchSize() {
      copyOnWrite();
      instance.clearBatchSize();
      return this;
    }
    /**
     * <code>int64 BatchTime = 6;</code>
     */
    @Override

    public long getBatchTime() {
      return instance.getBatchTime();
    }
    /**
     * <code>int64 BatchTime = 6;</code>
     */

    public Builder setBatchTime(long value) {
      copyOnWrite();
      instance.setBatchTime(value);
      return this;
    }
    /**
     * <code>int64 BatchTime = 6;</code>
     */

    public Builder clearBatchTime() {
      copyOnWrite();
      instance.clearBatchTime();
      return this;
    }
    /**
     * <code>string AlgoliaSearchIndex = 7;</code>
     */
    @Override

    public String getAlgoliaSearchIndex() {
      return instance.getAlgoliaSearchIndex();
    }
    /**
     * <code>string AlgoliaSearchIndex = 7;</code>
     */
    @Override

    public com.google.protobuf.ByteString
        getAlgoliaSearchIndexBytes() {
      return instance.getAlgoliaSearchIndexBytes();
    }
    /**
     * <code>string AlgoliaSearchIndex = 7;</code>
     */

    public Builder setAlgoliaSearchIndex(
        String value) {
      copyOnWrite();
      instance.setAlgoliaSearchIndex(value);
      return this;
    }
    /**
     * <code>string AlgoliaSearchIndex = 7;</code>
     */

    public Builder clearAlgoliaSearchIndex() {
      copyOnWrite();
      instance.clearAlgoliaSearchIndex();
      return this;
    }
    /**
     * <code>string AlgoliaSearchIndex = 7;</code>
     */

    public Builder setAlgoliaSearchIndexBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAlgoliaSearchIndexBytes(value);
      return this;
    }
    /**
     * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
     */
    @Override

    public String getAlgoliaQuerySuggestionIndex() {
      return instance.getAlgoliaQuerySuggestionIndex();
    }
    /**
     * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
     */
    @Override

    public com.google.protobuf.ByteString
        getAlgoliaQuerySuggestionIndexBytes() {
      return instance.getAlgoliaQuerySuggestionIndexBytes();
    }
    /**
     * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
     */

    public Builder setAlgoliaQuerySuggestionIndex(
        String value) {
      copyOnWrite();
      instance.setAlgoliaQuerySuggestionIndex(value);
      return this;
    }
    /**
     * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
     */

    public Builder clearAlgoliaQuerySuggestionIndex() {
      copyOnWrite();
      instance.clearAlgoliaQuerySuggestionIndex();
      return this;
    }
    /**
     * <code>string AlgoliaQuerySuggestionIndex = 8;</code>
     */

    public Builder setAlgoliaQuerySuggestionIndexBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAlgoliaQuerySuggestionIndexBytes(value);
      return this;
    }
    /**
     * <code>repeated int32 SponsoredPositions = 9;</code>
     */
    @Override

    public java.util.List<Integer> getSponsoredPositionsList() {
      return java.util.Collections.unmodifiableList(
          instance.getSponsoredPositionsList());
    }
    /**
     * <code>repeated int32 SponsoredPositions = 9;</code>
     */
    @Override

    public int getSponsoredPositionsCount() {
      return instance.getSponsoredPositionsCount();
    }
    /**
     * <code>repeated int32 SponsoredPositions = 9;</code>
     */
    @Override

    public int getSponsoredPositions(int index) {
      return instance.getSponsoredPositions(index);
    }
    /**
     * <code>repeated int32 SponsoredPositions = 9;</code>
     */

    public Builder setSponsoredPositions(
        int index, int value) {
      copyOnWrite();
      instance.setSponsoredPositions(index, value);
      return this;
    }
    /**
     * <code>repeated int32 SponsoredPositions = 9;</code>
     */

    public Builder addSponsoredPositions(int value) {
      copyOnWrite();
      instance.addSponsoredPositions(value);
      return this;
    }
    /**
     * <code>repeated int32 SponsoredPositions = 9;</code>
     */

    public Builder addAllSponsoredPositions(
        Iterable<? extends Integer> values) {
      copyOnWrite();
      instance.addAllSponsoredPositions(values);
      return this;
    }
    /**
     * <code>repeated int32 SponsoredPositions = 9;</code>
     */

    public Builder clearSponsoredPositions() {
      copyOnWrite();
      instance.clearSponsoredPositions();
      return this;
    }

    @Override

    public int getImagesCount() {
      return instance.getImagesMap().size();
    }
    /**
     * <code>map&lt;string, string&gt; Images = 10;</code>
     */
    @Override

    public boolean containsImages(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return instance.getImagesMap().containsKey(key);
    }

    public Builder clearImages() {
      copyOnWrite();
      instance.getMutableImagesMap().clear();
      return this;
    }
    /**
     * <code>map&lt;string, string&gt; Images = 10;</code>
     */

    public Builder removeImages(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableImagesMap().remove(key);
      return this;
    }
    /**
     * Use {@link #getImagesMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, String> getImages() {
      return getImagesMap();
    }
    /**
     * <code>map&lt;string, string&gt; Images = 10;</code>
     */
    @Override

    public java.util.Map<String, String> getImagesMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getImagesMap());
    }
    /**
     * <code>map&lt;string, string&gt; Images = 10;</code>
     */
    @Override

    public String getImagesOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map = instance.getImagesMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; Images = 10;</code>
     */
    @Override

    public String getImagesOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map = instance.getImagesMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <code>map&lt;string, string&gt; Images = 10;</code>
     */

    public Builder putImages(
        String key,
        String value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableImagesMap().put(key, value);
      return this;
    }
    /**
     * <code>map&lt;string, string&gt; Images = 10;</code>
     */

    public Builder putAllImages(
        Map<String, String> values) {
      copyOnWrite();
      instance.getMutableImagesMap().putAll(values);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked"})
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ConfigData();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        // field names are resolved by reflection, in the order given by the schema string
        Object[] objects = new Object[] {
            "features_",
            FeaturesDefaultEntryHolder.defaultEntry,
            "serverFlags_",
            "devFlags_",
            DevFlagsDefaultEntryHolder.defaultEntry,
            "janeContext_",
            "batchSize_",
            "batchTime_",
            "algoliaSearchIndex_",
            "algoliaQuerySuggestionIndex_",
            "sponsoredPositions_",
            "images_",
            ImagesDefaultEntryHolder.defaultEntry,
        };
        String info =
            "\0\n\0\0\u0001\n\n\u0003\u0002\0\u00012\u0002\u021a\u00032\u0004\u0208\u0005\u0002\u0006\u0002\u0007\u0208\b\u0208\t'\n2";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ConfigData> parser = PARSER;
        if (parser == null) {
          synchronized (ConfigData.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ConfigData>(DEFAULT_INSTANCE);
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


  private static final ConfigData DEFAULT_INSTANCE;
  static {
    ConfigData defaultInstance = new ConfigData();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ConfigData.class, defaultInstance);
  }

  public static ConfigData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ConfigData> PARSER;

  public static com.google.protobuf.Parser<ConfigData> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
