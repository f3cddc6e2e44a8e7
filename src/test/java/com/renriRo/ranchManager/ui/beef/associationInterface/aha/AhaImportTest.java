package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

import static com.renriRo.ranchManager.TestInstallation.category;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.ui.beef.associationInterface.AssociationImports.*;
import static org.junit.Assert.*;

import associationSites.AssociationSitesStandInServer;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.associationInterface.AssociationImports;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.util.Hashtable;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Importing an animal and its pedigree from the American Hereford Association (herfnet). */
public class AhaImportTest
{
    private static AssociationSitesStandInServer s_sites;

    /** The purebred module the guide's breed page asks for. */
    static final String HEREFORD = "com.renriRo.ranchManager.herefordModule.ui.HerefordPurebredManager";

    @BeforeClass
    public static void startSites() throws Exception
    {
        s_sites = AssociationImports.startSites();
    }

    @AfterClass
    public static void stopSites()
    {
        // If startSites threw before assigning the field, there is no server to stop.
        if (s_sites != null) s_sites.stop();
    }

    /** The breed page: the user picks the breed, which must carry the association's purebred module. */
    static void chooseBreed(AHAGuideBook book, Breed breed)
    {
        // The page is built and driven on the event thread. The lambda returns null when the page
        // accepts the breed, and otherwise the guide's message, so a failed assertion shows why
        // the breed was refused.
        String refused = edt(() -> {
            SelectBreedGuidePage page = new SelectBreedGuidePage(book);
            page.pageSelected();
            page.m_breedValue.setText(breed.getName());
            MessageHolder message = new MessageHolder();
            return page.isComplete(message) ? null : message.getMessage();
        });
        assertNull("the breed page takes " + breed.getName(), refused);
    }

    /** Runs the guide's breed, query, results, compile and owner pages for that registration number, as the guide steps them. */
    static Hashtable importAnimal(Breed breed, String registration)
    {
        // The book is created on the event thread and disposed in the finally block. An assertion
        // that fails midway therefore does not leave the guide open for the next test.
        AHAGuideBook book = edt(() -> new AHAGuideBook(RanchManagerApplication.getApplicationFrame()));
        try
        {
            chooseBreed(book, breed);
            search(book, registration);
            return compileAndSave(book);
        }
        finally
        {
            edt(() -> { book.dispose(); return null; });
        }
    }

    /** The query page takes the number, the results page finds the animal and keeps its details link in the guide. */
    static void search(AHAGuideBook book, String registration)
    {
        // Both pages run in one event-thread call, in the order the guide steps them. The results
        // page is only selected after the query page has accepted the number.
        boolean found = edt(() -> {
            QueryGuidePage query = new QueryGuidePage(book);
            query.pageSelected();
            query.m_regNumberValue.setText(registration);
            assertTrue("the query page takes the number", query.isComplete(new MessageHolder()));
            QueryResultsGuidePage results = new QueryResultsGuidePage(book);
            results.pageSelected();
            return results.isComplete(new MessageHolder());
        });
        assertTrue(registration + " is found", found);
    }

    /** The compile page reads the pedigree, the owners page maps the owners and saves the animals. */
    static Hashtable compileAndSave(AHAGuideBook book)
    {
        // With no answers, the owners page saves with whatever it fills in by itself.
        return compileAndSave(book, owners -> { });
    }

    /** As compileAndSave, with the user's answers on the owners page before it saves. */
    static Hashtable compileAndSave(AHAGuideBook book, Consumer<MapOwnersGuidePage> answers)
    {
        // run() is called directly, so the pedigree is fully read before getAnimalMap is checked.
        CompileResultsGuidePage compile = edt(() -> new CompileResultsGuidePage(book));
        compile.new ImportOperation().run();
        // A null map means the compile step produced nothing for the owners page to save.
        Hashtable map = book.getAnimalMap();
        assertNotNull("the pedigree is compiled", map);
        boolean saved = edt(() -> {
            MapOwnersGuidePage owners = new MapOwnersGuidePage(book);
            owners.pageSelected();
            // The answers go in after pageSelected has filled the rows and before isComplete,
            // which is the call that saves.
            answers.accept(owners);
            return owners.isComplete(new MessageHolder());
        });
        // ERRORS is part of the message, so a refused save shows what went wrong.
        assertTrue("the animals are saved: " + ERRORS, saved);
        return map;
    }

    /**
     * The site no longer finds the chosen animal when the guide reads its details: nothing is
     * imported and no error is shown.
     */
    @Test
    public void animalGoneFromTheSiteImportsNothing()
    {
        Breed breed = open("AssocAhaGone", "Hereford", HEREFORD);
        AHAGuideBook book = edt(() -> new AHAGuideBook(RanchManagerApplication.getApplicationFrame()));
        try
        {
            chooseBreed(book, breed);
            search(book, "P43000001");
            // The search has already found P43000001. Swapping the number in the root URL for one
            // the site does not know makes only the details read miss.
            book.setRootURL(book.getRootURL().replace("P43000001", "P49999999"));
            // The herd size is counted here so the test can show that the failed details read
            // added no animal.
            int before = count();
            compileAndSave(book);
            assertEquals("nothing is imported", before, count());
            // The miss must pass quietly. Any error recorded in ERRORS fails the test.
            assertEquals(ERRORS.toString(), 0, ERRORS.size());
        }
        finally
        {
            edt(() -> { book.dispose(); return null; });
        }
    }

    @Test
    public void importsTheAnimalWithItsPedigreeAndOwners()
    {
        Breed breed = open("AssocAhaImport", "Hereford", HEREFORD);
        int before = count();
        Hashtable map = importAnimal(breed, "P43000001");
        // Six keys: the animal, its sire and dam, and three of the four grandparents.
        assertEquals("animal, sire, dam and three grandparents: " + map.keySet(), 6, map.size());
        assertEquals(ERRORS.toString(), 0, ERRORS.size());
        assertEquals(before + 6, count());

        // The animals are read back after saving and reopening, so each value below is checked as
        // persisted, not only in memory.
        saveAndReopen("AssocAhaImport");
        BeefAnimal animal = animal("P43000001");
        assertEquals("KR DOMINO 101", animal.getDisplayName());
        // The imported bull has gender 0. The dam checked further down has 1.
        assertEquals(0, animal.getGender());
        assertEquals("101", animal.getTattoo());
        assertEquals(2012, animal.getBirthDate().getYear());
        assertEquals(3, animal.getBirthDate().getMonth());
        assertEquals(15, animal.getBirthDate().getDay());
        assertEquals(breed.getUniqueId(), animal.getBreed().getUniqueId());
        assertEquals("Kent AND Sons Herefords", animal.getOwner().getName());
        com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData epds =
            (com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData)animal.getPurebredData();
        // Trait values are kept as the site's text, so ".45" keeps no leading zero.
        assertEquals("3.1", epds.getTraitValue(0, 0));
        assertEquals(".45", epds.getTraitValue(0, 1));
        assertEquals("18", epds.getTraitValue(14, 0));
        assertEquals(".20", epds.getTraitValue(14, 1));

        BeefAnimal sire = animal("P42000010"), dam = animal("P42000020");
        assertEquals(sire.getUniqueId(), animal.getSireId());
        assertEquals(dam.getUniqueId(), animal.getDamId());
        assertEquals("CL 1 DOMINO 9126J", sire.getDisplayName());
        assertEquals("Circle L Ranch", sire.getOwner().getName());
        assertEquals(1, dam.getGender());
        assertEquals(2, dam.getHorns());
        assertEquals(animal("P41000001").getUniqueId(), sire.getSireId());
        assertEquals(animal("P41000002").getUniqueId(), sire.getDamId());
        assertEquals(animal("P41000003").getUniqueId(), dam.getSireId());
        assertEquals("Harris Hereford Farm", animal("P41000003").getOwner().getName());
    }

    /**
     * An animal of the herd whose registration number only begins with the imported animal's
     * number is another animal: the imported animal is added beside it, and it is left as it was.
     */
    @Test
    public void anAnimalWithALongerRegistrationNumberIsNotTakenForTheImportedOne()
    {
        Breed breed = open("AssocAhaLonger", "Hereford", HEREFORD);
        // This animal's number, P430000015, begins with the imported P43000001. A prefix match
        // would take one for the other.
        BeefAnimal other = edt(() -> {
            BeefAnimal animal = new BeefAnimal();
            animal.setDisplayName("Other Domino");
            com.renriRo.ranchManager.data.model.Date birth = new com.renriRo.ranchManager.data.model.Date();
            birth.setYear(2014);
            birth.setMonth(4);
            birth.setDay(2);
            animal.setBirthDate(birth);
            animal.setBreed(breed.getUniqueId());
            animal.setPurebred(true);
            animal.getPurebredData().setRegistrationNumber("P430000015");
            // The id comes from the category's sequence before addEntity, as for any new record.
            animal.setUniqueId(category("BeefAnimalCategory").getNextSequenceNumber());
            category("BeefAnimalCategory").addEntity(animal);
            return animal;
        });
        int before = count();
        importAnimal(breed, "P43000001");
        assertEquals(ERRORS.toString(), 0, ERRORS.size());
        assertEquals("animal, sire, dam and three grandparents are added", before + 6, count());
        assertEquals("KR DOMINO 101", animal("P43000001").getDisplayName());
        assertEquals("Other Domino", animal("P430000015").getDisplayName());
        // The same unique id shows that the existing record was neither replaced nor overwritten.
        assertEquals(other.getUniqueId(), animal("P430000015").getUniqueId());
    }

    /**
     * A second import whose sire is already in the herd links to that record (no copy of the sire
     * or its parents), owners already in the project are reused, and a parent the site does not
     * know is left out; importing an animal of the herd again adds nothing.
     */
    @Test
    public void reimportLinksToAnimalsAndOwnersAlreadyThere()
    {
        Breed breed = open("AssocAhaTwice", "Hereford", HEREFORD);
        // The first import puts the sire P42000010 and its parents into the herd and the owners
        // into the project.
        importAnimal(breed, "P43000001");
        int before = count();
        int owners = ownerCount();
        // P43000002 has the sire P42000010 from the first import and a dam the site does not know.
        Hashtable map = importAnimal(breed, "P43000002");
        assertEquals(ERRORS.toString(), 0, ERRORS.size());
        assertNull("the dam P42000099 is not on the site", map.get("dam"));
        // One animal is added: the sire and its parents are linked, not copied, and the unknown
        // dam adds nothing.
        assertEquals("only the new animal is added", before + 1, count());
        assertEquals("no owner is added", owners, ownerCount());
        BeefAnimal animal = animal("P43000002");
        assertEquals(animal("P42000010").getUniqueId(), animal.getSireId());
        assertEquals("Kent AND Sons Herefords", animal.getOwner().getName());
        assertEquals("Circle L Ranch", animal("P42000010").getOwner().getName());
        assertEquals(animal("P41000001").getUniqueId(), animal("P42000010").getSireId());

        // Importing P43000001 a second time must neither add animals nor relink its dam.
        int all = count();
        importAnimal(breed, "P43000001");
        assertEquals(ERRORS.toString(), 0, ERRORS.size());
        assertEquals("importing an animal of the herd again adds nothing", all, count());
        assertEquals(animal("P42000020").getUniqueId(), animal("P43000001").getDamId());
    }

    /**
     * On the owners page the user maps a site's owner name onto an owner of the project: the
     * animals of that owner get the project's owner and no owner of the site's name is added.
     */
    @Test
    public void ownersPageMapsSiteOwnersOntoProjectOwners()
    {
        Breed breed = open("AssocAhaOwners", "Hereford", HEREFORD);
        // This project owner's name differs from the site's "Kent AND Sons Herefords", so only the
        // user's mapping links the two.
        Owner kent = edt(() -> {
            Owner owner = new Owner(category("OwnerCategory").getNextSequenceNumber());
            owner.setName("Kent Herefords");
            category("OwnerCategory").addEntity(owner);
            return owner;
        });
        AHAGuideBook book = edt(() -> new AHAGuideBook(RanchManagerApplication.getApplicationFrame()));
        try
        {
            chooseBreed(book, breed);
            search(book, "P43000001");
            compileAndSave(book, owners -> {
                // m_originalValues and m_mapValues are read by the same row index, so the row
                // found here picks the matching map field.
                int row = owners.m_originalValues.indexOf("Kent AND Sons Herefords");
                assertTrue("the site's owner is asked about: " + owners.m_originalValues, row != -1);
                ((AutoCompleteTextField)owners.m_mapValues.get(row)).setText("Kent Herefords");
            });
        }
        finally
        {
            edt(() -> { book.dispose(); return null; });
        }
        // These checks run after dispose, on what the owners page saved.
        assertEquals(ERRORS.toString(), 0, ERRORS.size());
        assertEquals(kent.getUniqueId(), animal("P43000001").getOwner().getUniqueId());
        // The dam has the same site owner as the animal, so the mapping applies to every animal of
        // that owner.
        assertEquals(kent.getUniqueId(), animal("P42000020").getOwner().getUniqueId());
        assertEquals("Circle L Ranch", animal("P42000010").getOwner().getName());
        // No owner record may carry the site's name once it has been mapped.
        for (java.util.Enumeration ids = category("OwnerCategory").getEntityIds(); ids.hasMoreElements();)
            assertNotEquals("Kent AND Sons Herefords", ((Owner)category("OwnerCategory").loadEntity((String)ids.nextElement())).getName());
    }

    /**
     * The count is taken by walking every owner id in the category.
     */
    static int ownerCount()
    {
        int count = 0;
        for (java.util.Enumeration ids = category("OwnerCategory").getEntityIds(); ids.hasMoreElements(); ids.nextElement())
            count++;
        return count;
    }
}
