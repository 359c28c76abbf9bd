/*
 * Holds one stats query as an immutable proto3 message with a pattern string and a reset flag,
 * plus any unrecognised wire bytes kept in unknownFields. The companion ADAPTER does all encoding
 * and decoding, while equals, hashCode and toString work on both fields together with those extra
 * bytes.
 */
package xray.app.stats.command

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

class QueryStatsRequest(
  @JvmField
  val pattern: String,
  @JvmField
  val reset: Boolean,
  unknownFields: ByteString
) : Message<QueryStatsRequest, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws, so a changed copy has to be made by calling the constructor directly.
   */
  override fun newBuilder(): Nothing = throw AssertionError(
    "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin"
  )

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is QueryStatsRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (pattern != other.pattern) return false
    if (reset != other.reset) return false
    return true
  }

  /**
   * The hash is cached in the base class field, and zero means not computed yet, so a message
   * whose hash really comes out as zero recomputes it on every call.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + pattern.hashCode()
      result = result * 37 + reset.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """pattern=${sanitize(pattern)}"""
    result += """reset=$reset"""
    return result.joinToString(prefix = "QueryStatsRequest{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: QueryStatsRequestAdapter = QueryStatsRequestAdapter(
      FieldEncoding.LENGTH_DELIMITED,
      QueryStatsRequest::class,
      "type.googleapis.com/xray.app.stats.command.QueryStatsRequest",
      Syntax.PROTO_3,
      null,
      "command.proto"
    )
  }
}
