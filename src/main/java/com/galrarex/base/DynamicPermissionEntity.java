package com.galrarex.base;

/**
 * One permission's answer in DynamicPermissionEmitter's result map (keyed by permission name).
 */
public class DynamicPermissionEntity {
    private final boolean granted;

    public DynamicPermissionEntity(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
