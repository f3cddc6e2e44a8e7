/*
 * Turns on the CCIA option through the beef panel's option actions, then runs the herd dams page's
 * CCIA action on a tagged cow. The guide book dialog is filled in and stepped through by a
 * background answerer. The test reads the CSV report named for today's date and checks its single
 * record. Finally it requires that the cow is now age verified and that no error was collected.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.CCIA.BirthDateTable;
import com.renriRo.ranchManager.ui.beef.CCIA.CCIAAction;

import java.awt.Component;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/** CCIA export: with CCIA turned on, the selected calf's birth date goes to the CSV report and the calf is age verified. */
public class BeefCCIATest extends BeefCase
{
    @Test
    public void birthDateReportIsWrittenAndTheCalfIsAgeVerified() throws Exception
    {
        BeefAnimalPanel panel = Beef.open("BeefCCIA");
        int year = Beef.year();
        // The cow gets her tracking info before she is stored, through the callback that runs
        // ahead of the commit.
        BeefAnimal cow = Beef.animal("CCIA Cow", 1, year - 4, a -> a.cascadeTrackingInfo("124000100200300", "Canada"));
        // The option action runs first; the test's premise is that CCIA must be on for the page's
        // CCIA export.
        Beef.run(Beef.action(panel.getOptionActions(), BeefAnimalPanel.CCIAAction.class));
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);

        Date today = new Date();
        today.initializeToToday();
        // The file name takes today's two-digit year, month and day, each zero padded. Year 7,
        // month 3, day 9 would give CCIABirthdates-070309.csv.
        File report = new File(String.format("data/CCIA/CCIABirthdates-%02d%02d%02d.csv", today.getYear() % 100, today.getMonth(), today.getDay()));
        report.delete();
        File data = new File("data");
        // Whether data existed is noted beforehand, so the cleanup removes only folders this run
        // created.
        boolean hadData = data.exists();
        try
        {
            Beef.act(dams, cow, CCIAAction.class, "CCIAGuideBook", dialog -> {
                Beef.fill(dialog, "m_accountNumberValue", "778899");
                Beef.fill(dialog, "m_premiseIDValue", "AB123");
                Beef.click(dialog, "m_nextButton");
                // a comment with a comma stays one quoted field of the record
                for (Component table : TestInstallation.all(dialog, new Vector<Component>()))
                    if (table instanceof BirthDateTable)
                        ((JTextComponent)TestInstallation.<Vector>field(table, "m_commentFields").get(0)).setText("Twin, small");
                Beef.click(dialog, "m_nextButton");
                Beef.click(dialog, "m_finishButton");
            });
            List<String> lines = Files.readAllLines(report.toPath());
            // Exactly two lines are expected, the second being the cow's record; the three checks
            // below look only at that line.
            assertEquals(2, lines.size());
            assertTrue(lines.get(1), lines.get(1).startsWith("Birthdate,778899," + cow.getBirthDate().getYYYYMMDD() + ",AB,"));
            assertTrue(lines.get(1), lines.get(1).contains(",AB123,F,BOV,"));
            assertTrue(lines.get(1), lines.get(1).endsWith(",BOV,,,\"Twin, small\""));
        }
        finally
        {
            report.delete();
            if (!hadData)
            {
                // File.delete removes only empty folders and returns false otherwise, so other
                // content under data survives.
                report.getParentFile().delete();
                data.delete();
            }
        }
        // Age verification is checked on the reloaded cow after the report files are gone, since
        // it is stored on the animal.
        assertTrue(Beef.reload(cow).isAgeVerified());
        assertEquals("[]", Beef.errors.toString());
    }
}
