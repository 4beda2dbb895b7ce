package app.datetime.serializers

import gb.i_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object LocalTimeSerializer : KSerializer<i_2>  {
    /**
     * Encoded as a plain string. The serial name must stay fixed for existing data to decode.
     */
    override val descriptor: SerialDescriptor = pb.g_2.a("kotlinx.datetime.LocalTime", pb.e_2.i_2.a)

    override fun serialize(encoder: Encoder, value: i_2) {
        // Writes toString(), which i_2.b must be able to parse back.
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): i_2 = i_2.b(decoder.decodeString())
}
