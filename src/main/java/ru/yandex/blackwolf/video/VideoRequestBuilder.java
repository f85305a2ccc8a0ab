package ru.yandex.blackwolf.video;

import android.net.Uri;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Booleans;

import java.util.List;

import ru.yandex.blackwolf.video.source.SourceProvider;

/**
 * Immutable PlayerConfig value. All eight attributes are fixed in the constructor and non-null
 * afterwards, so equals, hashCode and toString use them without null checks.
 */
public final class VideoRequestBuilder extends VideoPresenterConfig {
  private final String type;
  private final Uri source;
  private final VideoEventSink nativeApi;
  private final SourceProvider fetchMetaStrategyFactory;
  private final boolean autoplay;
  private final boolean autoHideControls;
  private final List<String> supportedFormats;
  private final String mimeType;
  /**
   * Non-null only while the constructor runs. The getters route through it then, so a superclass
   * default that reads another attribute gets that attribute's explicit value or its computed
   * default.
   */
  private transient volatile ConfigInitializer initializer;

  /**
   * Steps run in a fixed order: copy the required fields, push explicitly set optionals into the
   * initializer, then read every optional through it. Unset ones take the superclass default.
   */
  private VideoRequestBuilder(VideoRequestConfigurator builder) {
    this.initializer = new ConfigInitializer();
    this.type = builder.type;
    this.source = builder.source;
    this.nativeApi = builder.nativeApi;
    this.fetchMetaStrategyFactory = builder.fetchMetaStrategyFactory;
    // A plain boolean cannot show "unset", because false is also a value. The builder's optBits
    // record whether autoplay was called.
    if (builder.isAutoplaySet()) {
      initializer.setAutoplay(builder.autoplay);
    }
    if (builder.isAutoHideControlsSet()) {
      initializer.setAutoHideControls(builder.autoHideControls);
    }
    // For object attributes, null in the builder means not set.
    if (builder.supportedFormats != null) {
      initializer.setSupportedFormats(Lists.newArrayList(builder.supportedFormats));
    }
    if (builder.mimeType != null) {
      initializer.setMimeType(builder.mimeType);
    }
    this.autoplay = initializer.isAutoplay();
    this.autoHideControls = initializer.isAutoHideControls();
    this.supportedFormats = initializer.getSupportedFormats();
    this.mimeType = initializer.getMimeType();
    // This must stay the last step. It switches the getters over to the final fields.
    this.initializer = null;
  }

  /**
   * Each attribute has a state byte: 0 means not read yet, -1 means its default is being computed,
   * 1 means known. Reading an attribute that is at -1 means its default led back to itself, and
   * this is reported as a cycle.
   */
  private final class ConfigInitializer {
    private byte autoplayState;
    private boolean autoplay;
    private byte autoHideControlsState;
    private boolean autoHideControls;
    private byte supportedFormatsState;
    private List<String> supportedFormats;
    private byte mimeTypeState;
    private String mimeType;

    ConfigInitializer() {
    }

    /**
     * The first read computes the superclass default and caches it. Later reads return the cache.
     */
    boolean isAutoplay() {
      if (autoplayState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (autoplayState == 0) {
        autoplayState = -1;
        this.autoplay = VideoRequestBuilder.super.isAutoplay();
        autoplayState = 1;
      }
      return autoplay;
    }

    /**
     * An explicit value marks the attribute known, so its default is never consulted.
     */
    boolean setAutoplay(boolean autoplay) {
      this.autoplay = autoplay;
      autoplayState = 1;
      return autoplay;
    }

    boolean isAutoHideControls() {
      if (autoHideControlsState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (autoHideControlsState == 0) {
        autoHideControlsState = -1;
        this.autoHideControls = VideoRequestBuilder.super.isAutoHideControls();
        autoHideControlsState = 1;
      }
      return autoHideControls;
    }

    boolean setAutoHideControls(boolean autoHideControls) {
      this.autoHideControls = autoHideControls;
      autoHideControlsState = 1;
      return autoHideControls;
    }

    List<String> getSupportedFormats() {
      if (supportedFormatsState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (supportedFormatsState == 0) {
        supportedFormatsState = -1;
        // A default that returns null fails here with the attribute name.
        this.supportedFormats = Preconditions.checkNotNull(VideoRequestBuilder.super.getSupportedFormats(), "supportedFormats");
        supportedFormatsState = 1;
      }
      return supportedFormats;
    }

    List<String> setSupportedFormats(List<String> supportedFormats) {
      this.supportedFormats = supportedFormats;
      supportedFormatsState = 1;
      return supportedFormats;
    }

    String getMimeType() {
      if (mimeTypeState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (mimeTypeState == 0) {
        mimeTypeState = -1;
        this.mimeType = Preconditions.checkNotNull(VideoRequestBuilder.super.getMimeType(), "mimeType");
        mimeTypeState = 1;
      }
      return mimeType;
    }

    String setMimeType(String mimeType) {
      this.mimeType = mimeType;
      mimeTypeState = 1;
      return mimeType;
    }

    /**
     * Lists every attribute whose default is mid-computation, e.g. "[autoplay, mimeType]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = Lists.newArrayList();
      if (autoplayState == -1) attributes.add("autoplay");
      if (autoHideControlsState == -1) attributes.add("autoHideControls");
      if (supportedFormatsState == -1) attributes.add("supportedFormats");
      if (mimeTypeState == -1) attributes.add("mimeType");
      return "Cannot build PlayerConfig, attribute initializers form cycle" + attributes;
    }
  }

  public static VideoRequestConfigurator builder() {
    return new VideoRequestConfigurator();
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public Uri getSource() {
    return source;
  }

  @Override
  public VideoEventSink getNativeApi() {
    return nativeApi;
  }

  @Override
  public SourceProvider getFetchMetaStrategyFactory() {
    return fetchMetaStrategyFactory;
  }

  /**
   * @return The value of the {@code autoplay} attribute
   */
  @Override
  public boolean isAutoplay() {
    // Goes through the initializer during construction, otherwise returns the final field. The
    // other three optional getters work the same way.
    return initializer != null
        ? initializer.isAutoplay()
        : this.autoplay;
  }

  /**
   * @return The value of the {@code autoHideControls} attribute
   */
  @Override
  public boolean isAutoHideControls() {
    return initializer != null
        ? initializer.isAutoHideControls()
        : this.autoHideControls;
  }

  /**
   * @return The value of the {@code supportedFormats} attribute
   */
  @Override
  public List<String> getSupportedFormats() {
    return initializer != null
        ? initializer.getSupportedFormats()
        : this.supportedFormats;
  }

  /**
   * @return The value of the {@code mimeType} attribute
   */
  @Override
  public String getMimeType() {
    return initializer != null
        ? initializer.getMimeType()
        : this.mimeType;
  }

  /**
   * This instance is equal to all instances of {@code VideoRequestBuilder} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof VideoRequestBuilder
        && sameAs((VideoRequestBuilder) another);
  }

  /**
   * All attributes take part in equality, including the nativeApi and fetchMetaStrategyFactory
   * instances, which are compared by their own equals.
   */
  private boolean sameAs(VideoRequestBuilder another) {
    return type.equals(another.type)
        && source.equals(another.source)
        && nativeApi.equals(another.nativeApi)
        && fetchMetaStrategyFactory.equals(another.fetchMetaStrategyFactory)
        && autoplay == another.autoplay
        && autoHideControls == another.autoHideControls
        && supportedFormats.equals(another.supportedFormats)
        && mimeType.equals(another.mimeType);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code source}, {@code nativeApi}, {@code fetchMetaStrategyFactory}, {@code autoplay}, {@code autoHideControls}, {@code supportedFormats}, {@code mimeType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The seed is 31 and each attribute multiplies the hash by 17. The order must match across
    // instances for equal values to hash equally.
    int h = 31;
    h = h * 17 + type.hashCode();
    h = h * 17 + source.hashCode();
    h = h * 17 + nativeApi.hashCode();
    h = h * 17 + fetchMetaStrategyFactory.hashCode();
    h = h * 17 + Booleans.hashCode(autoplay);
    h = h * 17 + Booleans.hashCode(autoHideControls);
    h = h * 17 + supportedFormats.hashCode();
    h = h * 17 + mimeType.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PlayerConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The label is "PlayerConfig", not the class name.
    return MoreObjects.toStringHelper("PlayerConfig")
        .omitNullValues()
        .add("type", type)
        .add("source", source)
        .add("nativeApi", nativeApi)
        .add("fetchMetaStrategyFactory", fetchMetaStrategyFactory)
        .add("autoplay", autoplay)
        .add("autoHideControls", autoHideControls)
        .add("supportedFormats", supportedFormats)
        .add("mimeType", mimeType)
        .toString();
  }

  /**
   * Builds instances of type {@link VideoRequestBuilder VideoRequestBuilder}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code VideoRequestConfigurator} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class VideoRequestConfigurator {
    /**
     * Each required attribute owns one bit. initBits starts at 0xf (all four unset), and each
     * setter clears its bit.
     */
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_SOURCE = 0x2L;
    private static final long INIT_BIT_NATIVE_API = 0x4L;
    private static final long INIT_BIT_FETCH_META_STRATEGY_FACTORY = 0x8L;
    /**
     * These are a separate mask, so reusing 0x1 and 0x2 does not clash with the init bits. A set
     * bit means the boolean was given explicitly.
     */
    private static final long OPT_BIT_AUTOPLAY = 0x1L;
    private static final long OPT_BIT_AUTO_HIDE_CONTROLS = 0x2L;
    private long initBits = 0xfL;
    private long optBits;

    private String type;
    private Uri source;
    private VideoEventSink nativeApi;
    private SourceProvider fetchMetaStrategyFactory;
    private boolean autoplay;
    private boolean autoHideControls;
    private List<String> supportedFormats;
    private String mimeType;

    private VideoRequestConfigurator() {
    }

    /**
     * Initializes the value for the {@link VideoPresenterConfig#getType() type} attribute.
     * @param type The value for type
     * @return {@code this} builder for use in a chained invocation
     */
    public final VideoRequestConfigurator type(String type) {
      // Calling a setter again overwrites the value, and clearing an already clear bit changes
      // nothing.
      this.type = Preconditions.checkNotNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPresenterConfig#getSource() source} attribute.
     * @param source The value for source
     * @return {@code this} builder for use in a chained invocation
     */
    public final VideoRequestConfigurator source(Uri source) {
      this.source = Preconditions.checkNotNull(source, "source");
      initBits &= ~INIT_BIT_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPresenterConfig#getNativeApi() nativeApi} attribute.
     * @param nativeApi The value for nativeApi
     * @return {@code this} builder for use in a chained invocation
     */
    public final VideoRequestConfigurator nativeApi(VideoEventSink nativeApi) {
      this.nativeApi = Preconditions.checkNotNull(nativeApi, "nativeApi");
      initBits &= ~INIT_BIT_NATIVE_API;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPresenterConfig#getFetchMetaStrategyFactory() fetchMetaStrategyFactory} attribute.
     * @param fetchMetaStrategyFactory The value for fetchMetaStrategyFactory
     * @return {@code this} builder for use in a chained invocation
     */
    public final VideoRequestConfigurator fetchMetaStrategyFactory(SourceProvider fetchMetaStrategyFactory) {
      this.fetchMetaStrategyFactory = Preconditions.checkNotNull(fetchMetaStrategyFactory, "fetchMetaStrategyFactory");
      initBits &= ~INIT_BIT_FETCH_META_STRATEGY_FACTORY;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPresenterConfig#isAutoplay() autoplay} attribute.
     * @param autoplay The value for autoplay
     * @return {@code this} builder for use in a chained invocation
     */
    public final VideoRequestConfigurator autoplay(boolean autoplay) {
      this.autoplay = autoplay;
      optBits |= OPT_BIT_AUTOPLAY;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPresenterConfig#isAutoHideControls() autoHideControls} attribute.
     * @param autoHideControls The value for autoHideControls
     * @return {@code this} builder for use in a chained invocation
     */
    public final VideoRequestConfigurator autoHideControls(boolean autoHideControls) {
      this.autoHideControls = autoHideControls;
      optBits |= OPT_BIT_AUTO_HIDE_CONTROLS;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPresenterConfig#getSupportedFormats() supportedFormats} attribute.
     * @param supportedFormats The value for supportedFormats
     * @return {@code this} builder for use in a chained invocation
     */
    public final VideoRequestConfigurator supportedFormats(List<String> supportedFormats) {
      // There is no bit for this; a non-null field is what marks it as set.
      this.supportedFormats = Preconditions.checkNotNull(supportedFormats, "supportedFormats");
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPresenterConfig#getMimeType() mimeType} attribute.
     * @param mimeType The value for mimeType
     * @return {@code this} builder for use in a chained invocation
     */
    public final VideoRequestConfigurator mimeType(String mimeType) {
      this.mimeType = Preconditions.checkNotNull(mimeType, "mimeType");
      return this;
    }

    private boolean isAutoplaySet() {
      return (optBits & OPT_BIT_AUTOPLAY) != 0;
    }

    private boolean isAutoHideControlsSet() {
      return (optBits & OPT_BIT_AUTO_HIDE_CONTROLS) != 0;
    }

    /**
     * Builds a new {@link VideoRequestBuilder VideoRequestBuilder}.
     * @return An immutable instance of PlayerConfig
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public VideoRequestBuilder build() {
      // With only type set, initBits is 0xe, and the message lists source, nativeApi and
      // fetchMetaStrategyFactory.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new VideoRequestBuilder(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = Lists.newArrayList();
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_SOURCE) != 0) attributes.add("source");
      if ((initBits & INIT_BIT_NATIVE_API) != 0) attributes.add("nativeApi");
      if ((initBits & INIT_BIT_FETCH_META_STRATEGY_FACTORY) != 0) attributes.add("fetchMetaStrategyFactory");
      return "Cannot build PlayerConfig, some of required attributes are not set " + attributes;
    }
  }
}
