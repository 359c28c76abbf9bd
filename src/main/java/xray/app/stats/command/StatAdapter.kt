/*
 * Converts Stat to and from protobuf wire bytes, with name as string field 1 and value as int64
 * field 2. Defaults (empty name, zero value) are skipped when writing and restored when reading,
 * and any other tag is kept as unknown bytes for re-encoding.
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

class StatAdapter(
  encoding: FieldEncoding,
  type: KClass<*>,
  typeUrl: String?,
  syntax: Syntax,
  identity: Stat?,
  sourceFile: String?,
) : ProtoAdapter<Stat>(
  encoding,
  type,
  typeUrl,
  syntax,
  identity,
  sourceFile,
) {
  override fun encodedSize(value: Stat): Int {
    var size = value.unknownFields.size
    if (value.name != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
    // INT64 is a plain varint, so negative values take ten bytes; for example name "up" and value
    // 300 cost 1+1+2 plus 1+2, so 7 bytes.
    if (value.value != 0L) size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.value)
    return size
  }

  override fun encode(writer: ProtoWriter, value: Stat) {
    if (value.name != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
    if (value.value != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.value)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * The order is unknown bytes, then field 2, then field 1, because the reverse writer prepends,
   * so the final bytes match the forward encode.
   */
  override fun encode(writer: ReverseProtoWriter, value: Stat) {
    writer.writeBytes(value.unknownFields)
    if (value.value != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.value)
    if (value.name != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
  }

  override fun decode(reader: ProtoReader): Stat {
    var name: String = ""
    var value: Long = 0L
    val unknownFields = reader.forEachTag { tag ->
      when (tag) {
        1 -> name = ProtoAdapter.STRING.decode(reader)
        2 -> value = ProtoAdapter.INT64.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return Stat(
      name = name,
      value = value,
      unknownFields = unknownFields
    )
  }

  /**
   * Copies name and value unchanged and drops only the unknown bytes.
   */
  override fun redact(`value`: Stat): Stat = Stat(
    name = value.name,
    value = value.value,
    unknownFields = ByteString.EMPTY
  )
}
