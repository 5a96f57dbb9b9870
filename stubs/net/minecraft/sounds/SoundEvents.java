// Stand-in for Minecraft 26.1: the SoundEvents the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent UI_CARTOGRAPHY_TABLE_TAKE_RESULT =
            new SoundEvent(Identifier.withDefaultNamespace("ui.cartography_table.take_result"));
}
