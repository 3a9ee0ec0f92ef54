// Recruits replacement: ClaimUtil.
package com.talhanation.recruits.util;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;

public final class ClaimUtil {

    private ClaimUtil() {
    }

    public static List<LivingEntity> getLivingEntitiesInChunk(ServerLevel level, ChunkPos chunk, Predicate<LivingEntity> filter) {
        return level.entities.stream().filter(entity -> chunk.equals(entity.m_146902_())).filter(filter).toList();
    }
}
