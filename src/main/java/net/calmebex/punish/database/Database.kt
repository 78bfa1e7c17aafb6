package net.calmebex.punish.database

import org.bukkit.Bukkit
import java.sql.Connection
import java.sql.ResultSet

abstract class Database(val name: String) {

    abstract fun open()

    abstract fun createTable()

    var connection: Connection? = null

    val hasConnection: Boolean
        get() {
            return connection != null
        }

    /**
     * Both helpers throw NullPointerException until open() has set connection.
     */
    fun execute(sql: String): Boolean = connection!!.prepareStatement(sql).use { it.execute() }

    fun query(sql: String): ResultSet = connection!!.prepareStatement(sql).apply { closeOnCompletion() }.executeQuery()

    /**
     * Reading this property closes the connection, and does nothing if open() never ran.
     */
    val close: Unit
        get() {
            if (hasConnection) {
                connection!!.close()
            }
        }

    val onConnect: Unit
        get() {
            Bukkit.getConsoleSender().sendMessage("§a[LibertyPunish] §fConectado ao banco de dados §a$name§f!")
        }

}
