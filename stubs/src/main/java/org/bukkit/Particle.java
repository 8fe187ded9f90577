// Stand-in for Paper's Particle: only the constants that the plug-in names.
package org.bukkit;

public enum Particle {
    HAPPY_VILLAGER, PORTAL
}
