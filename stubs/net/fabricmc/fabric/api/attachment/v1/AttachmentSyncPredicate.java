// Stand-in for Fabric API: AttachmentSyncPredicate, which players an attachment is synced to.
package net.fabricmc.fabric.api.attachment.v1;

import net.minecraft.server.level.ServerPlayer;

public interface AttachmentSyncPredicate {
    boolean test(Object target, ServerPlayer player);

    static AttachmentSyncPredicate targetOnly() {
        return (target, player) -> target == player;
    }
}
