package dev.evdanex.atlas.item;

import dev.evdanex.atlas.Atlas;

import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Data components of the atlas item. {@link #ATLAS_ID} keys the atlas's
 * {@link dev.evdanex.atlas.data.PlayerAtlasState}; a fresh atlas carries
 * {@link AtlasItems#SENTINEL_ATLAS_ID} until it is crafted or equipped.
 */
public final class AtlasDataComponents {

    /** Component registered in {@link #register()}. */
    public static DataComponentType<UUID> ATLAS_ID;

    private AtlasDataComponents() {}

    public static void register() {
        ATLAS_ID = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Atlas.id("atlas_id"),
                DataComponentType.<UUID>builder()
                        .persistent(UUIDUtil.CODEC)
                        .networkSynchronized(UUIDUtil.STREAM_CODEC)
                        .build());
    }
}
