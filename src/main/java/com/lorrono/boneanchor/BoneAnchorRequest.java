/*
 * Describes one anchor to resolve. The factories cover the common option combinations, and a null
 * fuzzyTokenGroups turns off the fuzzy search.
 */
package com.lorrono.boneanchor;

import java.util.List;

public record BoneAnchorRequest(
        List<String> chain,
        String locatorName,
        String rotationLocatorName,
        boolean bailIfNameIsRealLocator,
        List<String[]> fuzzyTokenGroups,
        boolean extendToFarthest
) {

    public static BoneAnchorRequest chain(List<String> chain, String locatorName) {
        return new BoneAnchorRequest(chain, locatorName, null, false, null, false);
    }

    /**
     * Same as chain, but if any chain name is already a locator in state, the engine publishes
     * nothing.
     */
    public static BoneAnchorRequest chainBailIfNative(List<String> chain, String locatorName) {
        return new BoneAnchorRequest(chain, locatorName, null, true, null, false);
    }

    public static BoneAnchorRequest chainWithRotation(List<String> chain, String locatorName, String rotationLocatorName) {
        return new BoneAnchorRequest(chain, locatorName, rotationLocatorName, false, null, false);
    }

    /**
     * Tip mode runs the fuzzy search first, uses the exact chain as a fallback, then extends the
     * result to its farthest descendant.
     */
    public static BoneAnchorRequest tip(List<String> chain, String locatorName, List<String[]> fuzzyTokenGroups) {
        return new BoneAnchorRequest(chain, locatorName, null, false, fuzzyTokenGroups, true);
    }
}
