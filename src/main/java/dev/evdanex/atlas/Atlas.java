/*
 * Server-side and common setup for the mod. onInitialize registers its content, menus, network
 * payloads and the tick service, then puts the atlas item into a creative tab. The static id
 * helper builds identifiers in the mod's namespace for the other classes.
 */
package dev.evdanex.atlas;

import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.menu.AtlasStorageMenuType;
import dev.evdanex.atlas.network.AtlasNetworking;
import dev.evdanex.atlas.service.AtlasTickService;
import dev.evdanex.atlas.slot.AtlasSlotRegistration;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Atlas implements ModInitializer {
    public static final String MOD_ID = "atlas";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * For example, id("atlas_data") yields atlas:atlas_data, which AtlasData uses as its saved
     * data type id.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        LOGGER.info("Atlas mod initializing");
        AtlasDataComponents.register();
        AtlasItems.register();
        AtlasSlotRegistration.register();
        AtlasStorageMenuType.register();
        // Payload types are registered before the server handlers that receive them, because
        // Fabric rejects receivers for payload types it does not know.
        AtlasNetworking.register();
        AtlasNetworking.registerServerHandlers();
        AtlasTickService.register();
        // The listener runs each time the tools-and-utilities tab builds its entries and appends
        // the atlas item after the tab's existing items.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(output -> output.accept(AtlasItems.ATLAS));
        LOGGER.info("Atlas mod initialized");
    }
}
