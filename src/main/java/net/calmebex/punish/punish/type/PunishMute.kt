/*
 * Holds a mute for one player name; time is the expiry in epoch milliseconds, with 0 meaning
 * permanent, and date is when the mute was set.
 */
package net.calmebex.punish.punish.type

import java.util.concurrent.TimeUnit

class PunishMute ( val name: String, var author : String, var reason: String) {

    var time : Long = 0L
    var date : Long? = null

    fun isMute() : Boolean = time == 0L || time > System.currentTimeMillis()
    fun isTemporary() : Boolean = time > 0L

    // Reading this property turns the mute into a permanent one
    val mutePermanent : Unit
        get() {
            this.time = 0L
            this.date = System.currentTimeMillis()
        }

    /**
     * For example, mute(10, MINUTES) sets time to now plus 600000 ms.
     */
    fun mute(time : Long, timeUnit: TimeUnit){
        this.time = System.currentTimeMillis() + timeUnit.toMillis(time)
        this.date = System.currentTimeMillis()
    }

}
