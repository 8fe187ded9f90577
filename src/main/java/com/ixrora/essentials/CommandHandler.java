/*
 * Routes the plugin's registered commands. The admin reload command is answered for any sender.
 * Home, warp, random-teleport and TPA commands need a player and hand storage and teleporting to
 * the plugin's TeleportManager. The home, warp and TPA menus built here are plain chest
 * inventories. Their titles and item display names are the only link to the click handling in
 * GUIListener, which matches them by exact text, so any wording change must be made in both
 * places.
 */
package com.ixrora.essentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandHandler implements CommandExecutor, TabCompleter {

    /**
     * Owning plugin, used to reach the TeleportManager, the configuration-backed messages and the
     * reload routine.
     */
    private final IxroRaEssentials plugin;

    public CommandHandler(IxroRaEssentials plugin) {
        this.plugin = plugin;
    }

    /**
     * Every branch returns true, including a command name that matches no case, so Bukkit never
     * falls back to printing the plugin.yml usage text.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // --- ADMIN CONFIGURATION RELOAD HANDLER ---
        if (cmd.getName().toLowerCase().equals("ixrora-essentials")) {
            // Handled before the player check so the console can also reload; any first argument
            // other than reload, or none at all, prints the usage line instead.
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("ixrora.admin")) {
                    sender.sendMessage(Component.text("You do not have permission to execute this command.", NamedTextColor.RED));
                    return true;
                }
                plugin.reloadPluginConfig();
                sender.sendMessage(Component.text("IxroRa-Essentials configuration has been successfully reloaded!", NamedTextColor.GREEN));
                return true;
            } else {
                sender.sendMessage(Component.text("Usage: /ixrora-essentials reload", NamedTextColor.RED));
                return true;
            }
        }

        // Everything past this point needs a location or an inventory to open, so non-player
        // senders are turned away here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Component.text("Only players can use IxroRa interactive profile commands.", NamedTextColor.RED));
            return true;
        }

        Player player = (Player) sender;
        // Names are lowercased to match the case labels below; an unmatched name simply falls out
        // of the switch.
        switch (cmd.getName().toLowerCase()) {
            case "home":
                // With a name the home is looked up and reached through the warmup; with no
                // argument the menu opens instead.
                if (args.length > 0) {
                    Location loc = plugin.getTeleportManager().getHome(player, args[0]);
                    if (loc != null) {
                        plugin.getTeleportManager().startTeleportWarmup(player, loc);
                    } else {
                        player.sendMessage(Component.text("Home point '" + args[0] + "' not found.", NamedTextColor.RED));
                    }
                } else {
                    openHomeMenu(player);
                }
                break;
            case "sethome":
                // Without an argument the home is called "home", the same default delhome uses, so
                // the two pair up.
                String homeName = args.length > 0 ? args[0] : "home";
                // A false result means the home limit was hit, and setHome has already told the
                // player, so nothing more is sent here.
                if (plugin.getTeleportManager().setHome(player, homeName, player.getLocation())) {
                    // The %name% placeholder is filled with the name as typed, keeping its
                    // original case even though storage uses lowercase.
                    player.sendMessage(Component.text(plugin.color("messages.home-set").replace("%name%", homeName)));
                }
                break;
            case "delhome":
                String targetDelHomeName = args.length > 0 ? args[0] : "home";
                if (plugin.getTeleportManager().delHome(player, targetDelHomeName)) {
                    player.sendMessage(Component.text(plugin.color("messages.home-deleted").replace("%name%", targetDelHomeName)));
                } else {
                    player.sendMessage(Component.text("No home point named '" + targetDelHomeName + "' was found.", NamedTextColor.RED));
                }
                break;
            case "warp":
                openWarpMenu(player);
                break;
            case "setwarp":
                if (args.length < 1) {
                    player.sendMessage(Component.text("Usage: /setwarp <name>", NamedTextColor.RED));
                    return true;
                }
                // A warp whose name matches case-insensitively is overwritten without a prompt,
                // since setWarp stores under the lowercased name.
                plugin.getTeleportManager().setWarp(args[0], player.getLocation());
                player.sendMessage(Component.text("Public warp '" + args[0] + "' set successfully!", NamedTextColor.GREEN));
                break;
            case "delwarp":
                if (args.length < 1) {
                    player.sendMessage(Component.text("Usage: /delwarp <name>", NamedTextColor.RED));
                    return true;
                }
                if (plugin.getTeleportManager().delWarp(args[0])) {
                    player.sendMessage(Component.text("Public warp '" + args[0] + "' has been deleted.", NamedTextColor.YELLOW));
                } else {
                    player.sendMessage(Component.text("Warp '" + args[0] + "' does not exist.", NamedTextColor.RED));
                }
                break;
            case "rtp":
                plugin.getTeleportManager().performRtp(player);
                break;
            case "tpa":
                openTpaMenu(player);
                break;
        }
        return true;
    }

    /**
     * Suggestions are offered only for the first argument of the admin command.
     */
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String alias, @NotNull String[] args) {
        // Senders without the admin permission get no suggestions, so they never see reload
        // offered.
        if (cmd.getName().equalsIgnoreCase("ixrora-essentials") && args.length == 1) {
            if (sender.hasPermission("ixrora.admin")) {
                List<String> suggestions = new ArrayList<>();
                suggestions.add("reload");

                List<String> filtered = new ArrayList<>();
                for (String suggestion : suggestions) {
                    // Case-insensitive prefix filter: "RE" or an empty argument keeps reload,
                    // while "x" leaves the list empty.
                    if (suggestion.toLowerCase().startsWith(args[0].toLowerCase())) {
                        filtered.add(suggestion);
                    }
                }
                return filtered;
            }
        }
        // Returning an empty list rather than null keeps Bukkit from falling back to suggesting
        // online player names.
        return Collections.emptyList();
    }

    /**
     * Shows each stored home as a bed in a 27-slot chest, filled from slot 0 in the order the
     * stored key set yields them.
     */
    private void openHomeMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, Component.text("Your Private Homes Profile", NamedTextColor.DARK_AQUA));
        Set<String> homes = plugin.getTeleportManager().getPlayerHomesList(player);
        
        int slot = 0;
        for (String homeKey : homes) {
            // The chest has 27 slots, so any home past the 27th is not shown.
            if (slot >= 27) break;
            ItemStack item = new ItemStack(Material.CYAN_BED);
            ItemMeta meta = item.getItemMeta();
            // Keys are stored lowercase, and GUIListener lowercases this uppercase label back into
            // the key when it is clicked.
            meta.displayName(Component.text(homeKey.toUpperCase(), NamedTextColor.GREEN));
            
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Click to safely travel back to this location.", NamedTextColor.GRAY));
            meta.lore(lore);
            item.setItemMeta(meta);
            inv.setItem(slot++, item);
        }
        
        // No home was placed, so a barrier goes in slot 13, the centre of the three rows; while
        // the player has no homes, clicking it finds nothing to teleport to.
        if (slot == 0) {
            ItemStack emptyItem = new ItemStack(Material.BARRIER);
            ItemMeta meta = emptyItem.getItemMeta();
            meta.displayName(Component.text("No Private Homes Set", NamedTextColor.RED));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Use /sethome <name> to lock your first point.", NamedTextColor.GRAY));
            meta.lore(lore);
            emptyItem.setItemMeta(meta);
            inv.setItem(13, emptyItem);
        }
        player.openInventory(inv);
    }

    /**
     * Same layout as the home menu, with one ender eye per stored warp key; nothing is placed when
     * there are no warps.
     */
    private void openWarpMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, Component.text("Server Public Warps Menu", NamedTextColor.DARK_PURPLE));
        Set<String> warps = plugin.getTeleportManager().getWarpList();
        
        int slot = 0;
        for (String warpKey : warps) {
            if (slot >= 27) break;
            ItemStack warpItem = new ItemStack(Material.ENDER_EYE);
            ItemMeta meta = warpItem.getItemMeta();
            // Warp keys are lowercase as well, which GUIListener relies on when it lowercases this
            // label.
            meta.displayName(Component.text(warpKey.toUpperCase(), NamedTextColor.LIGHT_PURPLE));
            
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Public server point. Click to travel.", NamedTextColor.GRAY));
            meta.lore(lore);
            warpItem.setItemMeta(meta);
            inv.setItem(slot++, warpItem);
        }
        player.openInventory(inv);
    }

    /**
     * 36 slots: the top row holds the accept and deny buttons, and the remaining 27 slots list
     * other online players as heads.
     */
    private void openTpaMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 36, Component.text("Active TPA & Players", NamedTextColor.GOLD));
        
        // Show accept/deny buttons for a pending incoming request
        UUID incomingUUID = plugin.getTeleportManager().getIncomingRequest(player);
        // The request is read when the menu opens; if the requester has gone offline the buttons
        // are left out, but the stored request is not removed.
        if (incomingUUID != null) {
            Player requester = Bukkit.getPlayer(incomingUUID);
            if (requester != null && requester.isOnline()) {
                ItemStack accept = new ItemStack(Material.GREEN_CONCRETE);
                ItemMeta aMeta = accept.getItemMeta();
                // GUIListener recognises these buttons by their "ACCEPT TPA Request" and "DENY TPA
                // Request" prefixes, not by their slots.
                aMeta.displayName(Component.text("ACCEPT TPA Request from: " + requester.getName(), NamedTextColor.GREEN));
                accept.setItemMeta(aMeta);
                
                ItemStack deny = new ItemStack(Material.RED_CONCRETE);
                ItemMeta dMeta = deny.getItemMeta();
                dMeta.displayName(Component.text("DENY TPA Request from: " + requester.getName(), NamedTextColor.RED));
                deny.setItemMeta(dMeta);
                
                // Slots 3 and 5 sit either side of the top row's centre slot.
                inv.setItem(3, accept);
                inv.setItem(5, deny);
            }
        }

        // Scan available online players to send teleport invites
        int slot = 9;
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The viewer is skipped before the slot check, so they cannot target themselves and do
            // not use up a slot.
            if (online.getUniqueId().equals(player.getUniqueId())) continue;
            // Slots 9 to 35 leave room for 27 heads; further players are not listed.
            if (slot >= 36) break;
            
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta sm = (SkullMeta) head.getItemMeta();
            sm.setOwningPlayer(online);
            // GUIListener strips the "Request Teleport to: " prefix from this name to find the
            // target, so the prefix must stay identical.
            sm.displayName(Component.text("Request Teleport to: " + online.getName(), NamedTextColor.YELLOW));
            head.setItemMeta(sm);
            inv.setItem(slot++, head);
        }
        
        player.openInventory(inv);
    }
}
