/*
 * Paints an ImageIcon centred on an opaque white background, either at its natural size or scaled
 * to the component's current size. When scaling is on, paint builds a scaled copy, caches it in
 * m_scaledImage with the size it was built for, and repaints from the cache until the size
 * changes. With aspect ratio kept, images are only shrunk to fit, never enlarged. Without it, they
 * are stretched to fill the component exactly.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class ImageComponent extends JComponent
{
	/**
	 * Keeps the field defaults: scaling on, aspect ratio ignored, SCALE_FAST. Sets minimum and
	 * preferred size to the icon's size when an icon is given.
	 */
	public ImageComponent( ImageIcon imageIcon )
	{
		m_imageIcon = imageIcon;
		if ( m_imageIcon != null )
		{
			setMinimumSize( new Dimension( m_imageIcon.getIconWidth(), m_imageIcon.getIconHeight() ) );
			setPreferredSize( new Dimension( m_imageIcon.getIconWidth(), m_imageIcon.getIconHeight() ) );
		}

		setOpaque( true );
		setBackground( Color.white );
	}

	/**
	 * Unlike the other constructors, this one leaves minimum and preferred size unset.
	 */
	public ImageComponent( ImageIcon imageIcon, boolean scaleImage, boolean maintainAspectRatio )
	{
		m_imageIcon = imageIcon;
		m_scaleImage = scaleImage;
		m_maintainAspectRatio = maintainAspectRatio;

		setOpaque( true );
		setBackground( Color.white );
	}

	public ImageComponent( ImageIcon imageIcon, boolean scaleImage, boolean maintainAspectRatio, int scaleType )
	{
		m_imageIcon = imageIcon;
		m_scaleImage = scaleImage;
		m_maintainAspectRatio = maintainAspectRatio;
		m_scaleType = scaleType;

		if ( m_imageIcon != null )
		{
			setMinimumSize( new Dimension( m_imageIcon.getIconWidth(), m_imageIcon.getIconHeight() ) );
			setPreferredSize( new Dimension( m_imageIcon.getIconWidth(), m_imageIcon.getIconHeight() ) );
		}

		setOpaque( true );
		setBackground( Color.white );
	}

	@Override
	public void paint( Graphics graphics )
	{
		if ( isOpaque() )
		{
			graphics.setColor( getBackground() );
			graphics.fillRect( 0, 0, getSize().width, getSize().height );
		}

		if ( m_imageIcon == null )
			return;

		Dimension currentComponentSize = getSize();

		if ( m_scaleImage )
		{
			boolean sizeChanged = false;
			// The cached size starts at -1 by -1, so the first paint always builds a scaled copy.
			if ( currentComponentSize.width != m_componentSize.width || currentComponentSize.height != m_componentSize.height )
			{
				sizeChanged = true;
				m_componentSize = currentComponentSize;
			}

			if ( sizeChanged )
			{
				// determine size to scale to
				Dimension imageSize = new Dimension( m_imageIcon.getIconWidth(), m_imageIcon.getIconHeight() );
				if ( m_maintainAspectRatio )
				{
					// An image that already fits keeps its own size. Otherwise it is shrunk by the
					// smaller axis ratio. For a 200x100 component and a 400x100 image, scaleX is
					// 0.5 and scaleY is 1.0, giving 200x50.
					if ( ( m_componentSize.width < imageSize.width ) || ( m_componentSize.height < imageSize.height ) )
					{
						int deltaWidth = m_componentSize.width - imageSize.width;
						int deltaHeight = m_componentSize.height - imageSize.height;
						double scaleX = ( double ) m_componentSize.width / imageSize.width;
						double scaleY = ( double ) m_componentSize.height / imageSize.height;

						if ( scaleX < scaleY )
						{
							imageSize.height = ( int ) Math.round( imageSize.height * scaleX );
							imageSize.width = m_componentSize.width;
						}
						else
						{
							imageSize.width = ( int ) Math.round( imageSize.width * scaleY );
							imageSize.height = m_componentSize.height;
						}
					}
				}
				else
				{
					// Stretches to the full component size, enlarging as well as shrinking, so
					// proportions may change.
					imageSize.width = m_componentSize.width;
					imageSize.height = m_componentSize.height;
				}

				// scale the image to fit inside the component
				if ( ( imageSize.width != 0 ) && ( imageSize.height != 0 ) )
				{
					m_scaledImage = new ImageIcon( m_imageIcon.getImage().getScaledInstance( imageSize.width, imageSize.height, m_scaleType ) );

					// Integer halves centre the image; any odd pixel goes to the right or bottom
					// margin.
					int xLoc = m_componentSize.width / 2 - imageSize.width / 2;
					int yLoc = m_componentSize.height / 2 - imageSize.height / 2;
					m_scaledImage.paintIcon( this, graphics, xLoc, yLoc );
				}
			}
			else if ( m_scaledImage != null )
			{
				// Same size as last paint, so the cached scaled icon is redrawn without rescaling.
				int xLoc = currentComponentSize.width / 2 - m_scaledImage.getIconWidth() / 2;
				int yLoc = currentComponentSize.height / 2 - m_scaledImage.getIconHeight() / 2;
				m_scaledImage.paintIcon( this, graphics, xLoc, yLoc );
			}
		}
		else
		{
			// Offsets go negative when the icon is larger than the component, so the edges are
			// cropped equally.
			int xLoc = ( currentComponentSize.width / 2 ) - ( m_imageIcon.getIconWidth() / 2 );
			int yLoc = ( currentComponentSize.height / 2 ) - ( m_imageIcon.getIconHeight() / 2 );
			m_imageIcon.paintIcon( this, graphics, xLoc, yLoc );
		}
	}

	protected ImageIcon m_imageIcon = null;
	protected boolean m_scaleImage = true;
	protected boolean m_maintainAspectRatio = false;
	protected int m_scaleType = Image.SCALE_FAST;

	/**
	 * Size the cached m_scaledImage was built for.
	 */
	protected Dimension m_componentSize = new Dimension( -1, -1 );
	protected ImageIcon m_scaledImage = null;
}
