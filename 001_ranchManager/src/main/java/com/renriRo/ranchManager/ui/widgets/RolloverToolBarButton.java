/*
 * A fixed-size toolbar button driven by a Swing Action. The Action is the click handler and
 * supplies the icon and tooltip, and its enabled state and tooltip are read again on each property
 * change. paint draws everything itself, choosing among a plain icon, a raised frame, a pressed
 * frame and a disabled look. The choice depends on isEnabled, m_drawBorder and the flags
 * m_mouseEntered and m_buttonDown inherited from AbstractRolloverButton. cleanUI undoes the two
 * listener registrations the constructor makes.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RolloverToolBarButton extends AbstractRolloverButton implements PropertyChangeListener
{
	public RolloverToolBarButton(Action action)
	{
		// The Action is registered as the ActionListener, and the button listens to the Action's
		// property events. cleanUI removes both, so while the button is registered the Action's
		// listener list keeps a reference to it.
		addActionListener(action);
		action.addPropertyChangeListener(this);
		m_action = action;
		String toolTipText = (String) action.getValue(Action.SHORT_DESCRIPTION);
		if (toolTipText != null)
		{
			setToolTipText(toolTipText);
		}
		// Only an ImageIcon gets a greyed disabled copy; any other icon is reused as is. A missing
		// SMALL_ICON is replaced by an empty icon so paint always has one to draw.
		m_icon = (Icon) action.getValue(Action.SMALL_ICON);
		if (m_icon == null)
		{
			m_icon = new Icon()
			{
				public void paintIcon(Component c, Graphics g, int x, int y)
				{
				}

				public int getIconWidth()
				{
					return 0;
				}

				public int getIconHeight()
				{
					return 0;
				}
			};
		}
		if (m_icon instanceof ImageIcon)
		{
			m_disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) m_icon).getImage()));

		}

		else
		{
			m_disabledIcon = m_icon;
		}
		setEnabled(m_action.isEnabled());
	}

	public void cleanUI()
	{
		m_action.removePropertyChangeListener(this);
		removeActionListener(m_action);
		removeAll();
	}

	/**
	 * Every property event is handled alike, whatever property changed: the button copies the
	 * Action's current enabled flag and description.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		setEnabled(m_action.isEnabled());
		setToolTipText((String) m_action.getValue(Action.SHORT_DESCRIPTION));
	}



	/**
	 * All size getters return the one m_size object and all setters replace it, so the preferred,
	 * minimum and maximum sizes are always equal. The stored Dimension is kept and returned by
	 * reference, so changing it in place resizes the button.
	 */
	public Dimension getPreferredSize()
	{
		return m_size;
	}
	public Dimension getMinimumSize()
	{
		return m_size;
	}
	public Dimension getMaximumSize()
	{
		return m_size;
	}
	public void setPreferredSize(Dimension size)
	{
		m_size = size;
	}
	public void setMinimumSize(Dimension size)
	{
		m_size = size;
	}
	public void setMaximumSize(Dimension size)
	{
		m_size = size;
	}
	public void setSize(Dimension size)
	{
		m_size = size;
	}
	/**
	 * Only this overload passes the size through UIHelper.getScaledDimension; the Dimension
	 * setters store their argument unchanged.
	 */
	public void setSize(int width, int height)
	{
		m_size = UIHelper.getScaledDimension(new Dimension(width, height));
	}

	public Dimension getSize()
	{
		return m_size;
	}

	public void setDrawBorder(boolean value)
	{
		m_drawBorder = value;
	}

	public void paint(Graphics g)
	{
		// Disabled buttons draw m_disabledIcon, with a frame only when m_drawBorder is set; hover
		// and press are ignored.
		if (!isEnabled())
		{
				if (m_drawBorder) {
					g.setColor(new Color(0xf9f9f5));
					g.fillRect(0,0,m_size.width, m_size.height);

					// Icons are centered with integer division: a 16-pixel icon in a 25-pixel
					// button goes at 25/2 - 16/2 = 12 - 8 = 4.
					int x = (m_size.width/2 - m_disabledIcon.getIconWidth()/2);
					int y = (m_size.height/2 - m_disabledIcon.getIconHeight()/2);
					m_disabledIcon.paintIcon(this, g, x, y);

					g.setColor(new Color(0xcecec3));
					// Eight lines make a frame with 2-pixel diagonal corners, one pixel in from
					// the edge. For 25 by 25 the top edge runs from (3,1) to (21,1) and the right
					// edge sits at x=23.
					g.drawLine(3,  1, m_size.width - 4, 1);
					g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);
					g.drawLine(m_size.width - 2,  3, m_size.width - 2, m_size.height - 4);
					g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width - 4, m_size.height - 2);
					g.drawLine(m_size.width - 4, m_size.height - 2, 3, m_size.height - 2);
					g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);
					g.drawLine(1, m_size.height - 4, 1, 3);
					g.drawLine(1, 3, 3, 1);

					g.setColor(new Color(0xd7d2c6));
					g.drawLine(3, m_size.height - 3, m_size.width - 4, m_size.height - 3);

					g.setColor(new Color(0xe4e1d6));
					g.drawLine(2,  m_size.height - 4, m_size.width - 3, m_size.height - 4);
				} else {
					int x = (m_size.width/2 - m_disabledIcon.getIconWidth()/2);
					int y = (m_size.height/2 - m_disabledIcon.getIconHeight()/2);
					m_disabledIcon.paintIcon(this, g, x, y);
				}
		} else
		{
			// When the button is enabled but not hovered and no border is forced, only the icon is
			// drawn. Otherwise m_buttonDown picks the pressed look, and the raised look is used if
			// it is not set. The press flag is therefore checked only while hovering or when
			// m_drawBorder is set.
			if (!m_mouseEntered && !m_drawBorder)
			{
				int x = (m_size.width/2 - m_icon.getIconWidth()/2);
				int y = (m_size.height/2 - m_icon.getIconHeight()/2);
				m_icon.paintIcon(this, g, x, y);
			} else if (m_buttonDown)
			{
				g.setColor(new Color(0xe0ded6));
				g.fillRect(0,0,m_size.width, m_size.height);

				int x = (m_size.width/2 - m_icon.getIconWidth()/2);
				int y = (m_size.height/2 - m_icon.getIconHeight()/2);
				m_icon.paintIcon(this, g, x, y);

				// The pressed frame alternates two colors between the straight edges and the
				// corner diagonals. It then adds short extra segments at each corner in two more
				// colors.
				g.setColor(new Color(0x9d9d92));
				g.drawLine(3,  1, m_size.width - 4, 1);
				g.setColor(new Color(0xb3b2a8));
				g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);
				g.setColor(new Color(0x9d9d92));
				g.drawLine(m_size.width - 2,  3, m_size.width - 2, m_size.height - 4);
				g.setColor(new Color(0xb3b2a8));
				g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width - 4, m_size.height - 2);
				g.setColor(new Color(0x9d9d92));
				g.drawLine(m_size.width - 4, m_size.height - 2, 3, m_size.height - 2);
				g.setColor(new Color(0xb3b2a8));
				g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);
				g.setColor(new Color(0x9d9d92));
				g.drawLine(1, m_size.height - 4, 1, 3);
				g.setColor(new Color(0xb3b2a8));
				g.drawLine(1, 3, 3, 1);

				g.setColor(new Color(0xd5d3cb));
				g.drawLine(2,  m_size.height - 4, 3, m_size.height - 3);
				g.drawLine(2,  3, 3, 2);
				g.drawLine(m_size.width - 4, 2, m_size.width - 3, 3);
				g.drawLine(m_size.width - 3,  m_size.height - 4, m_size.width - 4, m_size.height - 3);

				g.setColor(new Color(0xd0d0c5));
				g.drawLine(1, 2, 2, 1);
				g.drawLine(m_size.width - 3, 1, m_size.width - 2, 2);
				g.drawLine(m_size.width - 2,  m_size.height - 3, m_size.width - 3, m_size.height - 2);
				g.drawLine(2, m_size.height - 2, 1, m_size.height - 3);
			} else
			{
				g.setColor(new Color(0xf9f9f5));
				g.fillRect(0,0,m_size.width, m_size.height);

				int x = (m_size.width/2 - m_icon.getIconWidth()/2);
				int y = (m_size.height/2 - m_icon.getIconHeight()/2);
				m_icon.paintIcon(this, g, x, y);

				g.setColor(new Color(0xcecec3));
				g.drawLine(3,  1, m_size.width - 4, 1);
				g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);
				g.drawLine(m_size.width - 2,  3, m_size.width - 2, m_size.height - 4);
				g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width - 4, m_size.height - 2);
				g.drawLine(m_size.width - 4, m_size.height - 2, 3, m_size.height - 2);
				g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);
				g.drawLine(1, m_size.height - 4, 1, 3);
				g.drawLine(1, 3, 3, 1);

				g.setColor(new Color(0xd7d2c6));
				g.drawLine(3, m_size.height - 3, m_size.width - 4, m_size.height - 3);

				g.setColor(new Color(0xe4e1d6));
				g.drawLine(2,  m_size.height - 4, m_size.width - 3, m_size.height - 4);
			}
		}
	}

	private Icon m_icon = null;
	private Icon m_disabledIcon = null;
	private Dimension m_size = new Dimension(UIHelper.getScaledDimension(25,25));
	private Action m_action = null;
	/**
	 * When true, the frame is drawn even without hover, and disabled buttons also get a frame.
	 */
	private boolean m_drawBorder = false;
}
