// Stand-in for Paper's Bukkit: static access to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {

    static Server server;

    /**
     * The owner argument is ignored here, unlike Paper, which keeps it as the inventory's holder.
     */
    public static Inventory createInventory(Object owner, int size, Component title) {
        return new Inventory(size, title);
    }

    public static Player getPlayer(UUID id) {
        for (Player player : server.players.values()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase());
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }
}
