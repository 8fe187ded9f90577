// Stand-in for Paper's Material: only the constants that the plug-in names.
package org.bukkit;

public enum Material {
    BARRIER, CYAN_BED, ENDER_EYE, GREEN_CONCRETE, PLAYER_HEAD, RED_CONCRETE
}
