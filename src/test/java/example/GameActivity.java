/*
 * Configures HNSDK once per process with the example app's id and key, then hands itself to
 * SdkManager. Each overridden callback is forwarded to SdkManager's static method of the same
 * name. The forwarding comes after super while the activity comes up and before super while it
 * goes down (pause, stop, destroy).
 */
package example;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.SDKConfiguration;
import com.allelor.netApi.exception.SDKInitAgainException;
import com.galrarex.u3d.SdkManager;

/**
 * Plays the Unity game's activity: configures HNSDK for the stand-in server's app, hands itself to
 * SdkManager and forwards its lifecycle, as the game's player activity does.
 */
public class GameActivity extends FragmentActivity {
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "example-app-key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The builder ties HNSDK to the example app and the googleplay channel. Only the first
            // call in a process succeeds, and the catch lets a later GameActivity still reach
            // SdkManager.
            HNSDK.getInstance().initConfigeration(new SDKConfiguration.Builder(this)
                    .init(APP_ID, APP_KEY).setAppChanel("googleplay").build());
        } catch (SDKInitAgainException e) {
            // configured by an earlier game activity of this process
        }
        // init hands over the activity before onCreate is forwarded, the same order the game's
        // activity uses.
        SdkManager.init(this);
        SdkManager.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume();
    }

    @Override
    protected void onPause() {
        SdkManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        SdkManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SdkManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.onNewIntent(intent);
    }

    /**
     * Activity results and permission answers reach SdkManager with the arguments unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SdkManager.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkManager.onWindowFocusChanged(hasFocus);
    }
}
