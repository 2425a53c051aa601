/*
 * Checks the SDK pages that open without a login: the customer-service page in two orientations,
 * the H5 page, and the privacy and terms pages. openServicePage takes a JSON string whose
 * isPortrait value picks the activity: 2 portrait, 1 ServicePageActivity, and other values open
 * nothing. It passes signed form data in the webData extra. The H5 page takes its URL and
 * back-button flag from the intent. The privacy page answers its caller with result 2000 and a
 * boolean privacy extra.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.net.js_brige.BridgeWebView;
import com.galrarex.H5Web.H5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The SDK's pages that need no login: service, H5, privacy and terms. */
public class WebPagesTest extends AccountHarness {

    @Test
    public void openServicePageOpensThePortraitOrLandscapePageWithTheSignedData() throws Exception {
        HNSDK.getInstance().openServicePage(game, "{\"account_id\":\"100001\",\"user_key\":\"k1\",\"is_ghost\":1,\"isPortrait\":2}");
        Intent portrait = nextScreen();
        assertEquals(ServicePagePortraitActivity.class.getName(), screenClass(portrait));
        String webData = portrait.getStringExtra("webData");
        // Fields are sent in a fixed order with signtime last before sign; signtime is read back
        // from the data, since the test cannot know it in advance.
        String head = "app_id=" + Const.BASE_SERVICE_CHAT_APP_ID + "&account_id=100001&user_key=k1&is_ghost=1&signtime=";
        assertTrue(webData, webData.startsWith(head));
        // signtime is the text between the end of the head and "&sign=".
        String signtime = webData.substring(head.length(), webData.indexOf("&sign="));
        // signed with the chat key over the fields sorted by name
        String sign = Util.md5("account_id=100001&app_id=" + Const.BASE_SERVICE_CHAT_APP_ID + "&is_ghost=1&signtime=" + signtime
                + "&user_key=k1" + Const.BASE_SERVICE_CHAT_APP_KEY);
        // The whole string must match: with is_ghost 1 and no player fields, nothing else is sent.
        assertEquals(head + signtime + "&sign=" + sign, webData);
        // The portrait page is built from the very intent the SDK started, to check its close
        // button.
        ServicePageActivity page = Robolectric.buildActivity(ServicePagePortraitActivity.class, portrait).setup().get();
        click(page, R.id.service_page_close);
        assertTrue(page.isFinishing());

        HNSDK.getInstance().openServicePage(game, "{\"account_id\":\"100001\",\"is_ghost\":1,\"isPortrait\":1}");
        page = openNext(ServicePageActivity.class);
        // The back key closes the other orientation's page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // a player's own names are sent form-encoded, whole
        HNSDK.getInstance().openServicePage(game, "{\"account_id\":\"100001\",\"is_ghost\":2,\"player_name\":\"A&B=C #1\",\"isPortrait\":2}");
        // Form encoding turns "A&B=C #1" into "A%26B%3DC+%231": & becomes %26, = becomes %3D, the
        // space +, # %23, and server_id follows the name.
        assertTrue(nextScreen().getStringExtra("webData").contains("&player_name=A%26B%3DC+%231&server_id="));
        // any other orientation opens nothing
        HNSDK.getInstance().openServicePage(game, "{\"account_id\":\"100001\",\"is_ghost\":1,\"isPortrait\":0}");
        // isPortrait 0 starts no activity, so nextScreen returns null.
        assertNull(nextScreen());
    }

    @Test
    public void theH5PageLoadsItsUrlAndClosesByItsBackButtonOrThePage() throws Exception {
        // IS_SHOW_BACK is left unset here, and the back row then shows.
        Intent intent = new Intent(game, H5Activity.class).putExtra(H5Activity.JUMP_URL_KEY, Const.BASE_URL + "news");
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        // The H5 page uses the com.galrarex resources, not the netApi ones.
        BridgeWebView web = h5.findViewById(com.galrarex.R.id.user_center_webview);
        assertEquals(Const.BASE_URL + "news", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, h5.findViewById(com.galrarex.R.id.ll_back).getVisibility());
        click(h5, com.galrarex.R.id.iv_back);
        assertTrue(h5.isFinishing());

        // The same intent with IS_SHOW_BACK false hides the back row.
        h5 = Robolectric.buildActivity(H5Activity.class, intent.putExtra(H5Activity.IS_SHOW_BACK, false)).setup().get();
        assertEquals(View.GONE, h5.findViewById(com.galrarex.R.id.ll_back).getVisibility());
        web = h5.findViewById(com.galrarex.R.id.user_center_webview);
        ((BridgeWebView.JsBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.JS_OBJECT)).callHandler("finish", "", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(h5.isFinishing());

        // without a url: a toast, and the page closes
        h5 = Robolectric.buildActivity(H5Activity.class, new Intent(game, H5Activity.class)).setup().get();
        // With no URL extra, the page shows this toast and finishes during setup.
        assertEquals("url is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(h5.isFinishing());
    }

    @Test
    public void thePrivacyPageLinksTheTermsAndAnswersAcceptOrDeclineAs2000() throws Exception {
        // The terms URL is a static field and must be set before the page builds its link text.
        Const.BASE_PRIVACY_USER_URL = Const.BASE_URL + "terms";
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        TextView text = privacy.findViewById(R.id.tv_binding_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        UserProtocolActivity terms = openNext(UserProtocolActivity.class);
        assertEquals(Const.BASE_PRIVACY_USER_URL, shadowOf((WebView) terms.findViewById(R.id.wv_user_protocol_wv)).getLastLoadedUrl());
        click(terms, R.id.protocol_comfirm_btn);
        assertTrue(terms.isFinishing());

        // only the buttons answer (HNSDK.onActivityResult reads result 2000 and "privacy")
        privacy.onBackPressed();
        // Back is ignored, so only the two buttons leave the page.
        assertFalse(privacy.isFinishing());
        click(privacy, R.id.guest_just_beging_game);
        // Starting the game answers 2000 with privacy true.
        assertEquals(2000, shadowOf(privacy).getResultCode());
        assertTrue(shadowOf(privacy).getResultIntent().getBooleanExtra("privacy", false));
        assertTrue(privacy.isFinishing());
        privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        click(privacy, R.id.guest_goto_binding);
        assertEquals(2000, shadowOf(privacy).getResultCode());
        // The binding button answers 2000 with privacy false; the default of true makes a missing
        // extra fail.
        assertFalse(shadowOf(privacy).getResultIntent().getBooleanExtra("privacy", true));
        assertTrue(privacy.isFinishing());
    }
}
