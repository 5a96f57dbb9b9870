// Stand-in for Minecraft 26.1: KeyEvent, a key with its modifiers.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
