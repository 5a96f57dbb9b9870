// Stand-in for Minecraft 26.1: MouseButtonEvent, a button at GUI coordinates with its modifiers.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
}
