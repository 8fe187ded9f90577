/*
 * Keeps teleport state. Homes and warps live in the plugin configuration under
 * player-data.<uuid>.homes and warps, keyed by lowercased name and saved to disk on each change.
 * Pending TPA requests and running warmups are held only in memory. Each teleport here goes
 * through startTeleportWarmup, which either teleports at once or runs a per-tick task that draws
 * particles and teleports when the delay ends. Only one warmup is tracked per player, and random
 * teleport picks an overworld surface point and reuses that warmup.
 */
package com.ixrora.essentials;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class TeleportManager {

    private final IxroRaEssentials plugin;
    /**
     * Maps the target's UUID to the requester's, so each player holds at most one incoming
     * request.
     */
    private final Map<UUID, UUID> tpaRequests = new HashMap<>();
    /**
     * The running warmup task for each player; an entry exists only while a warmup is in progress.
     */
    private final Map<UUID, BukkitTask> activeWarmups = new HashMap<>();

    public TeleportManager(IxroRaEssentials plugin) {
        this.plugin = plugin;
    }

    // --- DYNAMIC WARMUP ENGINE WITH PARTICLES ---
    public void startTeleportWarmup(Player player, Location targetLocation) {
        // Replacing an earlier warmup sends that warmup's cancelled message before the new one
        // starts.
        cancelWarmup(player); // Cancel any active warmup first

        int delay = plugin.getConfig().getInt("teleport-settings.warmup-delay", 5);
        
        // A delay of zero or less, or the bypass permission, teleports at once with no task and no
        // start message.
        if (delay <= 0 || player.hasPermission("ixrora.bypass.warmup")) {
            player.teleportAsync(targetLocation);
            return;
        }

        player.sendMessage(plugin.color("messages.warmup-started").replace("%time%", String.valueOf(delay)));

        BukkitTask task = new BukkitRunnable() {
            int ticksElapsed = 0;
            // With the default delay of 5 seconds this gives 100 ticks.
            final int totalTicks = delay * 20; // 20 ticks per second

            @Override
            public void run() {
                // If player logged off, wipe
                if (!player.isOnline()) {
                    this.cancel();
                    activeWarmups.remove(player.getUniqueId());
                    return;
                }

                // Spawn circular portal particles
                Location loc = player.getLocation();
                double radius = 0.6;
                // The angle advances 0.2 radians per tick, about one turn every 31 ticks, while
                // the height rises 0.03 per tick and wraps at 2 blocks, roughly every 67 ticks.
                double angle = ticksElapsed * 0.2;
                
                // Double helix rotating around the player's center
                double x1 = radius * Math.cos(angle);
                double z1 = radius * Math.sin(angle);
                double y = (ticksElapsed * 0.03) % 2.0;

                player.getWorld().spawnParticle(
                    Particle.PORTAL, 
                    loc.getX() + x1, 
                    loc.getY() + y, 
                    loc.getZ() + z1, 
                    1, 0.0, 0.0, 0.0, 0.0
                );
                // Uses the negated offsets, so this particle sits opposite the first one across
                // the player.
                player.getWorld().spawnParticle(
                    Particle.PORTAL, 
                    loc.getX() - x1, 
                    loc.getY() + y, 
                    loc.getZ() - z1, 
                    1, 0.0, 0.0, 0.0, 0.0
                );

                // Finish the teleport
                if (ticksElapsed >= totalTicks) {
                    // The check comes after the particles and before the increment, so with 100
                    // total ticks the teleport fires on the 101st run.
                    player.teleportAsync(targetLocation).thenAccept(success -> {
                        if (success) {
                            // Extra teleport success burst
                            player.spawnParticle(Particle.HAPPY_VILLAGER, player.getLocation(), 20, 0.5, 0.5, 0.5, 0.1);
                        }
                    });
                    // The entry is removed right away rather than when the async teleport
                    // completes.
                    activeWarmups.remove(player.getUniqueId());
                    this.cancel();
                    return;
                }

                ticksElapsed++;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        // Stored before the task's first run on a later tick, so cancelWarmup can already find it.
        activeWarmups.put(player.getUniqueId(), task);
    }

    public void cancelWarmup(Player player) {
        // Removing and cancelling together means a player with no running warmup gets no message.
        BukkitTask task = activeWarmups.remove(player.getUniqueId());
        if (task != null) {
            task.cancel();
            player.sendMessage(plugin.color("messages.warmup-cancelled"));
        }
    }

    public boolean isWaiting(Player player) {
        return activeWarmups.containsKey(player.getUniqueId());
    }

    // --- HOMES & WARPS ---
    public boolean setHome(Player player, String homeName, Location loc) {
        FileConfiguration config = plugin.getConfig();
        String path = "player-data." + player.getUniqueId() + ".homes";
        
        // 1. Calculate current count of saved homes for the player
        ConfigurationSection section = config.getConfigurationSection(path);
        // Counts only the direct children of the homes section, one per home.
        int currentHomesCount = (section == null) ? 0 : section.getKeys(false).size();
        int maxLimit = plugin.getConfig().getInt("teleport-settings.max-homes", 10);

        // 2. If updating an existing home, allow regardless. Else, enforce limit.
        if (!config.contains(path + "." + homeName.toLowerCase())) {
            // The limit applies only to new names: with a limit of 10 and 10 homes, "Base" still
            // replaces "base", but a new name is refused.
            if (currentHomesCount >= maxLimit) {
                player.sendMessage(plugin.color("messages.home-limit-reached")
                        .replace("%limit%", String.valueOf(maxLimit)));
                return false; // Deny setting new home
            }
        }

        // 3. Save the home location under its lowercase key
        String targetPath = path + "." + homeName.toLowerCase();
        // The label keeps the name as typed, while the key holding it is lowercase.
        config.set(targetPath + ".label", homeName);
        config.set(targetPath + ".world", loc.getWorld().getName());
        config.set(targetPath + ".x", loc.getX());
        config.set(targetPath + ".y", loc.getY());
        config.set(targetPath + ".z", loc.getZ());
        config.set(targetPath + ".yaw", loc.getYaw());
        config.set(targetPath + ".pitch", loc.getPitch());
        // Saved at once, so a later reload re-reads this home from disk.
        plugin.saveConfig();
        return true;
    }

    public boolean delHome(Player player, String homeName) {
        FileConfiguration config = plugin.getConfig();
        String path = "player-data." + player.getUniqueId() + ".homes." + homeName.toLowerCase();
        if (!config.contains(path)) return false;
        config.set(path, null);
        plugin.saveConfig();
        return true;
    }

    public Location getHome(Player player, String homeName) {
        FileConfiguration config = plugin.getConfig();
        String path = "player-data." + player.getUniqueId() + ".homes." + homeName.toLowerCase();
        if (!config.contains(path)) return null;
        // A home whose world is not loaded yields null, the same result as a missing home.
        World world = plugin.getServer().getWorld(config.getString(path + ".world"));
        if (world == null) return null;
        
        return new Location(world,
                config.getDouble(path + ".x"),
                config.getDouble(path + ".y"),
                config.getDouble(path + ".z"),
                (float) config.getDouble(path + ".yaw"),
                (float) config.getDouble(path + ".pitch"));
    }

    public Set<String> getPlayerHomesList(Player player) {
        String path = "player-data." + player.getUniqueId() + ".homes";
        if (!plugin.getConfig().contains(path)) return Collections.emptySet();
        // The keys returned are the lowercased home names.
        return plugin.getConfig().getConfigurationSection(path).getKeys(false);
    }

    public void setWarp(String name, Location loc) {
        FileConfiguration config = plugin.getConfig();
        // Warps use the same lowercase-key scheme, so names that differ only in case refer to one
        // warp.
        String path = "warps." + name.toLowerCase();
        config.set(path + ".name", name);
        config.set(path + ".world", loc.getWorld().getName());
        config.set(path + ".x", loc.getX());
        config.set(path + ".y", loc.getY());
        config.set(path + ".z", loc.getZ());
        config.set(path + ".yaw", loc.getYaw());
        config.set(path + ".pitch", loc.getPitch());
        plugin.saveConfig();
    }

    public boolean delWarp(String name) {
        FileConfiguration config = plugin.getConfig();
        String path = "warps." + name.toLowerCase();
        if (!config.contains(path)) return false;
        config.set(path, null);
        plugin.saveConfig();
        return true;
    }

    public Location getWarp(String name) {
        FileConfiguration config = plugin.getConfig();
        String path = "warps." + name.toLowerCase();
        if (!config.contains(path)) return null;
        World world = plugin.getServer().getWorld(config.getString(path + ".world"));
        if (world == null) return null;
        
        return new Location(world,
                config.getDouble(path + ".x"),
                config.getDouble(path + ".y"),
                config.getDouble(path + ".z"),
                (float) config.getDouble(path + ".yaw"),
                (float) config.getDouble(path + ".pitch"));
    }

    public Set<String> getWarpList() {
        if (!plugin.getConfig().contains("warps")) return Collections.emptySet();
        return plugin.getConfig().getConfigurationSection("warps").getKeys(false);
    }

    public void sendTpaRequest(Player from, Player to) {
        // Overwrites any request already pending for the target.
        tpaRequests.put(to.getUniqueId(), from.getUniqueId());
    }

    public UUID getIncomingRequest(Player target) {
        return tpaRequests.get(target.getUniqueId());
    }

    public void removeTpaRequest(Player target) {
        tpaRequests.remove(target.getUniqueId());
    }

    public void performRtp(Player player) {
        World world = player.getWorld();
        // A nether's highest block is its roof and an end's empty column has none: only the overworld has a surface
        if (world.getEnvironment() != World.Environment.NORMAL) {
            player.sendMessage(Component.text("Random teleport only works in the overworld.", NamedTextColor.RED));
            return;
        }
        Random random = new Random();
        int min = -2500;
        int max = 2500;
        
        // nextInt(5000) gives 0 to 4999, so x and z each fall between -2500 and 2499.
        int x = random.nextInt(max - min) + min;
        int z = random.nextInt(max - min) + min;
        int y = world.getHighestBlockYAt(x, z);
        
        // The highest block is the surface; water or lava there makes this method call itself
        // again with a fresh random point.
        if (world.getBlockAt(x, y, z).isLiquid()) {
            performRtp(player); // Try again if the spot below is liquid
            return;
        }
        
        // Centres the player on the block and places them one block above the surface.
        Location targetLoc = new Location(world, x + 0.5, y + 1, z + 0.5);
        startTeleportWarmup(player, targetLoc);
    }
}
