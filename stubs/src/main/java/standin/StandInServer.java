/*
 * Stand-in for the Minecraft server that hosts a Bukkit plug-in; no game and no network. Like a
 * Bukkit server it loads the plug-in (plugin.yml, data folder plugins/<name>/, onEnable), then turns
 * lines of text into the logins, chat, quits and commands a real server would hand it, and prints
 * what the plug-in sends. "stop" or the end of input calls onDisable.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

    private record Handler(Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> online = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final PrintStream out;
    private final JavaPlugin plugin;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    private class OnlinePlayer implements Player {
        private final String name;

        OnlinePlayer(String name) {
            this.name = name;
        }

        public void sendMessage(String message) {
            out.println("[to " + name + "] " + message);
        }

        /**
         * The permission name is ignored: an op passes every check and anyone else fails all of
         * them, whereas a Bukkit player is checked against that permission's grants and defaults.
         */
        public boolean hasPermission(String permission) {
            return ops.contains(name);
        }

        public String getName() {
            return name;
        }

        public void kickPlayer(String message) {
            out.println("[kick " + name + "] " + message);
            quit(name);
        }
    }

    /** Loads the plug-in whose plugin.yml the loader holds, with its data folder under folder, and enables it. */
    public StandInServer(File folder, ClassLoader loader, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand());
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
    }

    /** Handles one input line: join, chat, quit, op, /COMMAND or NAME /COMMAND. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/")) {
            command(console, words);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            Player player = online(words[0]);
            if (player != null) {
                command(player, Arrays.copyOfRange(words, 1, words.length));
            }
        } else if (words[0].equals("join")) {
            join(words[1]);
        } else if (words[0].equals("chat")) {
            chat(words[1], String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
        } else if (words[0].equals("quit")) {
            quit(words[1]);
        } else if (words[0].equals("op")) {
            ops.add(words[1]);
        } else if (!line.isBlank()) {
            out.println("Unknown line: " + line);
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    private Player online(String name) {
        Player player = online.get(name);
        if (player == null) {
            out.println(name + " is not online");
        }
        return player;
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[0].substring(1).toLowerCase();
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + label);
        } else {
            // The executor's result is dropped; when an executor returns false, Bukkit sends the
            // command's usage text from plugin.yml if one is set, while here nothing is printed.
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void join(String name) {
        AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(name);
        // Only the pre-login event fires, on the calling thread; a Bukkit server fires it off the
        // main thread and follows an allowed login with further events such as PlayerJoinEvent.
        callEvent(event);
        if (event.getLoginResult() == AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            online.put(name, new OnlinePlayer(name));
            out.println(name + " joined");
        } else {
            out.println("[refused " + name + "] " + event.getKickMessage());
        }
    }

    private void chat(String name, String text) {
        Player player = online(name);
        if (player == null) {
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
        callEvent(event);
        if (!event.isCancelled()) {
            out.println("<" + name + "> " + text);
        }
    }

    private void quit(String name) {
        Player player = online.remove(name);
        if (player != null) {
            callEvent(new PlayerQuitEvent(player));
        }
    }

    @Override
    public int broadcastMessage(String message) {
        out.println("[broadcast] " + message);
        return online.size();
    }

    @Override
    public Player getPlayer(String name) {
        // Exact, case-sensitive lookup; Bukkit's getPlayer also falls back to a case-insensitive
        // name prefix.
        return online.get(name);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    /** Keeps the listener's @EventHandler methods; each gets the events of its parameter's type. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A listener's exception ends the loop and reaches the caller; Bukkit logs it
                    // and goes on to the remaining handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    /** java -jar <this jar> <plug-in jar>: runs in the working directory, reading lines from standard input. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
        StandInServer server = new StandInServer(new File("."), loader, out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.line(line);
        }
        server.stop();
    }
}
