package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

import static com.renriRo.ranchManager.TestInstallation.category;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.ui.beef.associationInterface.AssociationImports.*;
import static org.junit.Assert.*;

import associationSites.AssociationSitesStandInServer;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.associationInterface.AssociationImports;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Importing an animal and its pedigree from the United Braford Breeders (abra). */
public class UbbImportTest
{
    /**
     * Shared by every test in the class: startSites sets it once and stopSites stops it.
     */
    private static AssociationSitesStandInServer s_sites;

    /** The purebred module the guide's breed page asks for. */
    static final String BRAFORD = "com.renriRo.ranchManager.brafordModule.ui.BrafordPurebredManager";

    @BeforeClass
    public static void startSites() throws Exception
    {
        s_sites = AssociationImports.startSites();
    }

    @AfterClass
    public static void stopSites()
    {
        // The null check covers startSites having thrown before assigning.
        if (s_sites != null) s_sites.stop();
    }

    /** The breed page: the user picks the breed, which must carry the association's purebred module. */
    static void chooseBreed(UBBGuideBook book, Breed breed)
    {
        // Yields null when the breed is accepted and the page's message otherwise, so a refusal
        // shows up in the assertion text.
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
        // Every step below reads its state from this one book.
        UBBGuideBook book = edt(() -> new UBBGuideBook(RanchManagerApplication.getApplicationFrame()));
        try
        {
            chooseBreed(book, breed);
            // search leaves the found animal's details link in the book, and compileAndSave reads
            // it from there; that is why they must run in this order.
            search(book, registration);
            return compileAndSave(book);
        }
        finally
        {
            edt(() -> { book.dispose(); return null; });
        }
    }

    /** The query page takes the number, the results page finds the animal and keeps its details link in the guide. */
    static void search(UBBGuideBook book, String registration)
    {
        // The query page must accept the number before the results page is selected, and the
        // results page's isComplete reports whether the site found the animal.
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
    static Hashtable compileAndSave(UBBGuideBook book)
    {
        CompileResultsGuidePage compile = edt(() -> new CompileResultsGuidePage(book));
        // Runs on the test thread rather than through edt, so getAnimalMap is read only after the
        // import has returned.
        compile.new ImportOperation().run();
        Hashtable map = book.getAnimalMap();
        assertNotNull("the pedigree is compiled", map);
        // The owners page saves the compiled animals, and its isComplete is taken as the save
        // result, with ERRORS in the message to explain a failure.
        boolean saved = edt(() -> {
            MapOwnersGuidePage owners = new MapOwnersGuidePage(book);
            owners.pageSelected();
            return owners.isComplete(new MessageHolder());
        });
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
        Breed breed = open("AssocUbbGone", "Braford", BRAFORD);
        UBBGuideBook book = edt(() -> new UBBGuideBook(RanchManagerApplication.getApplicationFrame()));
        try
        {
            chooseBreed(book, breed);
            search(book, "B12001");
            // The stored link still names B12001. Swapping it for B99999, a number the site does
            // not know, makes the compile step ask for details of an animal that is gone, while
            // the guide still holds it as found.
            book.setRootURL(book.getRootURL().replace("B12001", "B99999"));
            // Compared after the save to show no animal was added.
            int before = count();
            compileAndSave(book);
            assertEquals("nothing is imported", before, count());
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
        Breed breed = open("AssocUbbImport", "Braford", BRAFORD);
        // An owner named "JDH Ranch" is added under the category's next sequence number before the
        // import, so the later check can show that B10001's owner is this record and not a new
        // one.
        Owner jdh = edt(() -> {
            Owner owner = new Owner(category("OwnerCategory").getNextSequenceNumber());
            owner.setName("JDH Ranch");
            category("OwnerCategory").addEntity(owner);
            return owner;
        });
        // Taken before the import so the check below can expect exactly six more animals.
        int before = count();
        Hashtable map = importAnimal(breed, "B12001");
        assertEquals("animal, sire, dam and three grandparents: " + map.keySet(), 6, map.size());
        assertEquals(ERRORS.toString(), 0, ERRORS.size());
        assertEquals(before + 6, count());

        BeefAnimal animal = animal("B12001");
        assertEquals("UBB RED TRIGGER 12A", animal.getDisplayName());
        assertEquals(0, animal.getGender());
        assertEquals("12A", animal.getTattoo());
        assertEquals(2012, animal.getBirthDate().getYear());
        assertEquals(2, animal.getBirthDate().getMonth());
        assertEquals(1, animal.getBirthDate().getDay());
        assertEquals(breed.getUniqueId(), animal.getBreed().getUniqueId());
        assertEquals("Triple T Brafords", animal.getOwner().getName());
        com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData epds =
            (com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData)animal.getPurebredData();
        assertEquals("1.5", epds.getTraitValue(0, 0));
        assertEquals(".35", epds.getTraitValue(0, 1));
        assertEquals("0.20", epds.getTraitValue(8, 0));
        assertEquals(".15", epds.getTraitValue(8, 1));

        // The sire has only its sire B10001 checked, and the dam has both B10002 and B10003: three
        // grandparents, which with the animal, sire and dam make the six map entries.
        BeefAnimal sire = animal("B11010"), dam = animal("B11020");
        assertEquals(sire.getUniqueId(), animal.getSireId());
        assertEquals(dam.getUniqueId(), animal.getDamId());
        assertEquals("TTT TRIGGER 807", sire.getDisplayName());
        assertEquals(1, dam.getGender());
        assertEquals(2, dam.getHorns());
        assertEquals(animal("B10001").getUniqueId(), sire.getSireId());
        assertEquals(animal("B10002").getUniqueId(), dam.getSireId());
        assertEquals(animal("B10003").getUniqueId(), dam.getDamId());
        assertEquals(1, animal("B10002").getHorns());
        assertEquals("the breeder already in the project", jdh.getUniqueId(), animal("B10001").getOwner().getUniqueId());
        assertEquals("Double D Ranch", animal("B10003").getOwner().getName());
        // B10002 and B10003 must resolve to one owner record, not two copies.
        assertEquals(animal("B10002").getOwner().getUniqueId(), animal("B10003").getOwner().getUniqueId());
        // Every owner in the category is loaded by its id, and none may have a name that starts
        // with "~~".
        for (java.util.Enumeration ids = category("OwnerCategory").getEntityIds(); ids.hasMoreElements();)
            assertFalse(((Owner)category("OwnerCategory").loadEntity((String)ids.nextElement())).getName().startsWith("~~"));
    }
}
