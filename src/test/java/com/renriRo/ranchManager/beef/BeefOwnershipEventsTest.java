/*
 * Exercises the beef ownership dialogs and checks both the stored animals and which herd lists
 * show them after reopening. An owner is first added to the OwnerCategory inside Beef.edt and
 * committed, so that the sell and buy dialogs can name it. Each action is then run on a selected
 * cow with its dialog answered. After the save and reopen, the test reads back the owner for the
 * current year, the sale mark and the death event. It then filters the dams view to active and
 * then inactive animals to see where each cow went. The second test shows that a sale to a managed
 * owner keeps the cow active.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.BuyAnimalAction;
import com.renriRo.ranchManager.ui.beef.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;

import java.util.Vector;

import org.junit.Test;

/** Buying, selling, marking for sale and recording a death from the herd list; the list follows the herd. */
public class BeefOwnershipEventsTest extends BeefCase
{
    @Test
    public void buySellMarkForSaleAndDeathChangeTheHerd() throws Exception
    {
        Beef.open("BeefOwnership");
        int year = Beef.year();
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The new owner takes the category's next sequence number as its identifier.
        Owner barn = new Owner(owners.getNextSequenceNumber());
        barn.setName("Sale Barn");
        // The add and commit run on the Swing event thread; addEntity's checked exception is
        // rethrown unchecked because the Runnable cannot throw it.
        Beef.edt(() -> {
            try { owners.addEntity(barn); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            // The owner is committed before any dialog below refers to it by name.
            TransactionManager.commitTransaction("add owner");
        });
        // Three cows with different birth years: one to sell, one to mark for sale and one to
        // record a death for.
        BeefAnimal sold = Beef.animal("Sold Cow", 1, year - 6);
        BeefAnimal marked = Beef.animal("Marked Cow", 1, year - 5);
        BeefAnimal died = Beef.animal("Dead Cow", 1, year - 9);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);

        Beef.act(dams, sold, SellAnimalAction.class, "SellAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_salePriceValue", "1450");
            Beef.fill(dialog, "m_buyerValue", "Sale Barn");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            // Income recording is turned off for the sale, so only the change of ownership is
            // exercised.
            Beef.fill(dialog, "m_recordIncomeValue", false);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, marked, MarkAnimalForSaleAction.class, "MarkAnimalForSaleDialog", dialog -> {
            Beef.fill(dialog, "m_markForSale", true);
            TestInstallation.press(dialog, "Ok");
        });
        // The death dialog is accepted as it opens, with no field filled.
        Beef.act(dams, died, AnimalDeathAction.class, "AnimalDeathDialog", dialog -> TestInstallation.press(dialog, "Ok"));
        // Buy is started with Marked Cow selected, but its dialog enters a new animal, Bought
        // Heifer, with the sale barn as seller and the ranch as buyer.
        Beef.act(dams, marked, BuyAnimalAction.class, "BuyAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_displayNameValue", "Bought Heifer");
            Beef.fill(dialog, "m_genderValue", "Female");
            Beef.fill(dialog, "m_hornsValue", "Polled");
            Beef.fill(dialog, "m_breedValue", "Beef Test Angus");
            Beef.fill(dialog, "m_birthDateValue", Beef.date(year - 2, 4, 1));
            Beef.fill(dialog, "m_sellerValue", "Sale Barn");
            Beef.fill(dialog, "m_buyerValue", Beef.RANCH);
            Beef.fill(dialog, "m_salePriceValue", "1100");
            TestInstallation.press(dialog, "Ok");
        });

        Beef.saveAndReopen("BeefOwnership");
        // The sale to Sale Barn makes it the cow's owner for the current year.
        assertEquals("Sale Barn", Beef.find("Sold Cow").getOwnerForYear(year).getName());
        assertTrue(Beef.find("Marked Cow").getMarkForSale());
        assertNotNull(Beef.find("Dead Cow").getDeathEvent());
        BeefAnimal bought = Beef.find("Bought Heifer");
        assertNotNull(bought);
        assertEquals(Beef.RANCH, bought.getOwnerForYear(year).getName());
        BeefAnimalActionSupport page = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        // Filter labels come from the UI string table by key, so the test does not depend on their
        // displayed text.
        Beef.filter(page, "m_filterValue", com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_ACTIVE_ANIMALS"));
        Vector<String> herd = Beef.listed(page);
        assertTrue(herd.toString(), herd.contains("Marked Cow") && herd.contains("Bought Heifer"));
        // The sold cow and the dead cow have both left the active list.
        assertFalse(herd.toString(), herd.contains("Sold Cow") || herd.contains("Dead Cow"));
        Beef.filter(page, "m_filterValue", com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_INACTIVE_ANIMALS"));
        // The inactive list is copied into a TreeSet so the check does not depend on list order.
        assertEquals("[Dead Cow, Sold Cow]", new java.util.TreeSet<String>(Beef.listed(page)).toString());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void aSaleToAnotherManagedOwnerKeepsTheAnimalInTheActiveHerd() throws Exception
    {
        Beef.open("BeefPartnerSale");
        int year = Beef.year();
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        Owner partner = new Owner(owners.getNextSequenceNumber());
        partner.setName("Partner Ranch");
        // Unlike the sale barn, this owner is marked as managed, which is what the test expects to
        // keep the sold cow among the active animals.
        partner.setManaged(true);
        Beef.edt(() -> {
            try { owners.addEntity(partner); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            TransactionManager.commitTransaction("add owner");
        });
        BeefAnimal cow = Beef.animal("Partner Cow", 1, year - 5);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.act(dams, cow, SellAnimalAction.class, "SellAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_salePriceValue", "1600");
            Beef.fill(dialog, "m_buyerValue", "Partner Ranch");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            Beef.fill(dialog, "m_recordIncomeValue", false);
            TestInstallation.press(dialog, "Ok");
        });

        Beef.saveAndReopen("BeefPartnerSale");
        // Ownership still moves to the partner for this year.
        assertEquals("Partner Ranch", Beef.find("Partner Cow").getOwnerForYear(year).getName());
        BeefAnimalActionSupport page = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.filter(page, "m_filterValue", com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_ACTIVE_ANIMALS"));
        // The active dams list holds exactly this cow.
        assertEquals("[Partner Cow]", Beef.listed(page).toString());
        assertEquals("[]", Beef.errors.toString());
    }
}
