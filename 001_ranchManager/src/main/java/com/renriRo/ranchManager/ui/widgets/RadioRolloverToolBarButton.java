package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * This class is a toolbar radio button that paints itself with rollover and 
 * pressed states.
 */
public class RadioRolloverToolBarButton extends AbstractRadioRolloverButton {

  /**
   * This will create a toggle button with rollover support.
   */
  public RadioRolloverToolBarButton() {
  }

  /**
   * This will create a toggle button with rollover support.
   * @param action the action to create this toggle button for
   */
  public RadioRolloverToolBarButton(Action action) {
    // The action is added only as a listener, not installed through the superclass, so its icon
    // and tooltip are copied by hand below.
    addActionListener(action);
    String toolTipText = (String)action.getValue(Action.SHORT_DESCRIPTION);
    if (toolTipText != null) setToolTipText(toolTipText);
    // The icon must not be null, because paint uses it in every state without a check.
    m_icon = (Icon)action.getValue(Action.SMALL_ICON);
    m_action = action;
  }
  
  /**
   * This will set the action associated with this object.
   * @param action the action to set for this object
   */
  public void setAction(Action action) {
    // The old action is removed first, so one click does not run both actions.
    if (m_action != null) removeActionListener(m_action);
    addActionListener(action);
    String toolTipText = (String)action.getValue(Action.SHORT_DESCRIPTION);
    // A null description leaves the earlier tooltip in place.
    if (toolTipText != null) setToolTipText(toolTipText);
    m_icon = (Icon)action.getValue(Action.SMALL_ICON);
    m_action = action;
  }
  
  /**
   * This will return the action associated with this object.
   * @return the action associated with this object
   */
  public Action getAction() {
    return m_action;
  }
  
  /**
   * This returns the preferred size of this component.
   * @return the size of this component
   */
  public Dimension getPreferredSize() {
    // Every size getter returns this shared object, so a caller that changes it resizes the
    // button.
    return m_size;
  }
  
  /**
   * This returns the minimum size of this component.
   * @return the size of this component
   */
  public Dimension getMinimumSize() {
    return m_size;
  }
  
  /**
   * This returns the maximum size of this component.
   * @return the size of this component
   */
  public Dimension getMaximumSize() {
    return m_size;
  }
  
  /**
   * This sets the preferred size of this component.
   * @param size the size of this component
   */
  public void setPreferredSize(Dimension size) {
    m_size = size;
  }

  /**
   * This sets the minimum size of this component.
   * @param size the size of this component
   */
  public void setMinimumSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * This sets the maximum size of this component.
   * @param size the size of this component
   */
  public void setMaximumSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * This sets the size of this component.
   * @param size the size of this component
   */
  public void setSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * This sets the size of this component.
   * @param width the width of this component
   * @param height the height of this component
   */
  public void setSize(int width, int height) {
    m_size = new Dimension(width,height);
  }
  
  /**
   * This returns the size of this component.
   * @return the size of this component
   */
  public Dimension getSize() {
    return m_size;
  }
  
  /**
   * This paints the button according to its rollover and pressed state.
   * @param g the graphics context to paint the button into
   */
  public void paint(Graphics g) {
    // Idle state: just the icon, centred. With a 25 by 25 button and a 16 by 16 icon, x = 12 - 8 =
    // 4.
    if (!m_mouseEntered && !m_buttonDown) {
      int x = m_size.width/2 - m_icon.getIconWidth()/2;
      int y = m_size.height/2 - m_icon.getIconHeight()/2;
      m_icon.paintIcon(this,g,x,y);
    } else if (m_buttonDown) {
      // Pressed state wins over rollover: dark fill, then an outline with corners cut off.
      g.setColor(new Color(224, 222, 214));
      g.fillRect(0, 0, m_size.width, m_size.height);
      
      int x = m_size.width/2 - m_icon.getIconWidth()/2;
      int y = m_size.height/2 - m_icon.getIconHeight()/2;
      m_icon.paintIcon(this,g,x,y);
      
      g.setColor(new Color(157, 157, 146));
      // Edges alternate between two greys to draw an octagon. Each line stays 1 to 3 pixels in
      // from the border, so the outline sits inside m_size.
      g.drawLine(3,1,  m_size.width-4,1); 
      g.setColor(new Color(179, 178, 168));
      g.drawLine(m_size.width-4,1,  m_size.width-2,3);
      g.setColor(new Color(157, 157, 146));
      g.drawLine(m_size.width-2,3, m_size.width-2,m_size.height-4);
      g.setColor(new Color(179, 178, 168));
      g.drawLine(m_size.width-2,m_size.height-4, m_size.width-4,m_size.height-2);
      g.setColor(new Color(157, 157, 146));
      g.drawLine(m_size.width-4,m_size.height-2, 3,m_size.height-2);
      g.setColor(new Color(179, 178, 168));
      g.drawLine(3,m_size.height-2,  1,m_size.height-4);
      g.setColor(new Color(157, 157, 146));
      g.drawLine(1,m_size.height-4, 1,3);
      g.setColor(new Color(179, 178, 168));
      g.drawLine(1,3, 3,1);
      
      // These short lines soften the cut corners; they depend on the outline's coordinates and
      // must move with them.
      g.setColor(new Color(213, 211, 203));
      g.drawLine(2,m_size.height-4, 3,m_size.height-3);
      
      g.drawLine(2,3, 3,2);
      
      g.drawLine(m_size.width-4,2, m_size.width-3,3);
      
      g.drawLine(m_size.width-3,m_size.height-4, m_size.width-4,m_size.height-3);
      
      g.setColor(new Color(208, 208, 197));
      g.drawLine(1,2, 2,1);
      
      g.drawLine(m_size.width-3,1, m_size.width-2,2);
      
      g.drawLine(m_size.width-2,m_size.height-3, m_size.width-3,m_size.height-2);
      
      g.drawLine(2,m_size.height-2, 1,m_size.height-3);
      
    } else {
      // Rollover state: light fill, a single-grey outline, and two lines along the bottom for a
      // raised look.
      g.setColor(new Color(249, 249, 245));
      g.fillRect(0, 0, m_size.width, m_size.height);
      
      int x = m_size.width/2 - m_icon.getIconWidth()/2;
      int y = m_size.height/2 - m_icon.getIconHeight()/2;
      m_icon.paintIcon(this,g,x,y);
      
      g.setColor(new Color(206, 206, 195));
      g.drawLine(3,1,  m_size.width-4,1); 
      g.drawLine(m_size.width-4,1,  m_size.width-2,3);
      g.drawLine(m_size.width-2,3, m_size.width-2,m_size.height-4);
      g.drawLine(m_size.width-2,m_size.height-4, m_size.width-4,m_size.height-2);
      g.drawLine(m_size.width-4,m_size.height-2, 3,m_size.height-2);
      g.drawLine(3,m_size.height-2,  1,m_size.height-4);
      g.drawLine(1,m_size.height-4, 1,3);
      g.drawLine(1,3, 3,1);
      
      g.setColor(new Color(215, 210, 198));
      g.drawLine(3,m_size.height-3, m_size.width-4,m_size.height-3);
      g.setColor(new Color(228, 225, 214));
      g.drawLine(2,m_size.height-4, m_size.width-3,m_size.height-4);
    }
  }
  
  /**
   * This contains information about the icon indicating the action that this button will activate.
   */
  private Icon m_icon = null;
  
  /**
   * This contains information about the size of this component.
   */
  private Dimension m_size = UIHelper.getScaledDimension(new Dimension(25,25));
  
  /**
   * This contains information about the action that this button activates.
   */
  private Action m_action = null;
}
