// Host stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.scores.Team;

public class LivingEntity {

    public ChunkPos chunk;
    public boolean alive = true;
    private final Team team;
    private final UUID uuid = UUID.randomUUID();

    public LivingEntity(ServerLevel level, Team team, ChunkPos chunk) {
        this.team = team;
        this.chunk = chunk;
        // Joins the level on construction; in Minecraft an entity is added separately.
        level.entities.add(this);
    }

    public boolean m_6084_() {
        return alive;
    }

    public Team m_5647_() {
        return team;
    }

    public ChunkPos m_146902_() {
        return chunk;
    }

    public UUID m_20148_() {
        return uuid;
    }
}
