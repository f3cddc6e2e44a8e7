/*
 * Exercises the swine category and its breed catalogue, and provides the helpers that
 * SwineEventsTest builds on. open starts the swine installation on a project and seeds an owner, a
 * Berkshire breed and a farm with one pen in a single transaction, but only when no owner named
 * OWNER exists yet. add, pen and the piglet loop write straight to the data categories on the
 * event thread and commit. swine, owner and events look records up by name. Tests save and call
 * open again on the same project to check what was stored.
 */
package com.renriRo.ranchManager.swine;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swineBreed.Breed;
import com.renriRo.ranchManager.goat.GoatActions;
import com.renriRo.ranchManager.goat.GoatDriver;
import com.renriRo.ranchManager.ui.swine.MultiAnimalEntryAction;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.swine.SwineAnimalPanel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.SpringActionRolloverToolBarButton;

import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import com.renriRo.ranchManager.ui.swineBreed.BreedEditor;
import com.renriRo.ranchManager.ui.swineBreed.BreedPanel;

import org.junit.After;
import org.junit.Test;

/**
 * Swine, as far as the program has it: the category opened from the frame with its herd dam list
 * and details page, swine saved and loaded through the type manager and category.
 */
public class SwineHerdTest extends GoatDriver.Base
{
    /**
     * Owner and breed names seeded by open. Tests compare loaded records against them.
     */
    static final String OWNER = "Pig Farmer";
    static final String BREED = "Berkshire";

    @After
    public void noProgramError()
    {
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    static SwineAnimalPanel open(String project)
    {
        // The owner check makes seeding happen once per project: on a reopen, the saved owner is
        // found and nothing is added.
        return (SwineAnimalPanel)GoatDriver.open("swine", project, "SwineAnimalCategory", () -> {
            try
            {
                if (owner() == null)
                {
                    DataCategory owners = TestInstallation.category("OwnerCategory");
                    // Owners get the next sequence number through the constructor, while the breed
                    // and the location get theirs through setUniqueId.
                    Owner owner = new Owner(owners.getNextSequenceNumber());
                    owner.setName(OWNER);
                    owner.setManaged(true);
                    owners.addEntity(owner);
                    DataCategory breeds = TestInstallation.category("SwineBreedCategory");
                    Breed breed = new Breed();
                    breed.setUniqueId(breeds.getNextSequenceNumber());
                    breed.setName(BREED);
                    breed.setGestationPeriod(114);
                    breeds.addEntity(breed);
                    DataCategory locations = TestInstallation.category("LocationCategory");
                    Location farm = new Location();
                    farm.setUniqueId(locations.getNextSequenceNumber());
                    farm.setName("Farm");
                    FencedLocation pen = new FencedLocation();
                    pen.setName("Pen 1");
                    // The pen joins the farm before the farm enters the category. pen and the move
                    // test rely on this pen being the first fenced location of the first location.
                    farm.addFencedLocation(pen);
                    locations.addEntity(farm);
                    // One commit covers all three seeded records. Any exception is rethrown
                    // unchecked, because the seed is a Runnable.
                    TransactionManager.commitTransaction("seed");
                }
            }
            catch (Exception exc) { throw new RuntimeException(exc); }
        });
    }

    /** The action of that class in the drop-down of the actions button on the frame's tool bar. */
    static Action toolBarAction(Class<?> type)
    {
        // Runs on the event thread and searches every component under the frame's root pane. Only
        // showing action buttons count, so a hidden panel's button is skipped. It returns the
        // first popup item whose action is an instance of type, and otherwise fails with an
        // AssertionError.
        return edt(() -> {
            for (Component button : TestInstallation.all(RanchManagerApplication.getApplicationFrame().getRootPane(), new Vector<Component>()))
                if (button instanceof SpringActionRolloverToolBarButton && button.isShowing())
                    for (Component item : ((JPopupMenu)field(button, "m_popupMenu")).getComponents())
                        if (item instanceof JMenuItem && type.isInstance(((JMenuItem)item).getAction()))
                            return ((JMenuItem)item).getAction();
            throw new AssertionError("no " + type.getSimpleName() + " on the frame's tool bar");
        });
    }

    static Owner owner()
    {
        // Returns the first owner with the OWNER name, or null. open uses the null to decide
        // whether to seed.
        for (Object entity : TestInstallation.entities("OwnerCategory"))
            if (OWNER.equals(((Owner)entity).getName())) return (Owner)entity;
        return null;
    }

    static SwineAnimal swine(String name)
    {
        // Returns the first swine whose display name equals name, or null. The tests use the null
        // to check that a record is gone.
        for (Object entity : TestInstallation.entities("SwineAnimalCategory"))
            if (name.equals(((SwineAnimal)entity).getDisplayName())) return (SwineAnimal)entity;
        return null;
    }

    /** A swine entered as the program's type manager takes it: validated, then added to the category. */
    static SwineAnimal add(String name, int gender, int birthYear)
    {
        // The order matters: validateEntity runs before the unique id is assigned, then the animal
        // joins the category and the transaction is committed. The birth date is always 1 April of
        // birthYear.
        return edt(() -> {
            DataCategory swineCategory = TestInstallation.category("SwineAnimalCategory");
            SwineAnimal animal = new SwineAnimal();
            animal.setDisplayName(name);
            animal.setGender(gender);
            animal.setBirthDate(TestInstallation.date(birthYear, 4, 1));
            // owner() must find the seeded owner, so open has to run before add.
            animal.setOwner(owner().getUniqueId());
            // Each breed in the category is set in turn, so the animal ends with the last one
            // listed. In a freshly seeded project that is Berkshire.
            for (Object breed : TestInstallation.entities("SwineBreedCategory"))
                animal.setBreed(((Breed)breed).getUniqueId());
            swineCategory.getEntityTypeManager().validateEntity(animal);
            animal.setUniqueId(swineCategory.getNextSequenceNumber());
            swineCategory.addEntity(animal);
            TransactionManager.commitTransaction("add swine");
            return animal;
        });
    }

    /** Puts the swine in the farm's pen from that date on, as the program's move does. */
    static void pen(SwineAnimal animal, com.renriRo.ranchManager.data.model.Date from)
    {
        // Builds a Resident for the animal at the first fenced location of the first location
        // record, starting on from, and passes it to moveResident before committing. The null
        // return exists only because edt expects a value.
        edt(() -> {
            Location farm = (Location)TestInstallation.entities("LocationCategory").get(0);
            Resident record = new Resident();
            ResidentID id = new ResidentID();
            id.setFencedLocation(farm.getUniqueId(), farm.getFencedLocations()[0].getUniqueId());
            record.setAnimal(animal.getUniqueId(), "SwineAnimalCategory");
            record.setCurrentLocation(id);
            record.setStartDate(from);
            LocationEntityTypeManager.moveResident(record);
            TransactionManager.commitTransaction("move");
            return null;
        });
    }

    @Test
    public void swineAreSavedWithTheProjectAndLoadAgain()
    {
        // The first open seeds the project. The open after the save finds the owner and doesn't
        // seed again.
        open("swineSaved");
        add("Sow 1", 1, 2019);
        add("Boar 1", 0, 2018);
        TestInstallation.save();

        open("swineSaved");
        SwineAnimal sow = swine("Sow 1");
        assertNotNull(sow);
        assertEquals(1, sow.getGender());
        assertEquals(2019, sow.getBirthDate().getYear());
        // The breed and owner resolve from the stored ids back to their records.
        assertEquals(BREED, sow.getBreed().getDisplayName());
        assertEquals(OWNER, sow.getOwner().getName());
        assertEquals(0, swine("Boar 1").getGender());
    }

    @Test
    public void theSwinePanelListsTheSowsAndShowsTheDetailsOfTheSelectedOne()
    {
        SwineAnimalPanel panel = open("swinePanel");
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        // Four swine: Sow A and Boar A are penned together from last October, Gilt A is born this
        // year, and Open Sow is born two years ago but never penned. Only Sow A is expected in the
        // herd dam list.
        SwineAnimal sow = add("Sow A", 1, year - 2);
        SwineAnimal boar = add("Boar A", 0, year - 2);
        add("Gilt A", 1, year);
        add("Open Sow", 1, year - 2);
        pen(sow, TestInstallation.date(year - 1, 10, 1));
        pen(boar, TestInstallation.date(year - 1, 10, 1));
        Set<String> listed = edt(() -> {
            RanchManagerApplication.getApplicationFrame().showCategoryView(new ViewIdentifier("SwineAnimalCategory", SwineAnimalPanel.VIEW_HERD_DAMS, null));
            JComponent page = panel.getView(new ViewIdentifier("SwineAnimalCategory", SwineAnimalPanel.VIEW_HERD_DAMS, null));
            assertTrue(page.isShowing());
            // the frame, with the swine panel's buttons in its tool bars, paints
            java.awt.Frame frame = RanchManagerApplication.getApplicationFrame();
            // Sizing, validating and painting into an offscreen image puts the frame and the swine
            // panel's tool bar buttons through layout and paint, so an exception there fails this
            // test.
            frame.setSize(1200, 800);
            frame.validate();
            frame.paint(new java.awt.image.BufferedImage(frame.getWidth(), frame.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
            // The dam list's rows are SireExposureData whose targetAnimal is the swine. The names
            // go into a TreeSet, so the comparison ignores order.
            RanchManagerTableModel model = field(page, "m_tableModel");
            Set<String> names = new TreeSet<String>();
            for (int row = 0; row < model.getRowCount(); row++)
                names.add(((SwineAnimal)((SireExposureData)model.getObjectAt(row)).targetAnimal).getDisplayName());
            return names;
        });
        assertEquals("only the sow exposed to the boar and due this year", new TreeSet<String>(java.util.Arrays.asList("Sow A")), listed);

        String shown = edt(() -> {
            // the user picks the sow in the herd dam list, then opens the editor view
            JComponent page = panel.getView(new ViewIdentifier("SwineAnimalCategory", SwineAnimalPanel.VIEW_HERD_DAMS, null));
            JTable table = field(page, "m_table");
            // Row 0 is Sow A, the only row the previous check allowed.
            table.setRowSelectionInterval(0, 0);
            RanchManagerApplication.getApplicationFrame().showCategoryEditor("SwineAnimalCategory");
            JComponent details = panel.getView(new ViewIdentifier("SwineAnimalCategory", SwineAnimalPanel.VIEW_DETAILS, null));
            assertTrue(details.isShowing());
            // TestInstallation.text gathers the details view's text, which must hold the sow's
            // name and breed.
            return TestInstallation.text(details);
        });
        assertTrue(shown, shown.contains("Sow A"));
        assertTrue(shown, shown.contains(BREED));
    }

    @Test
    public void swineBreedEnteredInTheCatalogueIsSavedAndLoadsAgain()
    {
        open("swineBreeds");
        int listed = edt(() -> {
            RanchManagerApplication.getApplicationFrame().setCategoryView("SwineBreedCategory");
            // The breed panel is reached through the presentation details of the breed category's
            // type manager.
            BreedPanel panel = (BreedPanel)TestInstallation.category("SwineBreedCategory").getEntityTypeManager().getPresentationDetails().getComponent();
            assertTrue(panel.isShowing());
            Object editorPanel = field(panel, "m_breedEditorPanel");
            BreedEditor editor = field(editorPanel, "m_breedEditor");
            // NewAction starts a blank breed. The name and gestation fields are then filled and
            // SaveAction stores it. Both actions are called with a null event.
            editor.new NewAction().actionPerformed(null);
            Object info = field(editor, "m_breedInfoPanel");
            ((JTextComponent)field(info, "m_nameValue")).setText("Duroc");
            ((JTextComponent)field(info, "m_gestationPeriodValue")).setText("115");
            editor.new SaveAction().actionPerformed(null);
            TreeModel tree = ((JTree)field(editorPanel, "m_breedTree")).getModel();
            // Counts the children of the tree root: the seeded Berkshire plus Duroc, so 2.
            return tree.getChildCount(tree.getRoot());
        });
        assertEquals("Berkshire and Duroc in the tree", 2, listed);
        TestInstallation.save();

        open("swineBreeds");
        Breed duroc = null;
        for (Object entity : TestInstallation.entities("SwineBreedCategory"))
            if ("Duroc".equals(((Breed)entity).getName())) duroc = (Breed)entity;
        assertNotNull(duroc);
        // The gestation text "115" comes back as an int.
        assertEquals(115, duroc.getGestationPeriod());
    }

    @Test
    public void controlDInTheBreedEditorDeletesOnlyTheShownBreed()
    {
        open("swineBreedDelete");
        Set<String> left = edt(() -> {
            RanchManagerApplication.getApplicationFrame().setCategoryView("SwineBreedCategory");
            BreedPanel panel = (BreedPanel)TestInstallation.category("SwineBreedCategory").getEntityTypeManager().getPresentationDetails().getComponent();
            Object editorPanel = field(panel, "m_breedEditorPanel");
            BreedEditor editor = field(editorPanel, "m_breedEditor");
            Object info = field(editor, "m_breedInfoPanel");
            // Adds Duroc and Hampshire with no gestation period, reusing the info panel fetched
            // once before the loop.
            for (String name : new String[] { "Duroc", "Hampshire" })
            {
                editor.new NewAction().actionPerformed(null);
                ((JTextComponent)field(info, "m_nameValue")).setText(name);
                editor.new SaveAction().actionPerformed(null);
            }
            JTree tree = field(editorPanel, "m_breedTree");
            // Selects the row whose label contains Duroc. The next assertion checks that the
            // editor now shows that breed.
            for (int row = 0; row < tree.getRowCount(); row++)
                if (tree.getPathForRow(row).getLastPathComponent().toString().contains("Duroc"))
                    tree.setSelectionRow(row);
            assertEquals("Duroc", editor.getEntity().getName());
            // the user presses and releases Control-D in the breed name field
            JComponent name = field(info, "m_nameValue");
            // Dispatches a pressed and a released key event, with the control mask and VK_D,
            // straight to the name field. Only Duroc may be deleted, leaving Berkshire and
            // Hampshire.
            for (int id : new int[] { java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.KEY_RELEASED })
                name.dispatchEvent(new java.awt.event.KeyEvent(name, id, System.currentTimeMillis(),
                    java.awt.event.KeyEvent.CTRL_MASK, java.awt.event.KeyEvent.VK_D, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            Set<String> names = new TreeSet<String>();
            for (Object entity : TestInstallation.entities("SwineBreedCategory"))
                names.add(((Breed)entity).getName());
            return names;
        });
        assertEquals(new TreeSet<String>(java.util.Arrays.asList(BREED, "Hampshire")), left);
    }

    @Test
    public void multiAnimalEntryAddsOneSwinePerNumber()
    {
        open("swineMulti");
        // The test instance is passed where the other tests pass the swine panel. The prefix Sow-
        // with start 1 and end 3 should give Sow-1, Sow-2 and Sow-3. Gender uses the localized
        // S_FEMALE text.
        GoatActions.run(toolBarAction(MultiAnimalEntryAction.class), this, "MultiAnimalEntryDialog", dialog -> {
            GoatActions.set(dialog, "m_prefixValue", "Sow-");
            GoatActions.set(dialog, "m_startValue", "1");
            GoatActions.set(dialog, "m_endValue", "3");
            GoatActions.set(dialog, "m_genderValue", UIConstants.loadString("S_FEMALE"));
            GoatActions.set(dialog, "m_breedValue", BREED);
            GoatActions.set(dialog, "m_ownerValue", OWNER);
            GoatActions.set(dialog, "m_birthDateValue", TestInstallation.date(2020, 2, 2));
        });
        assertTrue("the dialog took the entry: " + GoatActions.LEFT_OPEN, GoatActions.LEFT_OPEN.isEmpty());
        TestInstallation.save();
        open("swineMulti");
        for (String name : new String[] { "Sow-1", "Sow-2", "Sow-3" })
        {
            assertNotNull(name, swine(name));
            assertEquals(BREED, swine(name).getBreed().getDisplayName());
        }
        // There is no fourth animal: the range stops at the end number.
        assertEquals(null, swine("Sow-4"));
    }

    /**
     * Collects the named swine's events of the given class, in stored order. swine(name) must find
     * the animal, or the loop throws.
     */
    static java.util.Vector<Object> events(String name, Class<?> type)
    {
        java.util.Vector<Object> found = new java.util.Vector<Object>();
        for (Object event : swine(name).getAnimalEventData())
            if (type.isInstance(event)) found.add(event);
        return found;
    }

    @Test
    public void aLitterGivesTheSowAFarrowingPerPigletAndLosesOneWithTheDeletedPiglet()
    {
        open("swineLitter");
        SwineAnimal sow = add("Litter Sow", 1, 2018);
        SwineAnimal[] piglets = new SwineAnimal[2];
        // Each piglet is written like add, but with the sow as dam and the sow's breed. name is a
        // fresh local on each pass, so the lambda captures the right one.
        for (int idx = 0; idx < 2; idx++)
        {
            String name = "Piglet " + (idx + 1);
            piglets[idx] = edt(() -> {
                DataCategory swineCategory = TestInstallation.category("SwineAnimalCategory");
                SwineAnimal piglet = new SwineAnimal();
                piglet.setDisplayName(name);
                piglet.setGender(0);
                piglet.setBirthDate(TestInstallation.date(2021, 5, 5));
                piglet.setOwner(owner().getUniqueId());
                piglet.setDam(sow.getUniqueId());
                piglet.setBreed(sow.getBreed().getUniqueId());
                swineCategory.getEntityTypeManager().validateEntity(piglet);
                piglet.setUniqueId(swineCategory.getNextSequenceNumber());
                swineCategory.addEntity(piglet);
                TransactionManager.commitTransaction("add piglet");
                return piglet;
            });
        }
        // Adding each piglet must put one farrowing event on the sow, so two in all.
        assertEquals(2, events("Litter Sow", com.renriRo.ranchManager.data.swine.AnimalCalvedEvent.class).size());
        edt(() -> {
            // Deleting Piglet 2 must also remove its farrowing from the sow, leaving one that
            // points at Piglet 1.
            TestInstallation.category("SwineAnimalCategory").deleteEntity(swine("Piglet 2"));
            TransactionManager.commitTransaction("delete piglet");
            return null;
        });
        TestInstallation.save();

        open("swineLitter");
        java.util.Vector<Object> farrowings = events("Litter Sow", com.renriRo.ranchManager.data.swine.AnimalCalvedEvent.class);
        assertEquals(1, farrowings.size());
        assertEquals("Piglet 1", ((com.renriRo.ranchManager.data.swine.AnimalCalvedEvent)farrowings.get(0)).getCalf().getDisplayName());
        assertEquals(null, swine("Piglet 2"));
        assertEquals("Litter Sow", swine("Piglet 1").getDam().getDisplayName());
    }
}
