package com.lorrono.mixin.client;

import com.lorrono.camera.CameraViewState;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures whether the camera is detached: the head of the camera's {@code setup} passes its
 * {@code detached} flag to {@link CameraViewState}.
 */
@Mixin(class_4184.class)
public abstract class CameraViewStateMixin {

    /**
     * At HEAD, each setup call overwrites the stored flag before the camera body runs; the other
     * parameters are ignored.
     */
    @Inject(method = "setup", at = @At("HEAD"))
    private void lorrono$captureViewState(class_1922 level, class_1297 entity, boolean detached,
                                            boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        CameraViewState.set(detached);
    }
}
