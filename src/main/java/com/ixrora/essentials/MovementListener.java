/*
 * Cancels a waiting player's teleport warmup when a move event takes them into another block.
 */
package com.ixrora.essentials;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MovementListener implements Listener {

    private final IxroRaEssentials plugin;

    public MovementListener(IxroRaEssentials plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getTeleportManager().isWaiting(player)) return;

        // Turning the head alone keeps the warmup; stepping onto another block cancels it
        Location from = event.getFrom();
        Location to = event.getTo();
        // Block coordinates are floored: x 21.5 to 21.9 stays in block 21 and keeps the warmup;
        // 20.5 to 21.5 goes from block 20 to 21 and cancels it.
        if (from.getBlockX() != to.getBlockX() || from.getBlockY() != to.getBlockY() || from.getBlockZ() != to.getBlockZ()) {
            plugin.getTeleportManager().cancelWarmup(player);
        }
    }
}
