/*
 * Derives UI scale factors from the screen size, the configured display size and the configured
 * font percentage, and computes each only on first use. Dimension, width and height helpers
 * multiply by the cached scale factor. The font getters build a font on their first call, cache
 * it, and return that same instance afterward. The file also centers windows on screen and shifts
 * popup positions so a menu stays inside its parent.
 */
package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class UIHelper {
    /**
     * A value of 0 means "not yet computed"; both factors are filled lazily by their getters.
     */
    private static float m_scaleFactor = 0;
    private static float m_fontScaleFactor = 0;
    
    public static float getScaleFactor() {
    		if ( m_scaleFactor == 0 ) {
    			//
    			// Calculate the scale factor
    			//
    			int displaySize = 0;
    			
    			if ( m_displaySize == null ) {
					// The return value is unused; this call comes before the static read of the
					// display size.
					RanchManagerApplication.getConfigurationInfo();
    				m_displaySize = RanchManagerConfigurationInfo.getDisplaySize();
    			}
    			
    			// A non-numeric configured value makes parseInt throw NumberFormatException.
    			displaySize = Integer.parseInt(m_displaySize);
    			
    	        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    	        double width = screenSize.getWidth();
    	        double height = screenSize.getHeight();
    	        
    	        // Swapping the values makes height always the shorter screen side, whatever the
    	        // rotation.
    	        if ( width < height ) {
    	        		// Check if the user has the screen rotated.
    	        		height = screenSize.getWidth();
    	        		width = screenSize.getHeight();
    	        }
    	        
    	        // Example: a 2560x1440 screen with display size "1080" gives 1440/1080 ≈ 1.333; a
    	        // 1920x1080 screen gives 1.0.
    	        m_scaleFactor = (float)(height / displaySize);
    		}

    		return m_scaleFactor;
    }
    
    public static float getFontScaleFator() {
    		if ( m_fontScaleFactor == 0 ) {
    			RanchManagerApplication.getConfigurationInfo();
				// The configured value is a percentage; for example, 125 becomes 1.25.
				m_fontScaleFactor = (float)RanchManagerConfigurationInfo.getFontDisplayFactor() / (float)100;
    		}
    		
    		return m_fontScaleFactor;
    }
    
    public static float getFontMultiplier() {
    		return getFontScaleFator();
    }
    
    public static Dimension getScaledDimension(Dimension i_inputDimension) {
    		// The int cast truncates; for example, a width of 100 at a factor of 1.333 becomes
    		// 133.
    		return new Dimension((int)(i_inputDimension.width * getScaleFactor()), (int)(i_inputDimension.height * getScaleFactor())); 
    }

    public static Dimension getScaledDimension(int i_unscaledWidth, int i_unscaledHeight) {
		return new Dimension((int)(i_unscaledWidth * getScaleFactor()), (int)(i_unscaledHeight * getScaleFactor())); 
}
    
    public static int getScaledWidth(int i_inputWidth) {
		return (int)(i_inputWidth * getScaleFactor()); 
    }

    public static int getScaledHeight(int i_inputHeight) {
		return (int)(i_inputHeight * getScaleFactor()); 
    }
    
    private static Font m_headerFont = null;
    public static Font getHeaderFont() {
    		if ( m_headerFont != null ) { return m_headerFont; }
    		
    		// The size is fixed at the scale factor in effect on first call, and later calls reuse
    		// this font.
    		m_headerFont = new Font("Serif", Font.BOLD, getScaledHeight(24));
    		
    		return m_headerFont;
    }
    
    private static Font m_instructionsFont = null;
    public static Font getInstructionsFont() {
		if ( m_instructionsFont != null ) { return m_instructionsFont; }
		
		m_instructionsFont = new Font("Lucida Grande", Font.PLAIN, getScaledHeight(14));
		
		return m_instructionsFont;
    }
    
    /**
     * Shares its cache with getInstructionsFont, so whichever method runs first decides the font.
     * After that, i_inputFont is ignored.
     */
    public static Font updateInstructionsFont(Font i_inputFont) {
		if ( m_instructionsFont != null ) { return m_instructionsFont; }
		
		// Keeps the input font's family and style and sets its size to 14 times the scale factor.
		m_instructionsFont = i_inputFont.deriveFont(14.0f * getScaleFactor());
		
		return m_instructionsFont;
    }

    private static Font m_labelFont = null;
    /**
     * Only the first caller's font is used as the base; every later component receives that same
     * derived font.
     */
    public static Font updateLabelFont(Font i_inputFont) {
		if ( m_labelFont != null ) { return m_labelFont; }
		
		m_labelFont = i_inputFont.deriveFont(14.0f * getScaleFactor());
		
		return m_labelFont;
    }    

    private static Font m_valueFont = null;
    public static Font updateValueFont(Font i_inputFont) {
		if ( m_valueFont != null ) { return m_valueFont; }
		
		m_valueFont = i_inputFont.deriveFont(14.0f * getScaleFactor());
		
		return m_valueFont;
    }

    private static Font m_buttonFont = null;
    public static Font updateButtonFont(Font i_inputFont) {
		if ( m_buttonFont != null ) { return m_buttonFont; }
		
		m_buttonFont = i_inputFont.deriveFont(14.0f * getScaleFactor());
		
		return m_buttonFont;
    }

    public static void updateComponentLabelFontSize(JComponent i_inputComponent) {
    		// Gives the component the shared label font, which replaces its own family and style
    		// after the first call.
    		i_inputComponent.setFont(updateLabelFont(i_inputComponent.getFont()));
    }
    
    public static void updateComponentValueFontSize(JComponent i_inputComponent) {
		i_inputComponent.setFont(updateValueFont(i_inputComponent.getFont()));
    }

    public static void updateComponentButtonFontSize(JComponent i_inputComponent) {
		i_inputComponent.setFont(updateButtonFont(i_inputComponent.getFont()));
    }
    
    public static void updateFont(Component c, int style, boolean enable) {
        Font f = c.getFont();
        // Changes the font only when needed. With style BOLD and enable true, a plain font gets
        // bold and a bold font is left alone. If style holds several bits, any one already present
        // counts as "set".
        if(((f.getStyle() & style) == 0) == enable) {
           int s = f.getStyle();
           s = enable ? s | style : s & ~style;
           c.setFont(new Font(f.getName(), s, f.getSize()));
        }
    }
    
    public static void centerWindow(Window i_window) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The window must already have its size, since a zero size would put its top-left corner
        // at the screen's center.
        i_window.setLocation(dim.width / 2 - i_window.getSize().width / 2, dim.height / 2
                - i_window.getSize().height / 2);
    }
    
	/**
	 * The mouse point is in the event source's coordinates. Both the parent's bottom-right corner
	 * and the menu's would-be bottom-right corner are converted to screen coordinates, and the
	 * point is moved left or up by any overflow. Example: a parent at screen x 100 with width 800
	 * ends at 900; a source at screen x 150, a click at x 700 and a menu width of 200 reach 1050,
	 * so x becomes 550.
	 */
	public static Point calculatePopupPosition(Component i_parent, int i_menuWidth, int i_menuHeight, MouseEvent i_mouseEvent) {
		double screenMaxX = i_parent.getWidth();
		double screenMaxY = i_parent.getHeight();
		Point point = i_mouseEvent.getPoint();
		Component sourceComponent = (Component)i_mouseEvent.getSource();
		
		Point popupMax = new Point();
		popupMax.x = i_parent.getLocationOnScreen().x + i_parent.getWidth();
		popupMax.y = i_parent.getLocationOnScreen().y + i_parent.getHeight();
		
		Point displayMax = new Point();
		displayMax.x = sourceComponent.getLocationOnScreen().x + point.x + i_menuWidth;
		displayMax.y = sourceComponent.getLocationOnScreen().y + point.y + i_menuHeight;
		
		// Find a position to display the menu that will be on the screen.
		Point translation = new Point(0, 0);
		if ( displayMax.x > popupMax.x ) {
	    	translation.x = displayMax.x - popupMax.x;
	    }
	    if ( displayMax.y > popupMax.y ) {
	    	translation.y = displayMax.y - popupMax.y;
	    }
	    
	    // Overflow is corrected only to the right and bottom; a menu larger than the parent can
	    // end up at a negative position.
	    return new Point(point.x - translation.x, point.y - translation.y);
	}

	/**
	 * Same calculation, but starting from i_positionPoint; the mouse event supplies only the
	 * source component.
	 */
	public static Point calculatePopupPosition(Component i_parent, int i_menuWidth, int i_menuHeight, MouseEvent i_mouseEvent, Point i_positionPoint) {
		double screenMaxX = i_parent.getWidth();
		double screenMaxY = i_parent.getHeight();
		Point point = i_positionPoint;
		Component sourceComponent = (Component)i_mouseEvent.getSource();
		
		Point popupMax = new Point();
		popupMax.x = i_parent.getLocationOnScreen().x + i_parent.getWidth();
		popupMax.y = i_parent.getLocationOnScreen().y + i_parent.getHeight();
				
		Point displayMax = new Point();
		displayMax.x = sourceComponent.getLocationOnScreen().x + point.x + i_menuWidth;
		displayMax.y = sourceComponent.getLocationOnScreen().y + point.y + i_menuHeight;
		
		// Find a position to display the menu that will be on the screen.
		Point translation = new Point(0, 0);
		if ( displayMax.x > popupMax.x ) {
	    		translation.x = displayMax.x - popupMax.x;
		}
		if ( displayMax.y > popupMax.y ) {
	    		translation.y = displayMax.y - popupMax.y;
		}
	    
		return new Point(point.x - translation.x, point.y - translation.y);
	}
    
	/**
     *  Put the display size here just for convenience.  Used to calculate scale factor and fonts.  Ex. 1080
     */
    public static String m_displaySize = null;
}
