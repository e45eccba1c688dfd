/*
 * Writes an AndroidDriverMode as its enum name string and reads it back through
 * AndroidDriverMode.parse, so unrecognized text decodes to the default mode rather than raising an
 * error.
 */
package app.automation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes [AndroidDriverMode] by [AndroidDriverMode.name]; fallbacks to
 * [AndroidDriverMode.UIAUTOMATOR_SHELL] on unknown values during decoding.
 */
object AndroidDriverModeSerializer : KSerializer<AndroidDriverMode> {
    /**
     * A primitive STRING descriptor makes formats such as JSON encode the mode as a bare string
     * value instead of a structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ge.devtool.app.drivercore.AndroidDriverMode", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: AndroidDriverMode) {
        encoder.encodeString(value.name)
    }

    override fun deserialize(decoder: Decoder): AndroidDriverMode =
        AndroidDriverMode.parse(decoder.decodeString())
}
