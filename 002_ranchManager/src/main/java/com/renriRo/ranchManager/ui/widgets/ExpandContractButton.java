package com.renriRo.ranchManager.ui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Toggle button that paints an expand or contract icon, flips state on a mouse release inside it
 * and forwards the toggle to the wrapped action. Its enabled state and tooltip follow the
 * action's.
 */
public class ExpandContractButton extends JComponent implements MouseListener, PropertyChangeListener {

    public ExpandContractButton(Action _action) {
        this(_action, true);
    }
    public ExpandContractButton(Action _action, boolean _isExpanded) {
        // The action is registered as a listener here, so it hears every toggle of this button.
        addActionListener(_action);
        // Registering for property changes keeps the enabled state and tooltip in step with the
        // action later on.
        _action.addPropertyChangeListener(this);
        m_isExpanded = _isExpanded;
        m_action = _action;
        m_expandIcon = UIConstants.loadImage("I_EXPAND");
        // A grayed copy can only be built from an ImageIcon. Other icon types are reused as they
        // are for the disabled look.
        if(m_expandIcon instanceof ImageIcon) {
            m_disabledExpandIcon = new ImageIcon(
                                        GrayFilter.createDisabledImage(((ImageIcon) m_expandIcon).getImage()));
        } else {
            m_disabledExpandIcon = m_expandIcon;
        }
        m_contractIcon = UIConstants.loadImage("I_CONTRACT");
        if(m_contractIcon instanceof ImageIcon) {
            m_disabledContractIcon = new ImageIcon(
                                        GrayFilter.createDisabledImage(((ImageIcon) m_contractIcon).getImage()));
        } else {
            m_disabledContractIcon = m_contractIcon;
        }
        // Takes the action's enabled state at construction, since propertyChange only runs once
        // something on the action changes.
        setEnabled(m_action.isEnabled());
        addMouseListener(this);
    }
    
    /**
     * Runs for any property change on the action. Enabled state and tooltip are both refreshed
     * regardless of which property changed.
     */
    public void propertyChange(PropertyChangeEvent _evt) {
        setEnabled(m_action.isEnabled());
        setToolTipText((String) m_action.getValue(Action.SHORT_DESCRIPTION));
    }
    /**
     * m_size is static, so every size getter and setter reads or writes one value shared by all
     * instances.
     */
    public Dimension getPreferredSize() {
        return m_size;
    }
    public Dimension getMinimumSize() {
        return m_size;
    }
    public Dimension getMaximumSize() {
        return m_size;
    }
    public void setPreferredSize(Dimension _size) {
        m_size = _size;
    }
    public void setMinimumSize(Dimension _size) {
        m_size = _size;
    }
    public void setMaximumSize(Dimension _size) {
        m_size = _size;
    }
    /**
     * Stores only the shared size and does not resize through the parent class, so a layout
     * manager's setSize on one button changes the size of them all.
     */
    public void setSize(Dimension _size) {
        m_size = _size;
    }
    public void setSize(int _width, int _height) {
        m_size = new Dimension(_width, _height);
    }
    public Dimension getSize() {
        return m_size;
    }
    /**
     * Standard component painting method.
     * 
     * @param _g the graphics object to render into.
     */
    public void paint(Graphics _g) {
        if(!isEnabled()) {
            if(m_isExpanded) {
                // Centers the icon in the shared size. For example, a 25x25 size and a 16x16 icon
                // give x = 12 - 8 = 4, y = 4.
                int x = m_size.width/2 - m_disabledExpandIcon.getIconWidth()/2,
                    y = m_size.height/2 - m_disabledExpandIcon.getIconHeight()/2;
                m_disabledExpandIcon.paintIcon(this, _g, x, y);
            } else {
                int x = m_size.width/2 - m_disabledContractIcon.getIconWidth()/2,
                    y = m_size.height/2 - m_disabledContractIcon.getIconHeight()/2;
                m_disabledContractIcon.paintIcon(this, _g, x, y);
            }
        } else if(m_isExpanded) {
            int x = m_size.width/2 - m_expandIcon.getIconWidth()/2,
            y = m_size.height/2 - m_expandIcon.getIconHeight()/2;
            m_expandIcon.paintIcon(this, _g, x, y);
        } else {
            int x = m_size.width/2 - m_contractIcon.getIconWidth()/2,
            y = m_size.height/2 - m_contractIcon.getIconHeight()/2;
            m_contractIcon.paintIcon(this, _g, x, y);
        }
    }
    /**
     * adds a listener that is notified when the button is toggled.
     * 
     * @param _listener the listener to add
     */
    public void addActionListener(ActionListener _listener) {
        m_actionListeners.addElement(_listener);
    }
    /**
     * removes an action listener.
     * 
     * @param _listener the listener to remove.
     */
    public void removeActionListener(ActionListener _listener) {
        m_actionListeners.removeElement(_listener);
    }
    public void mouseClicked(MouseEvent _event) { }
    /**
     * Standard mouse entered listener.
     * 
     * @param _event the mouse entered event.
     */
    public void mouseEntered(MouseEvent _event) {
        // While disabled, an entry is not recorded, so a later release outside the button cannot
        // toggle it.
        if(!isEnabled()) {
            m_mouseEntered = false;
            return;
        }
        m_mouseEntered = true;
    }
    /**
     * Standard mouse exited listener.
     * 
     * @param _event the exited event.
     */
    public void mouseExited(MouseEvent _event) {
        m_mouseEntered = false;
        if(!isEnabled()) {
            return;
        }
    }
    /**
     * called when the mouse is pressed.
     * 
     * @param _event the event fired by the mouse.
     */
    public void mousePressed(MouseEvent _event) {
        if(!isEnabled()) {
            return;
        }
        m_buttonDown = true;
    }
    /**
     * called when the mouse is released.
     * 
     * @param _event the event fired by the mouse.
     */
    public void mouseReleased(MouseEvent _event) {
        // Toggling needs the pointer to be recorded inside the button when the release happens. A
        // press that is dragged out and released does nothing.
        if(!isEnabled()) {
            return;
        }
        //selection made
        m_buttonDown = false;
        if(m_mouseEntered) {
            // State flips and repaints before listeners are told, so they see the new state.
            m_isExpanded = !m_isExpanded;
            repaint();
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
            notifyActionListeners(event);
        }
    }
    /**
     * notifies all action listeners of the given event.
     * 
     * @param _event the event to deliver.
     */
    private void notifyActionListeners(ActionEvent _event) {
        // A listener that disables the action stops delivery to the listeners after it, because
        // the enabled check here only runs once before the loop.
        if(!isEnabled()) {
            return;
        }
        for(int i=0;i<m_actionListeners.size();++i) {
            ((ActionListener) m_actionListeners.elementAt(i)).actionPerformed(_event);
        }
    }
    /**
     * we are a toggle.
     */
    protected boolean               m_buttonDown   = false,
                                    m_mouseEntered = false;
    /**
     * Listeners are stored untyped and cast to ActionListener on delivery. They are called in the
     * order they were added.
     */
    protected Vector                m_actionListeners = new Vector(5, 2);
    /**
     * our icons.
     */
    //the icon for expand
    private Icon                  m_expandIcon = null,
    //disabled expand icon
                                    m_disabledExpandIcon = null,
    //the contract icon
                                    m_contractIcon = null,
    //the disabled contract icon
                                    m_disabledContractIcon = null;
    /**
     * the current state.
     */
    private boolean                 m_isExpanded = true;
    /**
     * the size of the button.  by default 25 by 25 pixels.
     */
    private static Dimension        m_size = new Dimension(25, 25);
    /**
     * the action we proxy for.
     */
    private Action                  m_action = null;
}
