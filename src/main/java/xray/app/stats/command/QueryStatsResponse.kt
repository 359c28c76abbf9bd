/*
 * Carries the answer to a stats query as an immutable list of Stat entries plus unrecognised wire
 * bytes. Its ADAPTER encodes and decodes it, and equality and hashing cover both the list,
 * compared element by element through Stat.equals, and the extra bytes.
 */
package xray.app.stats.command

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

class QueryStatsResponse(
  stat: List<Stat>,
  unknownFields: ByteString
) : Message<QueryStatsResponse, Nothing>(ADAPTER, unknownFields) {
  @JvmField
  val stat: List<Stat> = immutableCopyOf("stat", stat)

  /**
   * Always throws, so new responses are built with the constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError(
    "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin"
  )

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is QueryStatsResponse) return false
    if (unknownFields != other.unknownFields) return false
    if (stat != other.stat) return false
    return true
  }

  /**
   * Cached like the other messages, where zero in the base field means the hash is computed on
   * this call.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + stat.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // An empty list is left out entirely, giving just QueryStatsResponse{}.
    if (stat.isNotEmpty()) result += """stat=$stat"""
    return result.joinToString(prefix = "QueryStatsResponse{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: QueryStatsResponseAdapter = QueryStatsResponseAdapter(
      FieldEncoding.LENGTH_DELIMITED,
      QueryStatsResponse::class,
      "type.googleapis.com/xray.app.stats.command.QueryStatsResponse",
      Syntax.PROTO_3,
      null,
      "command.proto"
    )
  }
}
