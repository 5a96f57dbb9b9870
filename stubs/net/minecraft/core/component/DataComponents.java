// Stand-in for Minecraft 26.1: the vanilla DataComponents the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.saveddata.maps.MapId;

/**
 * Each type here is built with no codecs, unlike Minecraft's, which gives these three components
 * persistent and network codecs.
 */
public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container");
    public static final DataComponentType<MapId> MAP_ID = register("map_id");
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");

    private static <T> DataComponentType<T> register(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
                DataComponentType.<T>builder().build());
    }
}
