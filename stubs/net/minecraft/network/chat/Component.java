// Stand-in for Minecraft 26.1: Component, literal or translatable text (no language is loaded, so a key reads as itself).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

public final class Component {
    private final String text;
    private final boolean translatable;
    private final List<Object> args;

    private Component(String text, boolean translatable, Object... args) {
        this.text = text;
        this.translatable = translatable;
        this.args = Arrays.asList(args);
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    /**
     * This gives a translatable component's key as it stands and never inserts its arguments,
     * while Minecraft's looks the key up in the loaded language and fills the arguments into the
     * text.
     */
    public String getString() {
        return text;
    }

    public List<Object> args() {
        return args;
    }

    @Override
    public String toString() {
        return translatable ? "translation{key='" + text + "', args=" + args + "}" : "literal{" + text + "}";
    }
}
