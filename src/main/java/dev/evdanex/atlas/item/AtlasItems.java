package dev.evdanex.atlas.item;

import dev.evdanex.atlas.Atlas;

import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.saveddata.maps.MapId;

/**
 * The atlas item. Its default {@code MAP_ID} is the id that
 * {@link dev.evdanex.atlas.render.HeldAtlasMapSync} publishes the held view
 * under, so the game draws the atlas as a held map and the cartography table
 * takes it in its map slot.
 */
public final class AtlasItems {

    /** Atlas id of an atlas that has not been crafted or equipped yet. */
    public static final UUID SENTINEL_ATLAS_ID = new UUID(0L, 0L);

    /** Item registered in {@link #register()}. */
    public static Item ATLAS;

    private AtlasItems() {}

    public static void register() {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Atlas.id("atlas"));
        ATLAS = Registry.register(BuiltInRegistries.ITEM, key, new AtlasItem(new Item.Properties()
                .setId(key)
                .stacksTo(1)
                .component(AtlasDataComponents.ATLAS_ID, SENTINEL_ATLAS_ID)
                .component(DataComponents.MAP_ID, new MapId(Integer.MIN_VALUE))));
    }
}
