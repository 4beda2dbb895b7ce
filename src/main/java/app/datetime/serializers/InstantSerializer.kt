/*
 * Lets kotlinx.serialization read and write Instant as a single string primitive: serialize emits
 * the value's toString text and deserialize passes the decoded string to Instant.parse.
 */
package app.datetime.serializers

import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.Instant", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) {
        // Writes toString(), which Instant.parse must be able to parse back.
        encoder.encodeString(value.toString())
    }

    /**
     * Malformed text makes Instant.parse throw, so decoding fails with that exception.
     */
    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())
}
