package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A single page of a guide book providing information and prompts for data
 * entry in a quick and effecient method.
 */
public abstract class GuidePage extends JPanel
{
   /**
    * Construct the page (all UI widgets are put into the container).
    *
    * @param guide The parent guide book containing the page.
    * @param title The title of the page.
    */
   public GuidePage(GuideBook guide, String title)
   {
      // This constructor uses no horizontal gap and a title font scaled for the UI. The
      // description starts empty and is set later through setDescription.
      super(new BorderLayout());

      m_guideBook = guide;

      // Construct the labels on the page.
      // Setup the title font.
      Font titleFont = new Font("Serif", Font.BOLD, UIHelper.getScaledHeight(18));
      m_title = new JLabel(title);
      m_title.setFont(titleFont);
      m_description = new JTextArea();
      m_description.setForeground(Color.blue);
      m_description.setLineWrap(true);
      m_description.setFont(RanchManagerFrame.getTextAreaFont());
      m_description.setWrapStyleWord(true);
      m_description.setBorder(null);
      m_description.setOpaque(false);
      m_description.setEditable(false);

      // Create a panel for the title and description. The description should word
      // wrap if long and should a layed out underneath the title label.
      m_northPanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridy             = 0;
      gc.gridx             = 0;
      gc.weighty           = 0.0;
      gc.weightx           = 0.0;
      gc.fill              = GridBagConstraints.NONE;
      gc.anchor            = GridBagConstraints.NORTHWEST;
      gc.insets            = new RMInsets(2, 5, 0, 5);
      m_northPanel.add(m_title, gc);
      gc.gridy       = 1;
      gc.weightx     = 1.00;
      gc.insets      = new RMInsets(2, 5, 10, 5);
      gc.fill        = GridBagConstraints.HORIZONTAL;
      m_northPanel.add(m_description, gc);
      
      // Add the north panel contain the title and description labels.
      add(m_northPanel, BorderLayout.NORTH);

      // Create the center panel which contains the content of the page which
      // varies by page type.
      m_contentPanel = new JPanel();
      // Subclasses put their widgets into m_contentPanel and may replace its layout, as the backup
      // page does with BorderLayout.
      add(m_contentPanel, BorderLayout.CENTER);
      
      // Create a panel to display optional "logo" to accompany the page.
      m_imagePanel = new JPanel();
      add(m_imagePanel, BorderLayout.WEST);

      // Add panel to fill gap on right side of page.      
      add(new JPanel(), BorderLayout.EAST);      
   }

   /**
    * Construct the page (all UI widgets are put into the container).
    *
    * @param guide The parent guide book containing the page.
    * @param title The title of the page.
    * @param description The description of the page.
    */
   public GuidePage(GuideBook guide, String title, String description)
   {
      // The 5-pixel horizontal gap separates the image, content and filler columns. The other
      // constructor has no gap.
      BorderLayout bl = new BorderLayout();
      bl.setHgap(5);
      setLayout(bl);
      
      m_guideBook = guide;

      // Construct the labels on the page.
      // Setup the title font.
      Font titleFont = new Font("Serif", Font.BOLD, 18);
      m_title = new JLabel(title);
      m_title.setFont(titleFont);
      m_description = new JTextArea(description);
      m_description.setForeground(Color.blue);
      m_description.setLineWrap(true);
      m_description.setFont(RanchManagerFrame.getTextAreaFont());
      m_description.setWrapStyleWord(true);
      m_description.setBorder(null);
      m_description.setOpaque(false);
      m_description.setEditable(false);

      // Create a panel for the title and description. The description should word
      // wrap if long and should a layed out underneath the title label.
      m_northPanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridy             = 0;
      gc.gridx             = 0;
      gc.weighty           = 0.0;
      gc.weightx           = 0.0;
      gc.fill              = GridBagConstraints.NONE;
      gc.anchor            = GridBagConstraints.NORTHWEST;
      gc.insets            = new RMInsets(2, 5, 0, 5);
      m_northPanel.add(m_title, gc);
      gc.gridy       = 1;
      gc.weightx     = 1.00;
      gc.insets      = new RMInsets(2, 5, 10, 5);
      gc.fill        = GridBagConstraints.HORIZONTAL;
      m_northPanel.add(m_description, gc);
      
      // Add the north panel contain the title and description labels.
      add(m_northPanel, BorderLayout.NORTH);

      // Create the center panel which contains the content of the page which
      // varies by page type.
      m_contentPanel = new JPanel();
      add(m_contentPanel, BorderLayout.CENTER);
            
      // Create a panel to display optional "logo" to accompany the page.
      m_imagePanel = new JPanel();
      add(m_imagePanel, BorderLayout.WEST);

      // Add panel to fill gap on right side of page.      
      add(new JPanel(), BorderLayout.EAST);      
   }
   
   /**
    * @return The JPanel which contains the content of the page.
    */
   public JPanel getContentPanel()
   {
      return(m_contentPanel);
   }
   
   /**
    * @return The description of the page.
    */
   public String getDescription()
   {
      // This returns the text as currently shown, including any change made through
      // setDescription.
      return(m_description.getText());
   }
   
   /**
    * Return the JPanel containing any image to accompany the page.
    * 
    * @return The JPanel for an image accompanying the page.
    */
   public JPanel getImagePanel()
   {
      return(m_imagePanel);
   }
   
   /**
    * @return The title of the page.
    */
   public String getTitle()
   {
      // This returns the label text, so it reflects any later setTitle call rather than the
      // constructor argument.
      return(m_title.getText());
   }
   
   /**
    * This method is called to clean up the UI when the user clicks the cancel,
    * or close button. Subclasses may override it to discard edits made.
    */
   public void cleanUI()
   {
   }
   
   /**
    * Checks all input entered on the page and returns TRUE if all input 
    * entered or determined is valid. This method is called when the user clicks
    * the Next or Finish button in the guide.
    * 
    * @param messageHolder An output parameter used to containing a descriptive
    *                      message to be displayed to the user if the page isn't
    *                      complete.
    * 
    * @return TRUE if all required input is entered otherwise FALSE.
    */
   public abstract boolean isComplete(MessageHolder messageHolder);
   
   /**
    * This method is called by the parent guide when this page is
    * selected/displayed.
    */
   public abstract void pageSelected();
   
   /**
    * This method returns TRUE if the subclass requires that the page be visited.
    * If the page returns TRUE, then the user must at lease select the next or
    * finish button in order for the page to be considered visited.
    *
    * @return TRUE if the page must be visited, FALSE otherwise.
    */
   public abstract boolean pageMustBeVisited();
   
   /**
    * This method returns TRUE if the subclass was visited. NOTE: If the page
    * returns FALSE for it's pageMustBeVisited() method and isComplete() returns
    * TRUE, then this method should return TRUE.
    *
    * @return TRUE if the page was visited, FALSE otherwise.
    */
   public abstract boolean wasPageVisited();

   /**
    * Set the description text.
    * 
    * @param value The description of the page.
    */
   public void setDescription(String value)
   {
      m_description.setText(value);
   }
   
   /**
    * Set the title of the page.
    * 
    * @param value The title of the page.
    */
   public void setTitle(String value)
   {
      m_title.setText(value);
   }

   // The title and description of the page.
   protected JLabel m_title            = null;
   protected JTextArea m_description   = null;
   
   // The panel located in the north of the page.
   protected JPanel m_northPanel = null;

   // The JPanel containing the content of the page.
   protected JPanel m_contentPanel = null;
   
   // The JPanel containing any image to be displayed on the page.
   protected JPanel m_imagePanel = null;
   
   // The guide book to which this page belongs.
   protected GuideBook m_guideBook = null;
}
