package com.cobblemon.mod.common.client.render.models.blockbench.pose;

import java.util.Map;

import net.minecraft.class_4587;

/** Stand-in for Cobblemon's Bone: a node of a model's bone tree. */
public interface Bone {

    /** Its children, by name. */
    Map<String, Bone> getChildren();

    /** Applies its transform to the top of {@code matrixStack}. */
    void transform(class_4587 matrixStack);
}
