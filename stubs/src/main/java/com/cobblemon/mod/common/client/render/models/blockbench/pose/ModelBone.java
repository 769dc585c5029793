package com.cobblemon.mod.common.client.render.models.blockbench.pose;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_4587;

/** Stand-in for one of Cobblemon's model bones: named children and an offset from its parent. */
public class ModelBone implements Bone {

    private final Map<String, Bone> children = new LinkedHashMap<>();
    private final float x, y, z;

    public ModelBone(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Adds {@code child} under {@code name} and returns it. */
    public ModelBone child(String name, ModelBone child) {
        children.put(name, child);
        return child;
    }

    @Override
    public Map<String, Bone> getChildren() { return children; }

    @Override
    public void transform(class_4587 matrixStack) { matrixStack.translate(x, y, z); }
}
