/*
 * One named 64-bit value as an immutable proto3 message, the element type of
 * QueryStatsResponse.stat. StatAdapter encodes and decodes it, and equals and hashCode take name,
 * value and unknown bytes together, so two Stats with the same name and value but different extra
 * bytes are unequal.
 */
package xray.app.stats.command

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

class Stat(
  @JvmField
  val name: String,
  @JvmField
  val value: Long,
  unknownFields: ByteString
) : Message<Stat, Nothing>(ADAPTER, unknownFields) {
  override fun newBuilder(): Nothing = throw AssertionError(
    "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin"
  )

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Stat) return false
    if (unknownFields != other.unknownFields) return false
    if (name != other.name) return false
    if (value != other.value) return false
    return true
  }

  /**
   * Zero in the cached base field means not computed yet, so the hash is built on the first call
   * and reused after.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + name.hashCode()
      result = result * 37 + value.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // sanitize escapes characters such as commas and braces in the name so they cannot be mistaken
    // for separators in this output.
    result += """name=${sanitize(name)}"""
    result += """value_=$value"""
    return result.joinToString(prefix = "Stat{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: StatAdapter = StatAdapter(
      FieldEncoding.LENGTH_DELIMITED,
      Stat::class,
      "type.googleapis.com/xray.app.stats.command.Stat",
      Syntax.PROTO_3,
      null,
      "command.proto"
    )
  }
}
