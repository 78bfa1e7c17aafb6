package net.calmebex.punish.database.provider

import net.calmebex.punish.database.Database
import java.sql.DriverManager

class MySQL(val host: String, val user: String, val password: String, val database: String, val port: Int) : Database("MySQL") {

    override fun open() {
        val url = "jdbc:mysql://" + host + ':' + port + '/' + database + "?autoReconnect=true"
        // The console message is sent only after getConnection returns without throwing.
        connection = DriverManager.getConnection(url, user, password).apply { onConnect }
    }

    override fun createTable() {
        execute("create table if not exists lbans (ID int not null auto_increment, Banned varchar(20), Author varchar(20), Reason text, Duration Long, Date Long, primary key (ID))")
        execute("create table if not exists lmutes (ID int not null auto_increment, Muted varchar(20), Author varchar(20), Reason text, Duration Long, Date Long, primary key (ID))")
    }

}
