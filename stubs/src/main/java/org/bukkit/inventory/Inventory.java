// Stand-in for Paper's Inventory: numbered slots under a title.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public class Inventory {

    final Component title;
    private final ItemStack[] items;

    public Inventory(int size, Component title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    /**
     * Out-of-range slots give null here, unlike Paper, which throws.
     */
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : null;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
