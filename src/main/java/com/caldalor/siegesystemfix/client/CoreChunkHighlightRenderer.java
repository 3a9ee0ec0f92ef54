/*
 * Draws a red beam and an enlarged item over the center chunk of the claim the client is currently
 * in, but only when the local player's team is an enemy of the faction that owns that claim. The
 * render-stage handler checks a chain of conditions: the stage, the player and level, the claim
 * held in ClientManager.currentClaim, the diplomacy relation, and the center chunk. It then draws
 * both shapes and restores the render state. isAttackingPlayer turns team and owner IDs into that
 * relation through ClientManager.
 */
package com.caldalor.siegesystemfix.client;

import com.caldalor.siegesystemfix.SiegeSystemFixMod;
import com.mojang.blaze3d.systems.RenderSystem;
import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SiegeSystemFixMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CoreChunkHighlightRenderer {

    private static final ResourceLocation BEAM_TEXTURE = new ResourceLocation("textures/entity/beacon_beam.png");
    /**
     * RGB components in the 0 to 1 range, almost pure red.
     */
    private static final float[] BEAM_COLOR = {1.0F, 0.03F, 0.03F};
    private static final ItemStack CORE_BANNER = new ItemStack(Items.f_42727_);

    private CoreChunkHighlightRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once for each render stage in a frame, so filtering to one stage draws
        // the highlight a single time per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            return;
        }

        RecruitsClaim claim = ClientManager.currentClaim;
        if (claim == null) {
            return;
        }

        // Players on no team, in their own faction's claim, or not at war with the owner see
        // nothing.
        if (!isAttackingPlayer(player, claim)) {
            return;
        }

        ChunkPos coreChunk = claim.getCenter();
        // A center chunk that is null or outside the claim's own chunks gives no anchor for the
        // beam, so nothing is drawn.
        if (coreChunk == null || !claim.containsChunk(coreChunk)) {
            return;
        }

        double worldX = coreChunk.m_151390_();
        double worldZ = coreChunk.m_151393_();
        int minBuildHeight = minecraft.f_91073_.m_141937_();
        int maxBuildHeight = minecraft.f_91073_.m_151558_();
        // The beam spans the whole build height, for example min -64 and max 320 give 384, with
        // the banner placed at 310.
        int beamHeight = maxBuildHeight - minBuildHeight;
        int bannerY = maxBuildHeight - 10;
        Vec3 camera = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With depth testing off, the beam and banner show through terrain; it is turned back on
        // at the end.
        RenderSystem.disableDepthTest();
        // Each draw sits inside its own matched pair of pose stack calls, so the beam's
        // translation does not carry over into the banner's transform.
        event.getPoseStack().m_85836_();
        // Subtracting the camera position turns world coordinates into camera-relative offsets.
        event.getPoseStack().m_85837_(worldX - camera.f_82479_, minBuildHeight - camera.f_82480_, worldZ - camera.f_82481_);
        BeaconRenderer.m_112184_(event.getPoseStack(), bufferSource, BEAM_TEXTURE, event.getPartialTick(), 1.0F,
                minecraft.f_91073_.m_46467_(), 0, beamHeight, BEAM_COLOR, 0.4F, 0.65F);
        event.getPoseStack().m_85849_();

        event.getPoseStack().m_85836_();
        event.getPoseStack().m_85837_(worldX - camera.f_82479_, bannerY - camera.f_82480_, worldZ - camera.f_82481_);
        // Scales the banner to 2.5 times its normal size so it stays visible from a distance.
        event.getPoseStack().m_85841_(2.5F, 2.5F, 2.5F);
        // 15728880 is the packed full-brightness light value
        minecraft.m_91291_().m_269128_(CORE_BANNER, ItemDisplayContext.FIXED, 15728880,
                OverlayTexture.f_118083_, event.getPoseStack(), bufferSource, minecraft.f_91073_, 0);
        event.getPoseStack().m_85849_();

        bufferSource.m_109911_();
        // Puts back the depth and blend state changed above, so later rendering is not affected.
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    private static boolean isAttackingPlayer(LocalPlayer player, RecruitsClaim claim) {
        Team team = player.m_5647_();
        if (team == null) {
            return false;
        }

        String ownerId = claim.getOwnerFactionStringID();
        if (ownerId == null) {
            return false;
        }

        String teamId = team.m_5758_();
        // A team matching the claim owner is defending, not attacking.
        if (teamId.equals(ownerId)) {
            return false;
        }

        RecruitsDiplomacyManager.DiplomacyStatus relation = ClientManager.getRelation(teamId, ownerId);
        // Only ENEMY counts as attacking; any other status returns false.
        return relation == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY;
    }
}
