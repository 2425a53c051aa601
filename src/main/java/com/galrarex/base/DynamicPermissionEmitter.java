/*
 * Gives one shared instance that checks and requests runtime permissions for the activity set by
 * init, which must come before emitterPermission. Each call checks every permission on the UI
 * thread and answers straight away when none is missing. Otherwise it passes the missing ones to a
 * PermissionFragment, found by its tag or newly added. The fragment holds the partly filled result
 * map and the callback until the system's answer arrives, then marks each answered permission and
 * calls back once.
 */
package com.galrarex.base;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions through a headless fragment of the FragmentActivity given to init.
 * The callback gets every requested permission, on the UI thread; when all are already granted it
 * answers at once without asking.
 */
public class DynamicPermissionEmitter {
    private static final String FRAGMENT_TAG = "DynamicPermissionFragment";
    private static DynamicPermissionEmitter instance;
    private FragmentActivity activity;

    public interface ApplyPermissionsCallback {
        void applyPermissionResult(Map<String, DynamicPermissionEntity> map);
    }

    public static synchronized DynamicPermissionEmitter getInstance() {
        if (instance == null) {
            instance = new DynamicPermissionEmitter();
        }
        return instance;
    }

    public void init(FragmentActivity activity) {
        this.activity = activity;
    }

    public void emitterPermission(final ApplyPermissionsCallback callback, final String... permissions) {
        final FragmentActivity act = activity;
        // The fragment manager only works on the UI thread; the game may call from its own.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Insertion order is kept: permissions already granted come first in request
                // order, then the ones asked for, since put on an existing key keeps its place. A
                // name given twice ends up as one entry.
                Map<String, DynamicPermissionEntity> result = new LinkedHashMap<String, DynamicPermissionEntity>();
                List<String> asks = new ArrayList<String>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(act, permission) == PackageManager.PERMISSION_GRANTED) {
                        result.put(permission, new DynamicPermissionEntity(true));
                    } else {
                        asks.add(permission);
                    }
                }
                if (asks.isEmpty()) {
                    callback.applyPermissionResult(result);
                    return;
                }
                getFragment(act).request(asks.toArray(new String[0]), result, callback);
            }
        });
    }

    private static PermissionFragment getFragment(FragmentActivity act) {
        FragmentManager manager = act.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment before request launches on it; a later call finds
            // the same fragment by its tag.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /**
     * The headless fragment that asks the system and hands the grants to the pending callback.
     */
    public static class PermissionFragment extends Fragment {
        private Map<String, DynamicPermissionEntity> pendingResult;
        private ApplyPermissionsCallback pendingCallback;

        /**
         * Registered as a field, so registration happens while the fragment is constructed and
         * before it is started, which the activity result API requires.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> grants) {
                        Map<String, DynamicPermissionEntity> result = pendingResult;
                        ApplyPermissionsCallback callback = pendingCallback;
                        // Pending state is cleared before the callback runs, so a request made
                        // from inside the callback sets new state that this answer doesn't wipe.
                        // With no pending callback (nothing requested through this instance) the
                        // answer is dropped.
                        pendingResult = null;
                        pendingCallback = null;
                        if (callback == null) {
                            return;
                        }
                        for (Map.Entry<String, Boolean> grant : grants.entrySet()) {
                            // Boolean.TRUE.equals turns a null grant value into refused.
                            result.put(grant.getKey(), new DynamicPermissionEntity(Boolean.TRUE.equals(grant.getValue())));
                        }
                        callback.applyPermissionResult(result);
                    }
                });

        void request(String[] permissions, Map<String, DynamicPermissionEntity> result, ApplyPermissionsCallback callback) {
            // A cancelled request answers with no grants: those permissions count as refused.
            for (String permission : permissions) {
                result.put(permission, new DynamicPermissionEntity(false));
            }
            // Only one request is held at a time: a second call before the answer replaces the
            // pending map and callback.
            pendingResult = result;
            pendingCallback = callback;
            launcher.launch(permissions);
        }
    }
}
