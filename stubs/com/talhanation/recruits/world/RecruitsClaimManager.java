// Recruits replacement: RecruitsClaimManager; no network sync to clients.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public class RecruitsClaimManager {

    private final List<RecruitsClaim> claims = new ArrayList<>();

    public RecruitsClaim getClaim(ChunkPos chunk) {
        return claims.stream().filter(claim -> claim.containsChunk(chunk)).findFirst().orElse(null);
    }

    public void addOrUpdateClaim(ServerLevel level, RecruitsClaim claim) {
        claims.removeIf(known -> known.getUUID().equals(claim.getUUID()));
        claims.add(claim);
    }

    public List<RecruitsClaim> getAllClaims() {
        return claims;
    }

    public void broadcastClaimUpdateTo(RecruitsClaim claim, List<ServerPlayer> players) {
    }

    public void broadcastClaimsToAll(ServerLevel level) {
    }
}
