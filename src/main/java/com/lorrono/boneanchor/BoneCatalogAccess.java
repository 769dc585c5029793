/*
 * Public entry point that runs BoneCatalog.capture only for requested entities; isRequested is
 * false for null, so capture never receives a null entity.
 */
package com.lorrono.boneanchor;

import com.cobblemon.mod.common.client.render.MatrixWrapper;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone;

import java.util.Map;

import net.minecraft.class_1297;

public final class BoneCatalogAccess {

    private BoneCatalogAccess() {}

    public static void captureIfRequested(class_1297 entity, Bone root, Map<String, MatrixWrapper> state) {
        if (BoneCatalog.isRequested(entity)) BoneCatalog.capture(entity, root, state);
    }
}
