/*
 * Checks SdkManager's sharing entry points: a Facebook initShare leaves isInit false, yet doShare
 * with shareType 7 and a local picture still opens Facebook's share dialog, while type 1 and a
 * type 7 request without a picture add no dialog.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.facebook.share.widget.ShareDialog;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import example.GameHarness;

public class ShareTest extends GameHarness {
    /**
     * Builds the doShare JSON from the given type and image path; the other fields are fixed.
     */
    static String share(int type, String image) {
        return "{\"shareType\":" + type + ",\"imgUrl\":\"" + image + "\",\"url\":\"https://example.org\",\"title\":\"t\","
                + "\"Content\":\"c\",\"appName\":\"game\",\"subShareType\":1}";
    }

    @Test
    public void typeSevenSharesThePictureToFacebookAndOtherTypesHaveNoShareClass() throws Exception {
        File picture = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 4x4 PNG is written so the share code has a decodable file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SdkManager.initShare("{\"initType\":\"1\",\"APPID\":\"fb-app\",\"extData\":\"\"}");
        // com.galrarex.share.SCShare is not in this version: init stays undone
        assertFalse(SdkManager.isInit);

        SdkManager.doShare(share(7, picture.getPath()));
        assertEquals(1, ShareDialog.shown.size());
        SdkManager.doShare(share(1, picture.getPath()));
        SdkManager.doShare("{\"shareType\":7}");
        assertEquals(1, ShareDialog.shown.size());
    }
}
