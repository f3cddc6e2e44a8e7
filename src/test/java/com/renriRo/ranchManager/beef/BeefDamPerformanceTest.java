/*
 * Builds one dam with two calves, sells one calf and treats the dam, then reads her row from the
 * herd dams page's performance tab. The sale goes through the calf crop page and the treatment
 * through the herd dams page, each by answering the action's dialog. The performance panel is then
 * shown and refreshed on the event thread, and the dam's row is picked out by display name. The
 * asserted figures follow from those two dialogs and the calves' stored data.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;

import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

import org.junit.Test;

/** The herd dams' performance report: each dam's calves, their sales and her costs for the year. */
public class BeefDamPerformanceTest extends BeefCase
{
    @Test
    public void damsPerformanceCountsHerCalvesSalesAndCosts() throws Exception
    {
        Beef.open("BeefPerformance");
        int year = Beef.year();
        // The buyer must exist as an owner before the sell dialog can name it.
        Beef.owner("Perf Buyer");
        BeefAnimal cow = Beef.animal("Perf Cow", 1, year - 5);
        // This calf is born in the current year and has an unassisted birth ease, so it appears on
        // the calf crop page. The heifer below has no birth ease set.
        BeefAnimal sold = Beef.animal("Perf Steer Calf", 2, year, a -> {
            a.setBirthDate(Beef.date(year, 1, 2));
            a.setDam(cow.getUniqueId());
            a.setBirthEase(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_UNASSISTED"));
        });
        Beef.animal("Perf Heifer Calf", 1, year - 1, a -> a.setDam(cow.getUniqueId()));

        // The steer is sold from the calf crop page, since that is where the test finds it listed.
        Beef.act(Beef.view(BeefAnimalPanel.VIEW_CALF_CROP), sold, SellAnimalAction.class, "SellAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_salePriceValue", "1000");
            Beef.fill(dialog, "m_saleWeightValue", "500");
            Beef.fill(dialog, "m_buyerValue", "Perf Buyer");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            // Income recording is left off; the checks below read the sale only from the
            // performance row.
            Beef.fill(dialog, "m_recordIncomeValue", false);
            TestInstallation.press(dialog, "Ok");
        });
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.act(dams, cow, TreatAnimalAction.class, "TreatAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_treatForValue", "Scours");
            Beef.fill(dialog, "m_treatmentCostValue", "50");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });

        Object performance = TestInstallation.field(dams, "m_performancePanel");
        JTabbedPane tabs = TestInstallation.field(dams, "m_tabbedPane");
        AnimalPerformanceData[] row = new AnimalPerformanceData[1];
        Beef.edt(() -> {
            // The performance tab is selected before updateModel, as a user's click on it would,
            // and both run on the event thread.
            tabs.setSelectedComponent((java.awt.Component)performance);
            Beef.invoke(performance, "updateModel");
            TableModel model = TestInstallation.field(performance, "m_tableModel");
            for (int idx = 0; idx < model.getRowCount(); idx++)
            {
                // Column 0 holds the whole AnimalPerformanceData object, and only the row for
                // "Perf Cow" is kept.
                AnimalPerformanceData data = (AnimalPerformanceData)model.getValueAt(idx, 0);
                if (data.getAnimal().getDisplayName().equals("Perf Cow")) row[0] = data;
            }
        });
        assertEquals("Perf Cow", row[0].getAnimal().getDisplayName());
        // Two calves name the cow as dam, and one remains in the herd after the steer's sale.
        assertEquals(2, row[0].getTotalOffspring());
        assertEquals(1, row[0].getOffsrpingInHerd());
        // The averages come from the single sale: price 1000 and weight 500.
        assertEquals(1000, row[0].getAverageSalePrice());
        assertEquals(500, row[0].getAverageSaleWeight());
        // One unassisted calf out of two gives 50. The profit of 950 is the 1000 sale less the 50
        // treatment cost.
        assertEquals(50, row[0].getPercentUnassisted());
        assertEquals(950, row[0].getTotalProfit());
        assertEquals("[]", Beef.errors.toString());
    }
}
