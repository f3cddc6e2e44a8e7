/*
 * Shows an image scaled to a fixed height of IMAGE_HEIGHT pixels, keeping its aspect ratio, on a
 * white opaque background. The constructor builds the scaled icon once, the size queries report
 * that icon's dimensions, and paint draws it against the left edge, centered vertically.
 */
package com.renriRo.ranchManager.ui.canine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class PedigreeImageComponent extends JComponent {

	public PedigreeImageComponent(ImageIcon scaledImage) {

		m_imageIcon = scaledImage;

		Dimension imageSize = new Dimension(m_imageIcon.getIconWidth(), m_imageIcon.getIconHeight());

		int deltaWidth = IMAGE_HEIGHT - imageSize.width;
		int deltaHeight = IMAGE_HEIGHT - imageSize.height;
		
		// Only the height sets the scale, so the width follows the aspect ratio: a 212 by 106 icon
		// gives 53 / 106 = 0.5 and is scaled to 106 by 53.
		double scaleFactor = (double)IMAGE_HEIGHT / (double)imageSize.height;
		
		imageSize.width = (int)Math.round(imageSize.width * scaleFactor);
		imageSize.height = IMAGE_HEIGHT;
		
		// m_scaleType is already SCALE_SMOOTH here because field initializers run before the
		// constructor body.
		m_scaledImage = new ImageIcon(
			m_imageIcon.getImage().getScaledInstance(imageSize.width, imageSize.height, m_scaleType));
		
		setOpaque(true);
		setBackground(Color.white);
	}

	public Dimension getMinimumSize() {
		return new Dimension(
			m_scaledImage.getIconWidth(),
			m_scaledImage.getIconHeight());
	}

	public Dimension getPreferredSize() {
		return new Dimension(
			m_scaledImage.getIconWidth(),
			m_scaledImage.getIconHeight());
	}

	public void paint(Graphics g) {

		if (isOpaque()) {
			
			g.setColor(getBackground());
			g.fillRect(0,0,getSize().width,getSize().height);
		}

		if (m_imageIcon == null)
			return;
		
		int xLoc = 0;
		int yLoc = 0;

		Dimension currentComponentSize = getSize();
		boolean sizeChanged = false;

		// center the image vertically
		yLoc = currentComponentSize.height / 2 - m_scaledImage.getIconHeight() / 2;

		// x stays 0, so any extra width is left blank on the right.
		m_scaledImage.paintIcon(this, g, xLoc, yLoc);
	}

	/**
	 * Static and not final, so a change affects only components built after it.
	 */
	static public int IMAGE_HEIGHT = 53;

	protected ImageIcon m_imageIcon = null;
	protected int m_scaleType = Image.SCALE_SMOOTH;
	protected Dimension m_componentSize = new Dimension(-1, -1);
	protected ImageIcon m_scaledImage = null;

}
