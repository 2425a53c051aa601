/*
 * Exercises SdkManager's on-screen messages after init: a toast, a system message dialog whose
 * buttons come from a JSON object and report back to Unity, and the back-key exit dialog, which
 * appears only once exit text has been set.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.GameHarness;

public class MessagesTest extends GameHarness {

    @Test
    public void toastSystemMessageAndExitDialog() throws Exception {
        SdkManager.initSdk();
        settle();
        SdkManager.ShowToastMsg("Welcome back");
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());

        // the first key makes the positive button, the last the negative one; a click sends the key
        SdkManager.ShowSystemMessage("Notice", "Maintenance at noon", "{\"ok\":\"OK\",\"later\":\"Later\"}");
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Maintenance at noon", shadowOf(notice).getMessage().toString());
        assertEquals("Later", notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // The reply is the newest message, so it is read from the end of the list rather than a
        // fixed index.
        assertEquals("SystemMessageCall later", unity().get(unity().size() - 1));
        // The click also dismisses the dialog.
        assertFalse(notice.isShowing());

        // no exit text: back shows nothing
        int dialogs = ShadowDialog.getShownDialogs().size();
        SdkManager.OnBackProcess();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        SdkManager.SetExitShowText("Exit", "Leave the game?", "Yes", "No");
        SdkManager.OnBackProcess();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The four exit texts map to title, message, positive and negative button in that order.
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        assertEquals("Yes", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Choosing No closes the exit dialog without finishing the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }
}
