package ru.yandex.blackwolf.offline.operations;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Longs;

import java.util.List;

/**
 * Immutable implementation of {@link AbstractOperation}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableOperation.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableOperation.copyOf(instance)}
 */
public final class ImmutableOperation extends AbstractOperation {
  /**
   * Non-null only while a constructor runs; both constructors set it to null at the end, after
   * which getters read the final fields directly.
   */
  private transient volatile InitShim initShim = new InitShim();

  // Initialization states of a lazily computed default attribute
  private static final byte STATE_INITIALIZING = -1;
  private static final byte STATE_UNINITIALIZED = 0;
  private static final byte STATE_INITIALIZED = 1;

  /**
   * Resolves default attributes during construction so a default initializer that calls another
   * getter sees values set in the builder or other defaults, in any order.
   */
  private final class InitShim {
    private byte idState;
    private long id;

    long getId() {
      // Re-entering an attribute that is still being computed means the default initializers call
      // each other in a loop; failing fast beats recursing until the stack overflows.
      if (idState == STATE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (idState == STATE_UNINITIALIZED) {
        // Marked before calling the default, so a cycle back into this getter is caught by the
        // check above.
        idState = STATE_INITIALIZING;
        this.id = ImmutableOperation.super.getId();
        idState = STATE_INITIALIZED;
      }
      return this.id;
    }

    /**
     * An explicit value wins: the state becomes initialized, so the default in AbstractOperation
     * is never called for this attribute.
     */
    long setId(long id) {
      this.id = id;
      idState = STATE_INITIALIZED;
      return id;
    }

    private byte attemptsState;
    private int attempts;

    int getAttempts() {
      if (attemptsState == STATE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (attemptsState == STATE_UNINITIALIZED) {
        attemptsState = STATE_INITIALIZING;
        this.attempts = ImmutableOperation.super.getAttempts();
        attemptsState = STATE_INITIALIZED;
      }
      return this.attempts;
    }

    int setAttempts(int attempts) {
      this.attempts = attempts;
      attemptsState = STATE_INITIALIZED;
      return attempts;
    }

    private byte statusState;
    private int status;

    int getStatus() {
      if (statusState == STATE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (statusState == STATE_UNINITIALIZED) {
        statusState = STATE_INITIALIZING;
        this.status = ImmutableOperation.super.getStatus();
        statusState = STATE_INITIALIZED;
      }
      return this.status;
    }

    int setStatus(int status) {
      this.status = status;
      statusState = STATE_INITIALIZED;
      return status;
    }

    private byte nextAttemptTimeState;
    private long nextAttemptTime;

    long getNextAttemptTime() {
      if (nextAttemptTimeState == STATE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (nextAttemptTimeState == STATE_UNINITIALIZED) {
        nextAttemptTimeState = STATE_INITIALIZING;
        this.nextAttemptTime = ImmutableOperation.super.getNextAttemptTime();
        nextAttemptTimeState = STATE_INITIALIZED;
      }
      return this.nextAttemptTime;
    }

    long setNextAttemptTime(long nextAttemptTime) {
      this.nextAttemptTime = nextAttemptTime;
      nextAttemptTimeState = STATE_INITIALIZED;
      return nextAttemptTime;
    }

    private byte pollAttemptsState;
    private int pollAttempts;

    int getPollAttempts() {
      if (pollAttemptsState == STATE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (pollAttemptsState == STATE_UNINITIALIZED) {
        pollAttemptsState = STATE_INITIALIZING;
        this.pollAttempts = ImmutableOperation.super.getPollAttempts();
        pollAttemptsState = STATE_INITIALIZED;
      }
      return this.pollAttempts;
    }

    int setPollAttempts(int pollAttempts) {
      this.pollAttempts = pollAttempts;
      pollAttemptsState = STATE_INITIALIZED;
      return pollAttempts;
    }

    /**
     * Lists every attribute still mid-initialization, naming all members of the cycle, e.g. "[id,
     * status]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = Lists.newArrayList();
      if (idState == STATE_INITIALIZING) attributes.add("id");
      if (attemptsState == STATE_INITIALIZING) attributes.add("attempts");
      if (statusState == STATE_INITIALIZING) attributes.add("status");
      if (nextAttemptTimeState == STATE_INITIALIZING) attributes.add("nextAttemptTime");
      if (pollAttemptsState == STATE_INITIALIZING) attributes.add("pollAttempts");
      return "Cannot build Operation, attribute initializers form cycle" + attributes;
    }
  }


  private final long id;
  private final String type;
  private final Payload payload;
  private final int maxAttempts;
  private final int attempts;
  private final int status;
  private final long nextAttemptTime;
  private final int pollAttempts;

  /**
   * Used by the with* methods: every value is already known, so all attributes are pushed into the
   * shim as initialized and no default runs.
   */
  private ImmutableOperation(long id, String type, Payload payload, int maxAttempts, int attempts, int status, long nextAttemptTime, int pollAttempts) {
    this.id = id;
    this.type = type;
    this.payload = payload;
    this.maxAttempts = maxAttempts;
    this.attempts = attempts;
    this.status = status;
    this.nextAttemptTime = nextAttemptTime;
    this.pollAttempts = pollAttempts;
    this.initShim.setId(id);
    this.initShim.setAttempts(attempts);
    this.initShim.setStatus(status);
    this.initShim.setNextAttemptTime(nextAttemptTime);
    this.initShim.setPollAttempts(pollAttempts);
    // Dropping the shim switches the getters to the final fields and frees it.
    this.initShim = null;
  }

  /**
   * Required values come straight from the builder, which build() has already checked; optional
   * ones go through the shim so unset ones fall back to the AbstractOperation defaults.
   */
  private ImmutableOperation(Builder builder) {
    this.type = builder.type;
    this.payload = builder.payload;
    this.maxAttempts = builder.maxAttempts;
    if (builder.isIdSet()) {
      initShim.setId(builder.id);
    }
    if (builder.isAttemptsSet()) {
      initShim.setAttempts(builder.attempts);
    }
    if (builder.isStatusSet()) {
      initShim.setStatus(builder.status);
    }
    if (builder.isNextAttemptTimeSet()) {
      initShim.setNextAttemptTime(builder.nextAttemptTime);
    }
    if (builder.isPollAttemptsSet()) {
      initShim.setPollAttempts(builder.pollAttempts);
    }
    // Read only after all explicit values are in the shim, so a default that depends on another
    // attribute sees the explicit value rather than its default.
    this.id = initShim.getId();
    this.attempts = initShim.getAttempts();
    this.status = initShim.getStatus();
    this.nextAttemptTime = initShim.getNextAttemptTime();
    this.pollAttempts = initShim.getPollAttempts();
    this.initShim = null;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public long getId() {
    // Read into a local once: during construction the shim is live and may compute a default;
    // afterwards the field is null and the stored value is returned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getId()
        : this.id;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public String getType() {
    return type;
  }

  /**
   * @return The value of the {@code payload} attribute
   */
  @Override
  public Payload getPayload() {
    return payload;
  }

  /**
   * @return The value of the {@code maxAttempts} attribute
   */
  @Override
  public int getMaxAttempts() {
    return maxAttempts;
  }

  /**
   * @return The value of the {@code attempts} attribute
   */
  @Override
  public int getAttempts() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getAttempts()
        : this.attempts;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @Override
  public int getStatus() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getStatus()
        : this.status;
  }

  /**
   * @return The value of the {@code nextAttemptTime} attribute
   */
  @Override
  public long getNextAttemptTime() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getNextAttemptTime()
        : this.nextAttemptTime;
  }

  /**
   * @return The value of the {@code pollAttempts} attribute
   */
  @Override
  public int getPollAttempts() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getPollAttempts()
        : this.pollAttempts;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractOperation#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperation withId(long value) {
    // Primitive values compare by ==, so an equal value returns this instance unchanged.
    if (this.id == value) return this;
    return new ImmutableOperation(value, this.type, this.payload, this.maxAttempts, this.attempts, this.status, this.nextAttemptTime, this.pollAttempts);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractOperation#getPayload() payload} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for payload
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperation withPayload(Payload value) {
    // The identity check runs before the null check, so passing the current reference returns this
    // without validation.
    if (this.payload == value) return this;
    // payload may never be null; equalTo and hashCode call payload methods without a null guard.
    Payload newValue = Preconditions.checkNotNull(value, "payload");
    return new ImmutableOperation(this.id, this.type, newValue, this.maxAttempts, this.attempts, this.status, this.nextAttemptTime, this.pollAttempts);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractOperation#getAttempts() attempts} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for attempts
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperation withAttempts(int value) {
    if (this.attempts == value) return this;
    return new ImmutableOperation(this.id, this.type, this.payload, this.maxAttempts, value, this.status, this.nextAttemptTime, this.pollAttempts);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractOperation#getStatus() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperation withStatus(int value) {
    if (this.status == value) return this;
    return new ImmutableOperation(this.id, this.type, this.payload, this.maxAttempts, this.attempts, value, this.nextAttemptTime, this.pollAttempts);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractOperation#getNextAttemptTime() nextAttemptTime} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for nextAttemptTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperation withNextAttemptTime(long value) {
    if (this.nextAttemptTime == value) return this;
    return new ImmutableOperation(this.id, this.type, this.payload, this.maxAttempts, this.attempts, this.status, value, this.pollAttempts);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractOperation#getPollAttempts() pollAttempts} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pollAttempts
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperation withPollAttempts(int value) {
    if (this.pollAttempts == value) return this;
    return new ImmutableOperation(this.id, this.type, this.payload, this.maxAttempts, this.attempts, this.status, this.nextAttemptTime, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableOperation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOperation
        && equalTo((ImmutableOperation) another);
  }

  private boolean equalTo(ImmutableOperation another) {
    // type and payload are dereferenced directly; both are guaranteed non-null by the builder and
    // withPayload.
    return id == another.id
        && type.equals(another.type)
        && payload.equals(another.payload)
        && maxAttempts == another.maxAttempts
        && attempts == another.attempts
        && status == another.status
        && nextAttemptTime == another.nextAttemptTime
        && pollAttempts == another.pollAttempts;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code type}, {@code payload}, {@code maxAttempts}, {@code attempts}, {@code status}, {@code nextAttemptTime}, {@code pollAttempts}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // 527 is 17 * 31; each following attribute is mixed in by multiplying by 17 and adding.
    // Integer overflow just wraps, which is fine for a hash.
    int h = 527 + Longs.hashCode(id);
    h = h * 17 + type.hashCode();
    h = h * 17 + payload.hashCode();
    h = h * 17 + maxAttempts;
    h = h * 17 + attempts;
    h = h * 17 + status;
    h = h * 17 + Longs.hashCode(nextAttemptTime);
    h = h * 17 + pollAttempts;
    return h;
  }

  /**
   * Prints the immutable value {@code Operation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The label is "Operation", not the class name.
    return MoreObjects.toStringHelper("Operation")
        .omitNullValues()
        .add("id", id)
        .add("type", type)
        .add("payload", payload)
        .add("maxAttempts", maxAttempts)
        .add("attempts", attempts)
        .add("status", status)
        .add("nextAttemptTime", nextAttemptTime)
        .add("pollAttempts", pollAttempts)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link AbstractOperation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Operation instance
   */
  public static ImmutableOperation copyOf(AbstractOperation instance) {
    // Instances of this class are immutable, so sharing one is equivalent to copying it.
    if (instance instanceof ImmutableOperation) {
      return (ImmutableOperation) instance;
    }
    return ImmutableOperation.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableOperation Operation}.
   * <pre>
   * ImmutableOperation.builder()
   *    .setId(long) // optional {@link AbstractOperation#getId() id}
   *    .setType(String) // required {@link AbstractOperation#getType() type}
   *    .setPayload(ru.yandex.blackwolf.offline.operations.Payload) // required {@link AbstractOperation#getPayload() payload}
   *    .setMaxAttempts(int) // required {@link AbstractOperation#getMaxAttempts() maxAttempts}
   *    .setAttempts(int) // optional {@link AbstractOperation#getAttempts() attempts}
   *    .setStatus(int) // optional {@link AbstractOperation#getStatus() status}
   *    .setNextAttemptTime(long) // optional {@link AbstractOperation#getNextAttemptTime() nextAttemptTime}
   *    .setPollAttempts(int) // optional {@link AbstractOperation#getPollAttempts() pollAttempts}
   *    .build();
   * </pre>
   * @return A new Operation builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableOperation Operation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per optional attribute, recording whether a setter was called, since any int or long
     * value, 0 included, may be a real value.
     */
    private static final long OPT_BIT_ID = 0x1L;
    private static final long OPT_BIT_ATTEMPTS = 0x2L;
    private static final long OPT_BIT_STATUS = 0x4L;
    private static final long OPT_BIT_NEXT_ATTEMPT_TIME = 0x8L;
    private static final long OPT_BIT_POLL_ATTEMPTS = 0x10L;
    private long optBits;
    private long id;
    private int status;
    private int attempts;
    private long nextAttemptTime;
    private int pollAttempts;
    /**
     * Bits 0x1, 0x2 and 0x4 stand for type, payload and maxAttempts; each setter clears its bit,
     * and build() needs all three cleared.
     */
    private long unsetRequired = 0x7L;
    private String type;
    private Payload payload;
    private int maxAttempts;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractOperation} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(AbstractOperation instance) {
      // Reads every attribute through the getters, so defaults of the source are copied as
      // explicit values and marked set.
      Preconditions.checkNotNull(instance, "instance");
      setId(instance.getId());
      setType(instance.getType());
      setPayload(instance.getPayload());
      setMaxAttempts(instance.getMaxAttempts());
      setAttempts(instance.getAttempts());
      setStatus(instance.getStatus());
      setNextAttemptTime(instance.getNextAttemptTime());
      setPollAttempts(instance.getPollAttempts());
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractOperation#getId() id} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AbstractOperation#getId() id}.</em>
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(long id) {
      this.id = id;
      optBits |= OPT_BIT_ID;
      return this;
    }

    private boolean isIdSet() {
      return (optBits & OPT_BIT_ID) != 0;
    }

    /**
     * Initializes the value for the {@link AbstractOperation#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setType(String type) {
      // A null is rejected here so the required bit is never cleared for a missing value.
      this.type = Preconditions.checkNotNull(type, "type");
      unsetRequired &= ~0x1L;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractOperation#getPayload() payload} attribute.
     * @param payload The value for payload 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPayload(Payload payload) {
      this.payload = Preconditions.checkNotNull(payload, "payload");
      unsetRequired &= ~0x2L;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractOperation#getMaxAttempts() maxAttempts} attribute.
     * @param maxAttempts The value for maxAttempts 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMaxAttempts(int maxAttempts) {
      this.maxAttempts = maxAttempts;
      unsetRequired &= ~0x4L;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractOperation#getAttempts() attempts} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AbstractOperation#getAttempts() attempts}.</em>
     * @param attempts The value for attempts
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAttempts(int attempts) {
      this.attempts = attempts;
      optBits |= OPT_BIT_ATTEMPTS;
      return this;
    }

    private boolean isAttemptsSet() {
      return (optBits & OPT_BIT_ATTEMPTS) != 0;
    }

    /**
     * Initializes the value for the {@link AbstractOperation#getStatus() status} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AbstractOperation#getStatus() status}.</em>
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStatus(int status) {
      this.status = status;
      optBits |= OPT_BIT_STATUS;
      return this;
    }

    private boolean isStatusSet() {
      return (optBits & OPT_BIT_STATUS) != 0;
    }

    /**
     * Initializes the value for the {@link AbstractOperation#getNextAttemptTime() nextAttemptTime} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AbstractOperation#getNextAttemptTime() nextAttemptTime}.</em>
     * @param nextAttemptTime The value for nextAttemptTime
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setNextAttemptTime(long nextAttemptTime) {
      this.nextAttemptTime = nextAttemptTime;
      optBits |= OPT_BIT_NEXT_ATTEMPT_TIME;
      return this;
    }

    private boolean isNextAttemptTimeSet() {
      return (optBits & OPT_BIT_NEXT_ATTEMPT_TIME) != 0;
    }

    /**
     * Initializes the value for the {@link AbstractOperation#getPollAttempts() pollAttempts} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AbstractOperation#getPollAttempts() pollAttempts}.</em>
     * @param pollAttempts The value for pollAttempts
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPollAttempts(int pollAttempts) {
      this.pollAttempts = pollAttempts;
      optBits |= OPT_BIT_POLL_ATTEMPTS;
      return this;
    }

    private boolean isPollAttemptsSet() {
      return (optBits & OPT_BIT_POLL_ATTEMPTS) != 0;
    }

    /**
     * Builds a new {@link ImmutableOperation Operation}.
     * @return An immutable instance of Operation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableOperation build() {
      // Any bit left set means a required setter was never called; the message names all of them
      // at once.
      if (unsetRequired != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableOperation(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = Lists.newArrayList();
      if ((unsetRequired & 0x1L) != 0) attributes.add("type");
      if ((unsetRequired & 0x2L) != 0) attributes.add("payload");
      if ((unsetRequired & 0x4L) != 0) attributes.add("maxAttempts");
      return "Cannot build Operation, some of required attributes are not set " + attributes;
    }
  }
}
