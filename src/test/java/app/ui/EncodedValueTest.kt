/*
 * Checks that EncodedValue.value() returns the system property stored under its key, and the empty
 * string while that property is cleared.
 */
package app.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class EncodedValueTest {
    @Test
    fun theValueIsTheRunsSettingForItsKey() {
        System.clearProperty("-2877710732")
        assertEquals("", EncodedValue.value())
        System.setProperty("-2877710732", "from the settings")
        try {
            assertEquals("from the settings", EncodedValue.value())
        } finally {
            System.clearProperty("-2877710732")
        }
    }
}
