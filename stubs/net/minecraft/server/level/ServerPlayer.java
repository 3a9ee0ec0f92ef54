// Host stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.scores.Team;

public class ServerPlayer extends LivingEntity {

    private final ServerLevel level;

    public ServerPlayer(ServerLevel level, Team team, ChunkPos chunk) {
        super(level, team, chunk);
        this.level = level;
    }

    public ServerLevel m_284548_() {
        return level;
    }
}
