// Stand-in for Minecraft 26.1: ItemStack, an item, a count and a component map.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ItemStack {
    /**
     * Minecraft's empty stack holds air rather than no item, so getItem there gives air where this
     * stub gives null for any empty stack.
     */
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Players are saved by no part of this stand-in, so stacks are never written through these. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(
            stack -> { throw new UnsupportedOperationException("stand-in saves no item stacks"); },
            tree -> { throw new UnsupportedOperationException("stand-in loads no item stacks"); });
    /** The client shares its player's attachments, so stacks are never synced through these. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> { throw new UnsupportedOperationException("stand-in syncs no item stacks"); },
            buf -> { throw new UnsupportedOperationException("stand-in syncs no item stacks"); });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new HashMap<>() : new HashMap<>(item.components);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /**
     * Reads the item's default only; Minecraft reads the stack's max-stack-size component, so a
     * per-stack change counts there but not here.
     */
    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getDefaultMaxStackSize();
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return;
        if (value == null) components.remove(type);
        else components.put(type, value);
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, count);
        out.components.clear();
        out.components.putAll(components);
        return out;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + Objects.toString(getItem(), "air");
    }
}
