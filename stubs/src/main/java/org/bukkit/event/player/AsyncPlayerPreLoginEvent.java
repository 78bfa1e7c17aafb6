// Stand-in for the Bukkit API, written from the plug-in's calls: a login that stays ALLOWED lets the player in.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class AsyncPlayerPreLoginEvent extends Event {

    public enum Result {
        ALLOWED,
        KICK_OTHER
    }

    private final String name;
    private Result result = Result.ALLOWED;
    private String message = "";

    public AsyncPlayerPreLoginEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Result getLoginResult() {
        return result;
    }

    public void setLoginResult(Result result) {
        this.result = result;
    }

    public String getKickMessage() {
        return message;
    }

    public void setKickMessage(String message) {
        this.message = message;
    }
}
