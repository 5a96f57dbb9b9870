// Stand-in for the Mixin library: CallbackInfo, declaration only.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    public void cancel() {
        throw new UnsupportedOperationException("stand-in: no mixin is applied");
    }
}
