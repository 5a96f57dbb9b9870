package dev.evdanex.atlas.menu;

import dev.evdanex.atlas.Atlas;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/** Menu type of {@link AtlasStorageMenu}, registered as {@code atlas:atlas_storage}. */
public final class AtlasStorageMenuType {

    /** Menu type registered in {@link #register()}. */
    public static MenuType<AtlasStorageMenu> TYPE;

    private AtlasStorageMenuType() {}

    public static void register() {
        TYPE = Registry.register(BuiltInRegistries.MENU, Atlas.id("atlas_storage"),
                new MenuType<>(AtlasStorageMenu::new, FeatureFlags.VANILLA_SET));
    }
}
