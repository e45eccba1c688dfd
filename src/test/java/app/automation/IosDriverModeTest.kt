/*
 * Checks that IosDriverMode encodes as its constant name and keeps a pinned serial name. Unlike
 * AndroidDriverMode, it rejects unknown names instead of falling back.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class IosDriverModeTest {
    @Test
    fun roundTripsByConstantName() {
        assertEquals("\"IN_APP_SDK\"", Json.encodeToString(IosDriverMode.IN_APP_SDK))
        assertEquals(IosDriverMode.WDA, Json.decodeFromString<IosDriverMode>("\"WDA\""))
    }

    @Test
    fun serialNameIsFixedAndUnknownNameFails() {
        assertEquals("ge.devtool.app.drivercore.IosDriverMode", serializer<IosDriverMode>().descriptor.serialName)
        // Even the lower-case spelling of a valid constant throws SerializationException.
        assertFailsWith<SerializationException> { Json.decodeFromString<IosDriverMode>("\"wda\"") }
    }
}
