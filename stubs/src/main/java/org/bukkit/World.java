// Stand-in for Paper's World: flat land (surface at y 64) for x >= 0, a sea (water from y 51 to 62) for x < 0;
// in a nether the highest block is its bedrock roof at y 127.
package org.bukkit;

import org.bukkit.block.Block;

public class World {

    public enum Environment { NORMAL, NETHER }

    private final String name;
    private final Environment environment;
    int particles;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public int getHighestBlockYAt(int x, int z) {
        return environment == Environment.NETHER ? 127 : x < 0 ? 62 : 64;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(x < 0 && y > 50 && y <= 62);
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        particles += count;
    }
}
