/*
 * Checks context help on the record keeping screens. The owner screen carries the help id
 * "owner.main", and showing the frame's help broker at that id opens the owners page, which is
 * hidden again in a finally block. The how-do-I panel, opened through its action, must start at
 * its top page, move to another page by id, come back with its reset button and hide with its
 * close button.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.ui.main.HowDoIAction;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.JHelpContentViewer;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.junit.Test;

/** The help key's pages for the record keeping screens, and the how-do-I panel. */
public class HelpTest
{
    @Test
    public void theHelpKeyOnTheOwnerScreenShowsTheOwnerPage()
    {
        Records.discard("recordsHelp");
        Records.open("recordsHelp", "OwnerCategory");
        // The id is read from the owner screen's own component, so the test fails if the screen
        // loses its context help id.
        JComponent owners = (JComponent)TestInstallation.category("OwnerCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        assertEquals("owner.main", CSH.getHelpIDString(owners));
        HelpBroker broker = Records.frame().getHelpBroker();
        assertNotNull("the frame has its help", broker);

        // as the help key does: the help window at the screen's help id
        edt(() -> {
            Records.frame().setCategoryView("OwnerCategory");
            broker.setCurrentID(CSH.getHelpIDString(owners));
            broker.setDisplayed(true);
        });
        try
        {
            assertTrue(broker.isDisplayed());
            assertEquals("owner.main", broker.getCurrentID().id);
            assertTrue(broker.getCurrentURL().toString(), broker.getCurrentURL().toString().endsWith("owners.html"));
        }
        finally
        {
            // Hidden in finally, so a failing assertion does not leave the help window up for the
            // next test.
            edt(() -> broker.setDisplayed(false));
        }
    }

    @Test
    public void theHowDoIPanelOpensAtItsTopPageAndCloses()
    {
        Records.discard("recordsHowDoI");
        Records.open("recordsHowDoI", "OwnerCategory");
        JComponent panel = field(Records.frame(), "m_howDoIPanel");
        edt(() -> new HowDoIAction().actionPerformed(null));
        assertTrue("the how-do-I panel shows beside the screen", edt(() -> panel.isShowing()));
        // The panel is added straight to the frame's content pane rather than shown in a separate
        // window.
        assertSame(Records.frame().getContentPane(), panel.getParent());
        JHelpContentViewer viewer = field(panel, "m_helpViewer");
        assertNotNull("the panel has its help viewer", viewer);
        assertTrue(viewer.getCurrentURL().toString(), viewer.getCurrentURL().toString().endsWith("top.html"));

        // go to another page, then back to the top
        edt(() -> viewer.setCurrentID("help.accounts"));
        assertTrue(viewer.getCurrentURL().toString().endsWith("accounts.html"));
        // doClick(0) clicks without holding the button pressed for any time.
        edt(() -> ((JButton)field(panel, "m_resetButton")).doClick(0));
        assertTrue(viewer.getCurrentURL().toString().endsWith("top.html"));

        edt(() -> ((JButton)field(panel, "m_closeButton")).doClick(0));
        // isShowing is read on the event thread, like the other checks of the panel's state.
        assertTrue("closed", !edt(() -> panel.isShowing()));
    }
}
