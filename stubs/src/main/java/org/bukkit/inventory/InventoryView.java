// Stand-in for Paper's InventoryView: the inventory a player has open, and its title.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public class InventoryView {

    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Component title() {
        return top.title;
    }
}
