/*
 * Drives the account pages the way a user would: each entry goes through the page's new-entry
 * action, with helper threads filling the program's entry dialog and answering Yes to any
 * quick-add question for a new account or payee. Results are checked twice, from the stored
 * account entries summed directly and from the totals the profit and loss and expenses pages
 * display. They are checked again after a save and reopen. Every helper thread is interrupted once
 * the action returns, so it cannot answer dialogs that belong to the next step.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;

import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Income and expenses entered on the account pages, and the profit and loss for a date range. */
public class AccountTest
{
    /** Answers every quick-add question (new account, new payee) with Yes until stopped. */
    static Thread quickAdds()
    {
        // Waits in 200 ms slices for up to a minute; it ends early when interrupted or when the
        // press on the event thread throws.
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end && !Thread.currentThread().isInterrupted())
            {
                Window w = Records.waitFor("RanchManagerQuickAddDialog", 200);
                // isShowing is checked again on the event thread because the dialog may close
                // between the wait and the press.
                if (w != null)
                    try { SwingUtilities.invokeAndWait(() -> { if (w.isShowing()) TestInstallation.press(w, "Yes"); }); }
                    catch (Exception exc) { return; }
            }
        });
        // A daemon thread cannot keep the JVM alive if a test ends without interrupting it.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Runs the page's new-entry action and fills the program's entry dialog. */
    static void enter(Object page, Date date, String amount, String account, String otherParty)
    {
        // Started before the action runs, so it is already waiting when the entry dialog opens.
        Thread answer = Records.answer("NewEntryDialog", dialog -> {
            ((DateEntryField)field(dialog, "m_entryDateValue")).setDate(date);
            Records.setText(field(dialog, "m_amountValue"), amount);
            Records.setText(field(dialog, "m_accountValue"), account);
            Records.setText(field(dialog, "m_targetOwnerValue"), otherParty);
            ((Action)field(dialog, "m_okAction")).actionPerformed(null);
            // A dialog still showing after OK means the entry was refused; disposing it first lets
            // the new-entry action return before the failure is thrown.
            if (dialog.isShowing())
            {
                dialog.dispose();
                throw new AssertionError("the entry was refused: " + TestInstallation.MESSAGES + TestInstallation.ERRORS);
            }
        });
        // Needed whenever the account or the other party does not exist yet, as with the first
        // entry for each new name.
        Thread quick = quickAdds();
        edt(() -> ((Action)field(page, "m_newAction")).actionPerformed(null));
        // Interrupted as soon as the action returns, so neither thread answers a dialog of a later
        // entry.
        answer.interrupt();
        quick.interrupt();
    }

    /**
     * Sums the stored amounts of the named account's entries for owner id 0, over a range far
     * wider than any entry date here, without going through any page. For example, Calf Sales with
     * 1500.00 and 400 gives 1900. It throws when no account has that name.
     */
    static double total(String accountName)
    {
        for (Object o : TestInstallation.entities("AccountCategory"))
            if (accountName.equals(((Account)o).getName()))
            {
                Vector entries = new Vector();
                ((Account)o).addEntriesBetweenDates(entries,
                    (com.renriRo.ranchManager.data.owner.Owner)TestInstallation.category("OwnerCategory").loadEntity("0"),
                    TestInstallation.date(1900, 1, 1), TestInstallation.date(2100, 12, 31));
                double sum = 0;
                for (Object e : entries) sum += ((com.renriRo.ranchManager.data.account.AccountEntry)e).getAmount();
                return sum;
            }
        throw new AssertionError("no account " + accountName);
    }

    /** The profit and loss page's net income for the range, as it shows it. */
    static String netIncome(JComponent accountPanel, Date start, Date end)
    {
        return edt(() -> {
            Object page = field(accountPanel, "m_profitLossPage");
            ((DateEntryField)field(page, "m_startDate")).setDate(start);
            ((DateEntryField)field(page, "m_endDate")).setDate(end);
            // The model is marked dirty and then updated, so the content panel is rebuilt for the
            // new range before it is read.
            Records.call(page, "setIsModelDirty", true);
            Records.call(page, "updateModel");
            JPanel content = field(page, "m_contentPanel");
            Component[] parts = content.getComponents();
            // Stops one short of the end because the value is the label right after the caption.
            for (int i = 0; i < parts.length - 1; i++)
                if (parts[i] instanceof JLabel && "Total Net Income".equals(((JLabel)parts[i]).getText()))
                    return ((JLabel)parts[i + 1]).getText();
            throw new AssertionError("no net income on the page: " + TestInstallation.text(content));
        });
    }

    /** Opens the account panel on a project whose registered owner (id 0) has its name, as after registration. */
    static JComponent open(String project)
    {
        // The first open loads the project so its owner category can be read; the second open
        // below returns the account panel.
        Records.open(project, null);
        edt(() -> {
            com.renriRo.ranchManager.data.model.DataCategory owners = TestInstallation.category("OwnerCategory");
            com.renriRo.ranchManager.data.owner.Owner me = (com.renriRo.ranchManager.data.owner.Owner)owners.loadEntity("0");
            // The owner is renamed only when needed, through a clone passed to updateEntity, so
            // reopening a saved project neither changes nor saves it again.
            if (!"Records Ranch".equals(me.getName()))
            {
                me = (com.renriRo.ranchManager.data.owner.Owner)me.cloneEntity();
                me.setName("Records Ranch");
                try { owners.updateEntity(me); } catch (Exception exc) { throw new RuntimeException(exc); }
                // Saving keeps the name across the reopens that the tests do.
                TestInstallation.save();
            }
        });
        return (JComponent)Records.open(project, "AccountCategory");
    }

    @Test
    public void incomeAndExpensesGiveTheProfitAndLossOfTheDateRange()
    {
        Records.discard("recordsAccounts");
        JComponent panel = open("recordsAccounts");
        Object income = field(panel, "m_incomePage");
        Object expenses = field(panel, "m_expensesPage");

        // Income of 1500.00 and 400 and expenses of 250.50 and 99 make Calf Sales total 1900 and
        // Hay 349.50.
        enter(income, TestInstallation.date(2023, 3, 10), "1500.00", "Calf Sales", "Sale Barn");
        enter(income, TestInstallation.date(2023, 11, 2), "400", "Calf Sales", "Sale Barn");
        enter(expenses, TestInstallation.date(2023, 4, 5), "250.50", "Hay", "Feed Store");
        enter(expenses, TestInstallation.date(2024, 1, 15), "99", "Hay", "Feed Store");
        assertTrue(Records.ANSWER_FAILURES.toString(), Records.ANSWER_FAILURES.isEmpty());
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        assertEquals(1900.0, total("Calf Sales"), 0.001);
        assertEquals(349.5, total("Hay"), 0.001);

        // The whole first year nets 1500 + 400 − 250.50 = 1649.50, and the first half drops the
        // later income, giving 1500 − 250.50 = 1249.50. The next year holds only the 99 expense. A
        // loss may show in parentheses, so it is rewritten with a minus sign before comparing.
        assertEquals("$1,649.50", netIncome(panel, TestInstallation.date(2023, 1, 1), TestInstallation.date(2023, 12, 31)));
        assertEquals("$1,249.50", netIncome(panel, TestInstallation.date(2023, 1, 1), TestInstallation.date(2023, 6, 30)));
        assertEquals("-$99.00", netIncome(panel, TestInstallation.date(2024, 1, 1), TestInstallation.date(2024, 12, 31)).replace("($99.00)", "-$99.00"));

        // Saved and reopened to show the entries are stored with the project, not only held by the
        // open panel.
        TestInstallation.save();
        open("recordsAccounts");
        assertEquals(1900.0, total("Calf Sales"), 0.001);
        assertEquals(349.5, total("Hay"), 0.001);
    }

    @Test
    public void manyEntriesAreAllCountedInTheRange()
    {
        Records.discard("recordsAccountsMany");
        JComponent panel = open("recordsAccountsMany");
        Object expenses = field(panel, "m_expensesPage");
        // more than the ten-entry stride the account's date search takes
        for (int day = 1; day <= 25; day++)
            enter(expenses, TestInstallation.date(2022, 5, day), "10", "Fuel", "Gas Station");
        assertTrue(Records.ANSWER_FAILURES.toString(), Records.ANSWER_FAILURES.isEmpty());
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        assertEquals("-$250.00", netIncome(panel, TestInstallation.date(2022, 1, 1), TestInstallation.date(2022, 12, 31)).replace("($250.00)", "-$250.00"));
        // Days 11 to 20 inclusive hold ten entries, so −100; the last range takes in only the
        // day-25 entry, so −10.
        assertEquals("-$100.00", netIncome(panel, TestInstallation.date(2022, 5, 11), TestInstallation.date(2022, 5, 20)).replace("($100.00)", "-$100.00"));
        assertEquals("-$10.00", netIncome(panel, TestInstallation.date(2022, 5, 25), TestInstallation.date(2022, 6, 30)).replace("($10.00)", "-$10.00"));
    }

    /** Shows the expenses page for the year and returns the total it shows. */
    static String expensesTotal(Object page, int year)
    {
        // Rebuilds the page for the year in the same way as netIncome, then reads its total label.
        return edt(() -> {
            ((DateEntryField)field(page, "m_startDate")).setDate(TestInstallation.date(year, 1, 1));
            ((DateEntryField)field(page, "m_endDate")).setDate(TestInstallation.date(year, 12, 31));
            Records.call(page, "setIsModelDirty", true);
            Records.call(page, "updateModel");
            return ((JLabel)field(page, "m_totalValue")).getText();
        });
    }

    /** Selects the expenses page's row of that amount. */
    static void selectRow(Object page, double amount)
    {
        // Runs on the event thread, since both callers wrap it in edt; an exact double match is
        // enough for the whole amounts the edit test enters.
        javax.swing.JTable table = field(page, "m_table");
        com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel model = field(page, "m_tableModel");
        for (int row = 0; row < model.getRowCount(); row++)
            if (((com.renriRo.ranchManager.data.account.AccountEntry)model.getObjectAt(row)).getAmount() == amount)
            {
                table.setRowSelectionInterval(row, row);
                return;
            }
        throw new AssertionError("no row of " + amount);
    }

    @Test
    public void anExpenseIsEditedThenDeletedOnTheExpensesPage()
    {
        Records.discard("recordsAccountsEdit");
        JComponent panel = open("recordsAccountsEdit");
        Object expenses = field(panel, "m_expensesPage");
        enter(expenses, TestInstallation.date(2021, 2, 1), "120", "Vet", "Valley Vet");
        enter(expenses, TestInstallation.date(2021, 3, 1), "80", "Vet", "Valley Vet");
        // 120 + 80 = 200.
        assertEquals("$200.00", expensesTotal(expenses, 2021));

        // Turns the 80 entry into 95; a refused edit is cancelled before the failure is thrown, so
        // the edit action can return.
        Thread edit = Records.answer("EditEntryDialog", dialog -> {
            Records.setText(field(dialog, "m_amountValue"), "95");
            ((Action)field(dialog, "m_okAction")).actionPerformed(null);
            if (dialog.isShowing())
            {
                ((Action)field(dialog, "m_cancelAction")).actionPerformed(null);
                throw new AssertionError("the edit was refused: " + TestInstallation.MESSAGES + TestInstallation.ERRORS);
            }
        });
        edt(() -> {
            selectRow(expenses, 80);
            ((Action)field(expenses, "m_editAction")).actionPerformed(null);
        });
        edit.interrupt();
        assertTrue(Records.ANSWER_FAILURES.toString(), Records.ANSWER_FAILURES.isEmpty());
        // 120 + 95 = 215, both on the page and in the stored entries.
        assertEquals("$215.00", expensesTotal(expenses, 2021));
        assertEquals(215.0, total("Vet"), 0.001);

        edt(() -> {
            selectRow(expenses, 120);
            ((Action)field(expenses, "m_deleteAction")).actionPerformed(null);
        });
        // Deleting the 120 entry leaves only the 95 one.
        assertEquals("$95.00", expensesTotal(expenses, 2021));
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());

        // The reopen shows that the edit and the delete were both saved.
        TestInstallation.save();
        open("recordsAccountsEdit");
        assertEquals(95.0, total("Vet"), 0.001);
    }
}
