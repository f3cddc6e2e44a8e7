package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.ui.beef.associationInterface.AssociationImports.*;
import static org.junit.Assert.*;

import associationSites.AssociationSitesStandInServer;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.beef.associationInterface.AssociationImports;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.util.Hashtable;

import org.apache.commons.httpclient.HttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Importing an animal and its pedigree from the Canadian Angus Association (abri). */
public class CaaImportTest
{
    /**
     * Shared by every test in the class: startSites sets it once, stopSites stops it, and the stop
     * test changes its CAA allowance.
     */
    private static AssociationSitesStandInServer s_sites;

    /** The purebred module the guide's breed page asks for. */
    static final String ANGUS = "com.renriRo.ranchManager.canadianAngusModule.ui.CanadianAngusPurebredManager";

    @BeforeClass
    public static void startSites() throws Exception
    {
        s_sites = AssociationImports.startSites();
    }

    @AfterClass
    public static void stopSites()
    {
        // The null check covers startSites having thrown before assigning, so this line does not
        // replace the startup failure with a NullPointerException.
        if (s_sites != null) s_sites.stop();
    }

    /** The breed page: the user picks the breed, which must carry the association's purebred module. */
    static void chooseBreed(CAAGuideBook book, Breed breed)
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
        // Every later page reads its state from this book, so each page below gets this same
        // instance.
        CAAGuideBook book = edt(() -> new CAAGuideBook(RanchManagerApplication.getApplicationFrame()));
        try
        {
            chooseBreed(book, breed);
            // The query page must accept the number before the results page is selected, and the
            // results page's isComplete says whether the site found the animal.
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
            // Runs on the test thread rather than through edt, so the animal map is read only
            // after the import has returned.
            compile.new ImportOperation().run();
            Hashtable map = book.getAnimalMap();
            assertNotNull("the pedigree is compiled", map);
            // The owners page saves the compiled animals, and its isComplete is taken as the save
            // result; ERRORS is put in the message to explain a failure.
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
            // Disposed in finally so a failed assertion does not leave the book undisposed.
            edt(() -> { book.dispose(); return null; });
        }
    }

    @Test
    public void importsTheAnimalWithItsPedigreeAndOwners()
    {
        Breed breed = open("AssocCaaImport", "Angus", ANGUS);
        // Measured before the import so the later check can expect exactly six more animals.
        int before = count();
        Hashtable map = importAnimal(breed, "1650001");
        assertEquals("animal, sire, dam and three grandparents: " + map.keySet(), 6, map.size());
        assertEquals(ERRORS.toString(), 0, ERRORS.size());
        assertEquals(before + 6, count());

        // Unlike the ASA and UBB tests, the animals here are read only after saveAndReopen on the
        // same project name.
        saveAndReopen("AssocCaaImport");
        BeefAnimal animal = animal("1650001");
        assertEquals("BAR E LADY ROSE 22Z", animal.getDisplayName());
        assertEquals(1, animal.getGender());
        assertEquals("22Z", animal.getTattoo());
        assertEquals(2012, animal.getBirthDate().getYear());
        assertEquals(3, animal.getBirthDate().getMonth());
        assertEquals(7, animal.getBirthDate().getDay());
        assertEquals(breed.getUniqueId(), animal.getBreed().getUniqueId());
        assertEquals("Bar E Ranch", animal.getOwner().getName());
        com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData epds =
            (com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData)animal.getPurebredData();
        assertEquals("12", epds.getTraitValue(0, 0));
        assertEquals(".40", epds.getTraitValue(0, 1));
        assertEquals("16", epds.getTraitValue(10, 0));
        assertEquals(".18", epds.getTraitValue(10, 1));

        BeefAnimal sire = animal("1550010"), dam = animal("1550020");
        assertEquals(sire.getUniqueId(), animal.getSireId());
        assertEquals(dam.getUniqueId(), animal.getDamId());
        assertEquals("SAV PIONEER 7301", sire.getDisplayName());
        assertEquals("Schaff Angus Valley", sire.getOwner().getName());
        assertEquals(0, sire.getGender());
        // The cast is needed because getDistinguishedDam belongs to the Canadian Angus purebred
        // data type, not to what getPurebredData declares.
        assertTrue("the elite dam is marked", ((com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData)dam.getPurebredData()).getDistinguishedDam());
        // 1450001 and 1450002 sit under the sire and 1450003 under the dam: the three grandparents
        // that, with the animal, sire and dam, make the six entries.
        assertEquals(animal("1450001").getUniqueId(), sire.getSireId());
        assertEquals(animal("1450002").getUniqueId(), sire.getDamId());
        assertEquals(animal("1450003").getUniqueId(), dam.getSireId());
        // The dam has no dam linked, only the literal "-1", which is why the map holds six animals
        // and not seven.
        assertEquals("-1", dam.getDamId());
    }

    /** The search page's answer, the text it shows when it found nothing, and the guide's message. */
    static String[] search(CAAGuideBook book, QueryResultsGuidePage page, String registration)
    {
        // The root number goes straight into the book rather than through the query page, so one
        // results page can be run again for several numbers.
        book.setRootRegistrationNumber(registration);
        return edt(() -> {
            page.pageSelected();
            MessageHolder message = new MessageHolder();
            boolean found = page.isComplete(message);
            // The three strings are whether isComplete accepted the page ("true" or "false"), the
            // message panel's text and the guide message, in that order.
            return new String[] { String.valueOf(found), page.m_messagePanel.getText(), message.getMessage() };
        });
    }

    /**
     * What the sites' pages do when the import cannot go on: a breed without the association's
     * purebred module, a registration number no site knows
     * (each site's query page keeps the guide on the page and asks for an animal), the CAA site's
     * activity allowance used up, and a details request the CAA site answers with its messages
     * page (no session): nothing is imported and no error is shown.
     */
    @Test
    public void pagesStopWhenTheSitesHaveNoAnimal() throws Exception
    {
        Breed breed = open("AssocCaaErrors", "Angus", ANGUS);
        breed("Commercial", "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager");
        CAAGuideBook book = edt(() -> new CAAGuideBook(RanchManagerApplication.getApplicationFrame()));
        try
        {
            // Unlike chooseBreed, this builds the page without pageSelected and types the
            // Commercial breed, whose module is DefaultPurebredManager; the page must refuse it
            // with "Angus module required".
            String refused = edt(() -> {
                SelectBreedGuidePage page = new SelectBreedGuidePage(book);
                page.m_breedValue.setText("Commercial");
                MessageHolder message = new MessageHolder();
                return page.isComplete(message) ? null : message.getMessage();
            });
            assertEquals("a breed without the association's module", "Angus module required", refused);
            // After the refusal, the Angus breed is picked so the book holds an accepted breed for
            // the searches below.
            chooseBreed(book, breed);
            QueryResultsGuidePage page = edt(() -> new QueryResultsGuidePage(book));
            // Cleared before each block of searches, as in the finally block, so no block starts
            // with a client that an earlier block installed.
            CAAGuideBook.setHttpClient(null);
            // For the unknown 1999999 the page gives found false, the panel shows "No results
            // found" and the guide message is "Animal selection required".
            String[] answer = search(book, page, "1999999");
            assertEquals("false", answer[0]);
            assertEquals("No results found", answer[1]);
            assertEquals("Animal selection required", answer[2]);
            // The three other books are built together in one array so the finally below disposes
            // all of them even if one site's check fails.
            GuideBook[] others = edt(() -> new GuideBook[] {
                new com.renriRo.ranchManager.ui.beef.associationInterface.aha.AHAGuideBook(RanchManagerApplication.getApplicationFrame()),
                new com.renriRo.ranchManager.ui.beef.associationInterface.asa.ASAGuideBook(RanchManagerApplication.getApplicationFrame()),
                new com.renriRo.ranchManager.ui.beef.associationInterface.ubb.UBBGuideBook(RanchManagerApplication.getApplicationFrame()) });
            try
            {
                for (GuideBook other : others)
                {
                    // Each book gets a number its site does not know, in that site's own format,
                    // plus that site's results page; the last branch handles the UBB book, the
                    // only other type in the array.
                    GuidePage otherPage = edt(() -> {
                        if (other instanceof com.renriRo.ranchManager.ui.beef.associationInterface.aha.AHAGuideBook)
                        {
                            ((com.renriRo.ranchManager.ui.beef.associationInterface.aha.AHAGuideBook)other).setRootRegistrationNumber("P49999999");
                            return new com.renriRo.ranchManager.ui.beef.associationInterface.aha.QueryResultsGuidePage(other);
                        }
                        if (other instanceof com.renriRo.ranchManager.ui.beef.associationInterface.asa.ASAGuideBook)
                        {
                            ((com.renriRo.ranchManager.ui.beef.associationInterface.asa.ASAGuideBook)other).setRootRegistrationNumber("3999999");
                            return new com.renriRo.ranchManager.ui.beef.associationInterface.asa.QueryResultsGuidePage(other);
                        }
                        ((com.renriRo.ranchManager.ui.beef.associationInterface.ubb.UBBGuideBook)other).setRootRegistrationNumber("B99999");
                        return new com.renriRo.ranchManager.ui.beef.associationInterface.ubb.QueryResultsGuidePage(other);
                    });
                    MessageHolder message = new MessageHolder();
                    // Every site must give the same outcome: isComplete false and "Animal
                    // selection required".
                    boolean found = edt(() -> { otherPage.pageSelected(); return otherPage.isComplete(message); });
                    assertFalse(other.getClass().getSimpleName() + " finds nothing", found);
                    assertEquals("Animal selection required", message.getMessage());
                }
            }
            finally
            {
                edt(() -> { for (GuideBook other : others) other.dispose(); return null; });
            }

            // the allowance: one search in this session, the next one is refused
            CAAGuideBook.setHttpClient(null);
            // An allowance of 1 lets the first search through and refuses the second, which
            // returns false with "Activity allowance exceeded" on the panel.
            s_sites.setCaaAllowance(1);
            assertEquals("true", search(book, page, "1650001")[0]);
            answer = search(book, page, "1650001");
            assertEquals("false", answer[0]);
            assertEquals("Activity allowance exceeded", answer[1]);
            // Setting 0 lets searches through again: the next miss shows "No results found" and
            // not the allowance text.
            s_sites.setCaaAllowance(0);
            assertEquals("the page tells a miss from a refusal", "No results found", search(book, page, "1999999")[1]);

            // the session: the details request goes out without the search's session
            CAAGuideBook.setHttpClient(null);
            // The search runs with the cleared client, and then a new HttpClient is installed
            // before the compile step, so the details request goes out on a client that never ran
            // the search.
            assertEquals("true", search(book, page, "1650001")[0]);
            CAAGuideBook.setHttpClient(new HttpClient());
            // Compared after saving to show the compile step added no animals.
            int before = count();
            CompileResultsGuidePage compile = edt(() -> new CompileResultsGuidePage(book));
            compile.new ImportOperation().run();
            boolean saved = edt(() -> {
                MapOwnersGuidePage owners = new MapOwnersGuidePage(book);
                owners.pageSelected();
                return owners.isComplete(new MessageHolder());
            });
            // The owners page still completes. With the unchanged count and an empty ERRORS, this
            // shows the import stops without saving or reporting anything.
            assertTrue(saved);
            assertEquals("nothing is imported", before, count());
            assertEquals(ERRORS.toString(), 0, ERRORS.size());
        }
        finally
        {
            // The allowance on the shared s_sites and the static client are restored even on
            // failure, because the other test in this class uses both.
            s_sites.setCaaAllowance(0);
            CAAGuideBook.setHttpClient(null);
            edt(() -> { book.dispose(); return null; });
        }
    }
}
