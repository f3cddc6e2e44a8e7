/*
 * Renders a brand as a fixed 19 by 19 icon by cloning it, moving it to the origin, scaling it to
 * fit and centering it; paintIcon draws this prepared copy. A null brand leaves any earlier one in
 * place, and with none set nothing is drawn.
 */
package com.renriRo.ranchManager.ui.owner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class BrandIcon
  implements Icon
{
  public BrandIcon ( RHShapeCollection brand )
  {
    if ( brand != null )
    {
      m_brand = (RHShapeCollection)brand.cloneShape();
      prepareBrand();
    }
  }

  public void paintIcon ( Component c, Graphics g, int x, int y )
  {
    if ( m_brand != null )
    {
      // The shift is undone afterwards so the caller's Graphics origin is unchanged.
      g.translate ( x, y );
      m_brand.draw ( g );
      g.translate ( -x, -y );
    }
  }

  public int getIconWidth()
  {
    return 19;
  }

  public int getIconHeight()
  {
    return 19;
  }

  public void setBrand ( RHShapeCollection brand )
  {
    if ( brand != null )
    {
      m_brand = (RHShapeCollection)brand.cloneShape();
      prepareBrand();
    }
  }

  /**
   * Scales by the smaller ratio to keep the aspect: a 38 by 19 brand gives 0.5 and 1, so 0.5 is
   * used, and the centering offsets split the spare height.
   */
  protected void prepareBrand()
  {
    // now let's size properly
    m_brand.translate ( -1 * m_brand.getTopLeft().x,
                        -1 * m_brand.getTopLeft().y );

    Dimension shapeDim = m_brand.getDimension();
    Dimension tagDim = new Dimension ( 19, 19 );

    double scale_x = tagDim.width / (double)shapeDim.width;
    double scale_y = tagDim.height / (double)shapeDim.height;

    double scale = 1;

    // scale it to whatever is smaller
    if ( scale_x < scale_y )
    {
      scale = scale_x;
    }
    else
    {
      scale = scale_y;
    }

    m_brand.scale ( scale );

    // now we center it horizontally
    // and vertically

    int x = 0;
    int y = 0;

    x = ( tagDim.width - m_brand.getDimension().width ) / 2;
    y = ( tagDim.height - m_brand.getDimension().height ) / 2;

    m_brand.translate ( x, y );
  }

  protected RHShapeCollection m_brand = null;
}
