// Stand-in for Minecraft 26.1: the vanilla Items the mod, its recipe and its tests use.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers only four vanilla items. MAP and COMPASS are plain Items here, whereas Minecraft
 * builds them as EmptyMapItem and CompassItem.
 */
public final class Items {
    private Items() {}

    public static final Item MAP = register("map", Item::new);
    public static final Item FILLED_MAP = register("filled_map", MapItem::new);
    public static final Item BOOK = register("book", Item::new);
    public static final Item COMPASS = register("compass", Item::new);

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
    }
}
