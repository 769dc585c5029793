package com.lorrono.mixin.client;

import com.cobblemon.mod.common.client.render.MatrixWrapper;
import com.cobblemon.mod.common.client.render.models.blockbench.LocatorAccess;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone;
import com.lorrono.boneanchor.BoneAnchorEngine;
import com.lorrono.boneanchor.BoneAnchorProvider;
import com.lorrono.boneanchor.BoneAnchorRegistry;
import com.lorrono.boneanchor.BoneAnchorRequest;
import com.lorrono.boneanchor.BoneCatalogAccess;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the head of Cobblemon's {@code LocatorAccess.update}, which receives the matrix stack and the
 * locator transform map ({@code state}). On the root frame only, it fires:
 * <ol>
 *   <li>the {@link BoneCatalogAccess} capture, when one is requested;</li>
 *   <li>every registered provider's anchor requests, each handed to {@link BoneAnchorEngine}.</li>
 * </ol>
 */
@Mixin(value = LocatorAccess.class, remap = false)
public abstract class BoneAnchorMixin {

    /**
     * The locator's bone, handed to the capture and to every anchor request.
     */
    @Shadow @Final
    private Bone joint;

    @Inject(method = "update", at = @At("HEAD"))
    private void lorrono$captureAnchors(class_4587 matrixStack, class_1297 entity, float scale,
                                          Map<String, MatrixWrapper> state, boolean isRoot, CallbackInfo ci) {
        // Non-root updates return before any work, so the capture and the providers run only on
        // the root frame.
        if (!isRoot) {
            return;
        }
        // The catalog capture runs before any provider sees this frame.
        BoneCatalogAccess.captureIfRequested(entity, joint, state);
        List<BoneAnchorProvider> providers = BoneAnchorRegistry.providers();
        // Providers run in registry order; a null or empty request list is skipped.
        for (int i = 0; i < providers.size(); i++) {
            List<BoneAnchorRequest> requests = providers.get(i).anchorsFor(entity);
            if (requests == null || requests.isEmpty()) {
                continue;
            }
            for (int j = 0; j < requests.size(); j++) {
                BoneAnchorEngine.process(matrixStack, joint, state, requests.get(j), entity);
            }
        }
    }
}
