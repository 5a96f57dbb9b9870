/*
 * Provides a non-pausing, background-free screen that turns input into held-map actions for
 * AtlasMapMode. The storage key binding toggles the mode and cursor movement keys go to
 * AtlasMapMode before vanilla handling. A right click picks the world position under the cursor
 * through HeldMapPicking and sends either a tile export (with shift) or a marker toggle. A left
 * drag pans and scrolling changes the held zoom, and closing the screen while the mode's sub-state
 * is not OFF notifies AtlasMapMode.
 */
package dev.evdanex.atlas.screen;

import dev.evdanex.atlas.keybind.AtlasKeyBindings;
import dev.evdanex.atlas.mode.AtlasMapMode;
import dev.evdanex.atlas.network.ExportAtlasTileC2S;
import dev.evdanex.atlas.network.ToggleAtlasMarkerC2S;
import dev.evdanex.atlas.render.HeldMapPicking;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AtlasMapScreen extends Screen {

    /**
     * Dragging the full screen height pans by 128 × bpp; e.g. height 480 at heldZoom 2 gives
     * 128/480*4 ≈ 1.07 per pixel.
     */
    private static final double PAN_PIXELS_BASIS = 128.0;

    private final UUID atlasId;

    public AtlasMapScreen(UUID atlasId) {
        super(Component.translatable("screen.atlas.title"));
        this.atlasId = atlasId;
    }

    @Override public boolean isPauseScreen() { return false; }

    /**
     * Draws nothing, so no background dims or covers what lies behind.
     */
    @Override public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {  }

    @Override
    public void onClose() {
        // Tells the mode that the screen closed by some other path while the mode was still on.
        if (AtlasMapMode.sub() != AtlasMapMode.Sub.OFF) {
            AtlasMapMode.notifyScreenClosedExternally();
        }
        super.onClose();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The storage key toggles the mode here instead of reaching vanilla key handling.
        if (AtlasKeyBindings.OPEN_STORAGE != null && AtlasKeyBindings.OPEN_STORAGE.matches(event)) {
            AtlasMapMode.toggle(Minecraft.getInstance());
            return true;
        }
        if (AtlasMapMode.onCursorMovementKey(event)) return true;
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Right clicks are consumed even when there is no player.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            var player = Minecraft.getInstance().player;
            if (player != null) {
                var t = HeldMapPicking.pick(event.x(), event.y(), this.width, this.height,
                        player);
                if ((event.modifiers() & GLFW.GLFW_MOD_SHIFT) != 0) {
                    ClientPlayNetworking.send(new ExportAtlasTileC2S(t.worldX(), t.worldZ()));
                } else {
                    // The last argument grows with zoom: heldZoom 0 sends 4 and heldZoom 3 sends
                    // 32.
                    int bpp = 1 << AtlasMapMode.heldZoom();
                    ClientPlayNetworking.send(new ToggleAtlasMarkerC2S(t.worldX(), t.worldZ(), 4 * bpp));
                }
            }
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            int bpp = 1 << AtlasMapMode.heldZoom();
            // Math.max keeps a zero height from dividing by zero.
            double perPx = PAN_PIXELS_BASIS / Math.max(1, this.height) * bpp;
            AtlasMapMode.addPanOffset(-deltaX * perPx, -deltaY * perPx);
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up passes −1 and down passes +1; a purely horizontal scroll falls through to
        // vanilla handling.
        int delta = scrollY > 0 ? -1 : (scrollY < 0 ? 1 : 0);
        if (delta != 0) {
            AtlasMapMode.adjustHeldZoom(delta);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
