/*
 * End-to-end tests that feed StandInServer text lines and assert on what it prints and on the rows
 * left in storage. start must run before send. restart stops the plug-in and builds a new server
 * over the same temporary folder, so what was kept on disk or in MySQL carries over.
 */
package net.calmebex.punish

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.sql.DriverManager
import net.calmebex.punish.language.Language
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.StandInServer

/**
 * Each job as a user runs it: the stand-in server loads the plug-in from the test class path into
 * a temporary folder, and the tests read what it prints.
 */
class JobsTest {

    @TempDir
    lateinit var folder: File

    /**
     * Every server that start creates prints into this one buffer, and send clears it first, so
     * each send returns only its own output.
     */
    private val output = ByteArrayOutputStream()
    private lateinit var server: StandInServer

    private fun start() {
        server = StandInServer(folder, javaClass.classLoader, PrintStream(output, true, "UTF-8"))
    }

    private fun restart() {
        // The test class loader is reused, so static state carries over, but the new onEnable
        // replaces PunishManager's ban and mute maps with what storage returns, so the checks
        // after a restart test what was stored.
        server.stop()
        start()
    }

    /** Runs the lines and returns what the server printed for them. */
    private fun send(vararg lines: String): String {
        output.reset()
        lines.forEach(server::line)
        return output.toString("UTF-8")
    }

    /**
     * Opens a new JDBC connection per call and counts the table's rows; by default it reads the
     * SQLite file under the plug-in's data folder, and mysqlUrl can be passed instead.
     */
    private fun storageRows(table: String, url: String = "jdbc:sqlite:" + File(folder, "plugins/LibertyPunish/storage.db")): Int =
            DriverManager.getConnection(url, mysqlUser, mysqlUser).use {
                it.createStatement().executeQuery("select count(*) from $table").apply { next() }.getInt(1)
            }

    @Test
    fun tempbanKicksRefusesAndExpires() {
        start()
        val banned = send("join Steve", "/tempban Steve 2s spam")
        // Only the text before {target} comes from the language file, so the check holds whatever
        // follows the name.
        assertTrue(banned.contains("[broadcast] " + Language["broadcast.ban"].substringBefore("{target}") + "Steve"), banned)
        assertTrue(banned.contains("[kick Steve] ") && banned.contains("spam"), banned)
        assertTrue(send("join Steve").startsWith("[refused Steve] "))

        restart()
        assertTrue(send("join Steve").startsWith("[refused Steve] "))
        Thread.sleep(2000)
        assertEquals("Steve joined\n", send("join Steve"))
        assertEquals(0, storageRows("lbans"))
    }

    @Test
    fun banIsPermanent() {
        start()
        assertTrue(send("join Steve", "/ban Steve hack").contains("[kick Steve] "))
        val refused = send("join Steve")
        assertTrue(refused.startsWith("[refused Steve] ") && refused.contains("Permanente"), refused)
        restart()
        assertTrue(send("join Steve").startsWith("[refused Steve] "))
    }

    @Test
    fun tempmuteBlocksChatUntilItExpires() {
        start()
        send("join Alex", "/tempmute Alex 1s flood")
        val muted = send("chat Alex hi")
        assertTrue(muted.startsWith("[to Alex] " + Language["punishment.mute"].substringBefore("{author}") + "CONSOLE"), muted)
        // Output ending in a newline splits into its lines plus one empty string, so size - 1
        // counts lines: here 1, the notice, and no <Alex> hi, so the chat was cancelled.
        assertEquals(1, muted.lines().size - 1, muted)
        Thread.sleep(1000)
        assertEquals("<Alex> hi\n", send("chat Alex hi"))
        assertEquals(0, storageRows("lmutes"))
    }

    @Test
    fun muteIsPermanentAndNotReplaced() {
        start()
        assertTrue(send("/mute Alex").contains("Permanente"))
        assertEquals("[console] " + Language["error.mute-already"] + "\n", send("/mute Alex again"))
    }

    @Test
    fun unbanAndUnmuteLiftPunishments() {
        start()
        // A day is far longer than the test, so only the unban and unmute can lift these; Steve is
        // not online when banned.
        send("join Alex", "/tempban Steve 1d", "/tempmute Alex 1d")
        assertTrue(send("/unban Steve").contains("[broadcast] "))
        assertTrue(send("/unmute Alex").contains("[broadcast] "))
        restart()
        assertEquals("Steve joined\n", send("join Steve"))
        send("join Alex")
        assertEquals("<Alex> hi\n", send("chat Alex hi"))
        assertEquals("[console] " + Language["error.no-ban-found"] + "\n", send("/unban Steve"))
        assertEquals("[console] " + Language["error.no-mute-found"] + "\n", send("/unmute Alex"))
    }

    @Test
    fun commandsRefuseBadInput() {
        start()
        send("join Steve")
        assertEquals("[to Steve] " + Language["error.no-permission"] + "\n", send("Steve /tempban Alex 1d"))
        assertEquals("[to Steve] " + Language["error.no-permission"] + "\n", send("Steve /unban Alex"))
        assertEquals("[console] " + Language["usage.tempban"] + "\n", send("/tempban"))
        // 3.5h has a known unit with a rejected number, giving number-invalid; 5y fails on the
        // unit, which buildFormat rejects in PunishUtilTest, giving time-invalid.
        assertEquals("[console] " + Language["error.number-invalid"] + "\n", send("/tempban Alex 3.5h"))
        assertEquals("[console] " + Language["error.time-invalid"] + "\n", send("/tempmute Alex 5y"))
    }

    @Test
    fun quitDeletesAnExpiredMute() {
        start()
        send("join Alex", "/tempmute Alex 1s")
        Thread.sleep(1000)
        // The mute has expired, yet with no chat since, its row is still stored; the quit below is
        // what deletes it.
        assertEquals(1, storageRows("lmutes"))
        send("quit Alex")
        assertEquals(0, storageRows("lmutes"))
    }

    /** The MariaDB database and user that .ci/run sets up; the password is the user name too. */
    private val mysqlUser = "lpunish"
    private val mysqlUrl = "jdbc:mysql://localhost:3306/lpunish"

    @Test
    fun mysqlKeepsBans() {
        DriverManager.getConnection(mysqlUrl, mysqlUser, mysqlUser).use { it.createStatement().execute("drop table if exists lbans, lmutes") }
        File(folder, "plugins/LibertyPunish").mkdirs()
        // Written before start, so saveDefaultConfig keeps this file; each replace expects the
        // exact text of the bundled config.yml and changes nothing if it differs.
        File(folder, "plugins/LibertyPunish/config.yml").writeText(javaClass.getResource("/config.yml")!!.readText()
                .replace("enabled: false", "enabled: true")
                .replace("user: root", "user: $mysqlUser")
                .replace("password: ''", "password: $mysqlUser"))
        val reason = "spam no chat global durante o evento de sexta-feira"
        start()
        send("/tempban Steve 1d $reason")
        assertEquals(1, storageRows("lbans", mysqlUrl))
        restart()
        val refused = send("join Steve")
        assertTrue(refused.startsWith("[refused Steve] ") && refused.contains(reason), refused)
        send("/unban Steve")
        assertEquals(0, storageRows("lbans", mysqlUrl))
    }

}
