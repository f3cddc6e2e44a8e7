package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class implements a rollover tool bar button. When the mouse enters the
 * button, a popup menu of the assigned actions is shown. Tool tips are not
 * supported.
 */
public class SpringViewRolloverToolBarButton extends JComponent implements
		MouseListener, AWTEventListener {
	/**
	 * Constructor
	 */
	public SpringViewRolloverToolBarButton() {
		// listen for global mouse motion for auto-dismissing the popup once
		// the mouse leaves both the button and the popup
		long eventMask = AWTEvent.MOUSE_MOTION_EVENT_MASK;
		// The toolkit keeps this button registered and calls eventDispatched for every mouse
		// motion event anywhere in the application, not just over this button. That is how the
		// popup can close once the pointer has left both the button and the menu.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, eventMask);

		// listen to mouse events
		addMouseListener(this);

		// add listener to popup for mouse exit
		m_popupMenu.addMouseListener(this);
	}

	/**
	 * Assign the initial action to the button and populate its popup menu
	 */
	public void setActions(int selectedIndex, Vector actions) {
		// set the icons
		m_icon = (Icon) ((Action) actions.get(selectedIndex))
				.getValue(Action.SMALL_ICON);
		// Only an ImageIcon can be grayed. Any other Icon type is reused as is for the disabled
		// state.
		if (m_icon instanceof ImageIcon) {
			m_disabledIcon = new ImageIcon(GrayFilter
					.createDisabledImage(((ImageIcon) m_icon).getImage()));
		} else
			m_disabledIcon = m_icon;

		// populate the popup menu
		for (int idx = 0; idx < actions.size(); ++idx)
			m_popupMenu.add((Action) actions.get(idx));

		// retain the vector for selector index lookup
		m_actions = actions;
	}

	/**
	 * Update the current action being represented by the button.
	 */
	public void updateSelectedAction(Action action) {
		// set the icons
		m_icon = (Icon) action.getValue(Action.SMALL_ICON);
		if (m_icon instanceof ImageIcon) {
			m_disabledIcon = new ImageIcon(GrayFilter
					.createDisabledImage(((ImageIcon) m_icon).getImage()));
		} else
			m_disabledIcon = m_icon;

		// the mouse is no longer considered inside the popup
		m_insidePopup = false;
		repaint();
	}

	/**
	 * Update the current action being represented by the button to be the same
	 * as that at 'index' in the vector action list that was previously
	 * assigned.
	 */
	public void updateSelectedAction(int index) {
		// setActions must have been called first, because m_actions is null until then. The index
		// must be valid for that Vector.
		updateSelectedAction((Action) m_actions.get(index));
	}

	/**
	 * Return the preferred size of this component.
	 */
	public Dimension getPreferredSize() {
		// Every size getter and setter shares m_size, so preferred, minimum and maximum are always
		// equal. Layout managers therefore cannot stretch the button. The default is 25x25.
		return m_size;
	}

	/**
	 * Return the minimum size of the component.
	 */
	public Dimension getMinimumSize() {
		return m_size;
	}

	/**
	 * Return the maximum size of the component.
	 */
	public Dimension getMaximumSize() {
		return m_size;
	}

	/**
	 * Set the preferred size of the component.
	 */
	public void setPreferredSize(Dimension size) {
		// This replaces the size used for all three size queries and for painting, not just the
		// preferred size.
		m_size = size;
	}

	/**
	 * Set the minimum size of the component.
	 */
	public void setMinimumSize(Dimension size) {
		m_size = size;
	}

	/**
	 * Set the maximum size of the component.
	 */
	public void setMaximumSize(Dimension size) {
		m_size = size;
	}

	/**
	 * Set the size.
	 */
	public void setSize(Dimension size) {
		// This only records the dimension; m_size is what getSize and paint use.
		m_size = size;
	}

	/**
	 * Set the size.
	 */
	public void setSize(int width, int height) {
		m_size = new Dimension(width, height);
	}

	/**
	 * Get the size.
	 */
	public Dimension getSize() {
		// This returns the stored Dimension object itself, so changing it on the caller's side
		// resizes the button.
		return m_size;
	}

	/**
	 * set flag allowing button border to always be drawn
	 */
	public void setDrawBorder(boolean value) {
		m_drawBorder = value;
	}

	/**
	 * Paint the tool bar button.
	 */
	public void paint(Graphics g) {
		// There are four looks: disabled, idle (icon only, no background), pressed, and hover.
		// Hover is also the look used whenever m_drawBorder is set.
		if (!isEnabled()) {
			if (!m_drawBorder) {
				// need to center the icon manually
				int x = (m_size.width / 2) - (m_disabledIcon.getIconWidth() / 2);
				// Halving uses integer division. A 25-pixel button with a 16-pixel icon gives x =
				// 12 - 8 = 4, so the odd spare pixel ends up on the right or bottom.
				int y = (m_size.height / 2)
						- (m_disabledIcon.getIconHeight() / 2);
				m_disabledIcon.paintIcon(this, g, x, y);
			} else {
				g.setColor(new Color(249, 249, 245));
				g.fillRect(0, 0, m_size.width, m_size.height);

				// need to center the icon manually
				int x = (m_size.width / 2) - (m_disabledIcon.getIconWidth() / 2);
				int y = (m_size.height / 2)
						- (m_disabledIcon.getIconHeight() / 2);
				m_disabledIcon.paintIcon(this, g, x, y);

				// draw the inactive border
				// top line
				g.setColor(new Color(206, 206, 195));
				// The border sits one pixel inside the edges, and each corner is cut by a
				// two-pixel diagonal.
				g.drawLine(3, 1, m_size.width - 4, 1);
				g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);

				// right side
				g.drawLine(m_size.width - 2, 3, m_size.width - 2, m_size.height
						- 4);
				g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width
						- 4, m_size.height - 2);

				// bottom
				g.drawLine(m_size.width - 4, m_size.height - 2, 3,
						m_size.height - 2);
				g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);
				// left side
				g.drawLine(1, m_size.height - 4, 1, 3);
				g.drawLine(1, 3, 3, 1);

				// draw 3D lines ...
				g.setColor(new Color(215, 210, 198));
				// The two inner rows just above the bottom edge give the sunken shading.
				g.drawLine(3, m_size.height - 3, m_size.width - 4,
						m_size.height - 3);
				g.setColor(new Color(228, 225, 214));
				g.drawLine(2, m_size.height - 4, m_size.width - 3,
						m_size.height - 4);
			}
		} else if (!m_mouseEntered && !m_insidePopup && !m_drawBorder) {
			// need to center the icon manually
			int x = (m_size.width / 2) - (m_icon.getIconWidth() / 2);
			int y = (m_size.height / 2) - (m_icon.getIconHeight() / 2);
			m_icon.paintIcon(this, g, x, y);
		} else if (m_buttonDown) {
			// In the pressed look, the straight sides use the darker color and the corner
			// diagonals the lighter one.
			g.setColor(new Color(224, 222, 214));
			g.fillRect(0, 0, m_size.width, m_size.height);

			// need to center the icon manually
			int x = (m_size.width / 2) - (m_icon.getIconWidth() / 2);
			int y = (m_size.height / 2) - (m_icon.getIconHeight() / 2);
			m_icon.paintIcon(this, g, x, y);

			// draw the pressed border
			g.setColor(new Color(157, 157, 146));
			// top line
			g.drawLine(3, 1, m_size.width - 4, 1);
			g.setColor(new Color(179, 178, 168));
			g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);

			// right side
			g.setColor(new Color(157, 157, 146));
			g.drawLine(m_size.width - 2, 3, m_size.width - 2, m_size.height - 4);
			g.setColor(new Color(179, 178, 168));
			g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width - 4,
					m_size.height - 2);

			// bottom
			g.setColor(new Color(157, 157, 146));
			g.drawLine(m_size.width - 4, m_size.height - 2, 3,
					m_size.height - 2);
			g.setColor(new Color(179, 178, 168));
			g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);
			// left side
			g.setColor(new Color(157, 157, 146));
			g.drawLine(1, m_size.height - 4, 1, 3);
			g.setColor(new Color(179, 178, 168));
			g.drawLine(1, 3, 3, 1);

			// draw 3D lines ...
			g.setColor(new Color(213, 211, 203));
			g.drawLine(2, m_size.height - 4, 3, m_size.height - 3);
			g.drawLine(2, 3, 3, 2);
			g.drawLine(m_size.width - 4, 2, m_size.width - 3, 3);
			g.drawLine(m_size.width - 3, m_size.height - 4, m_size.width - 4,
					m_size.height - 3);
			g.setColor(new Color(208, 208, 197));
			g.drawLine(1, 2, 2, 1);
			g.drawLine(m_size.width - 3, 1, m_size.width - 2, 2);
			g.drawLine(m_size.width - 2, m_size.height - 3, m_size.width - 3,
					m_size.height - 2);
			g.drawLine(2, m_size.height - 2, 1, m_size.height - 3);
		} else {
			// This is the hover look. It matches the enabled look of the disabled branch with
			// m_drawBorder set, but uses the normal icon.
			g.setColor(new Color(249, 249, 245));
			g.fillRect(0, 0, m_size.width, m_size.height);

			// need to center the icon manually
			int x = (m_size.width / 2) - (m_icon.getIconWidth() / 2);
			int y = (m_size.height / 2) - (m_icon.getIconHeight() / 2);
			m_icon.paintIcon(this, g, x, y);

			// draw the inactive border
			// top line
			g.setColor(new Color(206, 206, 195));
			g.drawLine(3, 1, m_size.width - 4, 1);
			g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);

			// right side
			g.drawLine(m_size.width - 2, 3, m_size.width - 2, m_size.height - 4);
			g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width - 4,
					m_size.height - 2);

			// bottom
			g.drawLine(m_size.width - 4, m_size.height - 2, 3,
					m_size.height - 2);
			g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);

			// left side
			g.drawLine(1, m_size.height - 4, 1, 3);
			g.drawLine(1, 3, 3, 1);

			// draw 3D lines ...
			g.setColor(new Color(215, 210, 198));
			g.drawLine(3, m_size.height - 3, m_size.width - 4,
					m_size.height - 3);
			g.setColor(new Color(228, 225, 214));
			g.drawLine(2, m_size.height - 4, m_size.width - 3,
					m_size.height - 4);
		}
	}

	/**
	 * Handle a popup request for the effect.
	 */
	protected void handlePopup(MouseEvent event) {
		try {
			// The offset places the menu 10 pixels across and half the button height down from the
			// event point. The width and height passed are the popup's current ones, read before
			// it is shown or resized below.
			Point point = UIHelper.calculatePopupPosition(
					RanchManagerApplication.getApplicationFrame(), m_popupMenu
							.getWidth(), m_popupMenu.getHeight(), event,
					new Point(10, getSize().height / 2));

			// show the popup menu and slide it into place
			Dimension size = m_popupMenu.getPreferredSize();
			// The menu opens at 1 pixel high and grows in about three steps. For a height of 100
			// the increment is 33, giving 34, 67, then 100.
			int maxSize = size.height;
			size = new Dimension(size.width, 1);
			m_popupMenu.show((Component) event.getSource(), point.x, point.y);
			int divider = 3;
			if (!RanchManagerApplication.isWindows())
				divider = 3;
			int incrementSize = maxSize / divider;
			// For menus under 3 pixels high the increment would be 0 and the loop would never end.
			if (incrementSize == 0)
				incrementSize = 1;
			while (size.height < maxSize) {
				size.height += incrementSize;
				if (size.height > maxSize)
					size.height = maxSize;
				m_popupMenu.setSize(size);
				// The whole slide runs inside one event handler, so painting is forced at each
				// step. A queued repaint would only show the final size.
				m_popupMenu.paintAll(m_popupMenu.getGraphics());
			}
		}

		catch (Throwable exc) {
			// log and display the error
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Handle the addition of an action listener to the button.
	 */
	public void addActionListener(ActionListener listener) {
		// Duplicates are kept, and a listener added twice is notified twice. removeElement drops
		// only the first match.
		m_actionListeners.addElement(listener);
	}

	/**
	 * Handle the removal of an action listener from the list of action
	 * listeners for this effector button.
	 */
	public void removeActionListener(ActionListener listener) {
		m_actionListeners.removeElement(listener);
	}

	/**
	 * Handle a mouse clicked event. This is a no-op.
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Handle a mouse entered event. Display the popup menu.
	 */
	public void mouseEntered(MouseEvent e) {
		// Disabled buttons never open the popup. The popup also reports its own mouse entries
		// here, but it is already visible then, so it is not shown again.
		if (!isEnabled())
			return;
		// show the popup if its not already visible
		if (!m_popupMenu.isVisible())
			handlePopup(e);

		// update the GUI to reflect the focus has changed
		repaint();
	}

	/**
	 * Handle a mouse exited event. Repaints the button.
	 */
	public void mouseExited(MouseEvent e) {
		// Leaving the button does not close the popup, so the pointer can move onto the menu.
		// Closing is done in eventDispatched.
		if (!isEnabled())
			return;

		// update the GUI to reflect the focus has changed
		repaint();
	}

	/**
	 * Handle a mouse pressed event. This is a no-op.
	 */
	public void mousePressed(MouseEvent e) {
		if (!isEnabled())
			return;
	}

	/**
	 * Handle a mouse released event. This is a no-op.
	 */
	public void mouseReleased(MouseEvent e) {
		if (!isEnabled())
			return;
	}

	/**
	 * Handle the occurrence of a global AWT event.
	 */
	public void eventDispatched(AWTEvent event) {
		if (!isEnabled())
			return;
		// Only plain moves are checked; drags do not change either flag.
		if (event.getID() == MouseEvent.MOUSE_MOVED) {
			// check on popup window
			if (m_popupMenu != null && m_popupMenu.isVisible()) {
				// The point is relative to whichever component fired it, so it is converted to
				// screen coordinates to compare with the on-screen bounds.
				Point point = ((MouseEvent) event).getPoint();
				SwingUtilities.convertPointToScreen(point,
						(Component) event.getSource());
				// getLocationOnScreen throws when the component is not showing, and that counts as
				// outside.
				try {
					Rectangle rect = new Rectangle(m_popupMenu
							.getLocationOnScreen(), m_popupMenu.getSize());
					if (!rect.contains(point))
						m_insidePopup = false;
					else
						m_insidePopup = true;
				}

				catch (IllegalComponentStateException exc) {
					m_insidePopup = false;
				}
			}

			// check on the button itself
			if (isVisible()) {
				Point point = ((MouseEvent) event).getPoint();
				SwingUtilities.convertPointToScreen(point,
						(Component) event.getSource());
				try {
					Rectangle rect = new Rectangle(getLocationOnScreen(),
							getSize());
					if (!rect.contains(point))
						m_mouseEntered = false;
					else
						m_mouseEntered = true;
				}

				catch (IllegalComponentStateException exc) {
					m_mouseEntered = false;
				}
			}

			// see if anyone is still interested in the popup - close it if not
			if (!m_mouseEntered && !m_insidePopup && m_popupMenu.isVisible()) {
				m_popupMenu.setVisible(false);
				repaint();
			}
		}
	}

	/**
	 * Notify any action listeners that the action has been selected
	 */
	private void notifyActionListeners(ActionEvent event) {
		// A disabled button notifies no one. Listeners run in the order they were added.
		if (!isEnabled())
			return;

		// notify all listeners
		for (int idx = 0; idx < m_actionListeners.size(); ++idx)
			((ActionListener) m_actionListeners.elementAt(idx))
					.actionPerformed(event);
	}

	protected boolean m_buttonDown = false;
	protected boolean m_mouseEntered = false;
	protected Vector m_actionListeners = new Vector(5, 2);
	private Icon m_icon = null;
	private Icon m_disabledIcon = null;
	private Dimension m_size = new Dimension(25, 25);
	private Vector m_actions = null;
	/**
	 * Field initializers run before the constructor body, so the popup already exists when the
	 * constructor attaches the listener.
	 */
	private JPopupMenu m_popupMenu = new JPopupMenu();
	protected boolean m_popupShowing = false;
	protected boolean m_insidePopup = false;
	protected boolean m_drawBorder = false;
}
