// Bukkit server stand-in, the host that loads the plug-in and reads commands (README); not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this stub is a class that also starts the plug-in, advances
 * ticks and reads typed commands itself.
 */
public class Server {
    private final String version;
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>(); // {next tick, period}
    private long tick;

    public Server(String minecraftVersion) {
        // Bukkit's getVersion puts the server build before "(MC: ...)"; this stub puts a fixed
        // word there.
        version = "stand-in (MC: " + minecraftVersion + ")";
        Bukkit.setServer(this);
    }

    public String getVersion() { return version; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public PluginManager getPluginManager() { return pluginManager; }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public Player getPlayer(String name) { return players.get(name); }

    /** Creates the class that plugin.yml names as main and enables it. */
    public void enablePlugin() throws ReflectiveOperationException {
        PluginDescriptionFile pdf = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((JavaPlugin) Class.forName(pdf.getMain()).getDeclaredConstructor().newInstance()).onEnable();
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[]{tick + delay, period});
    }

    /** One game tick: each world's time goes up by one, then the due tasks run. */
    public void tick() {
        tick++;
        for (World world : worlds.values()) {
            world.setTime(world.getTime() + 1);
        }
        for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
            if (task.getValue()[0] <= tick) {
                task.getValue()[0] += task.getValue()[1];
                task.getKey().run();
            }
        }
    }

    public void command(String line) {
        String[] word = line.trim().split("\\s+");
        try {
            if (word.length == 6 && word[0].equals("join")) {
                players.put(word[1], new Player(word[1], location(word)));
            } else if (word.length == 6 && word[0].equals("tp") && players.containsKey(word[1])) {
                players.get(word[1]).teleport(location(word));
            } else if (word.length == 3 && word[0].equals("time")) {
                world(word[1]).setTime(Long.parseLong(word[2]));
            } else if (word.length == 2 && word[0].equals("wait")) {
                for (long i = 20 * Long.parseLong(word[1]); i > 0; i--) {
                    tick();
                }
            } else {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            console.sendMessage("Cannot read: " + line);
        }
    }

    // worlds are created on first use, at time 0
    private World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    private Location location(String[] word) {
        return new Location(world(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]), Double.parseDouble(word[5]));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(args.length > 0 ? args[0] : "1.12.2");
        server.enablePlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.trim().isEmpty()) {
                server.command(line);
            }
        }
    }
}
