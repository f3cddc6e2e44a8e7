package com.renriRo.ranchManager.ui.camelid.reports;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 *************************************************************************************************
 * Contains constants for the UI - usually strings and UI elements loaded from the resource
 * bundle.
 */

public class UIConstants
{

    //-----------------------------------------------------------------------------------------------
    // STRING RESOURCES...
    //-----------------------------------------------------------------------------------------------

    public static final String  S_MAIN_EDITOR_PAGE_TITLE            = "S_MAIN_EDITOR_PAGE_TITLE";
    
    public static final String  S_FULL_BLOOD                        = "S_FULL_BLOOD";
    public static final String  S_PURE_BREAD                        = "S_PURE_BREAD";
    public static final String  S_THREE_QUARTER_BLOOD               = "S_THREE_QUARTER_BLOOD";
    public static final String  S_PERCENTAGE_OTHER                  = "S_PERCENTAGE_OTHER";

    public static final String  S_FEMALE                            = "S_FEMALE";
    public static final String  S_MALE                              = "S_MALE";
    public static final String  S_OTHER                             = "S_OTHER";

    public static final String  S_LIVE                              = "S_LIVE";
    public static final String  S_DEAD                              = "S_DEAD";
    public static final String  S_NOT_MANAGED                       = "S_NOT_MANAGED";
    public static final String  S_SOLD                              = "S_SOLD";

    public static final String  S_HORNED                            = "S_HORNED";
    public static final String  S_POLLED                            = "S_POLLED";
    public static final String  S_SCURRED                           = "S_SCURRED";

    // Panel Titles. 
    
    public static final String  S_IDENTIFICATION_LABEL              = "S_IDENTIFICATION_LABEL";
    public static final String  S_NAME_LABEL                        = "S_NAME_LABEL";
    public static final String  S_METAL_TAG_LABEL                   = "S_METAL_TAG_LABEL";
    public static final String  S_TATTOO_LABEL                      = "S_TATTOO_LABEL";
    public static final String  S_UPC_CODE_LABEL                    = "S_UPC_CODE_LABEL";
    
    public static final String  S_PLASTIC_TAG_LABEL                 = "S_PLASTIC_TAG_LABEL";
    public static final String  S_BRISKET_TAG_LABEL                 = "S_BRISKET_TAG_LABEL";
    public static final String  S_REGISTRATION_NUMBER_LABEL         = "S_REGISTRATION_NUMBER_LABEL";
    
    public static final String  S_CHARACTERISTICS_LABEL             = "S_CHARACTERISTICS_LABEL";
    
    public static final String  S_SEX_LABEL                         = "S_SEX_LABEL";
    public static final String  S_HORNS_LABEL                       = "S_HORNS_LABEL";
    public static final String  S_BIRTH_WEIGHT_LABEL                = "S_BIRTH_WEIGHT_LABEL";
    
    public static final String  S_STATUS_LABEL                      = "S_STATUS_LABEL";
    public static final String  S_BREED_LABEL                       = "S_BREED_LABEL";
    public static final String  S_BIRTH_DATE_LABEL                  = "S_BIRTH_DATE_LABEL";
    public static final String  S_BIRTH_EASE_LABEL                  = "S_BIRTH_EASE_LABEL";
    public static final String  S_DESCRIPTION_LABEL                 = "S_DESCRIPTION_LABEL";
    
    public static final String  S_OWNER_LABEL                       = "S_OWNER_LABEL";
    public static final String  S_MEMBER_NUMBER_LABEL               = "S_MEMBER_NUMBER_LABEL";
    
    public static final String  S_SIRE_LABEL                        = "S_SIRE_LABEL";
    public static final String  S_DAM_LABEL                         = "S_DAM_LABEL";
    
    public static final String  S_TRAIT_LABEL                       = "S_TRAIT_LABEL";
    public static final String  S_INDIVIDUAL_LABEL                  = "S_INDIVIDUAL_LABEL";
    
    public static final String  S_CE_LABEL                          = "S_CE_LABEL";
    public static final String  S_BW_LABEL                          = "S_BW_LABEL";
    public static final String  S_WW_LABEL                          = "S_WW_LABEL";
    public static final String  S_YW_LABEL                          = "S_YW_LABEL";
    public static final String  S_MILK_LABEL                        = "S_MILK_LABEL";
    public static final String  S_TMAT_LABEL                        = "S_TMAT_LABEL";
    public static final String  S_GEST_LABEL                        = "S_GEST_LABEL";
    public static final String  S_DCE_LABEL                         = "S_DCE_LABEL";
    public static final String  S_SC_LABEL                          = "S_SC_LABEL";
    
    public static final String  S_EPD_ACC_LABEL                     = "S_EPD_ACC_LABEL";
    public static final String  S_SUBJECT_ANIMAL_LABEL              = "S_SUBJECT_ANIMAL_LABEL";
    public static final String  S_PROGENCY_LABEL                    = "S_PROGENCY_LABEL";
    
    public static final String  S_SIRE_PROGENCY_LABEL               = "S_SIRE_PROGENCY_LABEL";
    
    public static final String  S_DAM_PROGENCY_LABEL                = "S_DAM_PROGENCY_LABEL";
    
    public static final String  S_CNTMPS_LABEL                      = "S_CNTMPS_LABEL";
    
    public static final String  S_VALUE_LABEL                       = "S_VALUE_LABEL";
    public static final String  S_RATIO_LABEL                       = "S_RATIO_LABEL";
    public static final String  S_PROG_LABEL                        = "S_PROG_LABEL";
    public static final String  S_HERDS_LABEL                       = "S_HERDS_LABEL";
    public static final String  S_AVG_LABEL                         = "S_AVG_LABEL";
    
    public static final String  S_CE_SCORE_LABEL                    = "S_CE_SCORE_LABEL";
    public static final String  S_ACT_BW_LABEL                      = "S_ACT_BW_LABEL";
    public static final String  S_ADJ_WW_LABEL                      = "S_ADJ_WW_LABEL";
    public static final String  S_ADJ_YW_LABEL                      = "S_ADJ_YW_LABEL";
    public static final String  S_FR_SCORE_LABEL                    = "S_FR_SCORE_LABEL";
    public static final String  S_YR_SCRTL_CIRC_LABEL               = "S_YR_SCRTL_CIRC_LABEL";
    public static final String  S_YR_PELV_AREA_LABEL                = "S_YR_PELV_AREA_LABEL";
    public static final String  S_DAU_CALV_EASE_LABEL               = "S_DAU_CALV_EASE_LABEL";
    public static final String  S_DAU_WEAN_WT_LABEL                 = "S_DAU_WEAN_WT_LABEL";
    
    public static final String  S_ADDITIONAL_INFO_TITLE             = "S_ADDITIONAL_INFO_TITLE";
    
    public static final String  S_ADG_LABEL                         = "S_ADG_LABEL";
    public static final String  S_ADG_2_LABEL                       = "S_ADG_2_LABEL";
    public static final String  S_ADJ_2D_LABEL                      = "S_ADJ_2D_LABEL";
    public static final String  S_ADJ_3D_LABEL                      = "S_ADJ_3D_LABEL";
    public static final String  S_WEANING_DATE_LABEL                = "S_WEANING_DATE_LABEL";
    public static final String  S_WEANING_WEIGHT_LABEL              = "S_WEANING_WEIGHT_LABEL";
    public static final String  S_YEARLING_DATE_LABEL               = "S_YEARLING_DATE_LABEL";
    public static final String  S_YEARLING_WEIGHT_LABEL             = "S_YEARLING_WEIGHT_LABEL";
    public static final String  S_200D_LABEL                        = "S_200D_LABEL";
    public static final String  S_D_LABEL                        	= "S_D_LABEL";
    
    public static final String  S_SCAPIE_GENOTYPE_LABEL             = "S_SCAPIE_GENOTYPE_LABEL";
    
    // Font identifiers, for referencing the properties entry in the resource bundle.
    public static final String  F_TIMES_BOLD                        = "F_TIMES_BOLD";
    public static final String  F_TIMES_BOLD_ITALICS                = "F_TIMES_BOLD_ITALICS";
    public static final String  F_TIMES                             = "F_TIMES";
    public static final String  F_TIMES_ITALICS                     = "F_TIMES_ITALICS";
    public static final String  F_COMIC_BOLD                        = "F_COMIC_BOLD";
    public static final String  F_COMIC                             = "F_COMIC";
    public static final String  F_COURIER_NEW_BOLD_ITALICS          = "F_COURIER_NEW_BOLD_ITALICS";
    
    public static final String F_GEORGIA                            = "F_GEORGIA";
    public static final String F_GEORGIA_BOLD                       = "F_GEORGIA_BOLD";
    public static final String F_GEORGIA_ITALICS                    = "F_GEORGIA_ITALICS";
    public static final String F_GEORGIA_BOLD_ITALICS               = "F_GEORGIA_BOLD_ITALICS";
    
    /**
     * Loads the specified string from a resource bundle file.
     * <p>
     * @param aKey identifier of the string to load
     * @return string identified by the key
     */
    public static String loadString( String aKey )
    {
        try
        {
            // The bundle is loaded lazily on first use; the null check here is unsynchronized, and
            // loadResourceBundle repeats it under the class lock so only one load assigns the
            // field.
            if ( m_resources == null )
            {
                loadResourceBundle();
            }
    
            // A key absent from the bundle makes getString throw, and that exception, like a
            // bundle that cannot be found, is caught below so callers always get "?" rather than
            // an exception.
            String resourceString = m_resources.getString( aKey );
            
            if ( resourceString != null )
            {
                return resourceString;
            }
        }
        catch ( Throwable exc )
        {
            // Do nothing - return default of "?" string
        }
        
        // "?" is the shared fallback for any failure, so a label showing "?" usually means a
        // missing key in PresentationResources.
        return "?";
    }
    
    /**
     * Loads the specified image from a resource bundle file. The resource bundle
     * file must contain a string property with the specified key. The string property
     * should refer to an image contained in this package.
     * <p>
     * @param aKey identifier of the resource to load - the resource must be a String.
     * @return ImageIcon from the resource bundle
     */
    public static ImageIcon loadImage( String aKey )
    {
        try
        {
            // A missing key gives "?" here, which getResource treats as a name relative to this
            // package and normally fails to find, so the method returns null.
            String imageName = loadString( aKey );
            
            // Class.getResource resolves a name without a leading slash against this class's
            // package, so bundle entries must name images stored beside UIConstants or use an
            // absolute path.
            URL url = UIConstants.class.getResource( imageName);
            
            if ( url == null )
            {
                return null;
            }
        
            // Load the image, and scale it to reflect the shrinking/expanding dimensions of the
            // panel...
            
            ImageIcon icon = new ImageIcon( url );
            
            Image img = icon.getImage();
            
            // The icon's natural size is passed to UIHelper so the image follows the panel's
            // current scaling rather than its pixel size.
            Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
 
            // SCALE_SMOOTH favours quality over speed; the scaled image is wrapped in a new
            // ImageIcon because getScaledInstance returns a plain Image.
            Image newimg = img.getScaledInstance( newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH );
                             
            return new ImageIcon( newimg );
        }
        catch ( Throwable exc )
        {
            // Do nothing - return null
        }
        
        return null;
    }
    
    /**
     * Loads the specified image as an icon image.
     * <p>
     * @param aImageName name of the image file to load.
     * @return ImageIcon loaded from a local file.
     */
    public static ImageIcon loadImageFromFile( String aImageName )
    {
        try
        {            
            // The name is a file system path, not a classpath resource, and resolves against the
            // working directory.
            return new ImageIcon( aImageName );
        }
        catch ( Throwable exc )
        {
            // Do nothing - return null
        }
        
        return null;
    }
    
    /**
     * Helper method for loading a Font from the file named by a resource bundle entry.
     * @param aKey identifier of the resource holding the font file name
     * @return identified font; default to escape font if identified font was not
     * found.
     */
    public static Font loadFont( String aKey )
    {
        // The bundle entry names a TrueType file on disk; a missing key yields "?", which fails to
        // open and falls through to the fallback fonts.
        String fontName = loadString( aKey );
        
        Font font = null;
        
        try 
        {
            InputStream is = null;

            is = new FileInputStream(new File(fontName));
    
            // Only TRUETYPE_FONT is accepted, so a Type 1 file makes createFont throw and triggers
            // the fallbacks.
            font = Font.createFont( Font.TRUETYPE_FONT, is );
        }
        catch ( Throwable ex )
        {
            // Keys are compared by reference, so the Georgia fallbacks apply only when the caller
            // passes these constants themselves; an equal string built elsewhere gets the serif
            // fallback.
            if ( aKey == F_GEORGIA )
            {
                // Fallback fonts are fixed at 24 points whatever size the loaded file would have
                // been used at.
                font = new Font( "georgia", Font.PLAIN, 24);
            }
            else if ( aKey == F_GEORGIA_BOLD )
            {
                font = new Font( "georgia", Font.BOLD, 24);
            }
            else
            {
                font = new Font( "serif", Font.PLAIN, 24);
            }
        }
        
        return font;
    }
        
    /**
     * Helper method to generate a string that represents the specified state.
     * <p>
     * @return string identifying animal gender; "?" if not known.
     */
    public static String loadGenderString( int aGender )
    {        
        // Codes: 0 male, 1 female, 2 other; any other value, including a not yet set one, shows
        // "?".
        switch( aGender )
        {
            case 0:
            {
                return loadString( "S_MALE" );
            }
            
            case 1:
            {
                return loadString( "S_FEMALE" );
            }

            case 2:
            {
                return loadString( "S_OTHER" );
            }        
        }
        
        // Unknown gender string - no info displayed yet...
        
        return "?";
    }
    
    /**
     * Helper method to generate a string that represents the specified state.
     * <p>
     * @return string identifying animal horn status; "?" if not known.
     */
    public static String loadHornsString( int aHornStatus )
    {        
        // Codes: 0 polled, 1 scurred, 2 horned; anything else shows "?".
        switch( aHornStatus )
        {
            case 0:
            {
                return loadString( "S_POLLED" );
            }
            
            case 1:
            {
                return loadString( "S_SCURRED" );
            }

            case 2:
            {
                return loadString( "S_HORNED" );
            }        
        }
        
        // Unknown horns string - no info displayed yet...
        
        return "?";
    }
    
    /**
     * Helper method to generate a string that represents the specified state.
     * <p>
     * @return string identifying animal status; "?" if not known.
     */
    public static String loadStatusString( int aStatus )
    {        
        // Codes: 0 sold, 1 dead, 2 live, 3 not managed; anything else shows "?".
        switch( aStatus )
        {
            case 0:
            {
                return loadString( "S_SOLD" );
            }
            
            case 1:
            {
                return loadString( "S_DEAD" );
            }

            case 2:
            {
                return loadString( "S_LIVE" );
            }   
            
            case 3:
            {
                return loadString( "S_NOT_MANAGED" );
            }        
        }
        
        // Unknown status string - no info displayed yet...
        
        return "?";
    }
    
    /**
     * Helper method to generate a string that represents the specified percentage.
     * <p>
     * @return string identifying animal percentage; "?" if not known.
     */
    public static String loadPercentageString( int aPrcntg )
    {        
        // Codes: 0 pure bred, 1 full blood, 2 three quarter, 3 other, 7 mixed; these must stay in
        // step with loadShortPercentageString.
        switch( aPrcntg )
        {
            case 0:
            {
                return loadString( "S_PURE_BREAD" );
            }
            
            case 1:
            {
                return loadString( "S_FULL_BLOOD" );
            }

            case 2:
            {
                return loadString( "S_THREE_QUARTER_BLOOD" );
            }   
            
            // Code 3 uses the general S_OTHER key, so S_PERCENTAGE_OTHER is not what is shown
            // here.
            case 3:
            {
                return loadString( "S_OTHER" );
            }        

            case 7:
            {
                return loadString( "S_MIXED" );
            }
        }
        
        // Unknown percentage string - no info displayed yet...
        
        return "?";
    }

    /**
     * Helper method to generate a string that represents the specified percentage.
     * <p>
     * @return string identifying animal percentage; "?" if not known.
     */
    public static String loadShortPercentageString( int aPrcntg )
    {        
        // Same codes as loadPercentageString, as fixed abbreviations not read from the bundle;
        // "other" is a single space so the column looks blank but is not empty.
        switch( aPrcntg )
        {
            case 0:
            {
                return "PB";
            }
            
            case 1:
            {
                return "FB";
            }

            case 2:
            {
                return "3/4";
            }   
            
            case 3:
            case 7:
            {
                return " ";
            }        
        }
        
        // Unknown percentage string - no info displayed yet...
        
        return "?";
    }
    
    /**
     * Helper method to load and cache the resource bundle used for storing strings
     * and images.
     */
    private static void loadResourceBundle()
    {
        // Locking on the class object serializes first loads across threads; the inner null check
        // stops a second thread reloading after the first has finished.
        synchronized ( UIConstants.class )
        {
            if ( m_resources == null )
            {
                m_resources = ResourceBundle.getBundle( "com.renriRo.ranchManager.ui.camelid.reports.PresentationResources" );
            }
        }
    }
    
    /** Cached resource bundle. */
    private static ResourceBundle m_resources = null;
}
