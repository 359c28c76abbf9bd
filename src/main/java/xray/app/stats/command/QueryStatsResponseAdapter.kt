/*
 * Converts QueryStatsResponse to and from protobuf wire bytes, handing each element to
 * Stat.ADAPTER. The list is repeated field 1 with every Stat written as its own length-delimited
 * record, which is why decode appends one entry per tag and keeps the order in which they arrive.
 */
package xray.app.stats.command

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.redactElements
import okio.ByteString
import kotlin.reflect.KClass

class QueryStatsResponseAdapter(
  encoding: FieldEncoding,
  type: KClass<*>,
  typeUrl: String?,
  syntax: Syntax,
  identity: QueryStatsResponse?,
  sourceFile: String?,
) : ProtoAdapter<QueryStatsResponse>(
  encoding,
  type,
  typeUrl,
  syntax,
  identity,
  sourceFile,
) {
  override fun encodedSize(value: QueryStatsResponse): Int {
    var size = value.unknownFields.size
    // Each element costs a tag byte, a length prefix and its own size, so two 7-byte Stats give
    // 9+9 = 18, and an empty list adds nothing.
    size += Stat.ADAPTER.asRepeated().encodedSizeWithTag(1, value.stat)
    return size
  }

  override fun encode(writer: ProtoWriter, value: QueryStatsResponse) {
    Stat.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.stat)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * Unknown bytes go in first because the reverse writer builds output back to front, which leaves
   * them last as in the forward encode.
   */
  override fun encode(writer: ReverseProtoWriter, value: QueryStatsResponse) {
    writer.writeBytes(value.unknownFields)
    Stat.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.stat)
  }

  override fun decode(reader: ProtoReader): QueryStatsResponse {
    val stat = mutableListOf<Stat>()
    val unknownFields = reader.forEachTag { tag ->
      when (tag) {
        1 -> stat.add(Stat.ADAPTER.decode(reader))
        else -> reader.readUnknownField(tag)
      }
    }
    return QueryStatsResponse(
      stat = stat,
      unknownFields = unknownFields
    )
  }

  /**
   * Drops the unknown bytes and redacts each Stat through Stat.ADAPTER.
   */
  override fun redact(`value`: QueryStatsResponse): QueryStatsResponse = QueryStatsResponse(
    stat = value.stat.redactElements(Stat.ADAPTER),
    unknownFields = ByteString.EMPTY
  )
}
