package app.datetime.serializers

import gb.d_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object InstantSerializer : KSerializer<d_2> {
    /**
     * Encoded as a plain string. The serial name must stay fixed for existing data to decode.
     */
    override val descriptor: SerialDescriptor = pb.g_2.a("kotlinx.datetime.Instant", pb.e_2.i_2.a)

    override fun serialize(encoder: Encoder, value: d_2) {
        // Writes toString(), which d_2.g must be able to parse back.
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): d_2 = d_2.g(decoder.decodeString())
}
