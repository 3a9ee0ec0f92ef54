/*
 * Lets a player make the chunk they stand in the siege core chunk of the claim that contains it.
 * The handler runs its checks in a fixed order: the claim manager exists, the player is in a
 * non-admin claim that is not under siege, the player may edit it, and the chunk belongs to it.
 * The first failed check sends an error message and returns 0. On success the chunk is saved per
 * claim, copied into the claim's center and handed back to the claim manager, and 1 is returned.
 */
package com.caldalor.siegesystemfix;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.scores.Team;

/**
 * Command handler responsible for '/setcorechunk'.
 *
 * The command uses the current chunk of the player position as the new siege core chunk for a claim.
 */
public final class CoreChunkCommands {

    private CoreChunkCommands() {
    }

    /**
     * Takes no arguments; every run goes straight to setCoreChunk with the sender's source.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("setcorechunk")
                .requires(source -> source.m_6761_(0))
                .executes(context -> setCoreChunk(context.getSource())));
    }

    /**
     * Validate preconditions and persist the new core chunk for the caller's current claim.
     */

    private static int setCoreChunk(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (ClaimEvents.recruitsClaimManager == null) {
            source.m_81352_(Component.m_237115_("command.siegesystemfix.setcorechunk.claim_manager_unavailable"));
            return 0;
        }

        RecruitsClaim claim = ClaimEvents.recruitsClaimManager.getClaim(player.m_146902_());
        if (claim == null) {
            source.m_81352_(Component.m_237115_("command.siegesystemfix.setcorechunk.not_in_claim"));
            return 0;
        }

        if (claim.isAdmin) {
            source.m_81352_(Component.m_237115_("command.siegesystemfix.setcorechunk.admin_claim"));
            return 0;
        }

        // Refused during a siege, so the chunk attackers must hold cannot move while the siege
        // logic is counting.
        if (claim.isUnderSiege) {
            source.m_81352_(Component.m_237115_("command.siegesystemfix.setcorechunk.under_siege"));
            return 0;
        }

        // Either ownership or passing the level-2 permission check is enough; the request is
        // refused only when both fail.
        if (!canSetCoreChunk(player, claim) && !source.m_6761_(2)) {
            source.m_81352_(Component.m_237115_("command.siegesystemfix.setcorechunk.not_owner"));
            return 0;
        }

        ChunkPos selectedChunk = player.m_146902_();
        // The lookup and this check both use the player's chunk, so a claim returned for that
        // chunk that does not list it is still rejected.
        if (!claim.containsChunk(selectedChunk)) {
            source.m_81352_(Component.m_237115_("command.siegesystemfix.setcorechunk.outside_claim"));
            return 0;
        }

        ServerLevel dataLevel = player.m_284548_().m_7654_().m_129783_();
        CoreChunkSaveData coreData = CoreChunkSaveData.get(dataLevel);
        // The saved entry is what the siege logic reads each step, and addOrUpdateClaim below
        // stores the changed center.
        coreData.setCoreChunk(claim.getUUID(), selectedChunk);

        claim.setCenter(selectedChunk);
        ClaimEvents.recruitsClaimManager.addOrUpdateClaim(dataLevel, claim);

        // A player in chunk x=3, z=-2 gets the claim name, 3 and -2 filled into the success
        // message.
        source.m_288197_(() -> Component.m_237110_(
                "command.siegesystemfix.setcorechunk.success",
                claim.getName(),
                selectedChunk.f_45578_,
                selectedChunk.f_45579_), false);
        return 1;
    }

    /**
     * The player must be on the team of the claim's owner faction.
     * If the faction has a leader, only the leader is accepted; otherwise any member is.
     */

    private static boolean canSetCoreChunk(ServerPlayer player, RecruitsClaim claim) {
        Team team = player.m_5647_();
        if (team == null) {
            return false;
        }

        String ownerFactionId = claim.getOwnerFactionStringID();
        // A missing owner id refuses the player even when they have a team.
        if (ownerFactionId == null || !ownerFactionId.equals(team.m_5758_())) {
            return false;
        }

        RecruitsFaction ownerFaction = claim.getOwnerFaction();
        if (ownerFaction == null) {
            return false;
        }

        UUID teamLeaderUUID = ownerFaction.getTeamLeaderUUID();
        // With no leader recorded, any member of the owner team passes.
        return teamLeaderUUID == null || teamLeaderUUID.equals(player.m_20148_());
    }
}
