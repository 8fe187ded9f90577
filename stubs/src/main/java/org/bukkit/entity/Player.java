// Stand-in for Paper's Player: a joined player's name, UUID, place, permissions and open inventory.
// What it sees, its messages, menus and teleports, is printed one line each.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player implements HumanEntity {

    private final String name;
    private final UUID uniqueId;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private InventoryView view;
    private boolean online = true;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return online;
    }

    public void quit() {
        online = false;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    /**
     * Only names added with addPermission count here; Paper also grants permissions whose
     * plugin.yml default covers the player, including op-default ones to operators.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        sendMessage(Component.text(message));
    }

    public void sendMessage(Component message) {
        out.println("[" + name + "] " + Server.plain(message));
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Moves at once and returns an already completed true future, where Paper may complete it
     * later, after loading chunks, and with false if the teleport fails.
     */
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        location = target;
        out.println(name + " teleported to " + target);
        return CompletableFuture.completedFuture(true);
    }

    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        getWorld().spawnParticle(particle, at.getX(), at.getY(), at.getZ(), count, offsetX, offsetY, offsetZ, extra);
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        out.println(name + " opened \"" + Server.plain(view.title()) + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            Component displayName = item.getItemMeta().displayName();
            out.println(name + "   slot " + slot + ": " + item.getType()
                    + (displayName == null ? "" : " \"" + Server.plain(displayName) + "\""));
        }
        return view;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public void closeInventory() {
        if (view == null) return;
        view = null;
        out.println(name + " closed the inventory");
    }
}
