/*
 * Copies bans between the lbans table and PunishBan objects through Main.instance.database.
 * getLoad reads every row into a fresh map keyed by the Banned column. save first checks whether a
 * row exists, then either writes the ban or deletes the row, depending on isBan. Both calls
 * silently do nothing without a database object or a live connection, so getLoad then returns an
 * empty map.
 */
package net.calmebex.punish.punish.data

import net.calmebex.punish.Main
import net.calmebex.punish.punish.type.PunishBan

class PunishBanData {
    companion object {
        fun getLoad(): MutableMap<String, PunishBan> {
            val bans: MutableMap<String, PunishBan> = mutableMapOf()
            // also only runs when database is non-null, and the inner check skips disconnected
            // databases, leaving bans empty.
            Main.instance.database?.also {
                if(it.hasConnection ) {
                    val resultSet = it.query("select * from lbans")
                    while (resultSet.next()) {
                        val banned = resultSet.getString("Banned")
                        val author = resultSet.getString("Author")
                        val reason = resultSet.getString("Reason")
                        val duration = resultSet.getLong("Duration")
                        val date = resultSet.getLong("Date")
                        val banData = PunishBan(banned, author, reason)
                        // The Duration column goes into time and Date into date, matching the
                        // columns save writes.
                        banData.time = duration
                        banData.date = date
                        // If two rows share a Banned value, the later row read overwrites the
                        // earlier one.
                        bans[banned] = banData
                    }
                    resultSet.close()
                }
            }
            return bans
        }

        // Stores an active ban (insert or update), otherwise deletes its row.
        fun save(punishBan: PunishBan) {
            Main.instance.database?.also {
                if(it.hasConnection) {
                    // use closes the result set, and found is true when at least one row matches
                    // the name.
                    val found = it.query("select * from lbans where Banned = '${escape(punishBan.name)}'").use { set -> set.next() }
                    if(punishBan.isBan()) {
                        // date!! throws NullPointerException when date is null, so an active ban
                        // needs a date before it is saved.
                        val insert = "insert into lbans (Banned, Author, Reason, Duration, Date) values ('${escape(punishBan.name)}', '${escape(punishBan.author)}', '${escape(punishBan.reason)}', '${punishBan.time}', '${punishBan.date!!}')"
                        val update = "update lbans set Author = '${escape(punishBan.author)}', Reason = '${escape(punishBan.reason)}', Duration = '${punishBan.time}', Date = '${punishBan.date!!}' where Banned = '${escape(punishBan.name)}'"
                        // An existing row is updated in place and a new one is inserted, so the
                        // table holds one row per name.
                        it.execute(if (found) update else insert)
                    }
                    else it.execute("delete from lbans where Banned = '${escape(punishBan.name)}'")
                }
            }
        }

        // Doubles single quotes so values stay inside their SQL string literal.
        private fun escape(value: String): String = value.replace("'", "''")
    }
}
