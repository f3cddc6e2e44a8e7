/*
 * Collects attributes shared by a batch of beef animals in a modal dialog and, on OK, produces one
 * BeefAnimal for each number in an inclusive start-to-end range, each with its own display name
 * and a second identifier built from prefix, counter and suffix. The constructor builds
 * BuyAnimalPanel, centres the dialog over the application frame and blocks in show() until
 * OkAction or CancelAction hides and disposes it, so callers read isCancelled() and getAnimals()
 * only after construction returns. OkAction resolves breeder, seller and breed from the
 * autocomplete fields, offers to create unknown names, checks the inputs and clones a template
 * animal once per number. The purchased checkbox turns the sale fields on and off; when it is
 * checked, a PurchaseAnimalEvent goes onto the template and the seller becomes each animal's
 * owner. All widgets are fields of the outer dialog, shared by the panel and both actions.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.beef.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.beef.editor.HornsTableModel;
import com.renriRo.ranchManager.ui.beef.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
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
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Management of dialog to buy a animal
 *
 */
public class MultiAnimalEntryDialog extends JDialog
{
  /**
   * Constructor.
   * @param defaultGender gender preselected in the dialog
   */
  public MultiAnimalEntryDialog(int defaultGender)
  {
    // call super
    super(RanchManagerApplication.getApplicationFrame());

    // Frame size and location are captured so the dialog can be centred over the frame once its
    // own size is set.
    Dimension mainSize = RanchManagerApplication.getApplicationFrame().getSize();

    // With the frame at (100, 50), sized 1000 by 800, and this dialog 650 by 700, the centring
    // below gives x = 100 + 500 - 325 = 275 and y = 50 + 400 - 350 = 100.
    Point mainLocation = RanchManagerApplication.getApplicationFrame().getLocation();

    getContentPane().setLayout(new BorderLayout());

    // set size
    if (RanchManagerApplication.isWindows())
    {
      // Windows gets a 50-pixel taller dialog; every other platform uses 650 by 650. The size must
      // be set before setLocation, which reads getSize() to centre the dialog.
      setSize(650,700);
    }
    else
    {
      setSize(650,650);
    }

    // set location
    setLocation((int)(mainLocation.getX() + (mainSize.width/2) - (this.getSize().width/2)),
                (int)(mainLocation.getY() + (mainSize.height/2) - (this.getSize().height/2)));

    setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

    // The panel receives defaultGender only to prefill the gender field's text.
    m_buyAnimalPanel = new BuyAnimalPanel(defaultGender);

    getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);

    // set modal
    setModal(true);
    
    // The dialog is modal, so show() does not return until an action hides it. By then m_cancelled
    // and m_animalList hold the result the caller reads.
    show();
  }

  /**
   * True unless OkAction got through every check. It stays true after Cancel, after closing the
   * window, and whenever a quick-add prompt or a validation message sends the user back to the
   * form.
   */
  public boolean isCancelled()
  {
    return m_cancelled;
  }
  /**
   * Starts true so that every exit other than a successful OK reports cancellation. OkAction
   * clears it only after all validation has passed.
   */
  private boolean m_cancelled = true;
  
  /**
   * Defines the entire content of the per-animal UI properties.
   *
   */
  public class BuyAnimalPanel extends JPanel implements ActionListener
  {
    /**
     * Builds two four-column prefix/start/end/suffix grids, one for the display name and one for
     * the extra ID, then the shared attribute fields and the notes area. Sale-related widgets
     * start disabled because the purchased box starts unchecked.
     */
    public BuyAnimalPanel(int defaultGender)
    {
      // call super
      super();

      // set layout
      setLayout(new RanchManagerGridBagLayout());

      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      // The notes area takes the panel's background while disabled, so it looks inactive until
      // purchased is checked.
      m_notesValue.setBackground(this.getBackground());
      m_notesValue.setEnabled(false);

      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

      // The notes scroll pane fills this titled panel in both directions, so the panel's own grid
      // weight decides how tall the notes are.
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx= 0;
      gc.gridy = 0;
      gc.fill = gc.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(notesScrollPanel, gc);

      // Row 0 holds the four column captions and row 1 the matching fields. Every column but the
      // last keeps a 10-pixel right gap.
      JPanel displayNamePanel = new JPanel(new RanchManagerGridBagLayout());
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.insets = new Insets(2,0,0,10);
      gc.fill = gc.HORIZONTAL;
      JLabel prefixLabel = new JLabel (UIConstants.loadString("S_PREFIX_LABEL"), JLabel.CENTER);
      displayNamePanel.add(prefixLabel, gc);
      JLabel startLabel = new JLabel (UIConstants.loadString("S_START_VALUE_LABEL"), JLabel.CENTER);
      gc.gridx++;
      displayNamePanel.add(startLabel, gc);
      JLabel endLabel = new JLabel (UIConstants.loadString("S_END_VALUE_LABEL"), JLabel.CENTER);
      gc.gridx++;
      displayNamePanel.add(endLabel, gc);
      JLabel suffixLabel = new JLabel (UIConstants.loadString("S_SUFFIX_LABEL"), JLabel.CENTER);
      gc.gridx++;
      displayNamePanel.add(suffixLabel, gc);
      gc.gridx = 0;
      gc.gridy++;

      m_prefixValue = new SelectAllTextField();
      displayNamePanel.add(m_prefixValue, gc);
      m_startValue = new NumberEntryTextField(4);
      gc.gridx++;
      displayNamePanel.add(m_startValue, gc);
      m_endValue = new NumberEntryTextField(4);
      gc.gridx++;
      displayNamePanel.add(m_endValue, gc);
      m_suffixValue = new SelectAllTextField();
      gc.gridx++;
      // The suffix column drops the right inset so the last field ends flush with the panel edge.
      gc.insets = new Insets(2,0,0,0);
      displayNamePanel.add(m_suffixValue, gc);

      JPanel extraIDPanel = new JPanel(new RanchManagerGridBagLayout());
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.insets = new Insets(2,0,0,10);
      gc.fill = gc.HORIZONTAL;
      prefixLabel = new JLabel (UIConstants.loadString("S_PREFIX_LABEL"), JLabel.CENTER);
      extraIDPanel.add(prefixLabel, gc);
      startLabel = new JLabel (UIConstants.loadString("S_START_VALUE_LABEL"), JLabel.CENTER);
      gc.gridx++;
      extraIDPanel.add(startLabel, gc);
      endLabel = new JLabel (UIConstants.loadString("S_END_VALUE_LABEL"), JLabel.CENTER);
      gc.gridx++;
      extraIDPanel.add(endLabel, gc);
      suffixLabel = new JLabel (UIConstants.loadString("S_SUFFIX_LABEL"), JLabel.CENTER);
      gc.gridx++;
      extraIDPanel.add(suffixLabel, gc);
      gc.gridx = 0;
      gc.gridy++;

      m_idPrefixValue = new SelectAllTextField();
      extraIDPanel.add(m_idPrefixValue, gc);
      m_idStartValue = new NumberEntryTextField(4);
      gc.gridx++;
      extraIDPanel.add(m_idStartValue, gc);
      m_idEndValue = new NumberEntryTextField(4);
      // The ID end field is disabled. OkAction advances the ID counter once per display number, so
      // the number of IDs follows from the display range alone.
      m_idEndValue.setEnabled(false);
      gc.gridx++;
      extraIDPanel.add(m_idEndValue, gc);
      m_idSuffixValue = new SelectAllTextField();
      gc.gridx++;
      gc.insets = new Insets(2,0,0,0);
      extraIDPanel.add(m_idSuffixValue, gc);

      m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
      m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
      m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
      m_hornsValue = new AutoCompleteTextField(1, new HornsTableModel());
      // Horns starts with the polled label as text. Gender likewise starts from defaultGender.
      m_hornsValue.setText(UIConstants.loadString("S_POLLED"));
      m_birthDateValue = new DateEntryField();
      m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
      m_purchasedValue = new JCheckBox(UIConstants.loadString("S_PURCHASED_LABEL"), false);
      // The panel listens to the purchased box; actionPerformed below enables or disables the sale
      // fields to match it.
      m_purchasedValue.addActionListener(BuyAnimalPanel.this);

      m_saleDateValue = new DateEntryField();
      com.renriRo.ranchManager.data.model.Date
        selectedDate = new com.renriRo.ranchManager.data.model.Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(today.DAY_OF_MONTH));
      // GregorianCalendar months are zero-based, so January comes back as 0 and is stored as 1 in
      // the model Date.
      selectedDate.setMonth(today.get(today.MONTH) + 1);
      selectedDate.setYear(today.get(today.YEAR));
      m_saleDateValue.setDate(selectedDate);
      // The sale date is prefilled with today but stays disabled until purchased is checked.
      m_saleDateValue.setEnabled(false);

      m_salePriceValue = new NumberEntryTextField(8);
      m_salePriceValue.setEnabled(false);

      m_saleWeightValue = new NumberEntryTextField(8);
      m_saleWeightValue.setEnabled(false);
      // The owner list comes from ManagedOwnerTableModel, while breeder and seller both use
      // OwnerTableModel(false).
      m_ownerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_breederValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
      m_sellerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
      m_sellerValue.setEnabled(false);

      // The main grid has labels in column 0 for rows 0 to 9 and value widgets in columns 1 to 3.
      // The notes sit in row 10 across four columns, and the buttons in row 11.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = gc.NONE;
      gc.anchor = gc.SOUTHWEST;
      gc.insets = new Insets(10,5,7,5);
      JLabel label = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
      label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(label, Font.BOLD, true);
      add(label, gc);
      gc.gridy = 1;
      gc.insets = new Insets(0,5,7,5);
      // The menu's current text decides which animal field receives the extra ID. It starts on the
      // plastic-tag label, which is the first label OkAction compares against.
      m_idEditCriteria = new InPlaceMenu(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));

      // add menu items
      JMenuItem item2 = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
      m_idEditCriteria.add(item2);

      JMenuItem item3 = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
      m_idEditCriteria.add(item3);

      JMenuItem item4 = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
      m_idEditCriteria.add(item4);

      JMenuItem item5 = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
      m_idEditCriteria.add(item5);

      JMenuItem item6 = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
      m_idEditCriteria.add(item6);

      JMenuItem item7 = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
      m_idEditCriteria.add(item7);

      add(m_idEditCriteria, gc);

      // Labels run down column 0 in this row order: gender 2, breed 3, birth date 4, owner 5,
      // breeder 6, seller 7, sale date 8, sale price 9.
      gc.gridy = 2;
      gc.anchor = gc.WEST;
      gc.insets = new Insets(0,5,5,5);
      label = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
      label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(label, Font.BOLD, true);
      add(label, gc);
      gc.gridy++;

      label = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
      label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(label, Font.BOLD, true);
      add(label, gc);
      gc.gridy++;

      label = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
      add(label, gc);
      gc.gridy++;

      label = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
      label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(label, Font.BOLD, true);
      add(label, gc);
      gc.gridy++;

      JLabel breederLable = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"));
      add(breederLable, gc);
      gc.gridy++;

      // Seller and sale date use the required-field colour, although OkAction checks them only
      // when purchased is checked.
      JLabel sellerLabel = new JLabel(UIConstants.loadString("S_SELLER_LABEL"));
      sellerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(sellerLabel, Font.BOLD, true);
      add(sellerLabel, gc);
      gc.gridy++;

      JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
      saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
      add(saleDateLabel, gc);
      gc.gridy++;

      JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
      add(salePriceLabel, gc);

      // Col 2
      gc.gridx = 1;
      // Column 1 first places the full-width widgets, spanning three columns: name grid row 0, ID
      // grid row 1, breed row 3, owner row 5, breeder row 6, seller row 7.
      gc.gridy = 0;
      gc.insets = new Insets(10,0,5,5);
      gc.weightx = 1.0;
      gc.fill = gc.HORIZONTAL;
      gc.gridwidth = 3;
      add(displayNamePanel, gc);
      gc.gridy++;

      gc.insets = new Insets(0,0,5,5);
      add(extraIDPanel, gc);
      gc.gridy++;

      // Row 2 is skipped here because gender there takes a single column, leaving columns 2 and 3
      // for horns.
      gc.gridy++;

      add(m_breedValue, gc);
      gc.gridy+=2;

      add(m_ownerValue, gc);
      gc.gridy++;

      add(m_breederValue, gc);
      gc.gridy++;

      add(m_sellerValue, gc);
      gc.gridy = 1;
      // The narrower widgets use one column so columns 2 and 3 stay free on their rows: gender row
      // 2, birth date row 4, sale date row 8, sale price row 9.
      gc.gridwidth = 1;
      gc.gridy = 2;

      add(m_genderValue, gc);
      gc.gridy+=2;

      add(m_birthDateValue, gc);
      // Jumping by 4 moves from birth date at row 4 to sale date at row 8.
      gc.gridy+=4;

      add(m_saleDateValue, gc);
      gc.gridy++;

      add(m_salePriceValue, gc);

      // Col 3
      gc.gridx = 2;
      // Column 2 holds the right-aligned horns label at row 2, the sale weight label at row 8 and
      // the purebred box at row 4, beside the birth date.
      gc.gridy = 1;
      gc.fill = gc.NONE;
      gc.weightx = 0.0;
      gc.gridy = 2;
      gc.anchor = gc.EAST;
      JLabel hornsLabel = new JLabel(UIConstants.loadString("S_HORNS_LABEL"), JLabel.RIGHT);
      hornsLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(hornsLabel, Font.BOLD, true);
      add(hornsLabel, gc);
      gc.gridy+=6;

      JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), JLabel.RIGHT);
      add(saleWeightLabel, gc);
      gc.gridy = 4;
      gc.anchor = gc.WEST;
      add(m_purebredValue, gc);

      // Col 4
      gc.gridx = 3;
      // The purchased box lands at column 3, row 4, because gridy is still 4 from the purebred
      // box.
      add(m_purchasedValue, gc);
      gc.gridx = 3;
      gc.gridy = 9;
      gc.fill = gc.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 2;
      // An empty two-column panel at row 9 takes up the horizontal space beside the sale price.
      add(new JPanel(), gc);
      gc.gridy = 1;

      gc.gridx = 3;
      gc.gridwidth = 1;
      gc.fill = gc.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridy = 2;
      // Horns and sale weight values sit in column 3, on rows 2 and 8, beside their column 2
      // labels.
      add(m_hornsValue, gc);
      gc.gridy += 6;

      add(m_saleWeightValue, gc);
      gc.gridy = 10;

      gc.gridx = 0;
      gc.gridwidth = 4;
      gc.weighty = 1.0;
      gc.fill = gc.BOTH;
      gc.insets = new Insets(0,5,5,5);
      // With weighty 1.0, the notes panel at row 10 takes all spare vertical space and pushes the
      // buttons to the bottom.
      add(descriptionPanel, gc);

      // create buttons
      m_okAction = new OkAction();
      // The button actions are kept in fields so the dialog's clear() can detach them from the
      // buttons.
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;

      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      // add buttons
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      // add buttons
      gc.gridx = 3;
      // The button row sits under column 3, flowed right and anchored to the bottom-right corner.
      gc.gridy = 11;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = gc.HORIZONTAL;
      gc.insets = new Insets(0,2,2,0);
      gc.anchor = gc.SOUTHEAST;
      add(buttonPanel, gc);
    }

    /**
     * Moves the focus to the start value once the panel is shown.
     */
    public void doLayout()
    {
      // Focus is requested after layout, not in the constructor, so the caret lands in the start
      // field once the panel is on screen. It repeats on every later layout pass while the panel
      // is visible, such as after a resize.
      super.doLayout();

      if (isVisible()){
        m_startValue.requestFocus();
      }
    }

    /**
     * Only events from the purchased box are handled. Its state turns seller, sale date, price,
     * weight and notes on or off together.
     */
    public void actionPerformed(ActionEvent e)
    {
      if(e.getSource() == m_purchasedValue)
      {
        // enable/disable all the items
        boolean value = m_purchasedValue.isSelected();
        m_sellerValue.setEnabled(value);
        m_saleDateValue.setEnabled(value);
        m_salePriceValue.setEnabled(value);
        m_saleWeightValue.setEnabled(value);
        m_notesValue.setEnabled(value);
        if (value)
        {
          // A white background marks the notes as editable; unchecking restores the panel colour
          // used at construction.
          m_notesValue.setBackground(Color.white);
        }
        else
        {
          m_notesValue.setBackground(this.getBackground());
        }
      }
    }
    
    /**
     * Detaches the panel from the purchased box; the dialog's clear() calls this last.
     */
    public void clear()
    {
      m_purchasedValue.removeActionListener(this);
    }
  }
  
  /**
   * Returns the dialog's own list, which is empty unless OK succeeded. Read it after the
   * constructor has returned.
   */
  public Vector getAnimals(){return m_animalList;}
  
  /**
   * Runs after setVisible(false) and before dispose() in both actions. It strips components and
   * listeners so the hidden dialog keeps no links to its widgets.
   */
  public void clear()
  {
    // remove objects
    removeAll();
    
    // clear sub panels
    m_buyAnimalPanel.removeAll();
    
    // remove listeners
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
    
    // The panel's clear() is called after removeAll(); it only unregisters the checkbox listener,
    // so the order does not matter to it.
    m_buyAnimalPanel.clear();
  }

  /**
   * Action when the user presses ok button on the editor
   */
  public class OkAction extends AbstractAction
  {
    /**
     * The button label comes from UIMainConstants, while the dialog's own texts come from
     * UIConstants.
     */
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }

    /**
     * Resolves breeder, seller and breed, stores any newly created ones, builds a template animal,
     * validates it, then clones it once per number in the range. Any early return leaves the
     * dialog open, with m_cancelled still true and no animals added.
     */
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        if(e.getSource() == m_purchasedValue)
        {
          // enable/disable all the items
          boolean value = m_purchasedValue.isSelected();
          m_sellerValue.setEnabled(value);
          m_saleDateValue.setEnabled(value);
          m_salePriceValue.setEnabled(value);
          m_saleWeightValue.setEnabled(value);
          m_notesValue.setEnabled(value);
          return;
        }
        
        // The entity objects are set only when a name is found or created. The add flags mark the
        // ones created here, which still need addEntity.
        Owner breeder = null;
        Owner owner = null;
        String sellerId = "-1";
        // An ID of "-1" means no entity throughout this method.
        String breederId = "-1";
        boolean addNewOwner = false;
        Breed newBreed = null;
        boolean addNewBreed = false;
        boolean addNewBreeder = false;
        
        // check if breeder is a new entry
        if(m_breederValue.getCurrentlySelectedRow() != null)
        {
          // A row picked from the autocomplete list wins over whatever text is typed.
          breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
        }
        else
        {
          String breederName = m_breederValue.getText();
          Owner lookupOwner = new Owner();
          lookupOwner.setName(breederName);
          // With no row picked, the typed name is looked up in the owner category; a result of
          // "-1" means no owner has that name.
          lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));

          if(!lookupOwner.getUniqueId().equals("-1"))
          {
            breeder = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
            breederId = breeder.getUniqueId();
          }
          else
          {
            // A blank name or the unknown label resolves to no breeder, without prompting.
            if (breederName == null ||
                breederName.trim().equals("") ||
                breederName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
            {
              breederId = "-1";
            }
            else
            {
              // An unknown name prompts for quick-add. YES builds an Owner with the category's
              // next sequence number, but it is stored only after every lookup has finished.
              int value = RanchManagerQuickAddDialog.displayMessage(breederName, UIConstants.loadString("S_OWNER_CATEGORY"));
              if(value == RanchManagerQuickAddDialog.YES)
              {
                breeder = new Owner();
                breeder.setName(breederName);
                String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                breeder.setUniqueId(id);
                breederId = id;
                addNewBreeder = true;
              }
              else //cancel
              {
                // Any answer other than YES abandons the whole OK, leaving the form open for
                // correction.
                return;
              }
            }
          }
        }

        if(m_sellerValue.getCurrentlySelectedRow() != null)
        {
          sellerId = ((EntityItem)m_sellerValue.getCurrentlySelectedRow()).entityId;
        }
        else if (m_sellerValue.getText().trim().equals(m_breederValue.getText().trim()))
        {
          // When the seller text matches the breeder text, the breeder's resolved ID is reused. A
          // new name typed in both fields is then prompted for and stored once, as the breeder,
          // since owner stays null here.
          sellerId = breederId;
        }
        else
        {
          String sellerName = m_sellerValue.getText();
          Owner lookupOwner = new Owner();
          lookupOwner.setName(sellerName);
          lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));

          if(!lookupOwner.getUniqueId().equals("-1"))
          {
            owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
            sellerId = owner.getUniqueId();
          }
          else
          {
            if (sellerName == null ||
                sellerName.trim().equals("") ||
                sellerName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
            {
              sellerId = "-1";
            }
            else
            {
              int value = RanchManagerQuickAddDialog.displayMessage(sellerName, UIConstants.loadString("S_OWNER_CATEGORY"));
              if(value == RanchManagerQuickAddDialog.YES)
              {
                owner = new Owner();
                owner.setName(sellerName);
                String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                owner.setUniqueId(id);
                sellerId = id;
                addNewOwner = true;
              }
              else //cancel
              {
                return;
              }
            }
          }
        }

        String breedId = "-1";
        if(m_breedValue.getCurrentlySelectedRow() != null)
        {
          breedId = ((EntityItem)m_breedValue.getCurrentlySelectedRow()).entityId;
        }
        else
        {
          String breedName = m_breedValue.getText();
          Breed lookupBreed = new Breed();
          lookupBreed.setName(breedName);
          // Breed resolution follows the same order as the owners: picked row, then name lookup in
          // the breed category, then blank or unknown as "-1", then a quick-add prompt.
          lookupBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").lookupIDByEntity(lookupBreed));

          if(!lookupBreed.getUniqueId().equals("-1"))
          {
            newBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(lookupBreed.getUniqueId());
            breedId = newBreed.getUniqueId();
          }
          else
          {
            if(breedName == null ||
               breedName.trim().equals("") ||
               breedName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
            {
              breedId = "-1";
            }
            else
            {
              int value = RanchManagerQuickAddDialog.displayMessage(breedName, UIConstants.loadString("S_BREED_CATEGORY"));
              if(value == RanchManagerQuickAddDialog.YES)
              {
                newBreed = new Breed();
                newBreed.setName(breedName);
                String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").getNextSequenceNumber();
                newBreed.setUniqueId(id);
                breedId = id;
                addNewBreed = true;
              }
              else //cancel
              {
                // Declining the breed prompt returns before anything is stored, even if a breeder
                // or seller was accepted a moment earlier.
                return;
              }
            }
          }
        }

        // add new owner
        if(owner != null && addNewOwner)
        {
          // New entities are stored only after all three names resolved. A cancel on a later
          // prompt therefore never leaves a half-saved set.
          RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);

          // Both owner fields get fresh models so either list now shows the new owner, and the
          // seller text is replaced by the stored display name.
          m_sellerValue.setModel(new OwnerTableModel());
          m_breederValue.setModel(new OwnerTableModel());

          m_sellerValue.setText(owner.getDisplayName());
        }
        // add new owner
        if(breeder != null && addNewBreeder)
        {
          RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);

          m_breederValue.setModel(new OwnerTableModel());
          m_sellerValue.setModel(new OwnerTableModel());

          m_breederValue.setText(breeder.getDisplayName());
        }
        // add new breed
        if(newBreed != null && addNewBreed)
        {
          RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").addEntity(newBreed);

          m_breedValue.setModel(new BreedTableModel());
          // The breed field gets a fresh model listing the new breed, and its text takes the
          // stored display name.
          m_breedValue.setText(newBreed.getDisplayName());
        }


        // retrieve values and sctup the initial values
        BeefAnimal animal = new BeefAnimal();
        PurchaseAnimalEvent purchaseEvent = new PurchaseAnimalEvent();

        animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
        // The birth year is copied from the entered birth date.
        animal.setBirthYear(animal.getBirthDate().getYear());
        animal.setPurebred(m_purebredValue.isSelected());
        animal.setRaised(false);
        EntityItem selectedRow = new EntityItem("-1","");
        // A resolved breedId is wrapped in an EntityItem; otherwise the picked row is used, and a
        // null row becomes "-1".
        selectedRow = breedId.equals("-1") ? (EntityItem)m_breedValue.getCurrentlySelectedRow() : new EntityItem(breedId,"");
        animal.setBreed(selectedRow == null ? "-1" : selectedRow.entityId);

        // update breeder value
        selectedRow = breederId.equals("-1") ? (EntityItem)m_breederValue.getCurrentlySelectedRow() : new EntityItem(breederId,"");
        animal.setBreeder(selectedRow == null ? "-1" : selectedRow.entityId);

        com.renriRo.ranchManager.utils.EnumItem selectedEnumRow = (com.renriRo.ranchManager.utils.EnumItem)m_genderValue.getCurrentlySelectedRow();
        // No selected gender row gives -1, which the validation below rejects; horns follow the
        // same rule.
        animal.setGender(selectedEnumRow == null ? -1 : selectedEnumRow.enumValue);

        selectedEnumRow = (com.renriRo.ranchManager.utils.EnumItem)m_hornsValue.getCurrentlySelectedRow();
        animal.setHorns(selectedEnumRow == null ? -1 : selectedEnumRow.enumValue);

        // update the seller value
        selectedRow = sellerId.equals("-1") ?(EntityItem)m_sellerValue.getCurrentlySelectedRow() : new EntityItem(sellerId,"");

        // For a purchase, the seller becomes the animal's owner, and the owner field is used only
        // for the event.
        if(m_purchasedValue.isSelected())
        {
          animal.setOwner(selectedRow == null ? "-1" : selectedRow.entityId);
        }
        // The event always records the seller, but it is attached to the animal only when
        // purchased is checked.
        purchaseEvent.setSeller(selectedRow == null ? "-1" : selectedRow.entityId);

        Owner oldOwner = selectedRow == null ? null : (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(selectedRow.entityId);

        // update the owner
        selectedRow = (EntityItem)m_ownerValue.getCurrentlySelectedRow();

        if(!m_purchasedValue.isSelected())
        {
          // Without a purchase, the owner field supplies the animal's owner.
          animal.setOwner(selectedRow == null ? "-1" : selectedRow.entityId);
        }
        purchaseEvent.setOwner(selectedRow == null ? "-1" : selectedRow.entityId);

        Owner newOwner = selectedRow == null ? null : (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(selectedRow.entityId);

        // Price, weight and notes go into the event as the raw text typed.
        purchaseEvent.setEventDate(m_saleDateValue.getDate().cloneDate());
        purchaseEvent.setSalePrice(m_salePriceValue.getText());
        purchaseEvent.setSaleWeight(m_saleWeightValue.getText());
        purchaseEvent.setDescription(m_notesValue.getText());

        int startValue = -1;
        int endValue = -1;

        try
        {
          // If either field fails to parse, both become -1, so the range check below rejects the
          // entry.
          startValue = Integer.parseInt(m_startValue.getText());
          endValue = Integer.parseInt(m_endValue.getText());
        }
        catch(Throwable t)
        {
          startValue = -1;
          endValue = -1;
        }
        int idStartValue = -1;

        try
        {
          // A blank or unparsable ID start gives -1, which later means no counter in the extra ID.
          idStartValue = Integer.parseInt(m_idStartValue.getText());
        }
        catch(Throwable t)
        {
          idStartValue = -1;
        }

        // verify values
        if(endValue <= startValue)
        {
          // The end must exceed the start. Start 5 and end 5 is rejected, while start 1 and end 3
          // yields three animals.
          RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_END_VALUE_GREATER_THAN_START"));
          return;
        }

        if(animal.getGender() == -1)
        {
          RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_GENDER_REQUIRED"));
          return;
        }
        if(animal.getHorns() == -1)
        {
          RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_HORNS_REQUIRED"));
          return;
        }
        if(animal.getBreed() == null)
        {
          RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_BREED_REQUIRED"));
          return;
        }

        if (animal.getOwner() == null)
        {
          RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_OWNER_REQUIRED"));
          return;
        }

        // A birth year of 0 means no birth date was entered, so the date check is skipped.
        if (animal.getBirthDate().getYear() != 0 && !RanchCalculator.isDateValid(animal.getBirthDate()))
        {
          RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_INVALID_BIRTH_DATE"));
          return;
        }

        if(m_purchasedValue.isSelected())
        {
          // For a purchase, a year of 0 or less means no sale date was entered; any other date
          // must also pass RanchCalculator.isDateValid.
          if (purchaseEvent.getEventDate().getYear() <= 0)
          {
            RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_SALE_DATE_REQUIRED"));
            return;
          }
          if (!RanchCalculator.isDateValid(purchaseEvent.getEventDate()))
          {
            RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_SALE_DATE_INVALID"));
            return;
          }
          if (purchaseEvent.getBuyer() == null)
          {
            RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_BUYER_REQUIRED"));
            return;
          }

          if(purchaseEvent.getSeller() == null)
          {
            RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_SELLER_REQUIRED"));
            return;
          }
          // The event goes onto the template before the loop, so each clone starts from a template
          // that already carries it.
          animal.insertEvent(purchaseEvent);
        }
        // Cleared only here, after every check has passed and just before the animals are
        // generated.
        m_cancelled = false;
        
        // cycle through values
        int otherIDValue = idStartValue;

        // Both ends are inclusive: start 7 and end 9 gives three animals.
        for(int i = startValue; i <= endValue; i ++)
        {


          // set display name
          BeefAnimal currentAnimal = (BeefAnimal)animal.cloneEntity();

          // With prefix "A-", no suffix and the range 7 to 9, the names are A-7, A-8 and A-9.
          String displayName = m_prefixValue.getText() + i + m_suffixValue.getText();
          currentAnimal.setDisplayName(displayName);

          // set other id values
          String otherID = m_idPrefixValue.getText();

          // The counter is used only when the ID start is above 0. With prefix "T" and start 100,
          // the three animals get T100, T101 and T102; with no start, every animal gets the same
          // prefix plus suffix.
          if(idStartValue > 0)
          {
            otherID += otherIDValue;
            otherIDValue ++;
          }
          otherID = otherID + m_idSuffixValue.getText();

          // determine what edit criteria to add the id to
          if(m_idEditCriteria.getText().equals(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL")))
          {
            // The menu text is compared with each loaded label in turn. If it matches none, the
            // extra ID goes nowhere.
            currentAnimal.setPlasticEarTag(otherID);
          }
          else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_NAME_SEARCH_LABEL")))
          {
            currentAnimal.setName(otherID);
          }
          else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL")))
          {
            currentAnimal.setMetalEarTag(otherID);
          }
          else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL")))
          {
            currentAnimal.setBrisketTag(otherID);
          }
          else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL")))
          {
            currentAnimal.setTattoo(otherID);
          }
          else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL")))
          {
            // A registration number is kept in the animal's purebred data, not on the animal
            // itself.
            currentAnimal.getPurebredData().setRegistrationNumber(otherID);
          }
          
          // Only clones go into the list; the template animal itself is never added.
          m_animalList.add(currentAnimal);
        }


        // unregister dialog and dispose
        setVisible(false);
        // Hiding first ends the modal show() in the constructor; clear() then detaches listeners
        // before dispose() frees the window.
        clear();
        dispose();
      }
      catch(Throwable t)
      {
        // Any exception is logged and shown in an error dialog, and this dialog stays open.
        RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
      }
    }
  }

  /**
   * Action when the user cancels the editor
   */
  public class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      // The cancel label also comes from UIMainConstants.
      super(UIMainConstants.loadString("S_CANCEL") );

    }

    /**
     * Sets m_cancelled again, in case it was cleared earlier, then follows the same hide, clear
     * and dispose order as OK.
     */
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // close dialog
        m_cancelled = true;
        setVisible(false);
        clear();
        dispose();
      }
      catch(Throwable t)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
      }
    }
  }

  // start value
  private NumberEntryTextField m_startValue = null;
  // end value
  private NumberEntryTextField m_endValue = null;

  // edit criteria
  protected InPlaceMenu m_idEditCriteria = null;
  // id prefix value
  private SelectAllTextField m_idPrefixValue = null;
  // id suffix value
  private SelectAllTextField m_idSuffixValue = null;
  // id start value
  private NumberEntryTextField m_idStartValue = null;
  // id end value
  private NumberEntryTextField m_idEndValue = null;

  // prefix value
  private SelectAllTextField m_prefixValue = null;
  // suffix value
  private SelectAllTextField m_suffixValue = null;

  // gender name
  private AutoCompleteTextField m_genderValue = null;
  // breed name
  private AutoCompleteTextField m_breedValue = null;
  // horns name
  private AutoCompleteTextField m_hornsValue = null;
  // birth date
  private DateEntryField m_birthDateValue = null;
  // pure bread
  private JCheckBox m_purebredValue = null;

  // purchased flag
  private JCheckBox m_purchasedValue = null;
  // seller
  private AutoCompleteTextField m_sellerValue = null;
  // sale date
  private DateEntryField m_saleDateValue = null;
  // sale price
  private NumberEntryTextField m_salePriceValue = null;
  // sale weight
  private NumberEntryTextField m_saleWeightValue = null;

  // owner
  private AutoCompleteTextField m_ownerValue = null;
  /**
   * Breeder autocomplete. OkAction compares its trimmed text with the seller's so both can share
   * one resolved ID.
   */
  private AutoCompleteTextField m_breederValue = null;
  // description
  private JTextArea m_notesValue = null;

  // ok button
  private JButton m_okButton = null;
  // cancel button
  private JButton m_cancelButton = null;

  // action ok
  private OkAction m_okAction = null;
  // action cancel
  private CancelAction m_cancelAction = null;

  // UI buy Animal panel
  private BuyAnimalPanel m_buyAnimalPanel = null;
  
  // animals in the group
  private Vector m_animalList = new Vector(20,20);
}
