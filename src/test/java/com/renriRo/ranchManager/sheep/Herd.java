package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * One species' herd as the species tests drive it (sheep, wildlife, equine, camelid, canine: their
 * packages mirror each other): a project with an owner, a seller and a breed, the category panel
 * shown from the frame, animals entered through the panel's New action and the editor's main page.
 */
public final class Herd
{
    public static final String OWNER = "Species Rancher";
    public static final String SELLER = "Species Seller";
    /** A second ranch the owner manages. */
    public static final String PARTNER = "Partner Ranch";

    public final String species;
    public final String cap;
    public final String categoryId;
    public final String breedName;
    public Object panel;

    public Herd(String species, String breedName)
    {
        this.species = species;
        // For example, "sheep" gives "Sheep" and the category "SheepAnimalCategory". An empty
        // species throws at charAt(0).
        this.cap = Character.toUpperCase(species.charAt(0)) + species.substring(1);
        this.categoryId = cap + "AnimalCategory";
        this.breedName = breedName;
    }

    /** Opens the project with the category shown; a new project gets the owners and the breed. */
    public Herd open(String project)
    {
        // Each owner and the breed is added only when no entity of that name is found. Running
        // this on an existing project therefore adds no duplicates.
        panel = SpeciesDriver.open(species, project, categoryId, () -> {
            // The reflection below throws checked exceptions, which the lambda cannot pass on, so
            // they are wrapped unchecked.
            try
            {
                DataCategory owners = TestInstallation.category("OwnerCategory");
                for (String name : new String[] { OWNER, SELLER, PARTNER })
                    if (find(owners, name) == null)
                    {
                        Owner owner = new Owner(owners.getNextSequenceNumber());
                        owner.setName(name);
                        // SELLER is the only unmanaged owner. The sale cases rely on this: a dam
                        // sold to SELLER leaves the herd, and one sold to PARTNER stays.
                        owner.setManaged(!name.equals(SELLER));
                        owners.addEntity(owner);
                    }
                DataCategory breeds = TestInstallation.category(cap + "BreedCategory");
                if (find(breeds, breedName) == null)
                {
                    // For example, species "sheep" loads
                    // com.renriRo.ranchManager.data.sheepBreed.Breed. It needs a public
                    // no-argument constructor and must be a ParentEntity.
                    Object breed = Class.forName("com.renriRo.ranchManager.data." + species + "Breed.Breed").getConstructor().newInstance();
                    breed.getClass().getMethod("setUniqueId", String.class).invoke(breed, breeds.getNextSequenceNumber());
                    breed.getClass().getMethod("setName", String.class).invoke(breed, breedName);
                    breeds.addEntity((com.renriRo.ranchManager.data.model.ParentEntity)breed);
                }
            }
            catch (Exception exc) { throw new RuntimeException(exc); }
        });
        return this;
    }

    private static Object find(DataCategory category, String name)
    {
        // Matches by display name and returns the first match. Returns null when there is none.
        for (Object entity : TestInstallation.entities(category.getCategoryId()))
            if (name.equals(((Entity)entity).getDisplayName())) return entity;
        return null;
    }

    /** The stored animal of that display id, or null. */
    public Entity animal(String displayId)
    {
        // If two animals share a display id, the first one stored is returned.
        for (Object entity : TestInstallation.entities(categoryId))
            if (displayId.equals(((Entity)entity).getDisplayName())) return (Entity)entity;
        return null;
    }

    /** The panel's animal editor. */
    public Object editor()
    {
        // Field name built from the species, e.g. m_sheepEditorPanel.
        return field(panel, "m_" + species + "EditorPanel");
    }

    public String string(String key)
    {
        // Text comes from the species' own UIConstants, so gender entries match what that editor
        // displays.
        return (String)callStatic("com.renriRo.ranchManager.ui." + species + ".UIConstants", "loadString", key);
    }

    /** Enters a new animal through the panel's New action and the editor's main page, and saves it. */
    public Entity add(String displayId, String genderKey, Date birth)
    {
        return add(displayId, genderKey, birth, null);
    }

    /** As add, with more entries made on the main page's characteristics panel before the save. */
    public Entity add(String displayId, String genderKey, Date birth, Consumer<Object> more)
    {
        if (!tryAdd(displayId, genderKey, birth, more))
            throw new AssertionError("editor refused " + displayId + ": " + TestInstallation.MESSAGES + TestInstallation.ERRORS);
        return animal(displayId);
    }

    /** Enters the animal as add does; false if the editor refused to save it. */
    public boolean tryAdd(String displayId, String genderKey, Date birth, Consumer<Object> more)
    {
        return edt(() -> {
            // The New action is an inner class of the panel, built with the panel as its enclosing
            // instance and run with a null event.
            Class<?> newAction = Class.forName(panel.getClass().getName() + "$NewAction");
            ((javax.swing.Action)newAction.getConstructor(panel.getClass()).newInstance(panel)).actionPerformed(null);
            // The editor is read after the New action, so it holds the new, empty animal.
            Object editor = editor();
            Object main = field(editor, "m_mainPage");
            Object ident = field(main, "m_identificationPanel");
            Object chars = field(main, "m_characteristicsPanel");
            Object owner = field(main, "m_ownerPanel");
            ((JTextComponent)field(ident, "m_displayIdValue")).setText(displayId);
            ((AutoCompleteTextField)field(chars, "m_genderValue")).setText(string(genderKey));
            ((DateEntryField)field(chars, "m_birthDateValue")).setDate(birth);
            ((AutoCompleteTextField)field(chars, "m_breedValue")).setText(breedName);
            ((AutoCompleteTextField)field(owner, "m_ownerValue")).setText(OWNER);
            // Extra entries run after the standard ones, so they can override them before the
            // save.
            if (more != null) more.accept(chars);
            return (Boolean)call(editor, "saveEntity");
        });
    }

    /** Shows the view through the frame, as its sub-nav action does, and returns the names its table lists. */
    public Set<String> listed(String view)
    {
        return edt(() -> {
            ViewIdentifier id = new ViewIdentifier(categoryId, view, null);
            RanchManagerApplication.getApplicationFrame().showCategoryView(id);
            JComponent page = (JComponent)call(panel, "getView", id);
            // The table is read only once the view is actually showing.
            assertTrue(view + " is shown", page.isShowing());
            RanchManagerTableModel model = field(page, "m_tableModel");
            Set<String> names = new HashSet<String>();
            // Collected as a set, so rows with the same display name count once.
            for (int row = 0; row < model.getRowCount(); row++)
                names.add(((Entity)model.getObjectAt(row)).getDisplayName());
            return names;
        });
    }

    /** Calls a public method by name (the first of that name and argument count). */
    public static Object call(Object target, String name, Object... args)
    {
        // A null target throws here, at getClass().
        return invoke(target.getClass(), target, name, args);
    }

    /** Calls a public static method of the named class. */
    public static Object callStatic(String className, String name, Object... args)
    {
        try { return invoke(Class.forName(className), null, name, args); }
        catch (ClassNotFoundException exc) { throw new RuntimeException(exc); }
    }

    private static Object invoke(Class<?> type, Object target, String name, Object... args)
    {
        try
        {
            // Only public methods, inherited ones included, are searched. Matching is by name and
            // argument count only, and the JDK leaves the order of getMethods() unspecified, so
            // overloads of equal count are ambiguous.
            for (Method method : type.getMethods())
                if (method.getName().equals(name) && method.getParameterCount() == args.length)
                    return method.invoke(target, args);
            throw new AssertionError("no method " + name + " in " + type.getName());
        }
        catch (java.lang.reflect.InvocationTargetException exc)
        {
            // The cause is unwrapped so the test sees the method's own exception or assertion
            // failure. Checked causes are wrapped unchecked.
            if (exc.getCause() instanceof RuntimeException) throw (RuntimeException)exc.getCause();
            if (exc.getCause() instanceof Error) throw (Error)exc.getCause();
            throw new RuntimeException(exc.getCause());
        }
        catch (IllegalAccessException exc) { throw new RuntimeException(exc); }
    }
}
