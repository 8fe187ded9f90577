// Stand-in for Paper's BukkitRunnable: runs on later server ticks until cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {

    private long wait;
    private long period;
    private boolean cancelled;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = Math.max(delay, 1);
        this.period = Math.max(period, 1);
        plugin.getServer().schedule(this);
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    // One server tick passes; false once the task is cancelled
    public boolean tick() {
        if (!cancelled && --wait <= 0) {
            wait = period;
            run();
        }
        return !cancelled;
    }
}
