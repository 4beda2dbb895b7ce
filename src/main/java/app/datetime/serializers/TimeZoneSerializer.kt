package app.datetime.serializers

import gb.k_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object TimeZoneSerializer : KSerializer<k_2> {
    /**
     * Encoded as a plain string. The serial name must stay fixed for existing data to decode.
     */
    override val descriptor: SerialDescriptor = pb.g_2.a("kotlinx.datetime.TimeZone", pb.e_2.i_2.a)

    override fun serialize(encoder: Encoder, value: k_2) {
        // Writes b() rather than toString(). Its result must be accepted by k_2.b.
        encoder.encodeString(value.b())
    }

    override fun deserialize(decoder: Decoder): k_2 = k_2.b(decoder.decodeString())
}
