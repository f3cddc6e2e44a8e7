package com.renriRo.ranchManager.ui.canine.herdDam;

import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.TableFooter;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Class HerdDamPrintFooter extends the TableFooter (and JPanel) to display
 * a simple table at the bottom of the herd dam report.
 * <br>
 * ---------------------------------------------------------------------------<br>
 * | Owned: ### | Managed: ### | Total: ###                 |<br>
 * ---------------------------------------------------------------------------<br>
 */
public class HerdDamPrintFooter extends TableFooter
   {
      /**
       * Private data members.
       */
      private final static Color  FOOTER_COLOR   = new Color(192, 255, 192);
      /**
       * Not final, because every constructor call replaces it, and the last footer built sets the
       * font used by all footers in later initializeUI calls.
       */
      private static Font			FOOTER_FONT		=  new Font("Georgia", Font.BOLD, 11);


      /**
       * Protected data members.
       */
      protected String m_owned = null;
      protected String m_managed = null;
      protected String m_total = null;

      /**
       * Construct the footer with given dam counts
       */
      public HerdDamPrintFooter(String owned, String managed, String total)
      {
         m_owned = owned;
         m_managed = managed;
         m_total = total;

    	 // Chooses the font size, 8 points for high resolution printing and 11 otherwise, and it
    	 // applies to every instance because the field is static.
    	 if ( RanchManagerApplication.getApplicationFrame().useHighResPrinting() == true )
      	 	FOOTER_FONT  = new Font("Georgia", Font.BOLD, 8);
     	else
     		FOOTER_FONT  = new Font("Georgia", Font.BOLD, 11);
      }


      /**
       * @see com.renriRo.ranchManager.ui.reports.TableFooter#copyFooter()
       */
      @Override
      public TableFooter copyFooter()
      {
         // Passes the same count strings, so the copy rebuilds its labels and also resets the
         // shared font for the current print setting.
         return(new HerdDamPrintFooter(m_owned, m_managed, m_total));
      }


      /**
       * @see com.renriRo.ranchManager.ui.reports.TableFooter#getFooterLength()
       */
      @Override
      public int getFooterLength()
      {
         // A fixed height returned to the report code no matter which font size was chosen.
         return(21);
      }


      /**
       * Setup all of the UI controls for the footer panel.
       */
      @Override
      public void initializeUI()
         {
            setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();

            setBackground(FOOTER_COLOR);
            setOpaque(true);

            // Create the various labels
            JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
            ownedLabel.setFont(FOOTER_FONT);

            JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
            managedLabel.setFont(FOOTER_FONT);

            JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
            totalLabel.setFont(FOOTER_FONT);

            JLabel ownedValue = new JLabel(m_owned, SwingConstants.CENTER);
            ownedValue.setFont(FOOTER_FONT);

            JLabel managedValue = new JLabel(m_managed, SwingConstants.CENTER);
            managedValue.setFont(FOOTER_FONT);

            JLabel totalValue = new JLabel(m_total, SwingConstants.CENTER);
            totalValue.setFont(FOOTER_FONT);

            // Add a table separator at the very top
            gc.gridx = 0;
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            // Spans all eleven grid columns, 0 to 10, which are the filler plus three groups of
            // separator, label and value.
            gc.gridwidth = 11;
            add(new ReportSeparator(0), gc);

            // Add in an empty JPanel to fill in the area to the left of the OwnedLabel and ManagedLabel
            gc.gridy = 1;
            gc.gridwidth = 1;
            // Covers rows 1 and 2 so the bottom separator, which starts at column 1, leaves this
            // cell to the filler.
            gc.gridheight = 2;
            JPanel filler = new JPanel();
            filler.setBackground(Color.white);
            add(filler, gc);

            // Add in the Owned Dams/Animals, Managed Dams/Animals, Total Dams/Animals labels and separators
            gc.gridx = 1;
            gc.gridy = 1;
            // Zero weight keeps the label columns at their preferred width, so column 0, weighted
            // 1.0, takes all the extra width.
            gc.weightx = 0.0;
            gc.gridwidth = 1;
            gc.gridheight = 1;
            gc.insets = new RMInsets(0, 0, 0, 5);
            add(new ReportSeparator(1), gc);

            // Add in the Owned Dams/Animals segment
            gc.gridx++;
            gc.insets = new RMInsets(0, 5, 0, 5);
            add(ownedLabel, gc);

            gc.gridx++;
            add(ownedValue, gc);

            // Add in the Managed Dams/Animals segment
            gc.gridx++;
            add(new ReportSeparator(1), gc);

            gc.gridx++;
            add(managedLabel, gc);

            gc.gridx++;
            add(managedValue, gc);

            // Add in the Total Dams/Animals
            gc.gridx++;
            add(new ReportSeparator(1), gc);

            gc.gridx++;
            add(totalLabel, gc);

            gc.gridx++;
            add(totalValue, gc);

            // Close out the table with a separator at the bottom
            gc.gridy = 2;
            gc.gridx = 1;
            gc.weightx = 0.0;
            // Ten columns, 1 to 10, sit beside the filler, which already takes column 0 in this
            // row.
            gc.gridwidth = 10;
            gc.insets = new RMInsets(0, 0, 0, 0);
            add(new ReportSeparator(0), gc);
         }
   }
