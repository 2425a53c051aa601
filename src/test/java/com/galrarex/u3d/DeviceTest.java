/*
 * Checks the device-side calls a game makes through SdkManager: picture picking, and a batch of
 * device facts. SelectPicture first asks for the storage permissions; once they are granted, it
 * opens the system picker. The picked content URI is resolved through the Pictures provider, and
 * the path found there is sent to Unity. The second test reads the model, performance data, device
 * id, notch data and push data.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.galrarex.notchlib.INotchScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import example.GameHarness;

public class DeviceTest extends GameHarness {

    @Test
    public void selectPictureAsksPermissionsThenSendsThePickedPath() throws Exception {
        SdkManager.initSdk();
        settle();
        // The empty loop drains the screens started during init.
        while (nextScreen() != null) {
        }
        SdkManager.SelectPicture();
        settle();
        // Without storage permissions the call only starts the permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextScreen().getAction());
        shadowOf(game).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SdkManager.SelectPicture();
        settle();
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Registering the provider under the authority "gallery" makes the content URIs below
        // resolvable.
        Robolectric.buildContentProvider(Pictures.class).create("gallery");
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        settle();
        assertEquals("SelectPictureCall /sdcard/DCIM/shot.png", unity().get(unity().size() - 1));
        // a picture that is gone since (the picker answers request 5910): nothing is sent
        int sent = unity().size();
        // The result is fed straight to onActivityResult; the provider finds no row for this URI,
        // so there is no path to send.
        SdkManager.onActivityResult(5910, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/gone")));
        assertEquals(sent, unity().size());
    }

    /** The gallery the picker answers from. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().endsWith("/gone")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/shot.png"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void deviceFactsForTheGame() throws Exception {
        SdkManager.initSdk();
        assertFalse(SdkManager.IsRunBackground());
        assertEquals(android.os.Build.MODEL, SdkManager.getDeviceModel());
        String[] performs = SdkManager.getPerformsInfo().split("\\|split\\|");
        // The performance data is ten fields joined by "|split|".
        assertEquals(10, performs.length);
        String udid = SdkManager.getOpenUDID();
        assertFalse(udid.isEmpty());
        // A second call returns the same id.
        assertEquals(udid, SdkManager.getOpenUDID());

        // Empty until notch data is set; an empty NotchScreenInfo gives no notch and no rects.
        assertEquals("", SdkManager.getNotchInfo());
        SdkManager.setNotchInfo(new INotchScreen.NotchScreenInfo());
        assertEquals("{\"hasNotch\":false,\"rects\":[]}", SdkManager.getNotchInfo());

        SdkManager.sentPushData("{\"stamp\":\"1700000000\"}");
        SdkManager.sentPushData("{\"other\":1}");
        SdkManager.permissionRefusedSts();
        // Only the push data carrying a stamp reaches Unity, as onPushCallback with that stamp.
        assertEquals("onPushCallback 1700000000", unity().get(unity().size() - 1));
        // The other push data and the refused-permission status send no onPushCallback.
        assertTrue(unity().stream().filter(m -> m.startsWith("onPushCallback")).count() == 1);
    }
}
