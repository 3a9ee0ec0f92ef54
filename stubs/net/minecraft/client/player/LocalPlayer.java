// Host stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.world.scores.Team;

public class LocalPlayer {

    private final Team team;

    /**
     * Team fixed here; Minecraft reads it from the scoreboard.
     */
    public LocalPlayer(Team team) {
        this.team = team;
    }

    public Team m_5647_() {
        return team;
    }
}
