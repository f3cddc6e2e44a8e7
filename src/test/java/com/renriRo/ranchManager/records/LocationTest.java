/*
 * Tests drive the location editor the way a user would, by fetching its Swing parts by field name
 * and pressing, typing and dragging on them inside edt. Most tests then check the entities held in
 * memory, or save the installation, reopen LocationCategory and check what was stored. Modal
 * dialogs are filled by threads that Records.answer or Records.answerAll start before the action
 * that opens them, and each of those threads is interrupted afterwards. Errors the answer threads
 * throw appear in Records.ANSWER_FAILURES. Program messages and errors collect in
 * TestInstallation.MESSAGES and ERRORS. These lists are static and shared by all tests, so a test
 * clears them before counting on them being empty.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static com.renriRo.ranchManager.records.Records.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationEvent;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Map;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.location.LocationPanel;
import com.renriRo.ranchManager.ui.location.editor.RHShape;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Locations and their pastures entered in the location editor, a map drawn for them, feed
 * recorded with a feed plan, and the area and location summaries that list them.
 */
public class LocationTest
{
    /**
     * Walks every entity of LocationCategory and returns the first whose display name equals name
     * exactly, with no trimming or case folding, or null when none matches; the delete tests rely
     * on that null.
     */
    static Location location(String name)
    {
        // Each entity is cast to Location, so anything else in this category would throw
        // ClassCastException.
        for (Object o : TestInstallation.entities("LocationCategory"))
            if (name.equals(((Location)o).getDisplayName())) return (Location)o;
        return null;
    }

    /**
     * Sets the text of the component held in the owner's field of that name, as typing into it
     * would.
     */
    static void type(Object owner, String field, String text)
    {
        Records.setText(field(owner, field), text);
    }

    /** Selects the tree node (under the root) whose text is name. */
    static void select(JTree tree, String name)
    {
        // Only the root's direct children are searched, and contains is case-sensitive, so "west
        // pasture" does not match a node reading "West Pasture", and the first child containing
        // the text wins.
        TreeNode root = (TreeNode)tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).toString().contains(name))
            {
                // The path is built from root to child, which is the only depth this helper
                // handles.
                tree.setSelectionPath(new TreePath(new Object[] { root, root.getChildAt(i) }));
                return;
            }
        // Failing here stops the test at the missing node instead of letting it act on whatever
        // happened to be selected.
        throw new AssertionError("no node " + name + " under " + root);
    }

    static void mouse(JComponent c, int id, int x, int y)
    {
        // The event carries button 1 held, one click and no popup, with the current time as its
        // timestamp; dispatchEvent delivers it at once on the calling thread, so callers send
        // these from inside edt.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** A new location with one pasture, entered in the editor and saved. */
    static Object addLocationWithPasture(LocationPanel panel, String name, String pasture)
    {
        // The editor is fetched outside edt and returned, so callers can keep pressing its buttons
        // and reading its pages.
        Object editor = field(panel, "m_locationEditorPanel");
        edt(() -> {
            // A null event is enough to start a new blank location in the editor.
            panel.new NewAction().actionPerformed(null);
            Object info = field(field(editor, "m_mainPage"), "m_generalInfoPanel");
            type(info, "m_displayIdValue", name);
            type(info, "m_locationValue", "Sec 12 T4N R3W");
            type(info, "m_sizeValue", "640");
            // The location is saved before the pastures page is used; the pasture is saved on that
            // page and the location editor is then saved a second time.
            press(editor, "m_saveButton");

            Object pastures = field(editor, "m_pasturesPage");
            press(pastures, "m_newButton");
            // The pasture editor nests its general info panel the same way the location editor
            // does, under m_mainPage.
            Object fenced = field(field(field(pastures, "m_editor"), "m_mainPage"), "m_generalInfoPanel");
            type(fenced, "m_displayIdValue", pasture);
            // Size and capacity are typed as text; the first test reads the size back as the
            // string "160".
            type(fenced, "m_sizeValue", "160");
            type(fenced, "m_capacityValue", "40");
            press(pastures, "m_saveButton");
            press(editor, "m_saveButton");
        });
        return editor;
    }

    @Test
    public void aLocationWithAPastureAndAMapIsSavedAndListedInTheSummaries()
    {
        // Each test opens its own installation name, discarded first, so locations from other
        // tests or earlier runs do not reach its assertions.
        Records.discard("recordsLocations");
        LocationPanel panel = (LocationPanel)Records.open("recordsLocations", "LocationCategory");
        Object editor = addLocationWithPasture(panel, "Home Place", "North Pasture");
        // ERRORS and MESSAGES are joined into the failure text so a failing run shows what the
        // program reported.
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());

        // draw a rectangle and a line on a new map of the location
        edt(() -> {
            Object maps = field(editor, "m_mapsPage");
            press(maps, "m_newButton");
            Object mapEditor = field(maps, "m_mapEditor");
            type(mapEditor, "m_nameValue", "Fence plan");
            // The palette is the drawing surface; each tool is picked by running its action before
            // the mouse events are sent.
            JComponent palette = field(field(mapEditor, "m_mapEditor"), "m_palette");
            ((Action)Records.call(palette, "getRectangleAction")).actionPerformed(null);
            // Dragging from (20,20) to (120,80) should give a rectangle 100 wide and 60 high, as
            // checked below.
            mouse(palette, MouseEvent.MOUSE_PRESSED, 20, 20);
            mouse(palette, MouseEvent.MOUSE_DRAGGED, 120, 80);
            mouse(palette, MouseEvent.MOUSE_RELEASED, 120, 80);
            ((Action)Records.call(palette, "getLineAction")).actionPerformed(null);
            // A horizontal line from (20,100) to (150,100), drawn after the rectangle.
            mouse(palette, MouseEvent.MOUSE_PRESSED, 20, 100);
            mouse(palette, MouseEvent.MOUSE_DRAGGED, 150, 100);
            mouse(palette, MouseEvent.MOUSE_RELEASED, 150, 100);
            press(maps, "m_saveButton");
            press(editor, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());

        // The installation is saved and reopened so the checks below read stored data, not the
        // objects the editor still holds.
        TestInstallation.save();
        Records.open("recordsLocations", "LocationCategory");
        Location home = location("Home Place");
        assertNotNull(home);
        assertEquals("640", home.getSize());
        FencedLocation[] pastures = home.getFencedLocations(0);
        assertEquals(1, pastures.length);
        // The pasture name is trimmed before comparing, as are all pasture names these tests read
        // back.
        assertEquals("North Pasture", pastures[0].getDisplayName().trim());
        assertEquals("160", pastures[0].getSize());
        assertEquals(1, home.getMaps().length);
        Map map = home.getMaps()[0];
        assertEquals("Fence plan", map.getName());
        assertEquals(2, map.getMap().getShapes().size());
        // Shapes are expected in drawing order, so index 0 is the rectangle drawn first.
        RHShape rectangle = (RHShape)map.getMap().getShapes().get(0);
        assertEquals(100, rectangle.getDimension().width);
        assertEquals(60, rectangle.getDimension().height);

        // the summaries list them
        LocationPanel reopened = (LocationPanel)Records.open("recordsLocations", "LocationCategory");
        Vector<Object> areas = edt(() -> {
            // The action is given the panel's own view button and switches the panel to the area
            // summary page.
            reopened.new AreaSummaryAction((com.renriRo.ranchManager.ui.widgets.SpringViewRolloverToolBarButton)field(reopened, "m_selectViewButton")).actionPerformed(null);
            Object page = field(reopened, "m_areaSummaryPage");
            // Marking the model dirty before updateModel makes the page rebuild its rows from the
            // reopened data.
            Records.call(page, "setIsModelDirty", true);
            Records.call(page, "updateModel");
            // Rows on the area summary are Location objects, while rows on the location summary
            // below are FencedLocation objects.
            RanchManagerTableModel model = field(page, "m_tableModel");
            Vector<Object> rows = new Vector<Object>();
            for (int r = 0; r < model.getRowCount(); r++) rows.add(((Location)model.getObjectAt(r)).getDisplayName());
            return rows;
        });
        assertTrue(areas.toString(), areas.contains("Home Place"));
        Vector<Object> fenced = edt(() -> {
            reopened.new LocationSummaryAction((com.renriRo.ranchManager.ui.widgets.SpringViewRolloverToolBarButton)field(reopened, "m_selectViewButton")).actionPerformed(null);
            Object page = field(reopened, "m_locationSummaryPage");
            Records.call(page, "setIsModelDirty", true);
            Records.call(page, "updateModel");
            // The location summary's model is read through getTableModel rather than straight from
            // a field.
            RanchManagerTableModel model = (RanchManagerTableModel)Records.call(page, "getTableModel");
            Vector<Object> rows = new Vector<Object>();
            for (int r = 0; r < model.getRowCount(); r++) rows.add(((FencedLocation)model.getObjectAt(r)).getDisplayName().trim());
            return rows;
        });
        assertTrue(fenced.toString(), fenced.contains("North Pasture"));
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    /** Runs the pasture's feed plan action and fills the program's feed plan dialog. */
    static void feedPlan(Object pastures, String spacing)
    {
        // The answer thread is started before the action, because the feed plan dialog is modal
        // and the action does not return while it is showing.
        Thread answer = Records.answer("FeedPlanDialog", dialog -> {
            ((DateEntryField)field(dialog, "m_startDateValue")).setDate(TestInstallation.date(2024, 1, 1));
            ((DateEntryField)field(dialog, "m_endDateValue")).setDate(TestInstallation.date(2024, 1, 10));
            type(dialog, "m_spacingValue", spacing);
            type(dialog, "m_feedTypeValue", "Alfalfa hay");
            // With cost per unit ticked, 4 bales at 12.5 each give the 50.0 cost the first feed
            // test expects on each event.
            type(dialog, "m_quantityValue", "4");
            type(dialog, "m_unitsValue", "bales");
            type(dialog, "m_costValue", "12.5");
            type(dialog, "m_costOwnerValue", "Records Ranch");
            ((javax.swing.JCheckBox)field(dialog, "m_enterCostPerUnit")).setSelected(true);
            ((Action)field(dialog, "m_okAction")).actionPerformed(null);
            // A dialog still showing after OK means the plan was refused; Cancel closes it so the
            // action can return, and the thrown error is what the zero-spacing test counts in
            // ANSWER_FAILURES.
            if (dialog.isShowing())
            {
                ((Action)field(dialog, "m_cancelAction")).actionPerformed(null);
                throw new AssertionError("the feed plan was refused: " + TestInstallation.MESSAGES + TestInstallation.ERRORS);
            }
        });
        edt(() -> {
            // The feed plan action is an inner class of the pasture editor's feed history page, so
            // it is found by simple name among that class's declared classes.
            Object feedPage = field(field(pastures, "m_editor"), "m_feedHistoryPage");
            Object action = Records.call(feedPage, "getClass");
            for (Class<?> inner : ((Class<?>)action).getDeclaredClasses())
                if (inner.getSimpleName().equals("FeedPlanAction"))
                    try { ((Action)inner.getConstructor(feedPage.getClass()).newInstance(feedPage)).actionPerformed(null); }
                    catch (ReflectiveOperationException exc) { throw new RuntimeException(exc); }
        });
        // Interrupting stops the answer thread even when no dialog appeared, so it cannot answer a
        // dialog from a later test.
        answer.interrupt();
    }

    @Test
    public void aFeedPlanRecordsFeedOnThePastureEverySpacingDays()
    {
        Records.discard("recordsFeed");
        Records.open("recordsFeed", null);
        // The ranch owner is named so that "Records Ranch", typed as the cost owner in the dialog,
        // matches it.
        Records.nameRanchOwner("Records Ranch");
        LocationPanel panel = (LocationPanel)Records.open("recordsFeed", "LocationCategory");
        Object editor = addLocationWithPasture(panel, "Feed Place", "Feed Pasture");
        Object pastures = field(editor, "m_pasturesPage");
        // The pasture is selected in the tree first so that the feed plan applies to it.
        edt(() -> select((JTree)field(pastures, "m_tree"), "Feed Pasture"));
        // Failures left by earlier tests are cleared so the check below sees only this dialog.
        Records.ANSWER_FAILURES.clear();
        feedPlan(pastures, "3");
        edt(() -> press(editor, "m_saveButton"));
        assertTrue(Records.ANSWER_FAILURES.toString(), Records.ANSWER_FAILURES.isEmpty());
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());

        TestInstallation.save();
        Records.open("recordsFeed", "LocationCategory");
        FencedLocation pasture = location("Feed Place").getFencedLocations(0)[0];
        FencedLocationEvent[] feed = pasture.getAllEvents();
        // the 1st, 4th, 7th and 10th of January
        assertEquals(4, feed.length);
        int[] days = { 1, 4, 7, 10 };
        for (int i = 0; i < feed.length; i++)
        {
            assertEquals(days[i], feed[i].getEventDate().getDay());
            assertEquals("Alfalfa hay", ((FeedApplicationEvent)feed[i]).getFeedType());
            assertEquals(4.0, ((FeedApplicationEvent)feed[i]).getQuantity(), 0.001);
            // The cost is stored as a string, so it is parsed before comparing 4 × 12.5 = 50.0.
            assertEquals(50.0, Double.parseDouble(((FeedApplicationEvent)feed[i]).getCost()), 0.001);
        }
    }

    @Test
    public void aFeedPlanWithNoDaysBetweenFeedingsIsRefused()
    {
        Records.discard("recordsFeedZero");
        Records.open("recordsFeedZero", null);
        Records.nameRanchOwner("Records Ranch");
        LocationPanel panel = (LocationPanel)Records.open("recordsFeedZero", "LocationCategory");
        Object editor = addLocationWithPasture(panel, "Zero Place", "Zero Pasture");
        Object pastures = field(editor, "m_pasturesPage");
        edt(() -> select((JTree)field(pastures, "m_tree"), "Zero Pasture"));
        Records.ANSWER_FAILURES.clear();
        // MESSAGES is cleared so the text check below can only match what this refused plan
        // reported.
        TestInstallation.MESSAGES.clear();
        // a spacing of 0 days would never reach the end date
        feedPlan(pastures, "0");
        // Exactly one failure is expected: the AssertionError the dialog thread throws when OK
        // leaves the dialog open.
        assertEquals(1, Records.ANSWER_FAILURES.size());
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("Spacing required"));
        // Nothing is saved here, so the pasture is read from memory and must have no events.
        assertEquals(0, location("Zero Place").getFencedLocations(0)[0].getAllEvents().length);
    }

    @Test
    public void aMapDrawnOnAgainKeepsTheNewShapesAfterSaving()
    {
        Records.discard("recordsMapEdit");
        LocationPanel panel = (LocationPanel)Records.open("recordsMapEdit", "LocationCategory");
        Object editor = addLocationWithPasture(panel, "Map Place", "Map Pasture");
        Object maps = field(editor, "m_mapsPage");
        // The maps page and its map editor are fetched once and reused inside edt.
        Object mapEditor = field(maps, "m_mapEditor");
        edt(() -> {
            press(maps, "m_newButton");
            type(mapEditor, "m_nameValue", "Water lines");
            JComponent palette = field(field(mapEditor, "m_mapEditor"), "m_palette");
            ((Action)Records.call(palette, "getLineAction")).actionPerformed(null);
            // A press and a release with no drag between them is expected to leave one line from
            // (10,10) to (200,10).
            mouse(palette, MouseEvent.MOUSE_PRESSED, 10, 10);
            mouse(palette, MouseEvent.MOUSE_RELEASED, 200, 10);
            press(maps, "m_saveButton");
            press(editor, "m_saveButton");
        });
        TestInstallation.save();

        // open the location again, pick the map and draw a second line on it
        LocationPanel again = (LocationPanel)Records.open("recordsMapEdit", "LocationCategory");
        // The reopened panel's editor parts are fetched before the location is loaded into it, and
        // stay in use after switchToLocationEditorPage.
        Object editor2 = field(again, "m_locationEditorPanel");
        Object maps2 = field(editor2, "m_mapsPage");
        Object mapEditor2 = field(maps2, "m_mapEditor");
        edt(() -> {
            again.switchToLocationEditorPage(location("Map Place"));
            // The saved map is picked in the maps tree so the new line is drawn on it and not on a
            // new map.
            select((JTree)field(maps2, "m_tree"), "Water lines");
            JComponent palette = field(field(mapEditor2, "m_mapEditor"), "m_palette");
            ((Action)Records.call(palette, "getLineAction")).actionPerformed(null);
            mouse(palette, MouseEvent.MOUSE_PRESSED, 10, 50);
            mouse(palette, MouseEvent.MOUSE_RELEASED, 200, 50);
            press(maps2, "m_saveButton");
            press(editor2, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        // Checked in memory first, and again after save and reopen, so a loss during saving is
        // told apart from a loss during editing.
        assertEquals(2, location("Map Place").getMaps()[0].getMap().getShapes().size());
        TestInstallation.save();

        Records.open("recordsMapEdit", "LocationCategory");
        Map map = location("Map Place").getMaps()[0];
        assertEquals("Water lines", map.getName());
        assertEquals("both lines are kept", 2, map.getMap().getShapes().size());
    }

    @Test
    public void aLocationIsDeletedFromTheEditor()
    {
        Records.discard("recordsLocationDelete");
        LocationPanel panel = (LocationPanel)Records.open("recordsLocationDelete", "LocationCategory");
        Object editor = addLocationWithPasture(panel, "Sold Place", "Sold Pasture");
        assertNotNull(location("Sold Place"));
        // Every question dialog the delete raises is answered by pressing Yes until the thread is
        // interrupted.
        Thread yes = Records.answerAll("RanchManagerQuestionDialog", d -> com.renriRo.ranchManager.TestInstallation.press(d, "Yes"));
        edt(() -> press(editor, "m_deleteButton"));
        yes.interrupt();
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        // The location must be gone at once and also after the save and reopen below.
        assertTrue(location("Sold Place") == null);
        TestInstallation.save();
        Records.open("recordsLocationDelete", "LocationCategory");
        assertTrue(location("Sold Place") == null);
    }

    @Test
    public void aPastureIsRenamedButNotToTheNameOfAnother()
    {
        Records.discard("recordsPastureNames");
        LocationPanel panel = (LocationPanel)Records.open("recordsPastureNames", "LocationCategory");
        // The first pasture is named in lower case so that the two rename cases below differ from
        // the names only in case.
        Object editor = addLocationWithPasture(panel, "Name Place", "west pasture");
        Object pastures = field(editor, "m_pasturesPage");
        // The pasture general info panel is fetched once and reused, for the second pasture and
        // for both renames.
        Object fenced = field(field(field(pastures, "m_editor"), "m_mainPage"), "m_generalInfoPanel");
        edt(() -> {
            press(pastures, "m_newButton");
            type(fenced, "m_displayIdValue", "East Pasture");
            press(pastures, "m_saveButton");
            press(editor, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());

        // the name of another pasture is refused
        edt(() -> {
            select((JTree)field(pastures, "m_tree"), "west pasture");
            // "east pasture" differs from "East Pasture" only in case and is expected to be
            // refused with a duplicate name message, so the check ignores case.
            type(fenced, "m_displayIdValue", "east pasture");
            press(pastures, "m_saveButton");
        });
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("Duplicate location name"));
        // The refusal message is cleared so that the following check expects no message at all.
        TestInstallation.MESSAGES.clear();

        // its own name in capitals is taken
        edt(() -> {
            select((JTree)field(pastures, "m_tree"), "west pasture");
            // A change of case to the pasture's own name must be accepted, since it clashes with
            // no other pasture.
            type(fenced, "m_displayIdValue", "West Pasture");
            press(pastures, "m_saveButton");
            press(editor, "m_saveButton");
        });
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.isEmpty());
        Vector<String> names = new Vector<String>();
        for (FencedLocation f : location("Name Place").getFencedLocations(0)) names.add(f.getDisplayName().trim());
        // Both names are expected and exactly two pastures, so neither rename added or removed
        // one.
        assertTrue(names.toString(), names.contains("West Pasture") && names.contains("East Pasture") && names.size() == 2);
    }

    @Test
    public void deleteAfterNewWithThePastureRowStillSelectedOnlyResetsTheEditor()
    {
        Records.discard("recordsPastureNewDelete");
        LocationPanel panel = (LocationPanel)Records.open("recordsPastureNewDelete", "LocationCategory");
        Object editor = addLocationWithPasture(panel, "Gate Place", "Gate Pasture");
        Object pastures = field(editor, "m_pasturesPage");
        edt(() -> {
            // New after selecting the pasture leaves its tree row selected; Delete is then
            // expected to clear only the blank new entry.
            select((JTree)field(pastures, "m_tree"), "Gate Pasture");
            press(pastures, "m_newButton");
            press(pastures, "m_deleteButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        // The selected pasture must survive, so the count stays at one.
        assertEquals(1, location("Gate Place").getFencedLocations(0).length);
    }

    /** The area summary's rows for the filter view of that label. */
    static Vector<String> areaSummary(LocationPanel panel, String view)
    {
        return edt(() -> {
            Object page = field(panel, "m_areaSummaryPage");
            // The view label is typed into the filter field; it must equal one of the labels the
            // page offers, as the test below uses them.
            Records.setText(field(page, "m_filterValue"), view);
            ((java.awt.event.ActionListener)page).actionPerformed(null);
            RanchManagerTableModel model = field(page, "m_tableModel");
            Vector<String> rows = new Vector<String>();
            for (int r = 0; r < model.getRowCount(); r++) rows.add(((Location)model.getObjectAt(r)).getDisplayName());
            return rows;
        });
    }

    @Test
    public void theAreaSummaryShowsActiveInactiveOrAllLocations()
    {
        Records.discard("recordsAreaViews");
        LocationPanel panel = (LocationPanel)Records.open("recordsAreaViews", "LocationCategory");
        addLocationWithPasture(panel, "Leased Place", "Leased Pasture");
        Object editor = addLocationWithPasture(panel, "Old Place", "Old Pasture");
        edt(() -> {
            // Old Place is still loaded in the editor, so unticking active and saving changes that
            // location only.
            Object info = field(field(editor, "m_mainPage"), "m_generalInfoPanel");
            ((javax.swing.JCheckBox)field(info, "m_activeValue")).setSelected(false);
            press(editor, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        // Both flags are checked before the summaries, so a wrong view is not blamed on a save
        // that failed.
        assertTrue(!location("Old Place").isActive() && location("Leased Place").isActive());

        Vector<String> active = areaSummary(panel, "Active locations");
        assertTrue(active.toString(), active.contains("Leased Place") && !active.contains("Old Place"));
        Vector<String> inactive = areaSummary(panel, "Inactive locations");
        assertTrue(inactive.toString(), inactive.contains("Old Place") && !inactive.contains("Leased Place"));
        Vector<String> all = areaSummary(panel, "All locations");
        assertTrue(all.toString(), all.contains("Old Place") && all.contains("Leased Place"));
    }

    @Test
    public void aPastureIsPlacedOnTheMapAsALink()
    {
        Records.discard("recordsMapLink");
        LocationPanel panel = (LocationPanel)Records.open("recordsMapLink", "LocationCategory");
        Object editor = addLocationWithPasture(panel, "Link Place", "Creek Pasture");
        Object maps = field(editor, "m_mapsPage");
        Object mapEditor = field(maps, "m_mapEditor");
        // The link tool asks which pasture to link through this dialog, answered with the
        // pasture's name.
        Thread choose = Records.answer("SelectFencedLocationDialog", dialog -> {
            Records.setText(field(dialog, "m_locationValue"), "Creek Pasture");
            ((Action)field(dialog, "m_okAction")).actionPerformed(null);
            if (dialog.isShowing())
            {
                ((Action)field(dialog, "m_cancelAction")).actionPerformed(null);
                throw new AssertionError("the pasture was not taken: " + TestInstallation.MESSAGES);
            }
        });
        edt(() -> {
            press(maps, "m_newButton");
            type(mapEditor, "m_nameValue", "Pastures");
            JComponent palette = field(field(mapEditor, "m_mapEditor"), "m_palette");
            ((Action)Records.call(palette, "getLinkAction")).actionPerformed(null);
            // The link is placed by a move and a release at (60,70), with no press before them.
            mouse(palette, MouseEvent.MOUSE_MOVED, 60, 70);
            mouse(palette, MouseEvent.MOUSE_RELEASED, 60, 70);
            press(maps, "m_saveButton");
            press(editor, "m_saveButton");
        });
        choose.interrupt();
        assertTrue(Records.ANSWER_FAILURES.toString(), Records.ANSWER_FAILURES.isEmpty());
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        TestInstallation.save();

        Records.open("recordsMapLink", "LocationCategory");
        Location place = location("Link Place");
        // Placing the link must not add a pasture, so the location still has exactly one.
        assertEquals("the link made no second pasture", 1, place.getFencedLocations(0).length);
        Vector shapes = place.getMaps()[0].getMap().getShapes();
        assertEquals(1, shapes.size());
        com.renriRo.ranchManager.ui.location.editor.RHLocationLink link = (com.renriRo.ranchManager.ui.location.editor.RHLocationLink)shapes.get(0);
        // The link stores both the location's id and the pasture's id, and each must match the
        // stored entities.
        assertEquals(place.getUniqueId(), link.getLocationID().getLocationID());
        assertEquals(place.getFencedLocations(0)[0].getUniqueId(), link.getLocationID().getFencedLocationID());
    }

    /**
     * A steer moved into the pasture it is already in (its ids equal but separate strings, as an
     * import builds them) stays there in one stay, not split into two.
     */
    @Test
    public void aMoveIntoThePastureTheAnimalIsAlreadyInKeepsOneStay()
    {
        Records.discard("recordsMoves");
        // The panel is opened with an extra "beef" argument so that BeefAnimalCategory can be used
        // below.
        LocationPanel panel = (LocationPanel)Records.open("recordsMoves", "LocationCategory", "beef");
        addLocationWithPasture(panel, "Move Place", "South Pasture");
        Location place = location("Move Place");
        String area = place.getUniqueId();
        String pasture = place.getFencedLocations(0)[0].getUniqueId();
        int count = edt(() -> {
            DataCategory cattle = TestInstallation.category("BeefAnimalCategory");
            // The steer takes the category's next sequence number and is added before any move
            // names it.
            BeefAnimal steer = new BeefAnimal(cattle.getNextSequenceNumber());
            steer.setDisplayName("Steer 1");
            cattle.addEntity(steer);
            // Two moves on 1 March and 1 June 2020, both into the same pasture.
            for (com.renriRo.ranchManager.data.model.Date from : new com.renriRo.ranchManager.data.model.Date[] {
                     TestInstallation.date(2020, 3, 1), TestInstallation.date(2020, 6, 1) })
            {
                Resident record = new Resident();
                ResidentID id = new ResidentID();
                // new String makes ids equal by value but not the same objects, so only a value
                // comparison sees the second move as the same pasture.
                id.setFencedLocation(new String(area), new String(pasture));
                record.setAnimal(steer.getUniqueId(), "BeefAnimalCategory");
                record.setCurrentLocation(id);
                record.setStartDate(from);
                LocationEntityTypeManager.moveResident(record);
                // Each move is committed before the next, so the second one sees the first stay in
                // the history.
                TransactionManager.commitTransaction("move");
            }
            // One stay is expected; a split would give two.
            return LocationEntityTypeManager.getResidentHistoryForAnimal(steer.getUniqueId(), "BeefAnimalCategory").length;
        });
        assertEquals(1, count);
    }

    /** The delete event of a location deleted in the editor carries that location, not the blank one the editor shows next. */
    @Test
    public void theDeleteEventCarriesTheDeletedLocation()
    {
        Records.discard("recordsLocationDeleteEvent");
        LocationPanel panel = (LocationPanel)Records.open("recordsLocationDeleteEvent", "LocationCategory");
        com.renriRo.ranchManager.ui.location.editor.LocationEditor editor =
            (com.renriRo.ranchManager.ui.location.editor.LocationEditor)addLocationWithPasture(panel, "Gone Place", "Gone Pasture");
        Vector<String> deleted = new Vector<String>();
        edt(() -> {
            // Only editorDeleted records anything; the other events are ignored.
            editor.addEditorPersistanceListener(new com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener() {
                public void editorSaved(com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent event) { }
                public void editorCancelled(com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent event) { }
                public void editorDeleted(com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent event) { deleted.add(String.valueOf(event.getEntity().getDisplayName())); }
                public void editorNew(com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent event) { }
            });
            // deleteEntity is called directly rather than through the delete button.
            Records.call(editor, "deleteEntity");
        });
        assertTrue(location("Gone Place") == null);
        assertEquals(1, deleted.size());
        // One event, naming the deleted location and not the blank location the editor shows next.
        assertEquals("Gone Place", deleted.get(0).trim());
    }

    /** Removing one of two new, not yet saved inventory transactions removes that one, not the other that shares its placeholder id. */
    @Test
    public void removingANewInventoryTransactionRemovesThatOne()
    {
        // No installation is opened here; the inventory and its transactions are plain objects.
        com.renriRo.ranchManager.data.inventory.Inventory hay = new com.renriRo.ranchManager.data.inventory.Inventory();
        com.renriRo.ranchManager.data.inventory.InventoryTransaction bought = new com.renriRo.ranchManager.data.inventory.InventoryTransaction();
        bought.setQuantity(10.0);
        bought.setDate(TestInstallation.date(2020, 3, 1));
        com.renriRo.ranchManager.data.inventory.InventoryTransaction fed = new com.renriRo.ranchManager.data.inventory.InventoryTransaction();
        fed.setQuantity(-4.0);
        fed.setDate(TestInstallation.date(2020, 6, 1));
        hay.addTransaction(bought);
        hay.addTransaction(fed);
        // Both transactions are new and unsaved; removing the second must leave the first in
        // place.
        hay.removeTransaction(fed);
        com.renriRo.ranchManager.data.inventory.InventoryTransaction[] left =
            hay.getTransactions(TestInstallation.date(2000, 1, 1), TestInstallation.date(2100, 1, 1));
        assertEquals(1, left.length);
        // Compared by identity, so a copy of the bought transaction would not pass.
        assertTrue(left[0] == bought);
        // The balance is 10 after removal; with the fed transaction still counted it would be 10 −
        // 4 = 6.
        assertEquals(10.0, hay.getBalance(), 0.0);
    }
}
