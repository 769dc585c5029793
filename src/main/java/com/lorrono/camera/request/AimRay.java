package com.lorrono.camera.request;

import net.minecraft.class_243;

/** Camera aim ray: world-space origin + look direction. */
public record AimRay(class_243 origin,
                     class_243 direction) {}
