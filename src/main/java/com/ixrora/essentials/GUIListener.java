/*
 * Turns clicks in the plugin's three chest menus into actions. A menu is recognised by the plain
 * text of its title, the click is cancelled so items cannot be moved, and the clicked item's
 * display name decides what happens. Home and warp labels are lowercased back into storage keys
 * and reached through the teleport warmup. TPA buttons accept, deny or send a request held in
 * TeleportManager.
 */
package com.ixrora.essentials;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GUIListener implements Listener {

    private final IxroRaEssentials plugin;

    public GUIListener(IxroRaEssentials plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // Titles built with Component.text are TextComponents whose content is the bare string, so
        // a title of any other kind cannot be one of these menus and is ignored.
        String title = "";
        if (event.getView().title() instanceof TextComponent tc) {
            title = tc.content();
        } else {
            return;
        }

        // 1. PERSONAL HOMES MENU
        if (title.equals("Your Private Homes Profile")) {
            // Cancelled before any other check, so every slot of the view, the player's own
            // inventory included, is locked while the menu is open.
            event.setCancelled(true);
            ItemStack clicked = event.getCurrentItem();
            // getCurrentItem is null for an empty slot, and an item without meta carries no name
            // to act on.
            if (clicked == null || !clicked.hasItemMeta()) return;

            if (clicked.getItemMeta().displayName() instanceof TextComponent nameComponent) {
                // "BASE" shown in the menu becomes "base", the lowercase key setHome stored it
                // under; a name that finds no home does nothing.
                String homeName = nameComponent.content().toLowerCase();
                Location targetHome = plugin.getTeleportManager().getHome(player, homeName);
                if (targetHome != null) {
                    // The inventory closes only when a destination exists, so a miss leaves the
                    // menu open.
                    player.closeInventory();
                    plugin.getTeleportManager().startTeleportWarmup(player, targetHome);
                }
            }
        }
        // 2. PUBLIC WARPS MENU
        else if (title.equals("Server Public Warps Menu")) {
            event.setCancelled(true);
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || !clicked.hasItemMeta()) return;

            if (clicked.getItemMeta().displayName() instanceof TextComponent nameComponent) {
                String warpName = nameComponent.content().toLowerCase();
                Location targetWarp = plugin.getTeleportManager().getWarp(warpName);
                if (targetWarp != null) {
                    player.closeInventory();
                    plugin.getTeleportManager().startTeleportWarmup(player, targetWarp);
                }
            }
        }
        // 3. INTERACTIVE TPA GUI MENU
        else if (title.equals("Active TPA & Players")) {
            event.setCancelled(true);
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || !clicked.hasItemMeta()) return;

            if (clicked.getItemMeta().displayName() instanceof TextComponent nameComponent) {
                String displayName = nameComponent.content();
                
                // Accept Incoming Request
                if (displayName.startsWith("ACCEPT TPA Request")) {
                    player.closeInventory();
                    // The requester is read again at click time rather than from the button text,
                    // so whoever is pending now is the one accepted.
                    UUID requesterUUID = plugin.getTeleportManager().getIncomingRequest(player);
                    if (requesterUUID != null) {
                        Player requester = Bukkit.getPlayer(requesterUUID);
                        if (requester != null && requester.isOnline()) {
                            // The requester is then sent to the accepting player's location as
                            // captured when this click is handled, not where that player stands
                            // once the warmup ends.
                            requester.sendMessage(Component.text("Your TPA request was accepted! Stand still...", NamedTextColor.GREEN));
                            // Send the requester to the accepting player with the warmup delays active!
                            plugin.getTeleportManager().startTeleportWarmup(requester, player.getLocation());
                        }
                        // Cleared even when the requester has gone offline, so a stale request
                        // does not linger.
                        plugin.getTeleportManager().removeTpaRequest(player);
                    }
                }
                // Deny Incoming Request
                else if (displayName.startsWith("DENY TPA Request")) {
                    player.closeInventory();
                    UUID requesterUUID = plugin.getTeleportManager().getIncomingRequest(player);
                    if (requesterUUID != null) {
                        Player requester = Bukkit.getPlayer(requesterUUID);
                        if (requester != null && requester.isOnline()) {
                            requester.sendMessage(Component.text("Your teleport request was declined.", NamedTextColor.RED));
                        }
                        plugin.getTeleportManager().removeTpaRequest(player);
                        player.sendMessage(Component.text("Request turned down.", NamedTextColor.YELLOW));
                    }
                }
                // Dispatch Teleport Request invitation
                else if (displayName.startsWith("Request Teleport to:")) {
                    player.closeInventory();
                    // "Request Teleport to: Steve" yields "Steve"; this depends on the exact
                    // prefix written by CommandHandler.
                    String targetName = displayName.replace("Request Teleport to: ", "");
                    Player targetPlayer = Bukkit.getPlayer(targetName);
                    if (targetPlayer != null && targetPlayer.isOnline()) {
                        // Requests are stored per target, so a newer request to the same player
                        // replaces the older one.
                        plugin.getTeleportManager().sendTpaRequest(player, targetPlayer);
                        player.sendMessage(Component.text("Request sent to " + targetPlayer.getName() + "!", NamedTextColor.GREEN));
                        targetPlayer.sendMessage(Component.text(player.getName() + " wants to teleport to you. Type /tpa to manage.", NamedTextColor.GOLD));
                    }
                }
            }
        }
    }
}
