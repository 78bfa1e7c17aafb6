/*
 * Helpers for punishment commands: joining argument words into a reason, mapping a one-letter
 * suffix to a TimeUnit, and rendering timestamps and remaining time as text.
 */
package net.calmebex.punish.punish.util

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class PunishUtil {
    companion object {
        fun buildReason(start : Int, vararg args: String) : String {
            val stringBuilder = StringBuilder()
            // Skips the args before start. For example, (1, "Steve", "spam", "bots") gives "spam
            // bots", and no remaining args gives "Indefinido".
            for (i in start until args.size) {
                stringBuilder.append(args[i]).append(" ")
            }
            return if (stringBuilder.isEmpty()) "Indefinido" else stringBuilder.toString().trim()
        }

        /**
         * Matching ignores case, and any string other than s, m, h or d gives null.
         */
        fun buildFormat(string : String) : TimeUnit? {
            var timeUnit : TimeUnit? = null
            when(string.toLowerCase()){
                "s" -> timeUnit = TimeUnit.SECONDS
                "m" -> timeUnit = TimeUnit.MINUTES
                "h" -> timeUnit = TimeUnit.HOURS
                "d" -> timeUnit = TimeUnit.DAYS
            }
            return timeUnit
        }

        fun formatDate(date : Long) : String = SimpleDateFormat("dd/MM/yyy HH:mm:ss").format(date)

        fun formatTime(time : Long) : String {

            // A time of 0 is the permanent marker used by the ban and mute types.
            if(time == 0L) return "Permanente"

            // This is the time remaining from now; an expiry already past leaves no count
            // positive, so the result is an empty string.
            val timeMillis = time - System.currentTimeMillis()

            val days = TimeUnit.MILLISECONDS.toDays(timeMillis)
            var hours = TimeUnit.MILLISECONDS.toHours(timeMillis)
            var minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis)
            var seconds = TimeUnit.MILLISECONDS.toSeconds(timeMillis)

            // Each unit keeps only its remainder by subtracting the next larger unit's total, so
            // 25 total hours minus 24 leaves 1.
            hours -= days * 24
            minutes -= (TimeUnit.MILLISECONDS.toHours(timeMillis) * 60)
            seconds -= (TimeUnit.MILLISECONDS.toMinutes(timeMillis) * 60)

            val stringBuilder = StringBuilder()

            // Separators depend on which units are present: 90061000 ms left gives "1d, 1h, 1m e
            // 1s", with the last unit joined by " e ".
            if(days > 0) stringBuilder.append(days).append('d')
            if(hours > 0) stringBuilder.append(if (days > 0) if(minutes > 0) ", " else " e " else "").append(hours).append('h')
            if(minutes > 0) stringBuilder.append(if (days <= 0 && hours <= 0)  "" else if(seconds > 0) ", " else " e ").append(minutes).append('m')
            if(seconds > 0) stringBuilder.append(if (days <= 0 && hours <= 0 && minutes <= 0)  if(stringBuilder.isNotEmpty()) ", " else "" else " e ").append(seconds).append('s')

            return stringBuilder.toString()
        }
    }

}
