// Stand-in for Minecraft 26.1: the MapDecorationTypes the mod draws.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class MapDecorationTypes {
    private MapDecorationTypes() {}

    public static final Holder<MapDecorationType> PLAYER = of("player");
    public static final Holder<MapDecorationType> PLAYER_OFF_MAP = of("player_off_map");
    public static final Holder<MapDecorationType> PLAYER_OFF_LIMITS = of("player_off_limits");
    public static final Holder<MapDecorationType> TARGET_X = of("target_x");
    public static final Holder<MapDecorationType> TARGET_POINT = of("target_point");

    /**
     * Builds direct holders outside any registry, unlike Minecraft, which registers each type and
     * hands out registry holders.
     */
    private static Holder<MapDecorationType> of(String name) {
        return Holder.direct(new MapDecorationType(Identifier.withDefaultNamespace(name)));
    }
}
