package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.MatrixWrapper;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone;

import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_4587;

/** Stand-in for Cobblemon's LocatorAccess: a model's joint bone and its native locators, each a name and a bone under the joint. */
public class LocatorAccess {

    private final Bone joint;
    private final Map<String, Bone> locators;

    public LocatorAccess(Bone joint, Map<String, Bone> locators) {
        this.joint = joint;
        this.locators = locators;
    }

    /** Writes each native locator into {@code state}: the stack's matrix at its bone. */
    public void update(class_4587 matrixStack, class_1297 entity, float scale, Map<String, MatrixWrapper> state, boolean isRoot) {
        matrixStack.method_22903();
        joint.transform(matrixStack);
        for (Map.Entry<String, Bone> locator : locators.entrySet()) {
            matrixStack.method_22903();
            locator.getValue().transform(matrixStack);
            state.computeIfAbsent(locator.getKey(), k -> new MatrixWrapper()).updateMatrix(matrixStack.method_23760().method_23761());
            matrixStack.method_22909();
        }
        matrixStack.method_22909();
    }
}
