/*
 * Serializes kotlin.time Instant values as strings: writing uses the instant's ISO-8601 text and
 * reading parses that text back, so JSON holds timestamps as plain text.
 */
package com.ixnebex.huozhongvpn

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Instant {
        // Instant.parse throws on text not in ISO-8601 form, so malformed input fails
        // deserialization.
        return Instant.parse(decoder.decodeString())
    }
}
