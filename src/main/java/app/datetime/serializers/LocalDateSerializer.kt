package app.datetime.serializers

import gb.e_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object LocalDateSerializer : KSerializer<e_2> {
    /**
     * Encoded as a plain string. The serial name must stay fixed for existing data to decode.
     */
    override val descriptor: SerialDescriptor = pb.g_2.a("kotlinx.datetime.LocalDate", pb.e_2.i_2.a)

    override fun serialize(encoder: Encoder, value: e_2) {
        // Writes toString(), which e_2.b must be able to parse back.
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): e_2 = e_2.b(decoder.decodeString())
}
