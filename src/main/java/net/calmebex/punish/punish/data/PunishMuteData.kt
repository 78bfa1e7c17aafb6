/*
 * Copies mutes between the lmutes table and PunishMute objects, using the same pattern as the ban
 * data. getLoad builds a new map keyed by the Muted column. save checks for an existing row, then
 * writes the mute or deletes the row, depending on isMute. With no database object or no
 * connection, both return without touching anything, and getLoad gives an empty map.
 */
package net.calmebex.punish.punish.data

import net.calmebex.punish.Main
import net.calmebex.punish.punish.type.PunishMute

class PunishMuteData {
    companion object {
        fun getLoad(): MutableMap<String, PunishMute> {
            val mutes: MutableMap<String, PunishMute> = mutableMapOf()
            // A null database skips the block, and hasConnection false skips the query, so mutes
            // stays empty.
            Main.instance.database?.also {
                if(it.hasConnection ) {
                    val resultSet = it.query("select * from lmutes")
                    while (resultSet.next()) {
                        val muted = resultSet.getString("Muted")
                        val author = resultSet.getString("Author")
                        val reason = resultSet.getString("Reason")
                        val duration = resultSet.getLong("Duration")
                        val date = resultSet.getLong("Date")
                        val muteData = PunishMute(muted, author, reason)
                        // Duration fills time and Date fills date, the same columns save writes
                        // back.
                        muteData.time = duration
                        muteData.date = date
                        // Rows with a repeated Muted value collapse to the last one read.
                        mutes[muted] = muteData
                    }
                    resultSet.close()
                }
            }
            return mutes
        }

        // Stores an active mute (insert or update), otherwise deletes its row.
        fun save(punishMute: PunishMute) {
            Main.instance.database?.also {
                if(it.hasConnection) {
                    // found is set only from whether a first row exists, and use closes the set
                    // afterwards.
                    val found = it.query("select * from lmutes where Muted = '${escape(punishMute.name)}'").use { set -> set.next() }
                    if(punishMute.isMute()) {
                        // If date is null, date!! throws before any statement runs.
                        val insert = "insert into lmutes (Muted, Author, Reason, Duration, Date) values ('${escape(punishMute.name)}', '${escape(punishMute.author)}', '${escape(punishMute.reason)}', '${punishMute.time}', '${punishMute.date!!}')"
                        val update = "update lmutes set Author = '${escape(punishMute.author)}', Reason = '${escape(punishMute.reason)}', Duration = '${punishMute.time}', Date = '${punishMute.date!!}' where Muted = '${escape(punishMute.name)}'"
                        // Updating a found row instead of inserting keeps a single row per muted
                        // name.
                        it.execute(if (found) update else insert)
                    }
                    else it.execute("delete from lmutes where Muted = '${escape(punishMute.name)}'")
                }
            }
        }

        // Doubles single quotes so values stay inside their SQL string literal.
        private fun escape(value: String): String = value.replace("'", "''")
    }
}
