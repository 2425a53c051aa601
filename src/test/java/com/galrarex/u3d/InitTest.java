package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import example.GameHarness;

public class InitTest extends GameHarness {

    @Test
    public void initSdkSendsTheInitResultAndReplaysWhatWaited() throws Exception {
        settle();
        // before initSdk nothing reaches Unity: messages wait, the latest of each name
        assertTrue(unity().isEmpty());
        SdkManager.initSdk();
        settle();
        assertTrue(unity().toString(), unity().contains("onInitResult 0"));
        assertTrue(unity().contains("onStart "));
        assertTrue(unity().contains("onResume "));
        // the IronSource wrapper set up by init reports its video available
        assertTrue(unity().contains("onAdsResult 1_0_YOUR_IRONSOURCE_APP_KEY"));
        assertEquals(4, unity().size());
        SdkManager.onPause();
        assertEquals("onPause ", unity().get(4));
    }
}
