package com.renriRo.ranchManager.beef;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;

import org.junit.After;

/** What every beef test does at its end: the frame's screens are cleaned up and the frame closed, so the next test starts afresh. */
public abstract class BeefCase
{
    /**
     * This runs after every test, failed or not. When no frame is open there is nothing to clean
     * up.
     */
    @After
    public void closeFrame()
    {
        Beef.watching = false;
        RanchManagerFrame frame = RanchManagerApplication.getApplicationFrame();
        if (frame != null)
            Beef.edt(() -> {
                frame.cleanUI();
                frame.dispose();
            });
    }
}
