/*
 * Formats dates and epoch-second values as text: a database timestamp, a display string from a
 * pattern, and a relative "time ago" label. The relative label is in Chinese or English depending
 * on the user's language, and after 30 days it falls back to the absolute format.
 */
package com.velvotec.tmutils

import java.text.SimpleDateFormat
import java.util.Date

class TMDateUtils {
    companion object {

        fun now(): Date = Date()

        fun dateToDBDateString(date: Date): String {
            // A new formatter is built on each call, using the default time zone and locale.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
        }

        fun timeIntervalToDisplay(time: Long, pattern: String = "yyyy-MM-dd HH:mm"): String {
            // The input is in seconds and Date takes milliseconds, so 1 becomes 1,000.
            val date = Date(time * 1_000)
            return SimpleDateFormat(pattern).format(date)
        }

        fun timeIntervalToDisplayRecently(time: Long): String {

            val now = System.currentTimeMillis() / 1_000
            // Elapsed seconds, a time ahead of the clock counting as now; integer division below
            // truncates, e.g. 7,199 shows 1 hour.
            val calc = maxOf(now - time, 0L)

            // Only the two Chinese variants get Chinese text; every other language, Korean
            // included, gets English.
            val isChinese = TMRegionManager.shared().userLanguage() in arrayOf(TMLanguage.ChineseT, TMLanguage.ChineseS)

            return when {
                calc in 0..59 -> {
                    "${calc}${if (isChinese) "秒前" else "seconds ago"}"
                }
                calc < 3_600 -> {
                    "${calc / 60}${if (isChinese) "分钟前" else "minutes ago"}"
                }
                calc < 86_400 -> {
                    "${calc / 3_600}${if (isChinese) "小时前" else "hours ago"}"
                }
                // The limit is 2,592,000 seconds; for example, 100,000 seconds shows as 1 day ago.
                calc < 86_400 * 30 -> {
                    "${calc / 86_400}${if (isChinese) "天前" else "days ago"}"
                }

                else -> {
                    this.timeIntervalToDisplay(time)
                }
            }

        }
    }
}
