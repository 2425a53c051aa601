/*
 * Checks the email login screen. A guest registers an email and logs out, then the game's
 * beginLogin opens the screen, where the test drives the email field's suggestion popup and then
 * the login button. The popup is the latest PopupWindow Robolectric recorded for the application,
 * and items reads its suggestions from the ListView's adapter. The login must report the
 * registered account id and store an email-type account under the picked address.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.model.Account;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OVLoginActivityTest extends AccountHarness {

    @Test
    public void emailLoginOffersTheServersSuffixesAndLogsIn() throws Exception {
        login();
        long id = registerEmail("ann@gmail.com", "secret1").getData().getAccount_id();
        // the guest logs out; with a local account and touristTip 1 the game's login opens the screen
        HNSDK.getInstance().logout();
        HNSDK.getInstance().beginLogin(game);
        OVLoginActivity screen = openNext(OVLoginActivity.class);

        EditText email = screen.findViewById(R.id.email_ov_login_input);
        email.setText("an");
        // Done on the keyboard shows the list once the server's suffixes (getmailsuffix) are in
        assertTrue(settleUntil(() -> {
            email.onEditorAction(EditorInfo.IME_ACTION_DONE);
            return popup() != null && popup().isShowing();
        }));
        ListView list = (ListView) popup().getContentView();
        assertEquals(Arrays.asList("an@gmail.com", "an@yahoo.com", "an@hotmail.com", "an@outlook.com"), items(list));
        // typing on refreshes the open list; picking an entry fills the field and closes the list
        email.append("n");
        assertEquals("ann@gmail.com", items(list).get(0));
        // Position 0 is the refreshed first entry; choosing it writes the whole address into the
        // field.
        list.performItemClick(null, 0, 0);
        assertEquals("ann@gmail.com", email.getText().toString());
        assertFalse(popup().isShowing());

        type(screen, R.id.et_login_password_input, "secret1");
        click(screen, R.id.email_login);
        assertEquals("login " + id, hear("login "));
        Account saved = loginAccount();
        assertEquals(Account.EMAIL_TYPE, saved.getAccountType());
        assertEquals("ann@gmail.com", saved.getUsername());
        assertTrue(screen.isFinishing());
    }

    /**
     * Returns null until some popup has been shown, which is why the wait above checks for null
     * before isShowing.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Copies the adapter's entries in order; each is cast to String, so the adapter must hold
     * strings.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }
}
