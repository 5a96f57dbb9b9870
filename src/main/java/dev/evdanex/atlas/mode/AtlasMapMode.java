package dev.evdanex.atlas.mode;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.network.RequestAtlasSyncC2S;
import dev.evdanex.atlas.render.ViewportState;
import dev.evdanex.atlas.screen.AtlasMapScreen;
import dev.evdanex.atlas.slot.AtlasSlotAccess;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Client state machine for walkable map mode. The off state is {@link Sub#OFF}.
 * Toggling with the atlas equipped or in the main hand enters
 * {@link Sub#WALKING}. Idling without movement input for {@link #STILL_TICKS}
 * ticks promotes the client to {@link Sub#CURSOR} and opens the atlas screen.
 * Any movement key while in cursor mode closes the screen and drops back to
 * walking so the player can keep moving without toggling again.
 */
@Environment(EnvType.CLIENT)
public final class AtlasMapMode {
    public enum Sub { OFF, CURSOR, WALKING }

    /** ticks of no movement input before walking → cursor. */
    private static final int STILL_TICKS = 40;   // 2 s @ 20 TPS

    private static Sub sub = Sub.OFF;
    private static UUID atlasId = null;
    private static final ViewportState viewport = new ViewportState();

    private static int stillTicks = 0;
    /** Set when we close the atlas screen ourselves so the resulting close notification doesn't reset the mode. */
    private static boolean transitioning = false;

    private AtlasMapMode() {}

    public static Sub sub() { return sub; }
    public static boolean isWalking() { return sub == Sub.WALKING; }
    public static boolean isRaised() { return sub == Sub.WALKING || sub == Sub.CURSOR; }
    public static ViewportState viewport() { return viewport; }
    public static UUID atlasId() { return atlasId; }
    /** Adjusts viewport zoom. */
    public static void adjustZoom(final int delta) { viewport.adjustZoom(delta); }

    // Held-map bpp zoom; 0 = vanilla raw scale, each +1 doubles. Range
    // [0, MAX_HELD_ZOOM] (min = vanilla, max = 16 bpp).
    public static final int MAX_HELD_ZOOM = 4;
    private static int heldZoom = 0;

    public static int heldZoom() { return heldZoom; }
    public static void adjustHeldZoom(final int delta) {
        heldZoom = Math.max(0, Math.min(MAX_HELD_ZOOM, heldZoom + delta));
    }

    // Pan offset in blocks; cleared on every walking ↔ cursor switch.
    private static double panOffsetX = 0.0;
    private static double panOffsetZ = 0.0;

    public static double panOffsetX() { return panOffsetX; }
    public static double panOffsetZ() { return panOffsetZ; }
    public static void addPanOffset(final double dxBlocks, final double dzBlocks) {
        panOffsetX += dxBlocks;
        panOffsetZ += dzBlocks;
    }

    /**
     * Returns every field to its initial state, ending in {@link Sub#OFF}.
     */
    public static void resetAll() {
        sub = Sub.OFF;
        atlasId = null;
        stillTicks = 0;
        transitioning = false;
        heldZoom = 0;
        panOffsetX = 0.0;
        panOffsetZ = 0.0;
    }

    /**
     * Toggle from any state. Off → walking (resolve atlas, send C2S sync).
     * Walking or cursor → off (drop any open atlas screen, reset all state).
     */
    public static void toggle(final Minecraft client) {
        if (sub != Sub.OFF) {
            if (client.screen instanceof AtlasMapScreen) {
                transitioning = true;
                client.setScreen(null);
            }
            resetAll();
            return;
        }

        final LocalPlayer player = client.player;
        if (player == null) {
            return;
        }

        ItemStack atlasStack = AtlasSlotAccess.getEquippedAtlas(player);
        if (atlasStack.isEmpty() || !atlasStack.is(AtlasItems.ATLAS)) {
            final ItemStack mainHand = player.getMainHandItem();
            if (mainHand.is(AtlasItems.ATLAS)) {
                atlasStack = mainHand;
            }
        }

        if (atlasStack.isEmpty() || !atlasStack.is(AtlasItems.ATLAS)) {
            client.gui.setOverlayMessage(Component.translatable("screen.atlas.no_atlas_equipped"), false);
            return;
        }

        atlasId = atlasStack.get(AtlasDataComponents.ATLAS_ID);
        ClientPlayNetworking.send(RequestAtlasSyncC2S.INSTANCE);
        sub = Sub.WALKING;
        stillTicks = 0;
        panOffsetX = 0.0;
        panOffsetZ = 0.0;
    }

    /**
     * Called when a screen closes. A close we triggered ourselves only clears
     * the transition flag; any other close tears the mode down.
     */
    public static void notifyScreenClosedExternally() {
        if (transitioning) {
            transitioning = false;
            return;
        }
        resetAll();
    }

    /**
     * Subscribes the per-tick state machine.
     */
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (sub == Sub.OFF) return;
            if (client.player == null) { resetAll(); return; }
            // A free screen (other than our atlas screen) is a strong cue to drop the mode.
            if (sub == Sub.CURSOR && !(client.screen instanceof AtlasMapScreen)) {
                resetAll();
                return;
            }
            if (sub == Sub.WALKING) {
                if (anyMovementKeyDown(client.options)) {
                    stillTicks = 0;
                } else if (stillTicks < STILL_TICKS) {
                    stillTicks++;
                } else if (client.screen == null) {
                    panOffsetX = 0.0;
                    panOffsetZ = 0.0;
                    transitioning = false;
                    sub = Sub.CURSOR;
                    client.setScreen(new AtlasMapScreen(atlasId));
                }
            }
        });

        Atlas.LOGGER.info("Atlas walkable map mode registered (M → cursor/walking state machine)");
    }

    /**
     * Handles a typed key while in cursor mode. If the key matches a movement
     * binding (forward/back/left/right/jump/sneak), the screen is closed,
     * state drops back to walking, and the matching KeyMapping is pressed via
     * {@link KeyMapping#setDown(boolean)}.
     *
     * @return {@code true} if the event was a movement key and was
     *         handled; {@code false} otherwise (key falls through).
     */
    public static boolean onCursorMovementKey(final KeyEvent event) {
        if (sub != Sub.CURSOR) return false;
        final Minecraft client = Minecraft.getInstance();
        final KeyMapping matched = matchMovementKey(client.options, event);
        if (matched == null) return false;

        transitioning = true;
        client.setScreen(null);
        sub = Sub.WALKING;
        stillTicks = 0;
        panOffsetX = 0.0;
        panOffsetZ = 0.0;
        matched.setDown(true);
        return true;
    }

    private static KeyMapping matchMovementKey(final Options o, final KeyEvent event) {
        if (o.keyUp.matches(event))    return o.keyUp;
        if (o.keyDown.matches(event))  return o.keyDown;
        if (o.keyLeft.matches(event))  return o.keyLeft;
        if (o.keyRight.matches(event)) return o.keyRight;
        if (o.keyJump.matches(event))  return o.keyJump;
        if (o.keyShift.matches(event)) return o.keyShift;
        return null;
    }

    private static boolean anyMovementKeyDown(final Options o) {
        return o.keyUp.isDown()
                || o.keyDown.isDown()
                || o.keyLeft.isDown()
                || o.keyRight.isDown()
                || o.keyJump.isDown()
                || o.keyShift.isDown();
    }

}
