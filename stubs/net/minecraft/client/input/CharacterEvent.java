// Stand-in for Minecraft 26.1: CharacterEvent, a typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
