/*
 * Tests the in-app review and Facebook share wrappers directly on a bare Robolectric activity,
 * without the game harness. Each test clears the static list it later reads,
 * ReviewManager.launched or ShareDialog.shown, so earlier tests cannot leave entries behind.
 */
package com.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.play.core.review.ReviewManager;
import com.sc.inappreview.InAPPReviewManager;
import com.sc.share.SCShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReviewAndShareTest {
    /**
     * One started activity per test instance, passed to both wrappers as their host.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showRateAppLaunchesTheReviewFlowOnTheGameActivity() {
        ReviewManager.launched.clear();
        InAPPReviewManager.init(activity);
        InAPPReviewManager.showRateApp();
        // The review flow completes on the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ReviewManager.launched.size());
        // Identity, not equality: the flow must launch on the exact activity given to init.
        assertTrue(ReviewManager.launched.get(0) == activity);
    }

    @Test
    public void doShareSharesTheLocalPictureToFacebook() throws Exception {
        ShareDialog.shown.clear();
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SCShare.doShare(SCShare.SCShareFBType.IMAGE, picture.getPath(), activity);
        assertEquals(1, ShareDialog.shown.size());
        // A local image path shared as IMAGE becomes photo content.
        assertTrue(ShareDialog.shown.get(0) instanceof SharePhotoContent);
    }
}
