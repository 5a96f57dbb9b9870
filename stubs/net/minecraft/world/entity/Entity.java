// Stand-in for Minecraft 26.1: Entity with position, rotation and Fabric's data attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
    /** x, y, z and yaw; a client player shares its server player's array. */
    protected final double[] position;
    protected final Map<AttachmentType<?>, Object> attachments;
    private final UUID uuid;
    private boolean removed;

    protected Entity() {
        this(new double[4], new HashMap<>(), UUID.randomUUID());
    }

    protected Entity(double[] position, Map<AttachmentType<?>, Object> attachments, UUID uuid) {
        this.position = position;
        this.attachments = attachments;
        this.uuid = uuid;
    }

    public abstract Level level();

    public abstract Component getName();

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return position[0];
    }

    public double getY() {
        return position[1];
    }

    public double getZ() {
        return position[2];
    }

    public float getYRot() {
        return (float) position[3];
    }

    public void setPos(double x, double y, double z) {
        position[0] = x;
        position[1] = y;
        position[2] = z;
    }

    public int getBlockX() {
        return (int) Math.floor(getX());
    }

    public int getBlockZ() {
        return (int) Math.floor(getZ());
    }

    public BlockPos blockPosition() {
        return new BlockPos(getBlockX(), (int) Math.floor(getY()), getBlockZ());
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(getBlockX() >> 4, getBlockZ() >> 4);
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        // Only flags the entity; Minecraft also takes a discarded entity out of its level.
        removed = true;
    }

    /** Hands the attachments that survive death on to the respawned {@code target}, as Fabric does. */
    public void copyAttachmentsOnDeathTo(Entity target) {
        attachments.forEach((type, value) -> {
            if (type.copyOnDeath()) target.attachments.put(type, value);
        });
    }

    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return (A) attachments.get(type);
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }
}
