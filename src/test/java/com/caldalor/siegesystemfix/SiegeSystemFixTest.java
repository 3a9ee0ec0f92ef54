/*
 * Drives the siege mod through Forge's event bus as a running game would, with checks on the
 * results. The static block registers the mod's event classes once. Each test instance builds a
 * fresh Recruits world: the blue claim Bluehold over chunks 0,0 and 1,0, with red as blue's enemy.
 * start() posts the server start and command registration. Tests then advance the server in
 * 100-tick steps, run /setcorechunk through a Brigadier dispatcher and read its first reply, or
 * render client frames and compare the recorded draws. Shared static state is reset by the field
 * initialisers and the constructor, which JUnit runs anew for each test.
 */
package com.caldalor.siegesystemfix;

import static example.SiegeSystemFixStart.renderFrame;
import static example.SiegeSystemFixStart.setUpRecruits;
import static net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS;
import static net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldalor.siegesystemfix.client.CoreChunkHighlightRenderer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.config.RecruitsServerConfig;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

/** The mod on the stand-in server and client as Forge runs it, in the start's world. */
class SiegeSystemFixTest {

    /**
     * Chunk 0,0 is the claim's starting center and where spawned soldiers stand. Chunk 1,0 is the
     * claim's other chunk, where the leader stands.
     */
    private static final ChunkPos CENTER = new ChunkPos(0, 0);
    private static final ChunkPos OTHER = new ChunkPos(1, 0);

    static {
        // A static block, so the handlers join the bus once per class load, although JUnit builds
        // a new instance for each test.
        MinecraftForge.EVENT_BUS.register(CoreChunkSiegeEvents.class);
        MinecraftForge.EVENT_BUS.register(CoreChunkHighlightRenderer.class);
    }

    /**
     * Final and shared by every server the test makes, so data saved by one server is what the
     * next server started over it reads.
     */
    private final DimensionDataStorage storage = new DimensionDataStorage();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /**
     * Not final, because the restart test replaces it with a second server over the same storage.
     */
    private MinecraftServer server = new MinecraftServer(storage);
    private final ServerPlayer leader = new ServerPlayer(server.m_129783_(), new Team("blue"), OTHER);
    /**
     * Field initialisers run in order, so the leader exists before setUpRecruits makes its UUID
     * the blue leader. setUpRecruits also replaces the static faction, diplomacy and claim
     * managers, which undoes a test that cleared one.
     */
    private final RecruitsClaim claim = setUpRecruits(server, leader);

    SiegeSystemFixTest() {
        // These configs are static, so each test starts from 10 s capture and pause times and a
        // Recruits siege amount of 1. A test needing other values sets them after this.
        SiegeSystemFixServerConfig.CAPTURE_DURATION_SECONDS.set(10);
        SiegeSystemFixServerConfig.PAUSE_TIMEOUT_SECONDS.set(10);
        RecruitsServerConfig.SiegeClaimsRecruitsAmount.set(1);
        ClientManager.currentClaim = claim;
    }

    private void start() {
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        // Commands go into this test's own dispatcher, which setCoreChunk then executes.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private String setCoreChunk(ServerPlayer player, int permissionLevel) throws CommandSyntaxException {
        CommandSourceStack source = new CommandSourceStack(player, permissionLevel);
        dispatcher.execute("setcorechunk", source);
        // Only the first message the command sent is returned, as text from the mod's English
        // language file.
        return source.messages.get(0).getString();
    }

    private LivingEntity spawn(String team) {
        // A null team gives an entity with no team. The constructor alone places it in the level
        // at chunk 0,0, so callers keep the result only to move or kill it.
        return new LivingEntity(server.m_129783_(), team == null ? null : new Team(team), CENTER);
    }

    private void steps(int steps) {
        // Each step is 100 server ticks, which is 5 s at Minecraft's 20 ticks a second; two steps
        // are 200 ticks, or 10 s.
        for (int tick = 0; tick < steps * 100; tick++) {
            server.tick();
        }
    }

    private CoreChunkSaveData coreData() {
        // Read through the current server field, so after a restart this is the new server's data.
        return CoreChunkSaveData.get(server.m_129783_());
    }

    @Test
    void enemiesHoldingTheCoreCaptureTheClaimWhileTheServerRuns() {
        // Constructing the mod is expected to register exactly one SERVER config,
        // siegesystemfix-server.toml.
        new SiegeSystemFixMod();
        assertEquals(List.of(new ModConfig(ModConfig.Type.SERVER, SiegeSystemFixServerConfig.SERVER_SPEC, "siegesystemfix-server.toml")),
                ModLoadingContext.get().configs);
        // Set after the constructor's 10 and before start, so this test's capture takes 15 s, or
        // 300 ticks.
        SiegeSystemFixServerConfig.CAPTURE_DURATION_SECONDS.set(15);
        start();
        // Starting the server is expected to set Recruits' own siege amount to 1453, and stopping
        // it must put back the 1 set in the constructor.
        assertEquals(1453, RecruitsServerConfig.SiegeClaimsRecruitsAmount.get());
        spawn("red");
        steps(1);
        assertTrue(claim.isUnderSiege);
        // List equality uses identity here, since RecruitsFaction does not override equals, so the
        // attacker must be the red instance the faction manager holds.
        assertEquals(List.of(FactionEvents.recruitsFactionManager.getFactionByStringID("red")), claim.attackingParties);
        steps(2);
        // After 300 ticks in all, health is expected at 32 of 100, and one more step must complete
        // the capture.
        assertEquals(32, claim.getHealth());
        steps(1);
        assertEquals("red", claim.getOwnerFactionStringID());
        assertFalse(claim.isUnderSiege);
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        assertEquals(1, RecruitsServerConfig.SiegeClaimsRecruitsAmount.get());
    }

    @Test
    void attackersAwayForThePauseTimeoutFailTheSiege() {
        start();
        LivingEntity soldier = spawn("red");
        steps(1);
        // One step away is 100 ticks, less than the 200-tick pause timeout, so the siege must
        // survive it.
        soldier.chunk = OTHER;
        steps(1);
        soldier.chunk = CENTER;
        steps(1);
        assertEquals(50, claim.getHealth());
        // Away again: after one step the siege still holds. After the second step the full 200
        // ticks have passed, so the siege fails, health returns to 100 and the attackers are
        // cleared.
        soldier.chunk = OTHER;
        steps(1);
        assertTrue(claim.isUnderSiege);
        steps(1);
        assertFalse(claim.isUnderSiege);
        assertEquals(100, claim.getHealth());
        assertTrue(claim.attackingParties.isEmpty());
    }

    @Test
    void onlyEnoughLivingEnemiesAttackAClaimThatIsNotAdmin() {
        RecruitsServerConfig.SiegeClaimsRecruitsAmount.set(2);
        // White is made blue's ally on the server side and green gets no relation, so neither
        // counts as an enemy.
        RecruitsFaction ally = new RecruitsFaction("white", null);
        FactionEvents.recruitsFactionManager.addFaction(ally);
        FactionEvents.recruitsFactionManager.addFaction(new RecruitsFaction("green", null));
        FactionEvents.recruitsDiplomacyManager.setRelation("white", "blue", RecruitsDiplomacyManager.DiplomacyStatus.ALLY);
        start();
        // Spawns the owner, an ally, a neutral faction, a team with no faction, no team and one
        // red soldier: one living enemy, below the amount of 2.
        for (String team : new String[] {"blue", "white", "green", "nobody", null, "red"}) {
            spawn(team);
        }
        // A dead red soldier also stands in the chunk and must not count.
        spawn("red").alive = false;
        steps(1);
        assertFalse(claim.isUnderSiege);
        // The ally in the chunk is recorded as a defender and the owner is not. By identity, this
        // must be the same ally object.
        assertEquals(List.of(ally), claim.defendingParties);
        // A second living red soldier meets the amount, but an admin claim must still not be
        // attacked. Clearing the flag lets the siege start on the next step.
        spawn("red");
        claim.isAdmin = true;
        steps(1);
        assertFalse(claim.isUnderSiege);
        claim.isAdmin = false;
        steps(1);
        assertTrue(claim.isUnderSiege);
    }

    @Test
    void aCoreOutsideTheClaimFallsBackToTheCenterThenTheFirstChunk() {
        start();
        // With no core stored, moving the center to chunk 1,0 makes that chunk the core.
        claim.setCenter(OTHER);
        steps(1);
        assertEquals(OTHER, coreData().getCoreChunk(claim.getUUID()));
        // The stored core 7,7 and the new center 9,9 both lie outside the claim, so the core falls
        // back to the first claimed chunk, 0,0, and the center moves there too.
        coreData().setCoreChunk(claim.getUUID(), new ChunkPos(7, 7));
        claim.setCenter(new ChunkPos(9, 9));
        steps(1);
        assertEquals(CENTER, coreData().getCoreChunk(claim.getUUID()));
        assertEquals(CENTER, claim.getCenter());
    }

    @Test
    void eachRefusalHasItsOwnTextAndChangesNothing() throws CommandSyntaxException {
        start();
        // Each refusal is checked with the other conditions cleared, and none may store a core or
        // move the center.
        claim.isAdmin = true;
        assertEquals("Admin claims have no core chunk.", setCoreChunk(leader, 0));
        claim.isAdmin = false;
        claim.isUnderSiege = true;
        assertEquals("The claim is under siege.", setCoreChunk(leader, 0));
        claim.isUnderSiege = false;
        // A player with no team, one on the enemy team and a blue player other than the leader are
        // all refused.
        for (String team : new String[] {null, "red", "blue"}) {
            ServerPlayer player = new ServerPlayer(server.m_129783_(), team == null ? null : new Team(team), OTHER);
            assertEquals("Only the claim's faction leader can set its core chunk.", setCoreChunk(player, 0));
        }
        leader.chunk = new ChunkPos(5, 5);
        assertEquals("You are not in a claim.", setCoreChunk(leader, 0));
        assertNull(coreData().getCoreChunk(claim.getUUID()));
        assertEquals(CENTER, claim.getCenter());

        // Red has no leader UUID, and a red member standing in its chunk is accepted.
        RecruitsClaim leaderless = new RecruitsClaim("Redhold", FactionEvents.recruitsFactionManager.getFactionByStringID("red"));
        leaderless.getClaimedChunks().add(new ChunkPos(3, 0));
        ClaimEvents.recruitsClaimManager.addOrUpdateClaim(server.m_129783_(), leaderless);
        ServerPlayer member = new ServerPlayer(server.m_129783_(), new Team("red"), new ChunkPos(3, 0));
        assertEquals("Core chunk of Redhold set to chunk 3, 0.", setCoreChunk(member, 0));
        // A permission level of 2 lets an enemy-team player set Bluehold's core.
        ServerPlayer operator = new ServerPlayer(server.m_129783_(), new Team("red"), OTHER);
        assertEquals("Core chunk of Bluehold set to chunk 1, 0.", setCoreChunk(operator, 2));
        // A source with no player is rejected by an exception rather than a message, even at
        // permission 4.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("setcorechunk", new CommandSourceStack(null, 4)));
        // The next test's setUpRecruits creates a new manager, so this null does not carry over.
        ClaimEvents.recruitsClaimManager = null;
        assertEquals("Claims are not loaded yet.", setCoreChunk(leader, 0));
    }

    @Test
    void theLeadersCoreChunkIsKeptOverARestartAndDroppedWithTheClaim() throws CommandSyntaxException {
        start();
        // The leader's command sets the core to the chunk the leader stands in, moves the claim
        // center there and marks the data dirty.
        assertEquals("Core chunk of Bluehold set to chunk 1, 0.", setCoreChunk(leader, 0));
        assertEquals(OTHER, ClaimEvents.recruitsClaimManager.getClaim(OTHER).getCenter());
        assertTrue(coreData().isDirty());
        // Stop, save the storage, then start a new server over it: the core must come back from
        // the saved data.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        storage.save();
        server = new MinecraftServer(storage);
        start();
        assertEquals(OTHER, coreData().getCoreChunk(claim.getUUID()));
        // Setting the core the claim already has must leave the data clean.
        setCoreChunk(leader, 0);
        assertFalse(coreData().isDirty());

        // getAllClaims returns the manager's own list, so this deletes the claim. The next step
        // must drop its core entry and mark the data dirty.
        ClaimEvents.recruitsClaimManager.getAllClaims().remove(claim);
        steps(1);
        assertNull(coreData().getCoreChunk(claim.getUUID()));
        assertTrue(coreData().isDirty());
    }

    @Test
    void anEnemySeesARedBeamAndABannerOverTheCore() {
        // The camera at 10 70 -4 and a level from -64 to 320 give a height of 384 = 320 - (-64).
        // The offset -2, -134, 12 is 8 - 10, -64 - 70, 8 - (-4): the middle of chunk 0,0 at the
        // world's bottom, relative to the camera. The banner's 240 is world height 310.
        assertEquals(List.of("beam from 0 height 384 color [1.0, 0.03, 0.03] at -2.0 -134.0 12.0", "item banner at -2.0 240.0 12.0"),
                renderFrame("red", AFTER_TRANSLUCENT_BLOCKS));
    }

    @Test
    void nothingIsDrawnForOthersOutsideTheClaimOrAtOtherStages() {
        // ClientManager.relations is a static final object that nothing here resets, so this
        // alliance stays for later tests in the same run.
        ClientManager.relations.setRelation("white", "blue", RecruitsDiplomacyManager.DiplomacyStatus.ALLY);
        assertEquals(List.of(), renderFrame("red", AFTER_SOLID_BLOCKS));
        // No team, the owner, a client-side ally and a neutral faction all see nothing.
        for (String team : new String[] {null, "blue", "white", "green"}) {
            assertEquals(List.of(), renderFrame(team, AFTER_TRANSLUCENT_BLOCKS));
        }
        // With the center outside the claimed chunks, or no current claim, even an enemy sees
        // nothing.
        claim.setCenter(new ChunkPos(5, 5));
        assertEquals(List.of(), renderFrame("red", AFTER_TRANSLUCENT_BLOCKS));
        ClientManager.currentClaim = null;
        assertEquals(List.of(), renderFrame("red", AFTER_TRANSLUCENT_BLOCKS));
    }
}
