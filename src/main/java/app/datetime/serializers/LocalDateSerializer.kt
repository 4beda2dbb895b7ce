/*
 * Lets kotlinx.serialization read and write LocalDate as a single string primitive: serialize
 * emits the value's toString text and deserialize passes the decoded string to LocalDate.parse.
 */
package app.datetime.serializers

import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.LocalDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) {
        // Writes toString(), which LocalDate.parse must be able to parse back.
        encoder.encodeString(value.toString())
    }

    /**
     * Malformed text makes LocalDate.parse throw, so decoding fails with that exception.
     */
    override fun deserialize(decoder: Decoder): LocalDate = LocalDate.parse(decoder.decodeString())
}
