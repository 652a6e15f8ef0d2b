/*
 * Immutable Wire protobuf message reporting a push outcome: a result code, a text message and an
 * optional nested version-range detail. Instances are made either directly through the public
 * constructor or by setting fields on a Builder and calling build(). Builder(PushResult) seeds a
 * builder from an existing message, so one field can be changed into a new copy. VersionRange
 * repeats the same pattern with five scalar fields. Equality and hashing cover every field, and
 * the hash is cached in the inherited hashCode field.
 */
package com.umeng.message.proto;

import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

public final class PushResult extends com.squareup.wire.Message {

  private static final long serialVersionUID = 0L;

  /**
   * Neither constructor substitutes these defaults; a field left unset in the builder stays null
   * on the built message.
   */
  public static final ResultCode DEFAULT_RESULT_CODE = ResultCode.SUCCESS;
  public static final String DEFAULT_MESSAGE = "";

  /**
   * Tag numbers identify fields in the encoded bytes, so changing one breaks reading of data
   * written with the old number.
   */
  @ProtoField(
      tag = 1,
      type = Datatype.ENUM
  )
  public final PushResult.ResultCode resultCode;

  @ProtoField(
      tag = 2,
      type = Datatype.STRING
  )
  public final String message;

  /**
   * Without an explicit type, Wire treats this field as an embedded message of the declared class,
   * VersionRange.
   */
  @ProtoField(
      tag = 3
  )
  public final PushResult.VersionRange detail;

  /**
   * Stores the arguments as given; any of them may be null, and no defaults or validation are
   * applied.
   */
  public PushResult(ResultCode resultCode, String message, VersionRange detail) {
    this.resultCode = resultCode;
    this.message = message;
    this.detail = detail;
  }

  /**
   * Builder path copies the three fields, then passes the builder to setBuilder() on the base
   * class as well.
   */
  private PushResult(PushResult.Builder builder) {
    this(builder.resultCode, builder.message, builder.detail);
    setBuilder(builder);
  }

  /**
   * Compares all three fields through equals(Object, Object), so two results with null in the
   * same field count as equal.
   */
  public boolean equals(Object other) {
    if(other == this) {
      return true;
    } else {
      if(other instanceof PushResult) {
        PushResult lReq = (PushResult)other;
        return equals(this.resultCode, lReq.resultCode) && equals(this.message, lReq.message) && equals(this.detail, lReq.detail);
      } else {
        return false;
      }
    }
  }

  /**
   * Hash is cached in hashCode, with 0 meaning not yet computed; a result whose real hash is 0 is
   * recomputed on every call, which is harmless because the fields are final.
   */
  public int hashCode() {
    int retValue = this.hashCode;
    if(retValue == 0) {
      // Each field is folded in as hash = hash * 37 + fieldHash, with null contributing 0; the
      // enum's own identity hash is used here, not its wire code, so the result differs between
      // runs.
      retValue = this.resultCode != null?this.resultCode.hashCode():0;
      retValue = retValue * 37 + (this.message != null?this.message.hashCode():0);
      retValue = retValue * 37 + (this.detail != null?this.detail.hashCode():0);
      this.hashCode = retValue;
    }

    return retValue;
  }

  /**
   * Mutable staging area whose setters return the builder for chaining; each build() call creates
   * a new PushResult from the current values.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<PushResult> {

    public PushResult.ResultCode resultCode;
    public String message;
    public PushResult.VersionRange detail;

    public PushResult.Builder resultCode(PushResult.ResultCode resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public PushResult.Builder message(String message) {
      this.message = message;
      return this;
    }

    public PushResult.Builder detail(PushResult.VersionRange detail) {
      this.detail = detail;
      return this;
    }

    public PushResult build() {
      return new PushResult(this);
    }

    public Builder() {
    }

    /**
     * A null message leaves all three fields null; otherwise its field references are copied so
     * they can be selectively overwritten before build().
     */
    public Builder(PushResult message) {
      super(message);
      if(message != null) {
        this.resultCode = message.resultCode;
        this.message = message.message;
        this.detail = message.detail;
      }

    }
  }

  /**
   * Nested message carrying a version window with a label, priority and description; nothing here
   * relates minVersion to maxVersion, so a range with min above max is accepted.
   */
  public static final class VersionRange extends com.squareup.wire.Message {

    private static final long serialVersionUID = 0L;

    /**
     * As with the outer defaults, these are not applied by the constructors.
     */
    public static final Integer DEFAULT_MIN_VERSION = Integer.valueOf(0);
    public static final Integer DEFAULT_MAX_VERSION = Integer.valueOf(0);
    public static final String DEFAULT_RANGE_LABEL = "";
    public static final Integer DEFAULT_PRIORITY = Integer.valueOf(0);
    public static final String DEFAULT_DESCRIPTION = "";

    @ProtoField(
        tag = 1,
        type = Datatype.INT32
    )
    public final Integer minVersion;

    @ProtoField(
        tag = 2,
        type = Datatype.INT32
    )
    public final Integer maxVersion;

    @ProtoField(
        tag = 3,
        type = Datatype.STRING
    )
    public final String rangeLabel;

    @ProtoField(
        tag = 4,
        type = Datatype.INT32
    )
    public final Integer priority;

    @ProtoField(
        tag = 5,
        type = Datatype.STRING
    )
    public final String description;

    public VersionRange(Integer minVersion, Integer maxVersion, String rangeLabel, Integer priority, String description) {
      this.minVersion = minVersion;
      this.maxVersion = maxVersion;
      this.rangeLabel = rangeLabel;
      this.priority = priority;
      this.description = description;
    }

    private VersionRange(PushResult.VersionRange.Builder builder) {
      this(builder.minVersion, builder.maxVersion, builder.rangeLabel, builder.priority, builder.description);
      setBuilder(builder);
    }

    public boolean equals(Object other) {
      if(other == this) {
        return true;
      } else {
        if(other instanceof PushResult.VersionRange) {
          PushResult.VersionRange lReq = (PushResult.VersionRange)other;
          // Each field goes through the null-tolerant equals, so a null field matches only another
          // null field.
          return equals(this.minVersion, lReq.minVersion) && equals(this.maxVersion, lReq.maxVersion) && equals(this.rangeLabel, lReq.rangeLabel) && equals(this.priority, lReq.priority) && equals(this.description, lReq.description);
        } else {
          return false;
        }
      }
    }

    public int hashCode() {
      int retValue = this.hashCode;
      if(retValue == 0) {
        // Example: minVersion 1, maxVersion 2 and the rest null gives 1, then 39, 1443, 53391 and
        // finally 1975467, since an Integer hashes to its own value.
        retValue = this.minVersion != null?this.minVersion.hashCode():0;
        retValue = retValue * 37 + (this.maxVersion != null?this.maxVersion.hashCode():0);
        retValue = retValue * 37 + (this.rangeLabel != null?this.rangeLabel.hashCode():0);
        retValue = retValue * 37 + (this.priority != null?this.priority.hashCode():0);
        retValue = retValue * 37 + (this.description != null?this.description.hashCode():0);
        this.hashCode = retValue;
      }

      return retValue;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PushResult.VersionRange> {

      public Integer minVersion;
      public Integer maxVersion;
      public String rangeLabel;
      public Integer priority;
      public String description;

      public PushResult.VersionRange.Builder minVersion(Integer minVersion) {
        this.minVersion = minVersion;
        return this;
      }

      public PushResult.VersionRange.Builder maxVersion(Integer maxVersion) {
        this.maxVersion = maxVersion;
        return this;
      }

      public PushResult.VersionRange.Builder rangeLabel(String rangeLabel) {
        this.rangeLabel = rangeLabel;
        return this;
      }

      public PushResult.VersionRange.Builder priority(Integer priority) {
        this.priority = priority;
        return this;
      }

      public PushResult.VersionRange.Builder description(String description) {
        this.description = description;
        return this;
      }

      public PushResult.VersionRange build() {
        return new PushResult.VersionRange(this);
      }

      public Builder() {
      }

      /**
       * Same copy-seeding as the outer builder; to change a PushResult's detail, build a new
       * VersionRange with this builder and pass it to the outer builder's detail().
       */
      public Builder(PushResult.VersionRange message) {
        super(message);
        if(message != null) {
          this.minVersion = message.minVersion;
          this.maxVersion = message.maxVersion;
          this.rangeLabel = message.rangeLabel;
          this.priority = message.priority;
          this.description = message.description;
        }

      }
    }
  }

  /**
   * Each constant's code is the number sent on the wire and returned by getValue(); keep existing codes
   * unchanged when adding constants.
   */
  public static enum ResultCode implements ProtoEnum {
    SUCCESS(0),
    INVALID_REQUEST(1),
    SERVER_EXCEPTION(2);

    private final int code;

    private ResultCode(int code) {
      this.code = code;
    }

    public int getValue() {
      return this.code;
    }
  }
}
