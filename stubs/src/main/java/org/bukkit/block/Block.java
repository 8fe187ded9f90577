// Stand-in for Paper's Block: only whether it is a liquid.
package org.bukkit.block;

public class Block {

    private final boolean liquid;

    public Block(boolean liquid) {
        this.liquid = liquid;
    }

    public boolean isLiquid() {
        return liquid;
    }
}
