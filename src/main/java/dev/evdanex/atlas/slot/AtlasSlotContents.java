/*
 * Wraps one optional ItemStack and gives it a save codec and a network codec, both mapping
 * straight through the stack so an empty slot is carried as an empty stack.
 */
package dev.evdanex.atlas.slot;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * Attachment payload holding the player's currently-equipped Atlas.
 * Single-slot; registered in {@link AtlasSlotAccess}.
 */
public record AtlasSlotContents(ItemStack atlas) {
    public static final AtlasSlotContents EMPTY = new AtlasSlotContents(ItemStack.EMPTY);

    /**
     * The optional variant is used so that EMPTY can be encoded instead of rejected as an empty
     * stack.
     */
    public static final Codec<AtlasSlotContents> CODEC = ItemStack.OPTIONAL_CODEC
            .xmap(AtlasSlotContents::new, AtlasSlotContents::atlas);

    public static final StreamCodec<RegistryFriendlyByteBuf, AtlasSlotContents> STREAM_CODEC =
            ItemStack.OPTIONAL_STREAM_CODEC.map(AtlasSlotContents::new, AtlasSlotContents::atlas);

    public boolean isEmpty() {
        return atlas.isEmpty();
    }
}
