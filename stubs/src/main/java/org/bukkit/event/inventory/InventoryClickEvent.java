// Stand-in for Paper's InventoryClickEvent: a player clicks a slot of its open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final Player whoClicked;
    private final int slot;

    public InventoryClickEvent(Player whoClicked, int slot) {
        this.whoClicked = whoClicked;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return whoClicked.getOpenInventory();
    }

    /**
     * Only the top inventory is read; Paper's slots also reach the player's own inventory.
     */
    public ItemStack getCurrentItem() {
        return getView().getTopInventory().getItem(slot);
    }
}
