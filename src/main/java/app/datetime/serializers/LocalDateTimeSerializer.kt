package app.datetime.serializers

import gb.g_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object LocalDateTimeSerializer : KSerializer<g_2> {
    /**
     * Encoded as a plain string. The serial name must stay fixed for existing data to decode.
     */
    override val descriptor: SerialDescriptor = pb.g_2.a("kotlinx.datetime.LocalDateTime", pb.e_2.i_2.a)

    /**
     * Reads the text that serialize writes with toString().
     */
    override fun deserialize(decoder: Decoder): g_2 = g_2.b(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: g_2) {
        encoder.encodeString(value.toString())
    }
}
