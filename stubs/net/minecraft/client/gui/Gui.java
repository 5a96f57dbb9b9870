// Stand-in for Minecraft 26.1: Gui, the in-game overlay; keeps the last overlay message.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
    }

    public Component overlayMessage() {
        return overlayMessage;
    }
}
