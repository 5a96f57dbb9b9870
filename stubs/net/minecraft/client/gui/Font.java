// Stand-in for Minecraft 26.1: Font; no text is drawn here.
package net.minecraft.client.gui;

public class Font {
}
