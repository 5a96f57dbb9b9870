package dev.evdanex.atlas.keybind;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.mode.AtlasMapMode;
import dev.evdanex.atlas.network.OpenAtlasStoragePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/**
 * The atlas key (M). With no screen open a press toggles
 * {@link AtlasMapMode}; with the sneak key held it opens the equipped
 * atlas's storage instead.
 */
@Environment(EnvType.CLIENT)
public final class AtlasKeyBindings {

    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Atlas.id("atlas"));

    /** Key mapping registered in {@link #register()}. */
    public static KeyMapping OPEN_STORAGE;

    private AtlasKeyBindings() {}

    public static void register() {
        OPEN_STORAGE = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.atlas.open_storage", GLFW.GLFW_KEY_M, CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (OPEN_STORAGE.consumeClick()) {
                if (client.screen != null) continue;
                if (client.options.keyShift.isDown()) {
                    ClientPlayNetworking.send(OpenAtlasStoragePayload.INSTANCE);
                } else {
                    AtlasMapMode.toggle(client);
                }
            }
        });
        Atlas.LOGGER.info("Atlas key binding registered (M: map mode, Shift+M: storage)");
    }
}
