/*
 * Turns a java.util.Date into text and back using one fixed pattern with milliseconds and a colon
 * offset, so a value written by serialize can be read by deserialize.
 */
package app.content

import logging.AppLog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = Date::class)
object DateSerializer : KSerializer<Date> {

    override fun serialize(encoder: Encoder, value: Date) {
        // Written in the pattern deserialize reads, so a date decodes to what was encoded.
        encoder.encodeString(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault()).format(value))
    }

    /**
     * A new SimpleDateFormat is made on each call because that class is not thread-safe; XXX
     * accepts "+02:00" or "Z", and text that does not match makes parse throw a ParseException to
     * the caller.
     */
    override fun deserialize(decoder: Decoder): Date {
        val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

        // 2023-08-28T12:05:31.318+00:00
        val simpleDateFormat: DateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())

        val date = decoder.decodeString()

        AppLog.debug("KotlinDateSerializer -> deserialize Date: $date")

        return simpleDateFormat.parse(date)
    }
}
