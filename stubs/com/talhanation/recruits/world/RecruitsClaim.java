// Recruits replacement: RecruitsClaim.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public class RecruitsClaim {

    private static final int MAX_HEALTH = 100;

    public boolean isAdmin;
    public boolean isUnderSiege;
    public final List<RecruitsFaction> attackingParties = new ArrayList<>();
    public final List<RecruitsFaction> defendingParties = new ArrayList<>();
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private final List<ChunkPos> claimedChunks = new ArrayList<>();
    private RecruitsFaction ownerFaction;
    private ChunkPos center;
    private int health = MAX_HEALTH;

    public RecruitsClaim(String name, RecruitsFaction ownerFaction) {
        this.name = name;
        this.ownerFaction = ownerFaction;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public RecruitsFaction getOwnerFaction() {
        return ownerFaction;
    }

    public String getOwnerFactionStringID() {
        return ownerFaction == null ? null : ownerFaction.stringID;
    }

    public ChunkPos getCenter() {
        return center;
    }

    public void setCenter(ChunkPos center) {
        this.center = center;
    }

    public List<ChunkPos> getClaimedChunks() {
        return claimedChunks;
    }

    public boolean containsChunk(ChunkPos chunk) {
        return claimedChunks.contains(chunk);
    }

    public void addParty(List<RecruitsFaction> parties, RecruitsFaction faction) {
        if (parties.stream().noneMatch(faction::equalsFaction)) {
            parties.add(faction);
        }
    }

    public void setUnderSiege(boolean underSiege, ServerLevel level) {
        this.isUnderSiege = underSiege;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getMaxHealth() {
        return MAX_HEALTH;
    }

    public void resetHealth() {
        health = MAX_HEALTH;
    }

    public void setSiegeSuccess(ServerLevel level) {
        ownerFaction = attackingParties.get(0);
        setUnderSiege(false, level);
        resetHealth();
        attackingParties.clear();
        defendingParties.clear();
    }
}
