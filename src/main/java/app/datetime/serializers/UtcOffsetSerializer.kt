/*
 * Lets kotlinx.serialization read and write UtcOffset as a single string primitive: serialize
 * emits the value's toString text and deserialize passes the decoded string to UtcOffset.parse.
 */
package app.datetime.serializers

import kotlinx.datetime.UtcOffset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object UtcOffsetSerializer : KSerializer<UtcOffset> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.UtcOffset", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: UtcOffset) {
        // Writes toString(), which UtcOffset.parse must be able to parse back.
        encoder.encodeString(value.toString())
    }

    /**
     * Malformed text makes UtcOffset.parse throw, so decoding fails with that exception.
     */
    override fun deserialize(decoder: Decoder): UtcOffset = UtcOffset.parse(decoder.decodeString())
}
