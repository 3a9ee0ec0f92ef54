/*
 * Keeps, per level, a map from claim UUID to a chosen core chunk position, and saves it as a list
 * of compound entries. get fetches or creates the shared instance, passing load as the reader and
 * the no-arg constructor as the factory under FILE_ID. m_7176_ writes the map back in the same
 * shape that load reads. setCoreChunk and removeMissingClaims change the map and then flag the
 * data dirty through reflection, so a save is requested only when something actually changed.
 */
package com.caldalor.siegesystemfix;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent storage for claim core chunks.
 *
 * Maps Recruits claim UUIDs to the chunk selected as the siege core via '/setcorechunk'.
 */
public class CoreChunkSaveData extends SavedData {

    /**
     * Both load and m_7176_ use these keys, so a key must match on both sides for saved entries to
     * be read back.
     */
    private static final String FILE_ID = "siegesystemfix_core_chunks";
    private static final String ENTRY_LIST_TAG = "CoreChunks";
    private static final String CLAIM_UUID_TAG = "ClaimUUID";
    private static final String CHUNK_X_TAG = "ChunkX";
    private static final String CHUNK_Z_TAG = "ChunkZ";

    /**
     * Stores which chunk is currently used as the core chunk per claim UUID.
     */
    private final Map<UUID, ChunkPos> coreChunks = new HashMap<>();

    /**
     * Get the shared per-level core chunk save data.
     */

    public static CoreChunkSaveData get(ServerLevel level) {
        return level.m_8895_().m_164861_(CoreChunkSaveData::load, CoreChunkSaveData::new, FILE_ID);
    }

    /**
     * Builds a fresh instance and fills it from the list; when no list is present the result is
     * empty.
     */
    public static CoreChunkSaveData load(CompoundTag nbt) {
        CoreChunkSaveData saveData = new CoreChunkSaveData();
        // 9 = list tag, 10 = compound tag
        if (!nbt.m_128425_(ENTRY_LIST_TAG, 9)) {
            return saveData;
        }

        ListTag entries = nbt.m_128437_(ENTRY_LIST_TAG, 10);
        for (Tag entryTag : entries) {
            // Entries that are not compounds or that lack a ClaimUUID are skipped. A UUID that
            // appears twice keeps the later entry's chunk, because put overwrites.
            if (entryTag instanceof CompoundTag entry && entry.m_128403_(CLAIM_UUID_TAG)) {
                UUID claimUUID = entry.m_128342_(CLAIM_UUID_TAG);
                int chunkX = entry.m_128451_(CHUNK_X_TAG);
                int chunkZ = entry.m_128451_(CHUNK_Z_TAG);
                saveData.coreChunks.put(claimUUID, new ChunkPos(chunkX, chunkZ));
            }
        }
        return saveData;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        // Writes one compound per map entry, with X and Z taken from the ChunkPos fields, in
        // HashMap iteration order.
        ListTag entries = new ListTag();
        for (Map.Entry<UUID, ChunkPos> coreEntry : coreChunks.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_(CLAIM_UUID_TAG, coreEntry.getKey());
            entry.m_128405_(CHUNK_X_TAG, coreEntry.getValue().f_45578_);
            entry.m_128405_(CHUNK_Z_TAG, coreEntry.getValue().f_45579_);
            entries.add(entry);
        }
        nbt.m_128365_(ENTRY_LIST_TAG, entries);
        return nbt;
    }

    /**
     * Returns null when the claim has no core chunk recorded.
     */
    public ChunkPos getCoreChunk(UUID claimUUID) {
        return coreChunks.get(claimUUID);
    }

    public void setCoreChunk(UUID claimUUID, ChunkPos coreChunk) {
        // Comparing with the stored value first avoids marking the data dirty when the same chunk
        // is set again. coreChunk must be non-null, because equals is called on it. A first
        // assignment compares against null, so it always stores the chunk and marks the data
        // dirty.
        ChunkPos previous = coreChunks.get(claimUUID);
        if (coreChunk.equals(previous)) {
            return;
        }

        coreChunks.put(claimUUID, coreChunk);
        markDirtyCompat();
    }

    /**
     * Remove entries for claims that no longer exist to keep save data clean.
     */

    public void removeMissingClaims(Set<UUID> activeClaimIds) {
        // Example: a map {A, B} with active set {A} removes B and marks dirty once. With active
        // set {A, B} nothing changes and no save is requested.
        boolean changed = false;
        Iterator<Map.Entry<UUID, ChunkPos>> iterator = coreChunks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ChunkPos> entry = iterator.next();
            if (!activeClaimIds.contains(entry.getKey())) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the entry set.
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            markDirtyCompat();
        }
    }

    /**
     * Tries the no-arg setDirty, then the no-arg m_77762_, then setDirty(boolean) with true, and
     * stops at the first call that succeeds. If all three fail, nothing is flagged.
     */
    private void markDirtyCompat() {
        if (tryInvokeDirtyNoArg("setDirty")) {
            return;
        }
        if (tryInvokeDirtyNoArg("m_77762_")) {
            return;
        }
        tryInvokeDirtyBoolean("setDirty");
    }

    private boolean tryInvokeDirtyNoArg(String methodName) {
        try {
            // getDeclaredMethod searches only SavedData itself, and setAccessible lets a
            // non-public method be called. A missing method or a failed call is returned as false.
            Method method = SavedData.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(this);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private boolean tryInvokeDirtyBoolean(String methodName) {
        try {
            Method method = SavedData.class.getDeclaredMethod(methodName, boolean.class);
            method.setAccessible(true);
            method.invoke(this, true);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
