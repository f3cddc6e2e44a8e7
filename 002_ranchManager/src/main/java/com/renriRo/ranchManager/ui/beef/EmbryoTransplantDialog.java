package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.beef.editor.DamTableModel;
import com.renriRo.ranchManager.ui.beef.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 *  This dialog will allow the user to enter 
 *  all the information pertinent to a new embryo transplant event.<br>
 *  If any lines have been selected then this information 
 *  will gather the data so that all the selected animals
 *  can be updated.
 */
public class EmbryoTransplantDialog extends JDialog
{
    /**
     * Builds and shows the dialog as a modal window, so the constructor does not return until OK
     * or Cancel closes it. Callers read isCancelled and getTransplantInfo right after
     * construction. The earliest date given here is the lower bound that OK enforces.
     */
    public EmbryoTransplantDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());
        
        m_earliestDate = earliestDate;
        
        // set a fixed size and
        // set the location to be in the middle of the main frame
        Dimension mainFrameSize = RanchManagerApplication.getApplicationFrame().getSize();
        // The frame's size and location are read before this dialog is sized, and are used to
        // centre the dialog over the frame.
        Point mainFrameLocation = RanchManagerApplication.getApplicationFrame().getLocation();
        
        getContentPane().setLayout(new BorderLayout());
        
        // Windows gets a larger fixed size than other platforms.
        if (RanchManagerApplication.isWindows())
        {
            this.setSize(600,475);
        }
        else
        {
            this.setSize(400,375);
        }
        
        // Centres the dialog on the frame. For example, an 800-wide frame at x=100 with a 600-wide
        // dialog gives 100 + 400 - 300 = 200.
        this.setLocation(mainFrameLocation.x + mainFrameSize.width/2-getSize().width/2,
                         mainFrameLocation.y + mainFrameSize.height/2-getSize().height/2);
        
        this.setTitle(UIConstants.loadString("S_EMBRYO_TRANSPLANT_TITLE"));

        m_aiAnimalPanel = new EmbryoTransplantPanel();

        getContentPane().add(m_aiAnimalPanel,BorderLayout.CENTER);
        
        // Modality must be set before show. Otherwise the constructor would return at once, with
        // the dialog still counted as cancelled.
        setModal(true);
        
        show();
    }
    
    /**
     * return whether the dialog was cancelled
     * out of or not.
     */
    public boolean isCancelled()
    {
        // This is true until OK passes every check. Closing the window by other means therefore
        // also counts as cancelled.
        return(m_cancelled);
    }
    
    /**
     * returns the transplant information the user selected.
     */
    public EmbryoTransplantEvent getTransplantInfo()
    {
        // Returns null if OK was never pressed. The event may also hold partial data if validation
        // failed, because the fields are filled in before they are checked.
        return m_transplantInfo;
    }
    
    /**
     *  This interior class creates the panel that hosts the 
     *  transplant entry fields.
     */
    public class EmbryoTransplantPanel extends JPanel
    {
        /**
         * Lays out labels in column 0 and editors spanning columns 1 to 3. It also adds a notes
         * area that grows in both directions, and the buttons in the bottom-right corner.
         */
        public EmbryoTransplantPanel()
        {
            super();
            
            setLayout(new RanchManagerGridBagLayout());

            m_notesValue                  = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            JScrollPane scroll = new JScrollPane(m_notesValue);
            
            // add the notes value inside a titled border panel
            TitleBorderPanel desc = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
            desc.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints c1 = new GridBagConstraints();
            c1.gridx=0;c1.gridy=0;c1.fill=GridBagConstraints.BOTH;
            c1.weightx=1;c1.weighty=1;
            desc.add(scroll,c1);

            GridBagConstraints c = new GridBagConstraints();                                  
            c.gridx=0;c.gridy=0;c.anchor=GridBagConstraints.WEST;
            c.fill=GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(5,5,5,5);
            JLabel lab = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
            // This colour and the bold font mark the required fields: date, sire, dam and cost
            // owner. The cost label is left plain because OK does not require a cost.
            lab.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(lab,Font.BOLD,true);
            add(lab,c);
            
            c.gridy=1;c.insets = new Insets(0,5,5,5);
            lab = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),SwingConstants.LEFT);
            lab.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(lab,Font.BOLD,true);
            add(lab,c);
            
            c.gridy=2;
            lab = new JLabel(UIConstants.loadString("S_DAM_LABEL"),SwingConstants.LEFT);
            lab.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(lab,Font.BOLD,true);
            add(lab,c);
            
            c.gridy=3;
            lab = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),SwingConstants.LEFT);
            add(lab,c);
            
            c.gridy=4;
            lab = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT);
            lab.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(lab,Font.BOLD,true);
            add(lab,c);

            c.gridx=1;c.gridy=0;c.fill=GridBagConstraints.HORIZONTAL;c.weightx=1;
            c.gridwidth=3;c.anchor=GridBagConstraints.EAST;c.insets = new Insets(5,0,5,5);
            
            m_aiDateValue = new DateEntryField();
            
            Date current = new Date();
            GregorianCalendar today = new GregorianCalendar();
            current.setDay(today.get(Calendar.DAY_OF_MONTH));
            // Calendar months start at zero, while this Date type is set with 1-based months, so
            // one is added. January becomes 1.
            current.setMonth(today.get(Calendar.MONTH)+1);
            current.setYear(today.get(Calendar.YEAR));
            
            m_aiDateValue.setDate(current);
            add(m_aiDateValue,c);
            
            c.gridy=1;c.gridwidth=3;c.insets = new Insets(0,0,5,5);
            // The sire and dam fields need a selected row, not just typed text. OK reads their ids
            // only from getCurrentlySelectedRow.
            m_sireValue  = new AutoCompleteTextField(1,new SireTableModel(false));
            
            RolloverToolBarButton sirebutton = new RolloverToolBarButton(new NewAction(NewAction.SIRE,
                                                                                       UIConstants.loadString("S_CREATE_SIRE")));
            // put the sire and the button in a panel and add it to the dialog
            JPanel sireItems = new JPanel(new RanchManagerGridBagLayout());
            GridBagConstraints c2 = new GridBagConstraints();
            c2.gridx=0;c2.gridy=0;c2.weightx=1;c2.fill=GridBagConstraints.HORIZONTAL;
            c2.insets = new Insets(0,0,0,2);
            sireItems.add(m_sireValue,c2);
            c2.gridx=1;c2.weightx=0;c2.fill=GridBagConstraints.NONE;c2.insets = new Insets(0,2,0,0);
            sireItems.add(sirebutton,c2);
            add(sireItems,c);
            
            c.gridy=2;c.gridwidth=3;
            m_damValue  = new AutoCompleteTextField(1,new DamTableModel(false));
            RolloverToolBarButton dambutton = new RolloverToolBarButton(new NewAction(NewAction.DAM,
                                                                                      UIConstants.loadString("S_CREATE_DAM")));
            
            // put the dam and the button in a panel and add it to the dialog
            JPanel damItems = new JPanel(new RanchManagerGridBagLayout());
            c2 = new GridBagConstraints();
            c2.gridx=0;c2.gridy=0;c2.weightx=1;c2.fill=GridBagConstraints.HORIZONTAL;
            c2.insets = new Insets(0,0,0,2);
            damItems.add(m_damValue,c2);
            c2.gridx=1;c2.weightx=0;c2.fill=GridBagConstraints.NONE;c2.insets = new Insets(0,2,0,0);
            damItems.add(dambutton,c2);
            
            add(damItems,c);
            
            c.gridy=3;
            m_transplantCostValue   = new NumberEntryTextField(10);
            add(m_transplantCostValue,c);
            
            c.gridy=4;
            
            // The cost owner defaults to the owner entity stored under id "0". This assumes that
            // entity exists, because getDisplayName is called on it directly.
            Owner owner = (Owner)RanchManagerDataModel.getInstance()
                                      .retrieveDataCategory("OwnerCategory")
                                          .loadEntity("0");
            
            m_costOwnerValue  = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
            m_costOwnerValue.setText(owner.getDisplayName());
            add(m_costOwnerValue,c);
             
            c.gridx=0;c.gridy=5;c.gridwidth=4;c.fill=GridBagConstraints.BOTH;c.weighty=1;
            c.insets = new Insets(0,5,5,5);
            add(desc,c);
            
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            
            m_cancelAction = new CancelAction();
            JButton cancelButton    = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(okButton);
            buttons.add(cancelButton);
            
            c.gridx=3;c.gridy=6;c.gridwidth=1;c.weighty=0;
            c.fill=GridBagConstraints.HORIZONTAL;c.insets = new Insets(0,2,2,0);
            c.anchor = GridBagConstraints.SOUTHEAST;add(buttons,c);

            
        }

        /***********************************************************
         * override do layout so that the date value will get focus
         * when the panel is laid out which occurs when the panel
         * is drawn.
         ***********************************************************
         */
        public void doLayout()
        {
             // Focus is requested only while the panel is visible. Layout can also run before the
             // dialog is shown, and requesting focus then would have no effect.
             super.doLayout();
            
             if (isVisible())
             {
                 m_aiDateValue.requestFocus();                 
             }
        }
    }
 
    
    /*****************************************************
     * this method calls all the removals for the various
     * listeners and members so that when this dialog is
     * disposed everything is easily garbage collected.
     *
     *****************************************************
     */
    public void clear()
    {
        // remove all the components of the dialog
        removeAll();

        // Clears the panel and unhooks the button actions, so the disposed dialog does not keep
        // references to them.
        m_aiAnimalPanel.removeAll();
        
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);        
    }
    
    
   /*******************************************
    * handles the button OK action: validates
    * the entered data and closes the dialog.
    *******************************************
    */
   public class OkAction extends AbstractAction
   {
       public OkAction()
       {
           super(UIMainConstants.loadString("S_OK"));
       }

       /**
        * Builds the event from the fields before validating them. Each failed check shows a
        * message and returns, leaving the dialog open with m_cancelled still true. The checks run
        * in a fixed order: date present, date valid, not earlier than the limit, dam, sire, then
        * cost owner.
        */
       public void actionPerformed(ActionEvent e)
       {
           try
           {
               // determine if all the data was entered
               // and then determine the based date
               // for the gestation record
               m_transplantInfo = new EmbryoTransplantEvent();
               
               m_transplantInfo.setEventDate(m_aiDateValue.getDate());
               m_transplantInfo.setDescription(m_notesValue.getText());
               
               m_transplantInfo.setTransplantCost(m_transplantCostValue.getText());
               
               EntityItem entry  = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
               // The id "-1" means "no selection" for the owner, sire and dam alike. The checks
               // below test for that value.
               m_transplantInfo.setCostOwner(entry == null ? "-1": entry.entityId);
               
               // pull the selected sire out of the combo box
               String sireuid  = "-1";
               BeefAnimal sire = null;
               if (m_sireValue.getCurrentlySelectedRow() != null)
               {
                   sireuid = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
               }
               m_transplantInfo.setSire(sireuid);
               
               // pull the selected dam out of the combo box
               String damuid  = "-1";
               BeefAnimal dam = null;
               if (m_damValue.getCurrentlySelectedRow() != null)
               {
                   damuid = ((EntityItem)m_damValue.getCurrentlySelectedRow()).entityId;
               }
               m_transplantInfo.setDam(damuid);
              
               // A year of zero or less is treated as a date that was never entered.
               if (m_transplantInfo.getEventDate().getYear() <= 0)
               {
                   RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
                                                               UIConstants.loadString("E_AI_DATE_REQUIRED"));
                   return;
               }
               else if (!RanchCalculator.isDateValid(m_transplantInfo.getEventDate()))
               {
                   RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
                                                               UIConstants.loadString("E_AI_DATE_INVALID"));
                   return;
               }
               else if (m_transplantInfo.getEventDate().isBefore(m_earliestDate))
               {
                   // Rejects dates before the latest birth among the selected animals. The message
                   // names that limit date.
                   RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
                                                               UIConstants.loadString
                                                               ("E_ACTION_DATE_TOO_EARLY",
                                                                RanchCalculator.getDateString(m_earliestDate)));
                   return;
               }               
               else if (damuid.equals("-1"))
               {
                   RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
                                                               UIConstants.loadString("E_DAM_REQUIRED"));
                   return;
               }            
               else if (sireuid.equals("-1"))
               {
                   RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
                                                               UIConstants.loadString("E_SIRE_REQUIRED"));
                   return;
               }
               else if (entry == null || entry.entityId.equals("-1"))
               {
                   RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
                                                               UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                   return;
               }
               
               // Only this path marks the dialog as accepted. It hides, clears and disposes the
               // dialog, so the constructor's show call returns.
               m_cancelled = false;
               setVisible(false);
               clear();
               dispose();
           }
           catch (Throwable t)
           {   
               RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
           }    
       }
   }

   
    /***********************************************
     * handles the button Cancel action: marks the
     * dialog as cancelled and closes it.
     **********************************************
     */
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The flag is already true by default. Setting it here keeps Cancel correct even
                // if OK changed it on an earlier attempt.
                m_cancelled = true;
                
                setVisible(false);
                
                clear();
                
                dispose();
            }
            catch (Throwable t)
            {   
                RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
            }
        }
    }
    
    
    
    
    /*********************************************************
     * NewAction will pop the animal direct enter panel
     * for the user to create a new dam or sire.  Once
     * the animal is created, then it will be put into
     * the model and shown in the sire or dam field.
     * 
     * @see com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField
     ***********************************************************************
     */
    public class NewAction extends AbstractAction
    {
        // the field types this action can fill
        public static final int SIRE = 0;
        public static final int DAM  = 1;
        /**
         * SURROGATE_DAM is handled like DAM, both in the gender it chooses and in filling the dam
         * field.
         */
        public static final int SURROGATE_DAM = 2;
        
         public NewAction(int fieldValueType,String tipText)
        {
            super("",UIMainConstants.loadImage("I_NEW"));
            
            this.putValue("ShortDescription",tipText);
            
            // remember what type we are, since it is
            // a table inserting dam, sire or surro dam entries
            m_fieldValueType = fieldValueType;
        }

        /**
         * Creates an animal through the direct-entry dialog and stores it under the category's
         * next sequence number. It then rebuilds the matching field's model so the new animal can
         * be picked, and shows its name in that field.
         */
        public void actionPerformed(ActionEvent e)
        {
            // create a new animal and put it into
            // the sire or dam field
            try
            {
                // sires are created with gender 0, all others with gender 1
                int gender = 0;

                if (m_fieldValueType != NewAction.SIRE)
                {
                    gender = 1;
                }
                
                AnimalDirectEnterDialog animaldialog 
                    = new AnimalDirectEnterDialog(null,gender,null);
                
                if (!animaldialog.isCancelled())
                {
                    // repaint the frame before the work starts
                    RanchManagerApplication.getApplicationFrame().
                                              paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    // bring up an hour glass until the animal
                    // is added
                    RanchManagerApplication.getApplicationFrame().
                                               setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // get the animal handed back
                    BeefAnimal animal = animaldialog.getAnimal();   
                    
                    // give the animal an ID from the beef animal
                    // category
                    String uid = RanchManagerDataModel.getInstance()
                                                 .retrieveDataCategory("BeefAnimalCategory")
                                                     .getNextSequenceNumber();
                    // The id must be assigned before addEntity so the category stores the animal
                    // under that id.
                    animal.setUniqueId(uid);
                    
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(animal);
                  
                    // refresh the field's model and then show
                    // the created animal in the field
                    if (m_fieldValueType == NewAction.SIRE)
                    {
                        // A fresh model is built instead of reusing the old one, so the list
                        // includes the animal just added.
                        m_sireValue.setModel(new SireTableModel(false));
                        m_sireValue.setText(animal.getUniqueDisplayName());
                    }
                    else
                    {
                        m_damValue.setModel(new DamTableModel(false));
                        m_damValue.setText(animal.getUniqueDisplayName());
                    }
                    // fire a category change so listeners refresh
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
                   
                    RanchManagerApplication.getApplicationFrame().
                                                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch (Throwable t)
            {   
                // restore the default cursor
                RanchManagerApplication.getApplicationFrame().
                                            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                
                RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
            }    
       }
       
       /**
        * One of SIRE, DAM or SURROGATE_DAM, fixed when the action is constructed.
        */
       private int m_fieldValueType;  
    }
    
    
    
    /*******************************************
     private VARIABLE DECLARATIONS
    *******************************************
    */

    // determine if the dialog was cancelled
    private boolean m_cancelled = true;
    
    private DateEntryField m_aiDateValue                  = null;
    private AutoCompleteTextField m_sireValue             = null;
    private AutoCompleteTextField m_damValue              = null;
    private NumberEntryTextField m_transplantCostValue    = null;
    private AutoCompleteTextField m_costOwnerValue        = null;
    private JTextArea m_notesValue                        = null;
    
    private EmbryoTransplantEvent m_transplantInfo        = null;
    
    // the general buttons
    private JButton m_okButton                            = null;
    private JButton m_cancelButton                        = null;
    private OkAction m_okAction                           = null;   
    private CancelAction m_cancelAction                   = null;
   
    
    // the transplant panel is the only one put in the dialog
    private EmbryoTransplantPanel m_aiAnimalPanel         = null;
    
    // the earliest date the transplant may be entered for
    private Date m_earliestDate                           = null;
}
