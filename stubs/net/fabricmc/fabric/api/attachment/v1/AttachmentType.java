// Stand-in for Fabric API: AttachmentType, a kind of data attached to an entity.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, Supplier<A> initializer, Codec<A> persistenceCodec,
        boolean copyOnDeath) {
}
