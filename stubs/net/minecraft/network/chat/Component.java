// Host stand-in for Minecraft's Component; shown as the client shows it, from the mod's en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Component {

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        try (Reader reader = new InputStreamReader(
                Component.class.getResourceAsStream("/assets/siegesystemfix/lang/en_us.json"), StandardCharsets.UTF_8)) {
            Object text = new Gson().fromJson(reader, Map.class).get(key);
            // String.format accepts more specifiers than Minecraft's translations, which allow
            // only %s and %1$s-style placeholders.
            return text == null ? key : String.format((String) text, args);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
