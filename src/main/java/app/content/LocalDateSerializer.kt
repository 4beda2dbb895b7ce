package app.content

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
    Timezone is specified to "Europe/Vienna".
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = LocalDate::class)
object LocalDateSerializer : KSerializer<LocalDate> {

    // Accepts a date with optional time, fraction and zone, e.g.:
    // - 2023-08-28T08:41:29.838+02:00
    // - 2023-08-28
    private val FORMATTER = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd[['T'][HH][:mm][:ss][.SSS][z]]")
        .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
        .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
        .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
        .toFormatter()


    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.LocalDate", PrimitiveKind.STRING)

    /*
       Writes the ISO date ("2023-08-28"), which deserialize reads back as the same date.
     */
    override fun serialize(encoder: Encoder, value: LocalDate) {
        encoder.encodeString(value.toString())
    }

    /**
     * Date-only input such as "2023-08-28" parses as midnight through the defaulted hour, minute
     * and second; text that fits neither form throws DateTimeParseException.
     */
    override fun deserialize(decoder: Decoder): LocalDate {
        // convert into (correct) timezone: a time with an offset or zone is moved to Vienna's time,
        // one without is taken as Vienna's local time.
        val parsed = FORMATTER.parseBest(decoder.decodeString(), ZonedDateTime::from, LocalDateTime::from)
        val correctedLocalDateTime: ZonedDateTime = (parsed as? ZonedDateTime)?.withZoneSameInstant(ZoneId.of("Europe/Vienna"))
            ?: (parsed as LocalDateTime).atZone(ZoneId.of("Europe/Vienna"))

        return correctedLocalDateTime.toLocalDate()
    }
}
