// Stand-in for Minecraft 26.1: KeyMapping, a named key with its held state and queued presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private final Category category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
        ALL.add(this);
    }

    /** A press of {@code key} outside any screen: each mapping on it is held and queues a click. */
    public static void click(int key) {
        for (KeyMapping m : ALL) {
            if (m.key == key) {
                m.isDown = true;
                m.clickCount++;
            }
        }
    }

    public static void set(int key, boolean down) {
        for (KeyMapping m : ALL) {
            if (m.key == key) m.isDown = down;
        }
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static final Category MOVEMENT = new Category(Identifier.withDefaultNamespace("movement"));

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
