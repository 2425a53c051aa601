/*
 * A small floating button added directly to the activity's window through WindowManager. The
 * constructor inflates its layout, sizes it from the screen density, attaches it near the
 * top-right corner and starts it hidden. Callers then toggle it with show and hide, flag news
 * through the has_news badge, and call destory to detach it from the window. A click clears the
 * badge, hides the button and opens the user center.
 */
package com.allelor.netApi.ui.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;

public class UserCenterFloatingButton extends FrameLayout {
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private float mTouchStartY;
    private float mTouchStartX;
    private int screenWidth;
    private int screenHeight;
    private float x, y;
    private int dpi;
    private boolean isScroll;
    private View hasNews;

    public UserCenterFloatingButton(Activity activity) {
        super(activity);
        init(activity);
        initEvent();
    }

    private void initEvent() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNewsNotify();
                hide();
                HNSDK.getInstance().openUserCenter(v.getContext());
            }
        });
    }

    private void init(Activity activity) {
        LayoutInflater.from(activity).inflate(R.layout.user_center_btn, this);
        wm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The density bucket picks one pixel size that is reused below as the width, the height
        // and both corner offsets; for example, a 240dpi screen gives 72 pixels.
        dpi = dpi(metrics.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        // With RIGHT|TOP gravity, x and y count inward from the right and top edges, so the button
        // sits one button-size in from each edge.
        wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the activity's own window.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = dpi;
        wmParams.height = dpi;
        wmParams.y = dpi;
        wmParams.x = dpi;
        wm.addView(this, wmParams);
        // The badge view comes from the inflated layout, so both news methods depend on
        // R.id.has_news existing in user_center_btn.
        hasNews = findViewById(R.id.has_news);
        hide();
    }

    public void showNewsNotify() {
        hasNews.setVisibility(VISIBLE);
    }

    public void hideNewsNotify() {
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        hasNews.setVisibility(INVISIBLE);
    }

    public void show() {
        Log.d("FloatingButton", "show");
        clearAnimation();
        this.setVisibility(VISIBLE);
    }

    public void hide() {
        Log.d("FloatingButton", "hide");
        clearAnimation();
        this.setVisibility(GONE);

    }

    public void destory() {
        hide();
        // After this the view is no longer attached to the window, and nothing in this class adds
        // it again.
        wm.removeViewImmediate(this);
    }

    /**
     * Returns a pixel size from the first density ceiling that dpi fits under; for example, 160
     * returns 48, and 400 passes every check and returns 108.
     */
    private int dpi(int dpi) {
        if (dpi <= DisplayMetrics.DENSITY_LOW) { // 120dpi/ldpi
            return 36;
        }
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) { // 160dpi/mdpi
            return 48;
        }
        if (dpi <= DisplayMetrics.DENSITY_HIGH) { // 240dpi/hdpi
            return 72;
        }
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) { // 320dpi/xhdpi
            return 96;
        }
        return 108;
    }
}
