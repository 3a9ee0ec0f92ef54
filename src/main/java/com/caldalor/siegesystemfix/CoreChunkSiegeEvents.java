package com.caldalor.siegesystemfix;

import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.config.RecruitsServerConfig;
import com.talhanation.recruits.util.ClaimUtil;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Core siege logic for the mod.
 *
 * <ul>
 * <li>Recruits' own siege start is disabled while the server runs by raising its required attacker amount.</li>
 * <li>Every claim is contested through its recorded core chunk. Enemy factions standing in that chunk attack,
 *  the owner and its allies defend, neutrals stay outside of the siege calculation.</li>
 * <li>A siege starts as soon as the configured number of attackers stand in the claim's core chunk.</li>
 * <li>Attackers may temporarily leave the core chunk without instantly ending the siege. The siege only fails if attackers remain absent
 *  for <code>pause_timeout_seconds</code>.</li>
 * <li>While attackers hold the core chunk, the claim loses health every processing step until it is captured.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = SiegeSystemFixMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CoreChunkSiegeEvents {

    /**
     * Server ticks between two siege processing steps (20 ticks = 1 second).
     */
    private static final int PROCESS_INTERVAL_TICKS = 100;

    /**
     * While the server runs, this is written into SiegeClaimsRecruitsAmount, so Recruits' own
     * siege start needs this many attackers. The configured value is kept in requiredAttackers and
     * written back on stop.
     */
    private static final int BASE_SIEGE_DISABLE_THRESHOLD = 1453;

    /**
     * Counts main-server-thread ticks between the expensive logic steps.
     */
    private static int tickCounter = 0;
    /**
     * Minimum number of opposing entities required for the core siege logic to matter.
     * Read from SiegeClaimsRecruitsAmount at startup so the mod follows the configured behavior.
     */
    private static int requiredAttackers = 1;
    /**
     * These defaults equal a 300 s pause timeout and a 600 s capture at 100 ticks per step. Both
     * are recomputed on every start.
     */
    private static int pauseTimeoutSteps = 60;
    private static int captureDurationSteps = 120;
    private static boolean baseSiegeDisabled = false;

    /**
     * Holds the claims whose siege this class drives. Each entry has a pausedSteps counter of
     * consecutive steps spent below requiredAttackers.
     */
    private static final Set<UUID> activeCoreSieges = new HashSet<>();
    private static final Map<UUID, Integer> pausedSteps = new HashMap<>();

    private CoreChunkSiegeEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CoreChunkCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // This must run before the threshold is written below, or requiredAttackers would read the
        // disable threshold. A configured 0 becomes 1, and that 1 is what gets restored on stop.
        requiredAttackers = Math.max(1, RecruitsServerConfig.SiegeClaimsRecruitsAmount.get());
        // Seconds are turned into steps, for example 300 s × 20 = 6000 ticks, and 6000 / 100 = 60
        // steps. The result is never below 1.
        pauseTimeoutSteps = Math.max(1, Mth.m_14167_(SiegeSystemFixServerConfig.PAUSE_TIMEOUT_SECONDS.get() * 20f / PROCESS_INTERVAL_TICKS));
        captureDurationSteps = Math.max(1, Mth.m_14167_(SiegeSystemFixServerConfig.CAPTURE_DURATION_SECONDS.get() * 20f / PROCESS_INTERVAL_TICKS));
        RecruitsServerConfig.SiegeClaimsRecruitsAmount.set(BASE_SIEGE_DISABLE_THRESHOLD);
        baseSiegeDisabled = true;

        // Static state outlives a server stop within the same JVM, so it is reset on each start.
        tickCounter = 0;
        activeCoreSieges.clear();
        pausedSteps.clear();

        // Load the save data early so persisted core chunks are available right away.
        CoreChunkSaveData.get(event.getServer().m_129783_());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The config is restored only if this class overwrote it, so a stop without a matching
        // start leaves it untouched.
        if (baseSiegeDisabled) {
            RecruitsServerConfig.SiegeClaimsRecruitsAmount.set(requiredAttackers);
            baseSiegeDisabled = false;
        }

        tickCounter = 0;
        activeCoreSieges.clear();
        pausedSteps.clear();
    }

    /**
     * Clears the siege flag of tracked core sieges before the other tick handlers run.
     * The flag is set again in {@link #onServerTickPost}.
     */

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerTickPre(TickEvent.ServerTickEvent event) {
        if (!baseSiegeDisabled) {
            return;
        }
        if (ClaimEvents.recruitsClaimManager == null || activeCoreSieges.isEmpty()) {
            return;
        }
        for (RecruitsClaim claim : ClaimEvents.recruitsClaimManager.getAllClaims()) {
            if (claim != null && activeCoreSieges.contains(claim.getUUID())) {
                claim.isUnderSiege = false;
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onServerTickPost(TickEvent.ServerTickEvent event) {
        // Flags are enforced on every END tick, but the siege step only runs once per
        // PROCESS_INTERVAL_TICKS (100 ticks, 5 s).
        if (!baseSiegeDisabled || event.phase != TickEvent.Phase.END) {
            return;
        }
        if (ClaimEvents.recruitsClaimManager == null) {
            return;
        }

        // Enforce our active-siege state after the other tick handlers ran.
        restoreActiveSiegeFlags();

        if (++tickCounter < PROCESS_INTERVAL_TICKS) {
            return;
        }
        tickCounter = 0;

        ServerLevel level = event.getServer().m_129783_();
        // tickCounter is already reset here, so a missing manager skips a whole step, not just one
        // tick.
        if (level == null || FactionEvents.recruitsFactionManager == null || FactionEvents.recruitsDiplomacyManager == null) {
            return;
        }

        CoreChunkSaveData coreData = CoreChunkSaveData.get(level);
        List<RecruitsClaim> claims = ClaimEvents.recruitsClaimManager.getAllClaims();
        // Cleanup runs before processing, so a claim deleted mid-siege loses its core chunk, its
        // tracking and its pause counter.
        cleanupRemovedClaims(claims, coreData);
        for (RecruitsClaim claim : claims) {
            processClaim(level, coreData, claim);
        }
    }

    private static void cleanupRemovedClaims(List<RecruitsClaim> claims, CoreChunkSaveData coreData) {
        Set<UUID> activeClaimIds = new HashSet<>();
        for (RecruitsClaim claim : claims) {
            if (claim != null) {
                activeClaimIds.add(claim.getUUID());
            }
        }

        coreData.removeMissingClaims(activeClaimIds);
        activeCoreSieges.retainAll(activeClaimIds);
        // Calling retainAll on the key set removes the matching map entries.
        pausedSteps.keySet().retainAll(activeClaimIds);
    }

    private static void restoreActiveSiegeFlags() {
        if (activeCoreSieges.isEmpty()) {
            return;
        }
        for (RecruitsClaim claim : ClaimEvents.recruitsClaimManager.getAllClaims()) {
            if (claim != null && activeCoreSieges.contains(claim.getUUID())) {
                claim.isUnderSiege = true;
            }
        }
    }

    private static void processClaim(ServerLevel level, CoreChunkSaveData coreData, RecruitsClaim claim) {
        if (claim == null) {
            return;
        }

        UUID claimUUID = claim.getUUID();
        // Ownerless and admin claims never get a core siege, and any tracking left over for them
        // is dropped.
        if (claim.getOwnerFaction() == null || claim.isAdmin) {
            activeCoreSieges.remove(claimUUID);
            pausedSteps.remove(claimUUID);
            return;
        }

        // This may persist a fallback core and move the claim center as side effects.
        ChunkPos coreChunk = resolveCoreChunk(claim, coreData);
        if (coreChunk == null) {
            activeCoreSieges.remove(claimUUID);
            pausedSteps.remove(claimUUID);
            return;
        }

        List<LivingEntity> inCore = ClaimUtil.getLivingEntitiesInChunk(level, coreChunk, LivingEntity::m_6084_);
        List<LivingEntity> attackers = new ArrayList<>();
        List<LivingEntity> defenders = new ArrayList<>();
        // Besides sorting entities, this records allied and enemy factions in the claim's party
        // lists.
        fillCombatantLists(claim, inCore, attackers, defenders);
        int attackerCount = attackers.size();

        if (activeCoreSieges.contains(claimUUID)) {
            if (attackerCount < requiredAttackers) {
                // This counts consecutive steps, since any step with enough attackers resets it to
                // 0. With 60 steps, attackers must stay away for 60 steps (300 s) in a row before
                // the siege fails.
                int paused = pausedSteps.getOrDefault(claimUUID, 0) + 1;
                pausedSteps.put(claimUUID, paused);

                if (paused >= pauseTimeoutSteps) {
                    endSiegeAsFailure(level, claim);
                    return;
                }

                // Keep the siege marker visible while attackers are temporarily away.
                claim.isUnderSiege = true;
                List<ServerPlayer> allPlayers = level.m_7654_().m_6846_().m_11314_();
                ClaimEvents.recruitsClaimManager.broadcastClaimUpdateTo(claim, allPlayers);
                return;
            }

            // Health is not restored during a pause, so damage resumes from where it stopped.
            pausedSteps.put(claimUUID, 0);
            tickActiveSiege(level, claim);
            return;
        }

        // No active core siege yet. As soon as attackers are in the core, flip the official siege flag.
        if (attackerCount < requiredAttackers) {
            return;
        }

        claim.setUnderSiege(true, level);
        // Tracking starts here, so from the next tick the pre/post tick handlers keep the siege
        // flag set.
        activeCoreSieges.add(claimUUID);
        pausedSteps.put(claimUUID, 0);
        ClaimEvents.recruitsClaimManager.broadcastClaimsToAll(level);
        ClaimEvents.sendVillagersHome(level, claim);
    }

    /**
     * Return the persisted core chunk if it is still part of the claim. Otherwise fall back to the claim center,
     * or the first claimed chunk if the center is not valid, and persist that choice.
     */

    private static ChunkPos resolveCoreChunk(RecruitsClaim claim, CoreChunkSaveData coreData) {
        ChunkPos core = coreData.getCoreChunk(claim.getUUID());
        // A stored core that is no longer claimed falls through to the fallback, which overwrites
        // it in save data.
        if (core != null && claim.containsChunk(core)) {
            if (!core.equals(claim.getCenter())) {
                claim.setCenter(core);
            }
            return core;
        }

        ChunkPos fallback = claim.getCenter();
        if (fallback == null || !claim.containsChunk(fallback)) {
            List<ChunkPos> chunks = claim.getClaimedChunks();
            if (chunks == null || chunks.isEmpty()) {
                // With no claimed chunks, processClaim stops tracking the claim.
                return null;
            }
            fallback = chunks.get(0);
        }

        coreData.setCoreChunk(claim.getUUID(), fallback);
        if (!fallback.equals(claim.getCenter())) {
            claim.setCenter(fallback);
        }
        return fallback;
    }


    /**
     * Resolve attacker/defender parties inside the core chunk using diplomacy rules.
     * The owner faction and its allies defend, enemy factions attack, everyone else is ignored.
     */

    private static void fillCombatantLists(RecruitsClaim claim, List<LivingEntity> inCore, List<LivingEntity> attackers, List<LivingEntity> defenders) {
        for (LivingEntity entity : inCore) {
            // Entities with no team, or whose team name matches no faction, are ignored like
            // neutrals.
            if (entity.m_5647_() == null) {
                continue;
            }
            String stringID = entity.m_5647_().m_5758_();
            RecruitsFaction faction = FactionEvents.recruitsFactionManager.getFactionByStringID(stringID);
            if (faction == null) {
                continue;
            }
            RecruitsDiplomacyManager.DiplomacyStatus relation = FactionEvents.recruitsDiplomacyManager.getRelation(stringID, claim.getOwnerFactionStringID());
            // Ownership is checked before diplomacy, so the owner's own entities always defend.
            boolean isDefender = stringID.equals(claim.getOwnerFactionStringID()) || relation == RecruitsDiplomacyManager.DiplomacyStatus.ALLY;
            if (isDefender) {
                defenders.add(entity);
                // Only allies are added to defendingParties, never the owner faction itself.
                if (!claim.getOwnerFaction().equalsFaction(faction)) {
                    claim.addParty(claim.defendingParties, faction);
                }
                continue;
            }

            boolean isAttacker = relation == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY && !stringID.equals(claim.getOwnerFactionStringID());
            if (isAttacker) {
                attackers.add(entity);
                claim.addParty(claim.attackingParties, faction);
            }
        }
    }

    private static void endSiegeAsFailure(ServerLevel level, RecruitsClaim claim) {
        UUID claimUUID = claim.getUUID();
        claim.setUnderSiege(false, level);
        activeCoreSieges.remove(claimUUID);
        pausedSteps.remove(claimUUID);
        // On failure the claim's health is reset and both party lists are cleared, so the next
        // siege starts from scratch.
        claim.resetHealth();
        claim.attackingParties.clear();
        claim.defendingParties.clear();
        ClaimEvents.recruitsClaimManager.broadcastClaimsToAll(level);
        ClaimEvents.siegeOverVillagers(level, claim);
    }

    private static void tickActiveSiege(ServerLevel level, RecruitsClaim claim) {
        UUID claimUUID = claim.getUUID();
        // For example, a max health of 1200 over 120 steps removes 10 per step. The floor of 1
        // keeps progress going when max health is smaller than the step count.
        int damagePerStep = Math.max(1, Mth.m_14167_(claim.getMaxHealth() / (float) captureDurationSteps));
        claim.setHealth(claim.getHealth() - damagePerStep);

        if (claim.getHealth() <= 0) {
            claim.setSiegeSuccess(level);
            // Once the claim is removed from tracking, the pre/post handlers stop forcing its
            // siege flag.
            activeCoreSieges.remove(claimUUID);
            pausedSteps.remove(claimUUID);
            ClaimEvents.recruitsClaimManager.broadcastClaimsToAll(level);
            ClaimEvents.siegeOverVillagers(level, claim);
            return;
        }

        List<ServerPlayer> allPlayers = level.m_7654_().m_6846_().m_11314_();
        ClaimEvents.recruitsClaimManager.broadcastClaimUpdateTo(claim, allPlayers);
    }
}
