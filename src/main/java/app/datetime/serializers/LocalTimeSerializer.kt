/*
 * Lets kotlinx.serialization read and write LocalTime as a single string primitive: serialize
 * emits the value's toString text and deserialize passes the decoded string to LocalTime.parse.
 */
package app.datetime.serializers

import kotlinx.datetime.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object LocalTimeSerializer : KSerializer<LocalTime>  {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.LocalTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalTime) {
        // Writes toString(), which LocalTime.parse must be able to parse back.
        encoder.encodeString(value.toString())
    }

    /**
     * Malformed text makes LocalTime.parse throw, so decoding fails with that exception.
     */
    override fun deserialize(decoder: Decoder): LocalTime = LocalTime.parse(decoder.decodeString())
}
