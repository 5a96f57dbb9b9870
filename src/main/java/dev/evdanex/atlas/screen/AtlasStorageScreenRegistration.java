/*
 * Client-only setup that binds the atlas storage menu type to AtlasScreen, so the client builds
 * that screen whenever such a menu opens, then logs the binding.
 */
package dev.evdanex.atlas.screen;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.menu.AtlasStorageMenuType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.screens.MenuScreens;

@Environment(EnvType.CLIENT)
public final class AtlasStorageScreenRegistration {
    private AtlasStorageScreenRegistration() {}

    public static void register() {
        // Call once during client startup, before any atlas storage menu can open.
        MenuScreens.register(AtlasStorageMenuType.TYPE, AtlasScreen::new);
        Atlas.LOGGER.info("Atlas screen registered (M opens AtlasScreen)");
    }
}
