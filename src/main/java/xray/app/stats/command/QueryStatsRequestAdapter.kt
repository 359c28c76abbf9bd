/*
 * Converts QueryStatsRequest to and from protobuf wire bytes, with pattern as field 1 and reset as
 * field 2. Proto3 defaults (empty string, false) are never written, and decode falls back to the
 * same defaults when a field is absent, so both directions agree on missing values.
 */
package xray.app.stats.command

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString
import kotlin.reflect.KClass

class QueryStatsRequestAdapter(
  encoding: FieldEncoding,
  type: KClass<*>,
  typeUrl: String?,
  syntax: Syntax,
  identity: QueryStatsRequest?,
  sourceFile: String?,
) : ProtoAdapter<QueryStatsRequest>(
  encoding,
  type,
  typeUrl,
  syntax,
  identity,
  sourceFile,
) {
  /**
   * Must count exactly what encode writes; for example pattern "abc" and reset true give 1+1+3
   * plus 1+1, so 7 bytes before unknown fields.
   */
  override fun encodedSize(value: QueryStatsRequest): Int {
    var size = value.unknownFields.size
    if (value.pattern != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.pattern)
    if (value.reset != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.reset)
    return size
  }

  override fun encode(writer: ProtoWriter, value: QueryStatsRequest) {
    if (value.pattern != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pattern)
    if (value.reset != false) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.reset)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * A reverse writer fills its buffer from the end, so unknown bytes go first and field 2 before
   * field 1 to reach the same byte order as the forward encode.
   */
  override fun encode(writer: ReverseProtoWriter, value: QueryStatsRequest) {
    writer.writeBytes(value.unknownFields)
    if (value.reset != false) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.reset)
    if (value.pattern != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pattern)
  }

  override fun decode(reader: ProtoReader): QueryStatsRequest {
    var pattern: String = ""
    var reset: Boolean = false
    // A repeated tag overwrites the earlier value, so the last occurrence wins; unrecognised tags
    // are collected and returned as the unknown bytes.
    val unknownFields = reader.forEachTag { tag ->
      when (tag) {
        1 -> pattern = ProtoAdapter.STRING.decode(reader)
        2 -> reset = ProtoAdapter.BOOL.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return QueryStatsRequest(
      pattern = pattern,
      reset = reset,
      unknownFields = unknownFields
    )
  }

  override fun redact(`value`: QueryStatsRequest): QueryStatsRequest = QueryStatsRequest(
    pattern = value.pattern,
    reset = value.reset,
    unknownFields = ByteString.EMPTY
  )
}
