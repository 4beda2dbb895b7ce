/*
 * Lets kotlinx.serialization read and write TimeZone as a single string primitive: serialize emits
 * the zone id and deserialize looks the decoded string up with TimeZone.of.
 */
package app.datetime.serializers

import kotlinx.datetime.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object TimeZoneSerializer : KSerializer<TimeZone> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.TimeZone", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TimeZone) {
        // Writes id rather than toString(). Its result must be accepted by TimeZone.of.
        encoder.encodeString(value.id)
    }

    /**
     * An id that TimeZone.of does not recognize makes it throw, so decoding fails with that
     * exception.
     */
    override fun deserialize(decoder: Decoder): TimeZone = TimeZone.of(decoder.decodeString())
}
