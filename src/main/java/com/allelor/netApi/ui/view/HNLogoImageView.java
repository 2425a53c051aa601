/*
 * A logo image view that hides itself when the SDK reports the logo as hidden. Otherwise it loads
 * the configured logo URL into itself with Glide.
 */
package com.allelor.netApi.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;

public class HNLogoImageView extends androidx.appcompat.widget.AppCompatImageView {
    public HNLogoImageView(Context context) {
        this(context, null);
    }

    public HNLogoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HNLogoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hide check runs first and returns early, so a hidden logo never starts a Glide load.
        if (HNSDK.getInstance().isLogoHide()) {
            setVisibility(GONE);
            return;
        }
        // A null or empty URL skips loading, which leaves whatever image the layout attributes
        // set.
        if (Const.LOGO_IMAGE_URL != null && Const.LOGO_IMAGE_URL.length() > 0) {
            Glide.with(context)
                    .load(Const.LOGO_IMAGE_URL)
                    .into(this);
        }


    }
}
