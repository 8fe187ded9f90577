/*
 * Plugin entry point. On enable it writes the default configuration if none exists, creates the
 * single TeleportManager, and wires one shared command handler and the listeners to it. Homes,
 * warps and messages all live in the one plugin configuration.
 */
package com.ixrora.essentials;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class IxroRaEssentials extends JavaPlugin {

    private TeleportManager teleportManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Created before the handler and listeners, which reach it through getTeleportManager.
        teleportManager = new TeleportManager(this);

        // One instance serves every command below and tells them apart by command name.
        CommandHandler handler = new CommandHandler(this);
        
        // Register commands including the admin reload settings
        getCommand("ixrora-essentials").setExecutor(handler);
        getCommand("ixrora-essentials").setTabCompleter(handler);
        getCommand("home").setExecutor(handler);
        getCommand("sethome").setExecutor(handler);
        getCommand("delhome").setExecutor(handler);
        getCommand("warp").setExecutor(handler);
        getCommand("setwarp").setExecutor(handler);
        getCommand("delwarp").setExecutor(handler);
        getCommand("rtp").setExecutor(handler);
        getCommand("tpa").setExecutor(handler);

        // Register listeners
        getServer().getPluginManager().registerEvents(new GUIListener(this), this);
        getServer().getPluginManager().registerEvents(new MovementListener(this), this);

        getLogger().info("IxroRa-Essentials has been loaded with Warmups and Live Reloading support!");
    }

    @Override
    public void onDisable() {
        // Writes the in-memory configuration, homes and warps included, back to disk.
        saveConfig();
        getLogger().info("IxroRa-Essentials data safely saved.");
    }

    public TeleportManager getTeleportManager() {
        return teleportManager;
    }

    // Live refresh method to reload configurations dynamically
    public void reloadPluginConfig() {
        // Re-reads the file from disk; stored homes and warps survive because each change is saved
        // as it is made.
        reloadConfig();
    }

    public String color(String path) {
        String msg = getConfig().getString(path);
        // A missing path yields an empty string, and & codes are turned into section-sign colour
        // codes.
        return msg == null ? "" : ChatColor.translateAlternateColorCodes('&', msg);
    }
}
