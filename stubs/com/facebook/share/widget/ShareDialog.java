// Stand-in for the Facebook share SDK (a share service, not rebuilt here). There is no Facebook app
// to post to: a photo share can always be shown, and each shown content is kept in `shown`.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public static final List<Object> shown = new ArrayList<>();

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == SharePhotoContent.class;
    }

    public void show(Object content, Mode mode) {
        shown.add(content);
    }
}
