/*
 * Supplies, for a given entity, the anchor requests that the engine should resolve.
 */
package com.lorrono.boneanchor;

import java.util.List;

import net.minecraft.class_1297;

@FunctionalInterface
public interface BoneAnchorProvider {

    List<BoneAnchorRequest> anchorsFor(class_1297 entity);
}
