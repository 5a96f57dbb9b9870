package dev.evdanex.atlas.slot;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;

import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Per-player attachment for the equipped Atlas. Backs {@link AtlasSlot} and is
 * the single source of truth for which atlas a player is carrying.
 */
public final class AtlasSlotAccess {

    /** Attachment registered in {@link #register()}. */
    public static AttachmentType<AtlasSlotContents> ATLAS_SLOT;

    private AtlasSlotAccess() {}

    public static void register() {
        ATLAS_SLOT = AttachmentRegistry.create(
                Atlas.id("equipped_atlas"),
                builder -> builder
                        .initializer(() -> AtlasSlotContents.EMPTY)
                        .persistent(AtlasSlotContents.CODEC)
                        .copyOnDeath()
                        // Synced only to the player who owns the attachment.
                        .syncWith(AtlasSlotContents.STREAM_CODEC, AttachmentSyncPredicate.targetOnly())
        );

        // Carry a non-empty equipped atlas over from the old player entity to the new one.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            AtlasSlotContents prev = oldPlayer.getAttached(ATLAS_SLOT);
            if (prev != null && !prev.isEmpty()) {
                newPlayer.setAttached(ATLAS_SLOT, prev);
            }
        });

        Atlas.LOGGER.info("Atlas slot attachment + COPY_FROM handler registered");
    }

    /** The player's equipped Atlas ItemStack (may be empty). */
    public static ItemStack getEquippedAtlas(Player player) {
        if (player == null) return ItemStack.EMPTY;
        AtlasSlotContents c = player.getAttached(ATLAS_SLOT);
        return c == null ? ItemStack.EMPTY : c.atlas();
    }

    /**
     * Set or clear the equipped Atlas.
     *
     * <p>Ensures the stack has a real UUID (i.e. not
     * {@link AtlasItems#SENTINEL_ATLAS_ID}) before attaching; a missing or
     * sentinel id is replaced with a fresh random one.
     *
     * <p>If a non-atlas item is passed, it is coerced to
     * {@link ItemStack#EMPTY} ({@link AtlasSlot#mayPlace} already gates this
     * at the UI layer).
     */
    public static void setEquippedAtlas(Player player, ItemStack stack) {
        if (player == null) return;
        ItemStack normalized;
        if (stack == null || stack.isEmpty()) {
            normalized = ItemStack.EMPTY;
        } else if (!stack.is(AtlasItems.ATLAS)) {
            // Non-atlas item — coerce to empty so the slot only ever holds an atlas.
            Atlas.LOGGER.warn(
                    "setEquippedAtlas rejected non-atlas stack ({} x{}); coercing to EMPTY",
                    stack.getItem(), stack.getCount());
            normalized = ItemStack.EMPTY;
        } else {
            UUID currentId = stack.get(AtlasDataComponents.ATLAS_ID);
            if (currentId == null || currentId.equals(AtlasItems.SENTINEL_ATLAS_ID)) {
                UUID fresh = UUID.randomUUID();
                stack.set(AtlasDataComponents.ATLAS_ID, fresh);
                Atlas.LOGGER.info("Initialized atlas UUID on equip: {} (was sentinel/null)", fresh);
            }
            normalized = stack;
        }
        player.setAttached(ATLAS_SLOT, new AtlasSlotContents(normalized));
    }

    /**
     * True iff the player currently has an equipped Atlas whose
     * {@code ATLAS_ID} matches the given stack's.
     */
    public static boolean isEquipped(Player player, ItemStack candidate) {
        if (player == null || candidate == null || candidate.isEmpty()) return false;
        ItemStack equipped = getEquippedAtlas(player);
        if (equipped.isEmpty()) return false;
        UUID candId = candidate.get(AtlasDataComponents.ATLAS_ID);
        UUID equipId = equipped.get(AtlasDataComponents.ATLAS_ID);
        return candId != null && candId.equals(equipId);
    }

}
