// Host stand-in for Minecraft's DimensionDataStorage; the saved tags stay in memory.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String id) {
        return (T) loaded.computeIfAbsent(id, key -> files.containsKey(key) ? loader.apply(files.get(key)) : factory.get());
    }

    public void save() {
        loaded.forEach((id, data) -> {
            if (data.isDirty()) {
                files.put(id, data.m_7176_(new CompoundTag()));
                data.m_77760_(false);
            }
        });
        // Clearing forces the next lookup to reload from the saved tag; Minecraft keeps its cache.
        loaded.clear();
    }
}
