// Host stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {

    private final Map<String, Object> values = new HashMap<>();

    /**
     * Only type ids 9 and 10 are checked here; any other id gives false, unlike Minecraft.
     */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        return type == 9 ? value instanceof ListTag : type == 10 && value instanceof CompoundTag;
    }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer number ? number : 0;
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128365_(String key, Tag value) {
        values.put(key, value);
    }
}
