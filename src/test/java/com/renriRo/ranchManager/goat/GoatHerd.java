/*
 * Test helpers that open a goat project and enter goats through the real editor UI, then read the
 * stored goats back. The setup callback given to GoatDriver.open looks up each owner and the breed
 * by display name before adding it, so running it on a project that already has them adds no
 * duplicates. The add overloads all end in one method. It fills the editor's fields on the event
 * thread through the reflective field helper, saves, and then finds the stored goat again with
 * goat.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;

import java.util.function.Consumer;

import javax.swing.text.JTextComponent;

/** Goat steps shared by the goat tests: a project with an owner and a breed, animals entered in the editor. */
public final class GoatHerd
{
    /**
     * Only static helpers live here, so the constructor is private.
     */
    private GoatHerd() { }

    /**
     * OWNER is the owner typed into every goat add enters and the only owner created as managed;
     * SELLER is created unmanaged.
     */
    public static final String OWNER = "Goat Rancher";
    public static final String BREED = "Boer";
    public static final String SELLER = "Hill Goats";

    /** Opens the project with the goat category shown; a new project gets the owner and the breed. */
    public static GoatAnimalPanel open(String project)
    {
        // Any exception thrown while setting up the categories is rethrown as a RuntimeException
        // with the original as its cause.
        return (GoatAnimalPanel)GoatDriver.open("goat", project, "GoatAnimalCategory", () -> {
            try
            {
                DataCategory owners = TestInstallation.category("OwnerCategory");
                for (String name : new String[] { OWNER, SELLER })
                    if (find(owners, name) == null)
                    {
                        // Owner ids come from the category's next sequence number, and only OWNER
                        // gets setManaged(true).
                        Owner owner = new Owner(owners.getNextSequenceNumber());
                        owner.setName(name);
                        owner.setManaged(name.equals(OWNER));
                        owners.addEntity(owner);
                    }
                DataCategory breeds = TestInstallation.category("GoatBreedCategory");
                if (find(breeds, BREED) == null)
                {
                    // Unlike Owner, Breed is built without an id and gets its sequence number
                    // through setUniqueId before it is added.
                    Breed breed = new Breed();
                    breed.setUniqueId(breeds.getNextSequenceNumber());
                    breed.setName(BREED);
                    breeds.addEntity(breed);
                }
            }
            catch (Exception exc) { throw new RuntimeException(exc); }
        });
    }

    /**
     * Linear scan by display name that returns the first match or null; each entity is cast to
     * Entity, so the category must hold only entities.
     */
    private static Object find(DataCategory category, String name)
    {
        for (Object entity : TestInstallation.entities(category.getCategoryId()))
            if (name.equals(((com.renriRo.ranchManager.data.model.Entity)entity).getDisplayName())) return entity;
        return null;
    }

    /** The stored goat of that display id, or null. */
    public static GoatAnimal goat(String displayId)
    {
        // Every stored entity of the goat category is cast to GoatAnimal, and the first one whose
        // display name matches is returned.
        for (Object entity : TestInstallation.entities("GoatAnimalCategory"))
            if (displayId.equals(((GoatAnimal)entity).getDisplayName())) return (GoatAnimal)entity;
        return null;
    }

    /** Enters a new goat through the panel's New action and the editor's main page, and saves it. */
    public static GoatAnimal add(GoatAnimalPanel panel, String displayId, String gender, Date birth)
    {
        // Passing null for both sire and dam leaves those fields as the new editor set them.
        return add(panel, displayId, gender, birth, null, null);
    }

    public static GoatAnimal add(GoatAnimalPanel panel, String displayId, String gender, Date birth, String sire, String dam)
    {
        // Sire and dam are typed into their autocomplete fields as plain text; a null argument
        // skips its field.
        return add(panel, displayId, gender, birth, chars -> {
            if (sire != null) ((AutoCompleteTextField)field(chars, "m_sireValue")).setText(sire);
            if (dam != null) ((AutoCompleteTextField)field(chars, "m_damValue")).setText(dam);
        });
    }

    /** As add, with more entries made on the main page's characteristics panel before the save. */
    public static GoatAnimal add(GoatAnimalPanel panel, String displayId, String gender, Date birth, Consumer<Object> more)
    {
        // The whole entry runs on the event thread, and the save result is passed back out of it.
        boolean saved = edt(() -> {
            // The New action runs before any editor fields are looked up, so the values go into a
            // fresh entry. The gender key, such as "S_FEMALE", is turned into display text by
            // UIConstants.loadString before it is typed in.
            panel.new NewAction().actionPerformed(null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            Object main = field(editor, "m_mainPage");
            Object ident = field(main, "m_identificationPanel");
            Object chars = field(main, "m_characteristicsPanel");
            Object owner = field(main, "m_ownerPanel");
            ((JTextComponent)field(ident, "m_displayIdValue")).setText(displayId);
            ((AutoCompleteTextField)field(chars, "m_genderValue")).setText(UIConstants.loadString(gender));
            ((DateEntryField)field(chars, "m_birthDateValue")).setDate(birth);
            ((AutoCompleteTextField)field(chars, "m_breedValue")).setText(BREED);
            ((AutoCompleteTextField)field(owner, "m_ownerValue")).setText(OWNER);
            // The extra entries run after the defaults, so they can add to them or overwrite them
            // before the save.
            if (more != null) more.accept(chars);
            return editor.saveEntity();
        });
        // When the save is refused, the failure message carries the recorded messages and errors
        // to show why.
        if (!saved) throw new AssertionError("editor refused the goat " + displayId + ": " + TestInstallation.MESSAGES + TestInstallation.ERRORS);
        // The goat is read back from the stored category, so the result is null if nothing was
        // stored under that display id.
        return goat(displayId);
    }
}
