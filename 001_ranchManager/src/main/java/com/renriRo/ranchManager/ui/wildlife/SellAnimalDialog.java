/*
 * Collects the details of an animal sale in a modal dialog and, on OK, turns them into a
 * SellAnimalEvent after checking them. The constructor sizes the dialog, centres it over the
 * application frame and installs SellAnimalPanel, which builds every input field and both buttons.
 * It then calls show(), which blocks because the dialog is modal, so the constructor returns only
 * after OK or Cancel hides it. Callers then read isCancelled, getSaleInfo and
 * isRecordIncomeChecked. OkAction can add a new owner to the owner category while resolving the
 * buyer, and both actions hide, clear and dispose the dialog when they finish.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.SellAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.editor.OwnerTableModel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class SellAnimalDialog extends JDialog {
    
    /**
     * Starts true, so closing the window any other way also reports a cancel; only OkAction sets
     * it false, and only after every check passes.
     */
    private boolean m_cancelled = true;
    private DateEntryField m_saleDateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private NumberEntryTextField m_saleCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_notesValue = null;
    /**
     * Rebuilt on each OK press, so after a rejected OK it can hold a partly filled event; callers
     * should check isCancelled before using it.
     */
    private SellAnimalEvent m_saleInfo = null;
    private JCheckBox m_recordIncomeValue = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private SellAnimalPanel m_sellAnimalPanel = null;
    /**
     * Lower bound for the sale date; OkAction rejects any date before it.
     */
    private Date m_earliestDate = null;
    
    public SellAnimalDialog(Date earliestDate) {
        super(RanchManagerApplication.getApplicationFrame());
        
        m_earliestDate = earliestDate;
        
        Dimension parentSize=  RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        
        getContentPane().setLayout(new BorderLayout());
        
        if (RanchManagerApplication.isWindows()) {
            setSize(UIHelper.getScaledDimension(500, 450));
        } else {
            setSize(UIHelper.getScaledDimension(475, 350));
        }
        
        // Centres the dialog on the frame. For example, a frame at x=100 and 1000 wide with a
        // 500-wide dialog gives 100 + 500 - 250 = 350. getSize() must come after setSize for this
        // to use the new size.
        setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2, 
                    parentLoc.y + parentSize.height/2 - getSize().height/2);
        
        setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));
        
        // Create data panel
        m_sellAnimalPanel = new SellAnimalPanel();
        getContentPane().add(m_sellAnimalPanel, BorderLayout.CENTER);
        
        // Must be set before show() so that show() blocks until the dialog is hidden.
        setModal(true);
        
        show();
    }
    
    public boolean isCancelled() {
        return m_cancelled;
    }
    
    /**
     * Still valid after clear(), because the checkbox reference is kept; it is selected by
     * default.
     */
    public boolean isRecordIncomeChecked() {
        return m_recordIncomeValue.isSelected();
    }
    
    /**
     * Null unless OK has been pressed at least once.
     */
    public SellAnimalEvent getSaleInfo() {
        return m_saleInfo;
    }
    
    /******************************************************************************
     *  Inner Classes
     *****************************************************************************/

    
    public class SellAnimalPanel extends JPanel {
        
        /**
         * Column 0 holds the labels for rows 0 to 4, and columns 1 to 3 hold the values. Row 5
         * holds the notes and row 6 holds the buttons. The date, buyer and cost owner labels get
         * the required-field colour, matching the fields that OkAction refuses to leave
         * unresolved.
         */
        public SellAnimalPanel() {
            setLayout(new RanchManagerGridBagLayout());
            
            // Setup Sale Notes
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            // The scroll pane fills the notes panel in both directions, so the notes area grows
            // with the dialog.
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);
            
            // Setup data entry area
            gc = new GridBagConstraints();
            // The same constraints object is reused for the following adds, so each step changes
            // only the settings that differ from the previous component.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5,5,5,5);
            JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"), SwingConstants.LEFT);
            saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
            add(saleDateLabel, gc);
            gc.gridy = 1;
            gc.insets = new RMInsets(0,5,5,5);
            JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"), SwingConstants.LEFT);
            add(salePriceLabel, gc);
            // The weight label shares row 1 with the price label, in column 2.
            gc.gridx = 2;
            JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), SwingConstants.LEFT);
            add(saleWeightLabel, gc);
            gc.gridx = 0;
            gc.gridy = 2;
            JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"), SwingConstants.LEFT);
            buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(buyerLabel, Font.BOLD, true);
            add(buyerLabel, gc);
            gc.gridy = 3;
            JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
            add(saleCostLabel, gc);
            gc.gridy = 4;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            // The date field spans columns 1 to 3, so it lines up with the full-width fields below
            // it.
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5,0,5,5);
            m_saleDateValue = new DateEntryField();
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
            // GregorianCalendar months are zero-based, so March gives 2 and is stored here as 3.
            selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
            selectedDate.setYear(today.get(GregorianCalendar.YEAR));
            m_saleDateValue.setDate(selectedDate);
            add(m_saleDateValue, gc);
            gc.gridy = 1;
            // Width drops to 1 so the price (column 1) and the weight (column 3) can share row 1.
            gc.gridwidth = 1;
            gc.insets = new RMInsets(0,0,5,5);
            m_salePriceValue = new NumberEntryTextField(8);
            add(m_salePriceValue, gc);
            gc.gridx = 3;
            m_saleWeightValue = new NumberEntryTextField(8);
            add(m_saleWeightValue, gc);
            gc.gridx = 1;
            gc.gridy = 2;
            gc.gridwidth = 3;
            // Text typed here that matches no suggestion row is resolved by name in OkAction.
            m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
            add(m_buyerValue, gc);
            gc.gridy = 3;
            m_saleCostValue = new NumberEntryTextField(10);
            add(m_saleCostValue, gc);
            gc.gridy = 4;
            // Default the cost owner to the product owner
            Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());   
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);
            gc.gridx = 0;
            gc.gridy = 5;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            // The notes panel is the only row with vertical weight, so it takes all the extra
            // height.
            gc.weighty = 1.0;
            gc.insets = new RMInsets(0,5,5,5);
            add(descriptionPanel, gc);
            
            // Setup buttons
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            
            // The checkbox sits in column 0 and an empty panel with weightx 1 sits in column 1,
            // which pushes OK and Cancel to the right in columns 2 and 3.
            JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
            GridBagConstraints bpGC = new GridBagConstraints();
            bpGC.gridx = 0;
            bpGC.gridy = 0;
            bpGC.fill = GridBagConstraints.NONE;
            bpGC.anchor = GridBagConstraints.WEST;
            bpGC.weightx = 0.0;
            bpGC.weighty = 0.0;
            bpGC.insets = new RMInsets(2,2,2,2);
            m_recordIncomeValue = new JCheckBox(UIMainConstants.loadString("S_RECORD_INCOME_LABEL"), true);
            buttonPanel.add(m_recordIncomeValue, bpGC);
            bpGC.anchor = GridBagConstraints.EAST;
            bpGC.gridx = 2;
            buttonPanel.add(okButton, bpGC);
            bpGC.gridx = 3;
            bpGC.insets = new RMInsets(2,2,2,5);
            buttonPanel.add(cancelButton, bpGC);
            bpGC.gridx = 1;
            bpGC.weightx = 1.0;
            bpGC.fill = GridBagConstraints.BOTH;
            buttonPanel.add(new JPanel(), bpGC);
            
            gc.gridx = 0;
            gc.gridy = 6;
            gc.gridwidth = 4;
            // Resets the vertical weight left over from the notes row so the button row keeps its
            // preferred height.
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0,2,2,0);
            gc.anchor = GridBagConstraints.SOUTHWEST;
            add(buttonPanel, gc);
        }
        
        /**
         * Moves focus to the sale date each time layout runs while the dialog is showing, for
         * example on first display or after a resize.
         */
        public void doLayout() {
            super.doLayout();
            
            if (isVisible()) {
                m_saleDateValue.requestFocus();
            }            
        }
    }
    
    /**
     * Called after hiding and before dispose. Each button was built from its action, so removing
     * the action as a listener detaches it from the button.
     */
    public void clear() {
        removeAll();
        m_sellAnimalPanel.removeAll();
        
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }
    
    public class OkAction extends AbstractAction {
        
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                // A fresh event on every press, so values from an earlier rejected attempt do not
                // carry over.
                m_saleInfo = new SellAnimalEvent();
                m_saleInfo.setEventDate(m_saleDateValue.getDate());
                m_saleInfo.setSaleCost(m_saleCostValue.getText());
                
                EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

                // With no matching cost owner row, "-1" is stored, and the check further down
                // rejects it.
                if (selection == null) {
                    m_saleInfo.setCostOwner("-1");
                } else {
                    m_saleInfo.setCostOwner(selection.entityId);
                }
                
                // "-1" means no buyer has been resolved yet; it stays so when the typed text is
                // blank or the unknown label.
                String ownerId = "-1";
                Owner owner = null;
                boolean addNewOwner = false;
                
                // A chosen suggestion row takes precedence over resolving the typed text by name.
                if (m_buyerValue.getCurrentlySelectedRow() != null) {
                    ownerId = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
                } else {
                    String newOwner = m_buyerValue.getText();
                    
                    // See if entity is already in database, if so setup account ID, else prompt
                    // to create
                    Owner lookupOwner = new Owner();
                    lookupOwner.setName(newOwner);
                    // The lookup result is compared with "-1" below to tell whether an owner with
                    // this name already exists.
                    lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
                    if (!lookupOwner.getUniqueId().equals("-1")) {
                        // The existing owner is loaded so its display name can be written back
                        // into the field.
                        owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
                        ownerId = owner.getUniqueId();
                    } else if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
                        
                        // Prompt to see if want to save this as a new owner, if not, throw
                        // them back, otherwise create owner
                        if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0) {
                            return;
                        }
                        
                        owner = new Owner();
                        owner.setName(newOwner);
                        // The new owner takes the category's next sequence number as its id.
                        String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                        ownerId = nextID;
                        owner.setUniqueId(nextID);
                        
                        addNewOwner = true;
                    } 
                }
                
                if (owner != null) {
                    // The new owner is added before the date and cost owner checks run. If one of
                    // those checks then rejects the sale, the owner stays added and the next OK
                    // finds it through the name lookup. The buyer model is rebuilt so the new
                    // owner appears among the suggestions.
                    if (addNewOwner) {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
                        m_buyerValue.setModel(new OwnerTableModel());
                    }
                    
                    // Replaces the typed text with the owner's display name.
                    m_buyerValue.setText(owner.getDisplayName());                    
                }
                
                m_saleInfo.setOwner(ownerId);
                
                m_saleInfo.setSalePrice(m_salePriceValue.getText());                
                m_saleInfo.setSaleWeight(m_saleWeightValue.getText());
                m_saleInfo.setDescription(m_notesValue.getText());
                
                // A year of zero or less is treated as no date entered. The checks run in this
                // order, and the first failure shows its message and returns, leaving the dialog
                // open and m_cancelled unchanged.
                if (m_saleInfo.getEventDate().getYear() <= 0) {
                    RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this, 
                                                             UIConstants.loadString("E_SALE_DATE_REQUIRED"));
                    return;
                } else if (!RanchCalculator.isDateValid(m_saleInfo.getEventDate())) {
                    RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this, 
                                                             UIConstants.loadString("E_SALE_DATE_INVALID"));
                    return;
                } else if (m_saleInfo.getEventDate().isBefore(m_earliestDate)) {
                    RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this, 
                                                             UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                                             RanchCalculator.getDateString(m_earliestDate)));
                    return;
                } else if (ownerId.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
                                                             UIConstants.loadString("E_BUYER_REQUIRED"));
                    return;
                } else if (selection == null || selection.entityId.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
                                                             UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }
                
                // Reached only when every check has passed; the constructor's show() then returns
                // to the caller.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                // Any failure is logged and shown, and the dialog stays open so the user can try
                // again.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    
    public class CancelAction extends AbstractAction {
        
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                // Sets the flag to true even though that is its default, so the caller always sees
                // a cancel after this action.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
}
