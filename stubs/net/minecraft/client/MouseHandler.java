// Stand-in for Minecraft 26.1: MouseHandler; runs Fabric's per-screen mouse events before the screen's own handler.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int heldButton = -1;
    private int heldModifiers;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double getScaledXPos(Window window) {
        return xpos * window.getGuiScaledWidth() / window.getWidth();
    }

    public double getScaledYPos(Window window) {
        return ypos * window.getGuiScaledHeight() / window.getHeight();
    }

    private MouseButtonEvent event(int button, int modifiers) {
        Window w = minecraft.getWindow();
        return new MouseButtonEvent(getScaledXPos(w), getScaledYPos(w), button, modifiers);
    }

    /**
     * With no screen open, movement only updates the stored position in this stub, whereas the
     * real client also turns the player with it.
     */
    public void onMove(long window, double x, double y) {
        Window w = minecraft.getWindow();
        double dx = (x - xpos) * w.getGuiScaledWidth() / w.getWidth();
        double dy = (y - ypos) * w.getGuiScaledHeight() / w.getHeight();
        xpos = x;
        ypos = y;
        Screen screen = minecraft.screen;
        if (screen == null || heldButton < 0) return;
        MouseButtonEvent e = event(heldButton, heldModifiers);
        if (ScreenMouseEvents.allowMouseDrag(screen).listeners()
                .stream().allMatch(l -> l.allowMouseDrag(screen, e, dx, dy))) {
            screen.mouseDragged(e, dx, dy);
        }
    }

    /** action 1 presses {@code button}, 0 releases it. */
    public void onButton(long window, int button, int action, int modifiers) {
        Screen screen = minecraft.screen;
        MouseButtonEvent e = event(button, modifiers);
        heldButton = action == 1 ? button : -1;
        heldModifiers = modifiers;
        if (screen == null) return;
        if (action == 1) {
            if (ScreenMouseEvents.allowMouseClick(screen).listeners()
                    .stream().allMatch(l -> l.allowMouseClick(screen, e))) {
                // The double-click flag is always false here. The real MouseHandler sets it when
                // the same button is pressed again within a short interval.
                screen.mouseClicked(e, false);
            }
        } else if (ScreenMouseEvents.allowMouseRelease(screen).listeners()
                .stream().allMatch(l -> l.allowMouseRelease(screen, e))) {
            screen.mouseReleased(e);
        }
    }

    /** With no screen open the wheel moves the hotbar selection. */
    public void onScroll(long window, double xOffset, double yOffset) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            double mx = getScaledXPos(minecraft.getWindow());
            double my = getScaledYPos(minecraft.getWindow());
            if (ScreenMouseEvents.allowMouseScroll(screen).listeners()
                    .stream().allMatch(l -> l.allowMouseScroll(screen, mx, my, xOffset, yOffset))) {
                screen.mouseScrolled(mx, my, xOffset, yOffset);
            }
        } else if (minecraft.player != null && yOffset != 0) {
            var inventory = minecraft.player.getInventory();
            inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - (int) Math.signum(yOffset), 9));
        }
    }
}
