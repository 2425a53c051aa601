package com.galrarex.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Notch (display cutout) of the screen.
 */
public interface INotchScreen {

    /**
     * What a screen has at its top: a new info describes a screen without a notch (hasNotch false,
     * no rects).
     */
    class NotchScreenInfo {
        public boolean hasNotch = false;
        // The notch areas in screen pixels.
        public List<Rect> notchRects = new ArrayList<Rect>();
    }
}
