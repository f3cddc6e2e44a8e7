/*
 * Edits a Breed record's basic fields in a titled form: name, member id, three period values for
 * weaning, yearling and gestation, and a purebred module choice. A caller first passes a record to
 * setEntity, which fills the fields. Later it calls saveEntity, which copies the field text back
 * into that same stored record, so setEntity must come first. Key releases in any text field and
 * selections in the module menu both notify the registered EditorChangeListeners, letting an
 * enclosing editor learn the form was edited. cleanUI detaches this panel's listeners, clears the
 * fields and removes the child components.
 */
package com.renriRo.ranchManager.ui.breed;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class BreedInfoPanel extends TitleBorderPanel implements KeyListener, ActionListener
{
    /**
     * Builds the labels and fields and lays them out as three rows of label, field, label, field.
     * The name, weaning, yearling and gestation labels are bold and use the required-field color;
     * the member id and module labels are plain.
     */
    public BreedInfoPanel()
    {
        super(UIConstants.loadString("S_BREED_INFO_TITLE"));
        
        // Holds the registered change listeners, starting with room for 5 and growing by 3 at a
        // time.
        m_listeners = new Vector<EditorChangeListener>(5,3);
        this.setLayout(new RanchManagerGridBagLayout());
        
        JLabel nameLabel = new JLabel(UIConstants.loadString("S_BREED_NAME_LABEL"), SwingConstants.LEFT);
        nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(nameLabel, Font.BOLD, true);
        JLabel memberIdLabel = new JLabel(UIConstants.loadString("S_BREED_MEMBER_ID_LABEL"), SwingConstants.LEFT);
        JLabel weaningPeriodLabel = new JLabel(UIConstants.loadString("S_WEANING_PERIOD_LABEL"), SwingConstants.LEFT);
        weaningPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(weaningPeriodLabel, Font.BOLD, true);
        JLabel yearlingPeriodLabel = new JLabel(UIConstants.loadString("S_YEARLING_PERIOD_LABEL"), SwingConstants.LEFT);
        yearlingPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(yearlingPeriodLabel, Font.BOLD, true);
        JLabel gestationPeriodLabel = new JLabel(UIConstants.loadString("S_GESTATION_PERIOD_LABEL"), SwingConstants.LEFT);
        gestationPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(gestationPeriodLabel, Font.BOLD, true);
        JLabel moduleLabel = new JLabel(UIConstants.loadString("S_PUREBRED_MODULE_NAME"), SwingConstants.LEFT);

        m_nameValue = new SelectAllTextField();
        m_nameValue.addKeyListener(this);
        m_memberIdValue = new SelectAllTextField();
        m_memberIdValue.addKeyListener(this);
        m_weaningPeriodValue = new NumberEntryTextField("200", 3);
        m_weaningPeriodValue.addKeyListener(this);
        m_yearlingPeriodValue = new NumberEntryTextField("365", 3);
        m_yearlingPeriodValue.addKeyListener(this);
        m_gestationPeriodValue = new NumberEntryTextField("286", 3);
        m_gestationPeriodValue.addKeyListener(this);

        // The menu's starting label is the first module name, so the module list must hold at
        // least one entry; with an empty array this line throws ArrayIndexOutOfBoundsException.
        String [] moduleNames = RanchManagerApplication.getPurebredModuleNames();
        m_moduleNameValue = new InPlaceMenu(moduleNames[0]);
        JMenuItem item;
        String className;
        // A module is added to the menu only if its configured class can be loaded, has a usable
        // no-argument constructor and yields a PurebredManager. Any failure, including a null
        // class name, is printed and that module is left out. The starting label is still the
        // first name even if that module was rejected.
        for(int idx = 0; idx < moduleNames.length; idx++)
        {
            className = RanchManagerApplication.getPurebredManagerClassName(moduleNames[idx]);

            try
            {
                if(Class.forName(className).newInstance() instanceof PurebredManager)
                {
                    item = new JMenuItem(moduleNames[idx]);
                    m_moduleNameValue.add(item);
                }
            }
            catch(Throwable exc)
            {
                exc.printStackTrace();
            }
        }
        m_moduleNameValue.setBorder(new LineBorder(Color.black));
        m_moduleNameValue.setHorizontalAlignment(SwingConstants.CENTER);
        m_moduleNameValue.setIcon(UIConstants.loadImage("I_DOWN_ARROW"));
        // Choosing a module fires the same change event as typing in a field.
        m_moduleNameValue.addActionListener(this);

        // One constraints object is reused for every add, and each setting carries over to later
        // adds. Each block therefore resets only the values it changes: the member id label
        // inherits fill NONE and weight 0 from the name label.
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(5,5,5,5);
        
        this.add(nameLabel, gc);
        gc.gridx = 2;
        gc.insets = new Insets(5,0,5,2);
        this.add(memberIdLabel, gc);
        
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Only the field columns get weight 1, so extra width goes to the fields while the labels
        // keep their natural size.
        gc.weightx = 1.0f;
        gc.insets = new Insets(5,0,5,5);
        this.add(m_nameValue, gc);
        gc.gridx = 3;
        gc.insets = new Insets(5,0,5,5);
        this.add(m_memberIdValue, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        // Weight is reset to 0 before the label columns are added; otherwise the labels would take
        // part of the extra width.
        gc.weightx = 0.0f;
        gc.insets = new Insets(0,5,5,5);
        this.add(weaningPeriodLabel, gc);
        gc.gridx = 2;
        gc.insets = new Insets(0,0,5,5);
        this.add(yearlingPeriodLabel, gc);
        
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0f;
        gc.insets = new Insets(0,0,5,5);
        this.add(m_weaningPeriodValue, gc);
        gc.gridx = 3;
        gc.insets = new Insets(0,0,5,5);
        this.add(m_yearlingPeriodValue, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0f;
        gc.insets = new Insets(0,5,5,5);
        this.add(gestationPeriodLabel, gc);
        gc.gridx = 2;
        gc.insets = new Insets(0,0,5,5);
        this.add(moduleLabel, gc);
        
        gc.gridx = 1;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0f;
        gc.insets = new Insets(0,0,5,5);
        this.add(m_gestationPeriodValue, gc);
        gc.gridx = 3;
        gc.insets = new Insets(0,0,5,5);
        this.add(m_moduleNameValue, gc);

        // Registers JavaHelp context-sensitive help ids for the panel and for each field.
        CSH.setHelpIDString(this, "breed.main.csh.panel.breedInfo");
        CSH.setHelpIDString(m_gestationPeriodValue, "breed.main.csh.field.gestationPeriod");
        CSH.setHelpIDString(m_memberIdValue, "breed.main.csh.field.memberID");
        CSH.setHelpIDString(m_moduleNameValue, "breed.main.csh.field.purebredModule");
        CSH.setHelpIDString(m_nameValue, "breed.main.csh.field.name");
        CSH.setHelpIDString(m_weaningPeriodValue, "breed.main.csh.field.weanningPeriod");
        CSH.setHelpIDString(m_yearlingPeriodValue, "breed.main.csh.field.yearlingPeriod");
    }

    /**
     * Cleans up all the UI data and releases all reference to memory for memory management.
     */
    public void cleanUI()
    {
        // Removes this panel as a listener from every field, so the fields no longer call back
        // into it.
        m_nameValue.removeKeyListener(this);
        m_memberIdValue.removeKeyListener(this);
        m_weaningPeriodValue.removeKeyListener(this);
        m_yearlingPeriodValue.removeKeyListener(this);
        m_gestationPeriodValue.removeKeyListener(this);

        m_moduleNameValue.removeActionListener(this);

        m_gestationPeriodValue.clear();
        m_memberIdValue.clear();
        m_moduleNameValue.clear();
        m_weaningPeriodValue.clear();
        m_yearlingPeriodValue.clear();

        this.removeAll();
    }
    
    public void reset()
    {
        // Only moves keyboard focus to the name field; no field values are changed.
        m_nameValue.requestFocus();
    }
    
    /**
     * Keeps the record so saveEntity writes into the same object; entity must not be null. The
     * periods are shown by string concatenation, so a stored -1 appears as the text "-1".
     */
    public void setEntity(Breed entity)
    {
        m_entity = entity;
        m_memberIdValue.setText(m_entity.getMemberId());
        m_nameValue.setText(m_entity.getName());
        
        m_weaningPeriodValue.setText(m_entity.getWeaningPeriod() + "");
        m_yearlingPeriodValue.setText(m_entity.getYearlingPeriod() + "");
        m_gestationPeriodValue.setText(m_entity.getGestationPeriod() + "");
        
        // If the record's manager class maps to no module name (for example when it is unset), the
        // first module name is shown. Saving afterwards then stores that first module's class
        // name.
        String moduleName = RanchManagerApplication.getPurebredModuleName(m_entity.getPurebredManagerClassName());
        moduleName = (moduleName == null)? RanchManagerApplication.getPurebredModuleNames()[0] : moduleName;
        m_moduleNameValue.setText(moduleName);
    }
    
    /**
     * Each period is converted the same way. Null or all-whitespace text becomes -1. Otherwise the
     * untrimmed text goes to Integer.parseInt, and any failure becomes -1. For example, "286"
     * stores 286, " 200" fails on the leading space and stores -1, and "99999999999" overflows int
     * and stores -1.
     */
    public void saveEntity()
    {
        m_entity.setMemberId(m_memberIdValue.getText());
        m_entity.setName(m_nameValue.getText());
        
        if(m_weaningPeriodValue.getText() == null
        || m_weaningPeriodValue.getText().trim().equals(""))
        {
            m_entity.setWeaningPeriod(-1);
        }
        else
        {
            try
            {
                m_entity.setWeaningPeriod(Integer.parseInt(m_weaningPeriodValue.getText()));
            }
            catch(Throwable exc)
            {
                m_entity.setWeaningPeriod(-1);
            }
        }
        
        if(m_yearlingPeriodValue.getText() == null
        || m_yearlingPeriodValue.getText().trim().equals(""))
        {
            m_entity.setYearlingPeriod(-1);
        }
        else
        {
            try
            {
                m_entity.setYearlingPeriod(Integer.parseInt(m_yearlingPeriodValue.getText()));
            }
            catch(Throwable exc)
            {
                m_entity.setYearlingPeriod(-1);
            }
        }
        
        if(m_gestationPeriodValue.getText() == null
        || m_gestationPeriodValue.getText().trim().equals(""))
        {
            m_entity.setGestationPeriod(-1);
        }
        else
        {
            try
            {
                m_entity.setGestationPeriod(Integer.parseInt(m_gestationPeriodValue.getText()));
            }
            catch(Throwable exc)
            {
                m_entity.setGestationPeriod(-1);
            }
        }
        // Converts the module name shown on the menu back to its manager class name.
        String purebredModuleClassName = RanchManagerApplication.getPurebredManagerClassName(m_moduleNameValue.getText());
        m_entity.setPurebredManagerClassName(purebredModuleClassName);
    }
    
    /**KeyListener*/
    public void keyPressed(KeyEvent event)
    {
    }
    
    /**
     * Notifies listeners of an edit, ignoring keys rejected by the key filter.
     */
    public void keyReleased(KeyEvent event)
    {
        if(RanchCalculator.filterKey(event)) return;
        
        try
        {
            // A listener's exception is logged and shown in an error dialog instead of propagating
            // into Swing's key event handling.
            fireEditorChangedEvent();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    public void keyTyped(KeyEvent event)
    {
    }
    
    /**
     * Called by the module menu's action listener when a module is chosen.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            fireEditorChangedEvent();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /**Editor Change Event Mechanisms*/
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Vector allows duplicates, so a listener added twice is notified twice; remove deletes
        // only its first occurrence.
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * A single event, with this panel as its source, is passed to every listener in the order they
     * were registered.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        for(int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    // Members
    private SelectAllTextField     m_nameValue              = null;
    private SelectAllTextField     m_memberIdValue          = null;
    private NumberEntryTextField     m_weaningPeriodValue     = null;
    private NumberEntryTextField     m_yearlingPeriodValue    = null;
    private NumberEntryTextField     m_gestationPeriodValue   = null;
    private InPlaceMenu             m_moduleNameValue        = null;

    /**
     * Listeners notified by fireEditorChangedEvent.
     */
    private Vector                 m_listeners             = null;
    /**
     * The record last passed to setEntity; it stays null until then, and saveEntity writes into
     * it.
     */
    private Breed                m_entity                = null;
}
