/*
 * Injects at the end of every InventoryMenu constructor to append one AtlasSlot bound to the
 * menu's owner. The private constructor only satisfies Java's rule that a subclass call a super
 * constructor, since Mixin merges this class into InventoryMenu rather than instantiating it.
 */
package dev.evdanex.atlas.mixin;

import dev.evdanex.atlas.slot.AtlasSlot;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the atlas slot to the player's inventory menu at (77, 44), where
 * the inventory screen draws its bezel.
 */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuAtlasSlotMixin extends AbstractContainerMenu {
    private InventoryMenuAtlasSlotMixin(final MenuType<?> menuType, final int containerId) {
        super(menuType, containerId);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void atlas$addAtlasSlot(final Inventory inventory, final boolean active, final Player owner,
            final CallbackInfo ci) {
        // Because it is added at TAIL, the atlas slot takes the last index, after all of the
        // vanilla inventory menu's slots.
        this.addSlot(new AtlasSlot(owner, 77, 44));
    }
}
