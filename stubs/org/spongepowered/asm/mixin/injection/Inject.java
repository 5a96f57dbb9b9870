// Stand-in for the Mixin library: the Inject annotation, declaration only.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
