// The start: Forge's part, then one siege on the stand-in server (left out of the jar).
package example;

import com.caldalor.siegesystemfix.CoreChunkSiegeEvents;
import com.caldalor.siegesystemfix.SiegeSystemFixMod;
import com.caldalor.siegesystemfix.SiegeSystemFixServerConfig;
import com.caldalor.siegesystemfix.client.CoreChunkHighlightRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.config.RecruitsServerConfig;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/** Loads SiegeSystemFix as Forge does and prints each step of a siege through the core chunk. */
public final class SiegeSystemFixStart {

    private SiegeSystemFixStart() {
    }

    public static void main(String[] args) throws CommandSyntaxException {
        new SiegeSystemFixMod();
        MinecraftForge.EVENT_BUS.register(CoreChunkSiegeEvents.class);
        MinecraftForge.EVENT_BUS.register(CoreChunkHighlightRenderer.class);
        SiegeSystemFixServerConfig.CAPTURE_DURATION_SECONDS.set(60);

        MinecraftServer server = new MinecraftServer(new DimensionDataStorage());
        ServerPlayer leader = new ServerPlayer(server.m_129783_(), new Team("blue"), new ChunkPos(1, 0));
        RecruitsClaim claim = setUpRecruits(server, leader);

        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        CommandSourceStack source = new CommandSourceStack(leader, 0);
        dispatcher.execute("setcorechunk", source);
        System.out.println("Leader runs /setcorechunk: " + source.messages.get(0).getString());

        for (int i = 0; i < 3; i++) {
            new LivingEntity(server.m_129783_(), new Team("red"), claim.getCenter());
        }
        for (int tick = 1; tick <= 20 * 600 && claim.getOwnerFactionStringID().equals("blue"); tick++) {
            server.tick();
            if (tick % 100 == 0 && claim.isUnderSiege) {
                System.out.println("Tick " + tick + ": under siege, health " + claim.getHealth());
            }
        }
        System.out.println("Claim " + claim.getName() + " is now owned by " + claim.getOwnerFactionStringID());

        ClientManager.currentClaim = claim;
        System.out.println("A blue player's frame: " + renderFrame("blue", RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS));

        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        System.out.println("Server stopped, Recruits' siege amount: " + RecruitsServerConfig.SiegeClaimsRecruitsAmount.get());
    }

    /** Blue, led by the leader, holds the claim Bluehold of chunks 0,0 and 1,0; red is its enemy, on clients too. */
    public static RecruitsClaim setUpRecruits(MinecraftServer server, ServerPlayer leader) {
        FactionEvents.recruitsFactionManager = new RecruitsFactionManager();
        FactionEvents.recruitsFactionManager.addFaction(new RecruitsFaction("blue", leader.m_20148_()));
        FactionEvents.recruitsFactionManager.addFaction(new RecruitsFaction("red", null));
        FactionEvents.recruitsDiplomacyManager = new RecruitsDiplomacyManager();
        FactionEvents.recruitsDiplomacyManager.setRelation("blue", "red", RecruitsDiplomacyManager.DiplomacyStatus.ENEMY);
        ClientManager.relations.setRelation("blue", "red", RecruitsDiplomacyManager.DiplomacyStatus.ENEMY);
        RecruitsClaim claim = new RecruitsClaim("Bluehold", FactionEvents.recruitsFactionManager.getFactionByStringID("blue"));
        claim.getClaimedChunks().addAll(List.of(new ChunkPos(0, 0), new ChunkPos(1, 0)));
        claim.setCenter(new ChunkPos(0, 0));
        ClaimEvents.recruitsClaimManager = new RecruitsClaimManager();
        ClaimEvents.recruitsClaimManager.addOrUpdateClaim(server.m_129783_(), claim);
        return claim;
    }

    /** Renders a frame's stage for a player of the team (or none), camera at 10 70 -4; returns what was drawn. */
    public static List<String> renderFrame(String team, RenderLevelStageEvent.Stage stage) {
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(team == null ? null : new Team(team));
        Minecraft.m_91087_().f_91073_ = new ClientLevel(-64, 320, 0L);
        List<String> drawn = Minecraft.m_91087_().m_91269_().m_110104_().drawn;
        drawn.clear();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), 0.0F, new Camera(new Vec3(10, 70, -4))));
        return drawn;
    }
}
