package com.lorrono.example;

import com.cobblemon.mod.common.client.render.MatrixWrapper;
import com.cobblemon.mod.common.client.render.models.blockbench.LocatorAccess;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.ModelBone;
import com.lorrono.boneanchor.BoneAnchorDiagnostics;
import com.lorrono.boneanchor.BoneAnchorRegistry;
import com.lorrono.boneanchor.BoneAnchorRequest;
import com.lorrono.boneanchor.BoneCatalog;
import com.lorrono.camera.CameraViewState;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.joml.Vector3f;

/** One client mod's anchors on a small Cobblemon model, over two frames of the host. */
public final class Example {

    private Example() {}

    /** The requests the example's client mod makes for every entity. */
    public static final List<BoneAnchorRequest> REQUESTS = List.of(
            BoneAnchorRequest.chain(List.of("jaw", "head"), "cf_head"),
            BoneAnchorRequest.chainBailIfNative(List.of("mouth", "head"), "cf_mouth"),
            BoneAnchorRequest.chainWithRotation(List.of("neck"), "cf_neck", "cf_neck_rot"),
            BoneAnchorRequest.tip(List.of(), "cf_tail_tip", List.<String[]>of(new String[]{"tail"})),
            BoneAnchorRequest.chain(List.of("wing"), "cf_wing"));

    /** A root with a body, neck and head, a tail of three bones with a spike, and the native locators root and mouth. */
    public static LocatorAccess model() {
        ModelBone root = new ModelBone(0, 0, 0);
        ModelBone body = root.child("body", new ModelBone(0, 1, 0));
        body.child("neck", new ModelBone(0, 1, 0)).child("head", new ModelBone(0, 0, 1));
        body.child("tail", new ModelBone(0, 0, -1)).child("tail_mid", new ModelBone(0, 0, -1))
                .child("tail_end", new ModelBone(0, 0, -1)).child("spike", new ModelBone(0, 1, -1));
        return new LocatorAccess(root, Map.<String, Bone>of("root", new ModelBone(0, 0, 0), "mouth", new ModelBone(0, 2, 1.5f)));
    }

    public static void main(String[] args) {
        BoneAnchorRegistry.register(entity -> REQUESTS);
        class_1937 world = new class_1937();
        class_1297 entity = new class_1297(7, world, new class_243(0, 64, 0));
        BoneAnchorDiagnostics.watch(entity);

        LocatorAccess model = model();
        Map<String, MatrixWrapper> state = new TreeMap<>();
        for (int frame = 1; frame <= 2; frame++) {
            Host.update(model, new class_4587(), entity, state, true);
            System.out.println("frame " + frame + ", locators:");
            state.forEach((name, locator) -> {
                Vector3f p = locator.getMatrix().getTranslation(new Vector3f());
                System.out.printf("  %-12s (%.2f, %.2f, %.2f)%n", name, p.x, p.y, p.z);
            });
            // asked after the first frame, so that the snapshot sees the native locators the model wrote
            if (frame == 1) BoneCatalog.request(entity);
        }

        System.out.println("diagnostics:");
        for (BoneAnchorRequest request : REQUESTS) {
            System.out.printf("  %-12s %s%n", request.locatorName(), BoneAnchorDiagnostics.get(entity, request.locatorName()));
        }
        BoneCatalog.Snapshot catalog = BoneCatalog.get(entity);
        System.out.println("catalog:");
        for (BoneCatalog.BoneInfo bone : catalog.bones()) {
            System.out.printf("  %-12s parent %-6s depth %d%n", bone.name(), bone.parent().isEmpty() ? "(root)" : bone.parent(), bone.depth());
        }
        System.out.println("  native locators " + catalog.nativeLocators());

        Host.setup(new class_4184(), world, entity, true);
        System.out.println("camera detached, first person: " + CameraViewState.firstPerson());
    }
}
