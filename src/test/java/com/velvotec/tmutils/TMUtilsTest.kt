/*
 * Tests TMUtils and TMDateUtils helpers: absolute and relative time text, language names, enum
 * lookups by name or raw value, app drawables, main-thread dispatch and URL coding. The date test
 * changes the JVM default zone and locale and restores both in finally, so later tests see the
 * originals.
 */
package com.velvotec.tmutils

import android.os.Looper
import com.velvotec.d2helper.R
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketItemMainType
import com.velvotec.tmutils.TMUtils.Companion.getDrawableInAPP
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TMUtilsTest {

    /**
     * Builds a Unix time in seconds that lies the given number of seconds in the past.
     */
    private fun ago(seconds: Long) = TMDateUtils.timeIntervalToDisplayRecently(System.currentTimeMillis() / 1000 - seconds)

    @Test
    fun datesDisplayAbsoluteAndRecently() {
        val locale = Locale.getDefault()
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            assertEquals("2023-11-14 22:13", TMDateUtils.timeIntervalToDisplay(1_700_000_000))
            // The default pattern stops at minutes, while the given pattern adds seconds, hence
            // the :20 at the end.
            assertEquals("14/11 22:13:20", TMDateUtils.timeIntervalToDisplay(1_700_000_000, "dd/MM HH:mm:ss"))

            Locale.setDefault(Locale.TAIWAN)
            // The text may read 10 or 11 seconds, because a second boundary can pass between ago
            // and the formatter reading the clock.
            assertTrue(ago(10).matches(Regex("1[01]秒前")))
            // 150 seconds shows as 2 minutes and 5,400 as 1 hour, so units are rounded down.
            assertEquals("2分钟前", ago(150))
            assertEquals("1小时前", ago(5_400))
            // Just under 30 days still counts in days, 29 after rounding down. At a full 30 days
            // the relative form gives the absolute text instead.
            assertEquals("29天前", ago(86_400L * 30 - 100))
            val month = System.currentTimeMillis() / 1000 - 86_400L * 30
            assertEquals(TMDateUtils.timeIntervalToDisplay(month), TMDateUtils.timeIntervalToDisplayRecently(month))
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
            assertEquals("2分钟前", ago(150))

            Locale.setDefault(Locale.US)
            // The US text has no space between number and word. The Korean locale gets the same
            // English text.
            assertTrue(ago(10).matches(Regex("1[01]seconds ago")))
            assertEquals("2minutes ago", ago(150))
            assertEquals("1hours ago", ago(5_400))
            Locale.setDefault(Locale.KOREA)
            assertEquals("3days ago", ago(86_400L * 3))
        } finally {
            Locale.setDefault(locale)
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun languageNamesAndSafeEnumLookups() {
        assertEquals(listOf("English", "繁體中文", "简体中文", "한국어"), TMLanguage.values().map { it.displayName() })
        // safeEnumValueOf matches constant names and gives null for other text. safeEnumRawValueOf
        // matches raw values instead, so a constant name gives null there.
        assertEquals(TMLanguage.Korean, TMUtils.safeEnumValueOf<TMLanguage>("Korean"))
        assertNull(TMUtils.safeEnumValueOf<TMLanguage>("ko_KR"))
        assertEquals(D2MarketItemMainType.KeyD4, TMUtils.safeEnumRawValueOf<D2MarketItemMainType, String>("key_d4"))
        assertNull(TMUtils.safeEnumRawValueOf<D2MarketItemMainType, String>("KeyD4"))
    }

    @Test
    fun drawableInAppNeedsKnownIdAndApplication() {
        assertNotNull(R.drawable.close.getDrawableInAPP())
        // An id with no drawable gives null rather than throwing. Any id gives null while
        // TMUtils.application is null.
        assertNull(0x7f0fffff.getDrawableInAPP())
        val application = TMUtils.application
        // application is shared static state, and the finally block restores it so later tests
        // keep a working application.
        TMUtils.application = null
        try {
            assertNull(R.drawable.close.getDrawableInAPP())
        } finally {
            TMUtils.application = application
        }
    }

    @Test
    fun mainThreadBlocksAndSafeUrlCoding() {
        var onMain: Boolean? = null
        TMUtils.runBlockInMainThread { onMain = TMUtils.currentIsMainThread() }
        // The test thread is the main looper thread, yet the block is posted rather than run at
        // once. So it has not run until the looper idles.
        assertNull(onMain)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, onMain)
        var inThread = true
        Thread { inThread = TMUtils.currentIsMainThread() }.apply { start(); join() }
        assertFalse(inThread)

        // Encoding is form style: a space becomes +, & becomes %26, and the Chinese character
        // becomes its UTF-8 bytes. A malformed escape decodes to null rather than throwing.
        assertEquals("a+b%26%E4%B8%AD", TMUtils.tm_safeEncode("a b&中"))
        assertEquals("a b&中", TMUtils.tm_safeDecode("a+b%26%E4%B8%AD"))
        assertNull(TMUtils.tm_safeDecode("100%zz"))
    }
}
