/*
 * A modal dialog that collects criteria for searching note events: an event type picked from an
 * in-place menu, a start date, an end date and an optional search term. The constructor sizes the
 * dialog, centres it over the application frame, adds a CriteriaPanel and then blocks in show()
 * until OK or Cancel hides it. Callers read isCancelled and getCriteriaInfo after the constructor
 * returns. OK builds a NoteEventSearchCriteria from the fields, turns the menu text into a numeric
 * search type and checks both dates and their order before it closes the dialog. Both actions
 * clear and detach the components before disposing.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Construct the dialog and then check isCancelled. m_cancelled starts true, so a dialog closed
 * from its window frame without OK also reads as cancelled.
 */
public class NoteEventSearchCriteriaDialog extends JDialog
{
   /***
    * Creates an instance of NoteEventSearchCriteriaDialog
    */
   public NoteEventSearchCriteriaDialog ()
   {
      // The application frame is the owner, so the modal block applies against that frame.
      super (RanchManagerApplication.getApplicationFrame ());
      Dimension parentSize = RanchManagerApplication.getApplicationFrame ().getSize ();
      Point parentLoc = RanchManagerApplication.getApplicationFrame ().getLocation ();
      getContentPane ().setLayout (new BorderLayout ());

      if (RanchManagerApplication.isWindows ())
      {
         setSize (400,175);
      }
      else
      {
         setSize (425,200);
      }
      // Centres the dialog on the parent. For example, a parent at (100,50) sized 800x600 with a
      // 400x175 dialog gives x = 100 + 400 - 200 = 300 and y = 50 + 300 - 87 = 263, where 175/2
      // truncates to 87.
      setLocation (parentLoc.x + (parentSize.width/2) - (getSize ().width/2),
                   parentLoc.y + (parentSize.height/2) - (getSize ().height/2));
      setTitle (UIMainConstants.loadString ("S_EVENT_SEARCH_TITLE"));
      m_criteriaPanel = new CriteriaPanel ();
      getContentPane ().add (m_criteriaPanel,BorderLayout.CENTER);

      // Modality must be set before show(). With it set, show() does not return until an action
      // hides the dialog, and only then does the caller's code after the constructor run.
      setModal (true);
      show ();
   }

   /**
    * Returns false only after OK has passed every date check.
    */
   public boolean isCancelled ()
   {
      return m_cancelled;
   }

   /**
    * Returns null until OK is pressed. Check isCancelled first, because a failed OK followed by
    * Cancel leaves a partly filled object here.
    */
   public NoteEventSearchCriteria getCriteriaInfo ()
   {
      return m_criteriaInfo;
   }

   /**
    * Places the labels in column 0, rows 0 to 3, and their editors in column 1 spanning three
    * columns. The button row sits at column 3, row 5.
    */
   public class CriteriaPanel extends JPanel
   {
      public CriteriaPanel ()
      {
         JLabel label;
         JMenuItem item;

         setLayout (new RanchManagerGridBagLayout ());
         // One constraints object is changed and reused for every add below, so each value set on
         // it stays in effect until it is changed again.
         GridBagConstraints gc = new GridBagConstraints ();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.BOTH;
         gc.anchor = GridBagConstraints.WEST;
         gc.insets = new Insets (5,5,5,5);

         label = new JLabel (UIMainConstants.loadString ("S_SEARCH_TYPE_LABEL"));
         // The required-field colour marks type, start date and end date. The search term label is
         // left uncoloured because that field may be empty.
         label.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont (label,Font.BOLD,true);
         add (label,gc);

         gc.gridy ++;
         gc.insets = new Insets (0,5,5,5);
         label = new JLabel (UIMainConstants.loadString ("S_START_DATE_LABEL"),JLabel.LEFT);
         label.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont (label,Font.BOLD,true);
         add (label,gc);

         gc.gridy ++;
         label = new JLabel (UIMainConstants.loadString ("S_END_DATE_LABEL"),JLabel.LEFT);
         label.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont (label,Font.BOLD,true);
         add (label,gc);

         gc.gridy ++;
         label = new JLabel (UIMainConstants.loadString ("S_SEARCH_TERM_LABEL"),JLabel.LEFT);
         add (label,gc);

         // The default range runs from the first of January of the current year through today.
         // Calendar.MONTH counts from zero, so the month in Calendar's terms is raised by one. For
         // example, day 15 of Calendar month 2 becomes day 15 of month 3.
         GregorianCalendar today = new GregorianCalendar ();
         Date endDate = new Date ();
         endDate.setDay (today.get (Calendar.DAY_OF_MONTH));
         endDate.setMonth (today.get (Calendar.MONTH)+1);
         endDate.setYear (today.get (Calendar.YEAR));
         // The end date is cloned first, so setting the start's day and month leaves the end date
         // unchanged.
         Date startDate = endDate.cloneDate ();
         startDate.setDay (1);
         startDate.setMonth (1);

         gc.gridx = 1;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1;
         gc.gridwidth = 3;
         gc.anchor = GridBagConstraints.NORTHWEST;
         gc.insets = new Insets (5,0,5,5);
         // The menu's text starts as the "any" label. OkAction later matches this displayed text
         // against the same localized strings to choose the numeric type.
         m_typeValue = new InPlaceMenu (UIMainConstants.loadString ("S_SEARCH_TYPE_ANY"));
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_BIRTH"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_BREED"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_CUSTOM"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_DEATH"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_EMBRYO"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_GAVE_BIRTH"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_MEASURE"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_NOTE"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_PREG_CHECK"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_PURCHASE"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_SCORE"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_SELL"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_SHEAR"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_SHOW"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_TRAIN"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_TREAT"));
         m_typeValue.add (item);
         item = new JMenuItem (UIMainConstants.loadString ("S_SEARCH_TYPE_WEIGH"));
         m_typeValue.add (item);
         // A border, centred text and a down-arrow icon make the menu look like a drop-down field.
         m_typeValue.setBorder (new LineBorder (Color.black));
         m_typeValue.setHorizontalAlignment (InPlaceMenu.CENTER);
         m_typeValue.setIcon (UIMainConstants.loadImage ("I_DOWN_ARROW"));
         add (m_typeValue,gc);

         gc.gridy ++;
         gc.gridwidth = 3;
         gc.insets = new Insets (0,0,5,5);
         m_startDateValue = new DateEntryField ();
         m_startDateValue.setDate (startDate);
         add (m_startDateValue,gc);

         gc.gridy ++;
         m_endDateValue = new DateEntryField ();
         m_endDateValue.setDate (endDate);
         add (m_endDateValue,gc);

         gc.gridy ++;
         m_searchTermValue = new SelectAllTextField ();
         add (m_searchTermValue,gc);

         // The buttons and their actions are kept in fields so clear() can remove each action from
         // its button later.
         m_okAction = new OkAction ();
         JButton okButton = new JButton (m_okAction);
         m_okButton = okButton;

         m_cancelAction = new CancelAction ();
         JButton cancelButton = new JButton (m_cancelAction);
         m_cancelButton = cancelButton;

         JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
         buttonPanel.add (okButton);
         buttonPanel.add (cancelButton);
         // The buttons go in row 5 rather than row 4, with one column at the far right, anchored
         // to the south-east corner.
         gc.gridx = 3;
         gc.gridy = 5;
         gc.gridwidth = 1;
         gc.weighty = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new Insets (0,2,2,0);
         gc.anchor = GridBagConstraints.SOUTHEAST;
         add (buttonPanel,gc);
      }

      /**
       * Each layout pass while the panel is visible moves focus back to the type menu.
       */
      public void doLayout ()
      {
         super.doLayout ();
         if (isVisible ())
         {
            m_typeValue.requestFocus ();
         }
      }
   }

   /***
    * Clears the entry fields, removes the components and detaches the button actions.
    */
   public void clear ()
   {
      // Both actions call this after hiding the dialog and before dispose(). Each field is
      // cleared, and each button's action is removed; a JButton built from an Action also
      // registers that Action as its action listener.
      removeAll ();
      m_typeValue.clear ();
      m_startDateValue.clear ();
      m_endDateValue.clear ();
      m_searchTermValue.clear ();
      m_criteriaPanel.removeAll ();
      m_okButton.removeActionListener (m_okAction);
      m_cancelButton.removeActionListener (m_cancelAction);
   }

   public class OkAction extends AbstractAction
   {
      public OkAction ()
      {
         super (UIMainConstants.loadString ("S_OK"));
      }

      /**
       * Builds a fresh criteria object on each press, then runs the checks in order. The first
       * failure shows its message and returns, which leaves the dialog open and m_cancelled
       * unchanged.
       */
      public void actionPerformed (ActionEvent event)
      {
         try
         {
            m_criteriaInfo = new NoteEventSearchCriteria ();
            m_criteriaInfo.setStartDate (m_startDateValue.getDate ());
            m_criteriaInfo.setEndDate (m_endDateValue.getDate ());
            // The search term is trimmed, so a term of only blanks becomes empty.
            m_criteriaInfo.setSearchTerm (m_searchTermValue.getText ().trim ());
            // Codes do not follow menu order. For example, Note maps to 1, Birth to 2 and Breed to
            // 17. Any text that matches no label leaves the search type unset here.
            String searchType = m_typeValue.getText ();
            if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_ANY")))
            {
               m_criteriaInfo.setSearchType (0);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_BIRTH")))
            {
               m_criteriaInfo.setSearchType (2);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_BREED")))
            {
               m_criteriaInfo.setSearchType (17);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_GAVE_BIRTH")))
            {
               m_criteriaInfo.setSearchType (3);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_CUSTOM")))
            {
               m_criteriaInfo.setSearchType (4);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_DEATH")))
            {
               m_criteriaInfo.setSearchType (5);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_EMBRYO")))
            {
               m_criteriaInfo.setSearchType (6);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_MEASURE")))
            {
               m_criteriaInfo.setSearchType (7);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_NOTE")))
            {
               m_criteriaInfo.setSearchType (1);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_PREG_CHECK")))
            {
               m_criteriaInfo.setSearchType (8);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_PURCHASE")))
            {
               m_criteriaInfo.setSearchType (9);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_SCORE")))
            {
               m_criteriaInfo.setSearchType (11);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_SELL")))
            {
               m_criteriaInfo.setSearchType (10);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_SHEAR")))
            {
               m_criteriaInfo.setSearchType (15);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_SHOW")))
            {
               m_criteriaInfo.setSearchType (12);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_TRAIN")))
            {
               m_criteriaInfo.setSearchType (16);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_TREAT")))
            {
               m_criteriaInfo.setSearchType (13);
            }
            else if (searchType.equals (UIMainConstants.loadString ("S_SEARCH_TYPE_WEIGH")))
            {
               m_criteriaInfo.setSearchType (14);
            }

            // A year of zero or less counts as "not entered" and gets the required message. This
            // is checked before the general validity test.
            if (m_criteriaInfo.getStartDate ().getYear () <= 0)
            {
               RanchManagerMessageDialog.displayMessage (NoteEventSearchCriteriaDialog.this,
                  UIMainConstants.loadString ("E_START_DATE_REQUIRED"));
               return;
            }
            if (!RanchCalculator.isDateValid (m_criteriaInfo.getStartDate ()))
            {
               RanchManagerMessageDialog.displayMessage (NoteEventSearchCriteriaDialog.this,
                  UIMainConstants.loadString ("E_START_DATE_INVALID"));
               return;
            }
            if (m_criteriaInfo.getEndDate ().getYear () <= 0)
            {
               RanchManagerMessageDialog.displayMessage (NoteEventSearchCriteriaDialog.this,
                  UIMainConstants.loadString ("E_END_DATE_REQUIRED"));
               return;
            }
            if (!RanchCalculator.isDateValid (m_criteriaInfo.getEndDate ()))
            {
               RanchManagerMessageDialog.displayMessage (NoteEventSearchCriteriaDialog.this,
                  UIMainConstants.loadString ("E_END_DATE_INVALID"));
               return;
            }
            // An end date earlier than the start is rejected only after both dates have been
            // checked on their own.
            if (m_criteriaInfo.getEndDate ().isBefore (m_criteriaInfo.getStartDate ()))
            {
               RanchManagerMessageDialog.displayMessage (NoteEventSearchCriteriaDialog.this,
                  UIMainConstants.loadString ("E_END_DATE_TOO_EARLY"));
               return;
            }
            // The flag is set before hiding, because hiding ends the blocked show() and the caller
            // may read isCancelled right away.
            m_cancelled = false;
            NoteEventSearchCriteriaDialog.this.setVisible (false);
            NoteEventSearchCriteriaDialog.this.clear ();
            NoteEventSearchCriteriaDialog.this.dispose ();
         }
         catch (Throwable exc)
         {
            // Any failure is logged and reported, and the dialog stays open.
            RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage ()));
         }
      }
   }

   public class CancelAction extends AbstractAction
   {
      public CancelAction ()
      {
         super (UIMainConstants.loadString ("S_CANCEL"));
      }

      /**
       * Marks the dialog as cancelled and closes it in the same order as OK: hide, clear, dispose.
       * No field is read.
       */
      public void actionPerformed (ActionEvent event)
      {
         try
         {
            m_cancelled = true;
            NoteEventSearchCriteriaDialog.this.setVisible (false);
            NoteEventSearchCriteriaDialog.this.clear ();
            NoteEventSearchCriteriaDialog.this.dispose ();
         }
         catch (Throwable exc)
         {
            // A failure during closing is logged and reported, and the flag stays set.
            RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage ()));
         }
      }
   }

   /**
    * Starts true, and only a fully validated OK sets it to false.
    */
   private boolean m_cancelled = true;
   private InPlaceMenu m_typeValue = null;
   private DateEntryField m_startDateValue = null;
   private DateEntryField m_endDateValue = null;
   private SelectAllTextField m_searchTermValue = null;
   /**
    * Replaced on every OK press, including presses that later fail validation.
    */
   private NoteEventSearchCriteria m_criteriaInfo = null;
   private JButton m_okButton = null;
   private JButton m_cancelButton = null;
   /**
    * These action references must match the ones attached to the buttons, or the removal in
    * clear() has no effect.
    */
   private OkAction m_okAction = null;
   private CancelAction m_cancelAction = null;
   private CriteriaPanel m_criteriaPanel = null;
}
