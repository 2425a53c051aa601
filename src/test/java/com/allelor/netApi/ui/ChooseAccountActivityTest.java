/*
 * Exercises the account chooser that switchAccount opens. Three accounts are stored locally: the
 * guest, Ann on Facebook and Bob on Google. The popup list shows them newest first, and deleting
 * one goes through a confirm dialog. Picking another account logs it in by token, and no new
 * server account is made.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ChooseAccountActivityTest extends AccountHarness {

    @Test
    public void theLocalAccountsAreListedOneIsDeletedAndAnotherPickedToLogIn() throws Exception {
        login();
        HNSDK.getInstance().openWithFacebook(true);
        answer(game, facebookAnswer("fb-token-ann", "Ann"));
        String facebook = hear("login ");
        HNSDK.getInstance().openWithGoogle(true);
        answer(game, googleAnswer("google-code-bob", "Bob"));
        hear("login ");

        HNSDK.getInstance().switchAccount(game);
        ChooseAccountActivity choose = openNext(ChooseAccountActivity.class);
        // nobody is logged in now: the newest account is offered
        assertEquals(choose.getString(R.string.google) + "Bob", text(choose));
        click(choose, R.id.rl_chose_account_login);
        // Clicking the name row opens a popup whose content is the ListView. The guest, stored
        // first, sits last, at index 2.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(Account.GUEST_TYPE, ((Account) list.getAdapter().getItem(2)).getAccountType());

        // the guest's delete button asks, and "delete" removes it from the list and the device
        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_delete_account).performClick();
        ComfirmDeleteAccountDialog dialog = (ComfirmDeleteAccountDialog) ShadowDialog.getLatestDialog();
        // Clicking tv_cancle_comfirm closes the dialog and removes the guest. Both the list and
        // the local database drop from three accounts to two.
        dialog.findViewById(R.id.tv_cancle_comfirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, AccountDBManager.getManager(game).getAccountCount());

        // picking Facebook's account and logging in: a token login of that account
        list.performItemClick(null, 1, 1);
        assertEquals(choose.getString(R.string.account) + "Ann", text(choose));
        click(choose, R.id.chose_account_login_btn);
        assertEquals(facebook, hear("login "));
        assertEquals(Account.FACEBOOK_TYPE, loginAccount().getAccountType());
        assertEquals("Ann", loginAccount().getUsername());
        // The server still has three accounts. The local delete removed nothing there, and the
        // token login created none.
        assertEquals(3, server.getAccountCount());
        assertTrue(choose.isFinishing());
    }

    private static String text(Activity screen) {
        return ((TextView) screen.findViewById(R.id.chose_account_name)).getText().toString();
    }
}
