// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit;

public interface World {

    String getName();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
