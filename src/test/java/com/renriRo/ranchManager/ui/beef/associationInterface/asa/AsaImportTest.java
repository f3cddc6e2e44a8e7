package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.ui.beef.associationInterface.AssociationImports.*;
import static org.junit.Assert.*;

import associationSites.AssociationSitesStandInServer;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.beef.associationInterface.AssociationImports;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Importing an animal and its pedigree from the American Simmental Association (herdbook). */
public class AsaImportTest
{
    /**
     * Shared by every test in the class: startSites sets it once and stopSites stops it.
     */
    private static AssociationSitesStandInServer s_sites;

    /** The purebred module the guide's breed page asks for. */
    static final String SIMMENTAL = "com.renriRo.ranchManager.simmentalModule.ui.SimmentalPurebredManager";

    @BeforeClass
    public static void startSites() throws Exception
    {
        s_sites = AssociationImports.startSites();
    }

    @AfterClass
    public static void stopSites()
    {
        // The null check covers startSites having thrown before assigning, so a
        // NullPointerException here does not replace the startup failure.
        if (s_sites != null) s_sites.stop();
    }

    /** The breed page: the user picks the breed, which must carry the association's purebred module. */
    static void chooseBreed(ASAGuideBook book, Breed breed)
    {
        // Yields null when the page accepts the breed and the page's message otherwise, so a
        // failed assertion shows why the breed was refused.
        String refused = edt(() -> {
            SelectBreedGuidePage page = new SelectBreedGuidePage(book);
            // pageSelected runs before the breed name is set, in the same order the guide uses
            // when it opens the page.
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
        // Every later page reads its state from this book, so each page below is handed this same
        // instance.
        ASAGuideBook book = edt(() -> new ASAGuideBook(RanchManagerApplication.getApplicationFrame()));
        try
        {
            chooseBreed(book, breed);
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
            CompileResultsGuidePage compile = edt(() -> new CompileResultsGuidePage(book));
            // Runs directly on the test thread rather than through edt, so getAnimalMap below is
            // read only after the import has returned.
            compile.new ImportOperation().run();
            Hashtable map = book.getAnimalMap();
            assertNotNull("the pedigree is compiled", map);
            // The owners page saves the compiled animals, and the assertion treats its isComplete
            // as the save result; ERRORS in the message shows what went wrong if it fails.
            boolean saved = edt(() -> {
                MapOwnersGuidePage owners = new MapOwnersGuidePage(book);
                owners.pageSelected();
                return owners.isComplete(new MessageHolder());
            });
            assertTrue("the animals are saved: " + ERRORS, saved);
            return map;
        }
        finally
        {
            // Disposed in finally so that a failed assertion does not leave the book undisposed
            // for later tests.
            edt(() -> { book.dispose(); return null; });
        }
    }

    @Test
    public void importsTheAnimalWithItsPedigreeAndOwners()
    {
        Breed breed = open("AssocAsaImport", "Simmental", SIMMENTAL);
        // Comparing count() before and after measures what the import added: one animal, two
        // parents and three grandparents give before + 6.
        int before = count();
        Hashtable map = importAnimal(breed, "3100001");
        assertEquals("animal, sire, dam and three grandparents: " + map.keySet(), 6, map.size());
        assertEquals(ERRORS.toString(), 0, ERRORS.size());
        assertEquals(before + 6, count());

        BeefAnimal animal = animal("3100001");
        assertEquals("WLE UPGRADE X549", animal.getDisplayName());
        assertEquals(0, animal.getGender());
        assertEquals("X549", animal.getTattoo());
        assertEquals(2011, animal.getBirthDate().getYear());
        assertEquals(2, animal.getBirthDate().getMonth());
        assertEquals(14, animal.getBirthDate().getDay());
        // Unique ids are compared rather than Breed objects, so the check holds even if the
        // animal's breed is another instance.
        assertEquals(breed.getUniqueId(), animal.getBreed().getUniqueId());
        assertEquals("Wilson Livestock Enterprises", animal.getOwner().getName());
        com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData epds =
            (com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData)animal.getPurebredData();
        assertEquals("8.5", epds.getTraitValue(0, 0));
        assertEquals(".45", epds.getTraitValue(0, 1));
        assertEquals("the site's DOC column has no slot", "-11.0", epds.getTraitValue(8, 0));
        assertEquals("131.4", epds.getTraitValue(16, 0));
        assertEquals("72.8", epds.getTraitValue(17, 0));

        // The animal's sire and dam ids must equal the unique ids of the records imported for
        // 3000010 and 3000020, which shows the parent links point at project animals.
        BeefAnimal sire = animal("3000010"), dam = animal("3000020");
        assertEquals(sire.getUniqueId(), animal.getSireId());
        assertEquals(dam.getUniqueId(), animal.getDamId());
        assertEquals("HOOKS BEACON 57B", sire.getDisplayName());
        assertEquals("Hook Farms", sire.getOwner().getName());
        assertEquals(1, dam.getGender());
        assertEquals(2, dam.getHorns());
        assertEquals(1, dam.getPurebredData().getPercentage());
        assertEquals(0, sire.getPurebredData().getPercentage());
        // 2900001 and 2900002 sit under the sire and 2900003 under the dam; with the animal and
        // its parents these are the six map entries.
        assertEquals(animal("2900001").getUniqueId(), sire.getSireId());
        assertEquals(animal("2900002").getUniqueId(), sire.getDamId());
        assertEquals(animal("2900003").getUniqueId(), dam.getSireId());
        assertEquals("Sand Valley Farms", animal("2900003").getOwner().getName());
        assertEquals("the owner shared by three animals is one record", animal.getOwner().getUniqueId(), dam.getOwner().getUniqueId());
    }
}
