package dev.evdanex.atlas.item;

import dev.evdanex.atlas.service.AtlasService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The atlas item. Crafting one by a server player stamps its atlas id and
 * seeds its state through {@link AtlasService#onAtlasCrafted}.
 */
public class AtlasItem extends Item {
    public AtlasItem(Properties properties) {
        super(properties);
    }

    @Override
    public void onCraftedBy(ItemStack stack, Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            AtlasService.onAtlasCrafted(serverPlayer, stack);
        }
    }
}
