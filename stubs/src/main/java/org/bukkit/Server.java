// Stand-in for the Paper server and its console: a world and a nether, the joined players, the scheduler and the plug-in.
// It loads the plug-in as a server does and reads the console lines listed in README.md.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final Map<String, Player> players = new LinkedHashMap<>();
    private final File folder;
    private final PrintStream out;
    private final World world = new World("world", World.Environment.NORMAL);
    private final World nether = new World("world_nether", World.Environment.NETHER);
    private final PluginManager pluginManager = new PluginManager();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(Component message) {
            out.println("[CONSOLE] " + plain(message));
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.disable();
    }

    public static String plain(Component message) {
        return PlainTextComponentSerializer.plainText().serialize(message).replaceAll("\u00a7.", "");
    }

    // Reads plugin.yml, creates its main class and enables it
    @SuppressWarnings("unchecked")
    public void enable() throws ReflectiveOperationException {
        // Only main, name and the command names of plugin.yml are used here; Paper also reads
        // fields such as version, depend and permissions, and command aliases.
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        File dataFolder = new File(folder, "plugins/" + description.get("name"));
        plugin.init(this, dataFolder, ((Map<String, Object>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    public void disable() {
        // Only calls onDisable, whereas Paper also cancels the plug-in's scheduled tasks and
        // unregisters its listeners; here both stay with this Server.
        plugin.onDisable();
    }

    public void handle(String line) {
        String[] words = line.trim().split(" +");
        if (words.length < 2 && !words[0].equals("tick")) {
            if (!line.isBlank()) out.println("Unknown line: " + line);
            return;
        }
        switch (words[0]) {
            case "join" -> {
                players.put(words[1].toLowerCase(), new Player(words[1], new Location(world, 0.5, 65, 0.5), out));
                out.println(words[1] + " joined");
                return;
            }
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < count; i++) {
                    for (BukkitRunnable task : new ArrayList<>(tasks)) {
                        if (!task.tick()) tasks.remove(task);
                    }
                }
                out.println(count + " ticks passed, " + (world.particles + nether.particles) + " particles spawned");
                world.particles = nether.particles = 0;
                return;
            }
            case "console" -> {
                dispatch(console, words, 1, false);
                return;
            }
        }
        String name = words[0].equals("perm") || words[0].equals("quit") ? words[1] : words[0];
        Player player = players.get(name.toLowerCase());
        if (player == null) {
            out.println("No player is online for: " + line);
        } else if (words[0].equals("perm")) {
            player.addPermission(words[2]);
        } else if (words[0].equals("quit")) {
            player.quit();
            players.remove(words[1].toLowerCase());
            out.println(player.getName() + " left");
        } else if (words[1].equals("tab")) {
            dispatch(player, words, 2, true);
        } else if (words[1].equals("click")) {
            if (player.getOpenInventory() == null) out.println(player.getName() + " has no inventory open");
            else pluginManager.callEvent(new InventoryClickEvent(player, Integer.parseInt(words[2])));
        } else if (words[1].equals("move")) {
            Location from = player.getLocation();
            Location to = new Location(words.length > 5 ? getWorld(words[5]) : from.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]), from.getYaw(), from.getPitch());
            PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) player.setLocation(to);
        } else {
            dispatch(player, words, 1, false);
        }
    }

    private void dispatch(CommandSender sender, String[] words, int at, boolean tab) {
        String label = words[at].replaceFirst("^/", "");
        String[] args = Arrays.copyOfRange(words, at + 1, words.length);
        // Commands are found by exact name and a false result from execute is dropped; Paper also
        // matches aliases and on false sends the usage text from plugin.yml.
        Command command = plugin.getCommand(label);
        if (command == null) sender.sendMessage(Component.text("Unknown command: /" + label));
        else if (tab) out.println(words[0] + " tab: " + command.tabComplete(sender, label, args));
        else command.execute(sender, label, args);
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : nether.getName().equals(name) ? nether : null;
    }
}
