package net.calmebex.punish.database.provider

import net.calmebex.punish.Main
import net.calmebex.punish.database.Database
import java.io.File
import java.sql.DriverManager

class SQLite : Database("SQLite") {

    override fun open() {
        val file = File(Main.instance.dataFolder, "storage.db")
        // Loading the driver class registers it with DriverManager, and a missing driver throws
        // ClassNotFoundException here.
        Class.forName("org.sqlite.JDBC")
        connection = DriverManager.getConnection("jdbc:sqlite:$file").apply { onConnect }
    }

    override fun createTable() {
        // Unlike the MySQL tables, these have no ID column.
        execute("create table if not exists lbans (Banned Text, Author Text, Reason Text, Duration Long, Date Long)")
        execute("create table if not exists lmutes (Muted Text, Author Text, Reason Text, Duration Long, Date Long)")
    }

}
