// Stand-in for Paper's World: flat land (surface at y 64) for x >= 0, a sea (water from y 51 to 62) for x < 0.
package org.bukkit;

import org.bukkit.block.Block;

public class World {

    private final String name;
    int particles;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getHighestBlockYAt(int x, int z) {
        return x < 0 ? 62 : 64;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(x < 0 && y > 50 && y <= 62);
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        particles += count;
    }
}
