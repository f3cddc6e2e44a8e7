package com.renriRo.ranchManager.ui.reports;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws a component, such as a ReportPage, into any graphics context (for
 * example an offscreen image), whether or not the component is shown on the
 * screen. A component that is not shown is first given its preferred size and
 * laid out.
 */
public class ComponentRenderer
{
	/**
	 * @param component the component to draw
	 */
	public ComponentRenderer(Component component)
	{
		m_component = component;
	}
	
	/**
	 * Draw the component at the origin of the graphics context.
	 * 
	 * @param graphics the graphics context to draw into
	 */
	public void paint(Graphics graphics)
	{
		if (m_component == null)
			return;
		
		// A component shown on screen with a real size is printed as it is. A component that was
		// never shown has width and height 0, so it is first given a size and laid out.
		if (!m_component.isDisplayable() || (m_component.getWidth() <= 0) || (m_component.getHeight() <= 0))
		{
			Dimension size = m_component.getSize();
			// A size already set by the caller is kept. Only an empty size is replaced by the
			// preferred size.
			if ((size.width <= 0) || (size.height <= 0))
			{
				size = m_component.getPreferredSize();
				m_component.setSize(size);
			}
			layoutComponent(m_component);
		}
		
		// print draws the whole tree straight into the context, without the
		// screen's double buffer.
		m_component.print(graphics);
	}
	
	/**
	 * Lay out the component and all the components inside it. This works for
	 * components that have no screen resources, where validate does nothing.
	 */
	protected void layoutComponent(Component component)
	{
		if (component instanceof Container)
		{
			Container container = (Container)component;
			
			// The parent is laid out before its children, so each child already has its size when
			// its own layout runs.
			container.doLayout();
			for (int idx = 0; idx < container.getComponentCount(); idx++)
			{
				layoutComponent(container.getComponent(idx));
			}
		}
	}
	
	protected Component m_component = null;
}
