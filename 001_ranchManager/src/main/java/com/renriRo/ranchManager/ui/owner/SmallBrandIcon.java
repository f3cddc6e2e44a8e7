package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 *	This is a simple Icon for use with trees or tables. 
 *	Draws a brand scaled and centered to fit the icon size.
 */

public class SmallBrandIcon implements Icon
{
	/**
	 * A null brand leaves m_brand null, and paintIcon then draws nothing.
	 */
	public SmallBrandIcon(RHShapeCollection brand)
	{
		if(brand != null)
		{
			/**
			 * Work on a copy so that translating and scaling leave the caller's brand untouched...
			 */
			m_brand = (RHShapeCollection) brand.cloneShape();
			prepareBrand();
		}
	}
	
	public void paintIcon(Component component, Graphics graphics, int x, int y)
	{
		if(m_brand != null)
		{
			graphics.translate(x, y);
			m_brand.draw(component, graphics);
			graphics.translate(-x, -y);
		}
	}

	public int getIconWidth()
	{
		return UIHelper.getScaledWidth(13);
	}

	public int getIconHeight()
	{
		return UIHelper.getScaledHeight(13);
	}
	
	public void setBrand(RHShapeCollection brand)
	{
		if(brand != null)
		{
			m_brand = (RHShapeCollection) brand.cloneShape();
			prepareBrand();	
		}
	}
	
	/**
	 * The brand is moved to the origin and scaled by the smaller of the two axis ratios so it fits
	 * the square while keeping its aspect ratio. It is then centred. Example at scale 1: a 26x13
	 * brand scales by 0.5 to 13x6, then moves down (13-6)/2 = 3.
	 */
	protected void prepareBrand()
	{
		/**
		 * Move the brand to the origin of the icon space.
		 */
		m_brand.translate(-1 * m_brand.getTopLeft().x, -1 * m_brand.getTopLeft().y);

		/**
		 * Scale it...
		 */
		Dimension brandSize = m_brand.getDimension();
		Dimension tagSize = UIHelper.getScaledDimension(new Dimension(13, 13));

		// A brand that is zero wide or zero high gives an infinite ratio in that direction, so the
		// other axis decides the scale.
		double ratioX = (double)tagSize.width / (double)brandSize.width;
		double ratioY = (double)tagSize.height / (double)brandSize.height;
		double scaleFactor = 1.0;

		if (ratioX < ratioY)
		{
			scaleFactor = ratioX;
		}
		else
		{
			scaleFactor = ratioY;
		}

		m_brand.scale(scaleFactor); 

		int transX = 0; 
		int transY = 0; 
		
		transX = (UIHelper.getScaledWidth(13) - m_brand.getDimension().width) / 2; 
		transY = (UIHelper.getScaledHeight(13) - m_brand.getDimension().height) / 2;
		m_brand.translate(transX, transY);
	}

	protected RHShapeCollection m_brand = null;
}
