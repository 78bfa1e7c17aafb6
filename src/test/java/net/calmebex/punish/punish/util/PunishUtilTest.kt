/*
 * Pins the exact texts and units of PunishUtil's helpers: the fallback reason, the single-letter
 * time units in either case and the countdown wording.
 */
package net.calmebex.punish.punish.util

import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class PunishUtilTest {

    @Test
    fun buildReasonSkipsTheFirstWords() {
        assertEquals("spam bots", PunishUtil.buildReason(1, "Steve", "spam", "bots"))
        // Skipping two words of Steve 1d leaves none, so the fallback Indefinido comes back.
        assertEquals("Indefinido", PunishUtil.buildReason(2, "Steve", "1d"))
    }

    @Test
    fun buildFormatTakesOneUnitInEitherCase() {
        assertEquals(TimeUnit.SECONDS, PunishUtil.buildFormat("s"))
        assertEquals(TimeUnit.MINUTES, PunishUtil.buildFormat("M"))
        assertEquals(TimeUnit.HOURS, PunishUtil.buildFormat("h"))
        assertEquals(TimeUnit.DAYS, PunishUtil.buildFormat("D"))
        assertNull(PunishUtil.buildFormat("y"))
        assertNull(PunishUtil.buildFormat("xm"))
    }

    @Test
    fun formatTimeNamesEveryPartLeft() {
        assertEquals("Permanente", PunishUtil.formatTime(0L))
        // Half a second of margin, so the seconds part can't drop to 0 while the test runs.
        val expiry = System.currentTimeMillis() + 90_061_500L
        assertEquals("1d, 1h, 1m e 1s", PunishUtil.formatTime(expiry))
    }

}
