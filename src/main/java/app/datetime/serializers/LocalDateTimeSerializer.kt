/*
 * Lets kotlinx.serialization read and write LocalDateTime as a single string primitive:
 * deserialize passes the decoded string to LocalDateTime.parse and serialize emits the value's
 * toString text.
 */
package app.datetime.serializers

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.LocalDateTime", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDateTime = LocalDateTime.parse(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        // This text must stay readable by LocalDateTime.parse in deserialize, or values will not
        // round-trip.
        encoder.encodeString(value.toString())
    }
}
