package com.renriRo.ranchManager.ui.sheepBreed;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This class provides methods to load presentation specific resources such as
 * strings and images from properties file.
 */
public class UIConstants {
    /**
     * Each constant is both a field name and the key looked up in the PresentationResources
     * bundle; changing a value requires the same change in the properties file.
     */
    public final static String S_BREED_TITLE = "S_BREED_TITLE";

    public final static String S_BREED_INFO_TITLE = "S_BREED_INFO_TITLE";

    public final static String S_BREED_NOTES_TITLE = "S_BREED_NOTES_TITLE";

    public final static String S_BREED_NAME_LABEL = "S_BREED_NAME_LABEL";

    public final static String S_BREED_MEMBER_ID_LABEL = "S_BREED_MEMBER_ID_LABEL";

    public final static String S_BREED_TREE_TITLE = "S_BREED_TREE_TITLE";

    public final static String S_SAVE_BREED = "S_SAVE_BREED";

    public final static String S_SAVE_BREED_TIP = "S_SAVE_BREED_TIP";

    public final static String S_NEW_BREED_TIP = "S_NEW_BREED_TIP";

    public final static String S_DELETE_BREED_TIP = "S_DELETE_BREED_TIP";

    public final static String S_WEANING_PERIOD_LABEL = "S_WEANING_PERIOD_LABEL";

    public final static String S_YEARLING_PERIOD_LABEL = "S_YEARLING_PERIOD_LABEL";

    public final static String S_GESTATION_PERIOD_LABEL = "S_GESTATION_PERIOD_LABEL";

    public final static String S_PUREBRED_MODULE_NAME = "S_PUREBRED_MODULE_NAME";

    public final static String S_CHANGE_PUREBRED_MODULE_QUESTION = "S_CHANGE_PUREBRED_MODULE_QUESTION";

    public final static String S_STATUS_LOAD_BREED_UI = "S_STATUS_LOAD_BREED_UI";

    public final static String S_BREED_EDITOR_TIP = "S_BREED_EDITOR_TIP";

    public final static String S_BREED_REPORTS_TIP = "S_BREED_REPORTS_TIP";

    public final static String S_BREED_REPORT_TYPE = "S_BREED_REPORT_TYPE";

    public final static String S_AGE_CALF = "S_AGE_CALF";

    public final static String S_AGE_YEARLING = "S_AGE_YEARLING";

    public final static String S_AGE_TWO_YEAR = "S_AGE_TWO_YEAR";

    public final static String S_AGE_THREE_YEAR = "S_AGE_THREE_YEAR";

    public final static String S_AGE_ADULT = "S_AGE_ADULT";

    public final static String S_SALES_TOTAL = "S_SALES_TOTAL";

    public final static String S_SALES_AVERAGE = "S_SALES_AVERAGE";

    public final static String S_SALES_WEIGHT_AVERAGE = "S_SALES_WEIGHT_AVERAGE";

    public final static String S_GENERATE_REPORT_TIP = "S_GENERATE_REPORT_TIP";

    public final static String S_OWNER_TITLE = "S_OWNER_TITLE";

    public final static String S_GENDER_LABEL = "S_GENDER_LABEL";

    public final static String S_ALL = "S_ALL";

    public final static String S_AGE_LABEL = "S_AGE_LABEL";

    public final static String S_CURRENT_YEAR_LABEL = "S_CURRENT_YEAR_LABEL";

    public final static String S_HISTORICAL_LABEL = "S_HISTORICAL_LABEL";

    public final static String S_BREED_GRAPH_LABEL = "S_BREED_GRAPH_LABEL";

    public final static String S_TOTAL_SALES_GRAPH_LABEL = "S_TOTAL_SALES_GRAPH_LABEL";

    public final static String S_DOLLARS_GRAPH_LABEL = "S_DOLLARS_GRAPH_LABEL";

    public final static String S_AVG_PRICE_POUND_GRAPH_LABEL = "S_AVG_PRICE_POUND_GRAPH_LABEL";

    public final static String S_CENTS_GRAPH_LABEL = "S_CENTS_GRAPH_LABEL";

    public final static String S_AVG_SALE_WEIGHT_GRAPH_LABEL = "S_AVG_SALE_WEIGHT_GRAPH_LABEL";

    public final static String S_POUNDS_GRAPH_LABEL = "S_POUNDS_GRAPH_LABEL";

    public final static String S_YEAR_GRAPH_LABEL = "S_YEAR_GRAPH_LABEL";

    public final static String S_NO_BREEDS_LABEL = "S_NO_BREEDS_LABEL";

    public final static String S_DELETE_BREED_QUESTION = "S_DELETE_BREED_QUESTION";

    public final static String S_CONVERTING_BREEDS = "S_CONVERTING_BREEDS";

    public final static String S_GENERATING_REPORT = "S_GENERATING_REPORT";

    public final static String S_BREED_EDITOR_SHORT_TIP = "S_BREED_EDITOR_SHORT_TIP";

    public final static String S_BREED_REPORTS_SHORT_TIP = "S_BREED_REPORTS_SHORT_TIP";

    /**
     * E_ keys are reached through loadErrorString by numeric code rather than directly.
     */
    public final static String E_NAME_REQUIRED = "E_NAME_REQUIRED";

    public final static String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";

    public final static String E_INVALID_WEANING_PERIOD = "E_INVALID_WEANING_PERIOD";

    public final static String E_INVALID_YEARLING_PERIOD = "E_INVALID_YEARLING_PERIOD";

    public final static String E_INVALID_GESTATION_PERIOD = "E_INVALID_GESTATION_PERIOD";

    public final static String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";

    public final static String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";

    /**
     * I_ keys map to image file names resolved relative to this class.
     */
    public final static String I_BREED = "I_BREED";

    public final static String I_BREED_ROUND = "I_BREED_ROUND";

    public final static String I_BREED_SMALL = "I_BREED_SMALL";

    public final static String I_DOWN_ARROW = "I_DOWN_ARROW";

    public final static String I_EDIT_BREED = "I_EDIT_BREED";

    public final static String I_GRAPH = "I_GRAPH";

    /**
     * load up a string from the properties file.
     */
    public static String loadString(String key) {
        // Any failure, including a missing bundle or missing key, yields "?" so callers never get
        // an exception or null.
        try {
            // ensure the resources have been loaded
            if (m_resources == null) {
                // The bundle is loaded lazily on first use; the check outside the lock keeps later
                // calls cheap.
                loadResourceBundle();
            }

            String resourceString = m_resources.getString(key);
            // ResourceBundle.getString throws for a missing key rather than returning null, so the
            // catch below is what handles that case.
            return ((resourceString != null) ? resourceString : "?");
        } catch (Throwable exc) {
            // fall back to the placeholder string
        }
        return "?";
    }

    /**
     * this method is used to load up an image. It looks for the name of the
     * image in the resource file and then loads that file and returns an
     * instance of it.
     * 
     * @param key String
     * @return ImageIcon
     */
    public static ImageIcon loadImage(String key) {
        try {
            // A missing key yields "?", which then resolves to no resource and returns null.
            String imageName = loadString(key);

            // we need to load the image relative to this class.
            URL url = UIConstants.class.getResource(imageName);
            // Callers must accept a null icon when the file is not on the classpath.
            if (url == null)
                return null;

            // create the icon.
            ImageIcon icon = new ImageIcon(url);

            // get the image from the icon
            Image img = icon.getImage();

            // scale the image based on the screen resolution
            Dimension newSize = UIHelper.getScaledDimension(
                    icon.getIconWidth(), icon.getIconHeight());
            // Scaling keeps icons proportional to screen resolution; SCALE_SMOOTH trades speed for
            // quality.
            Image newimg = img.getScaledInstance(newSize.width, newSize.height,
                    Image.SCALE_SMOOTH);
            return new ImageIcon(newimg);

        } catch (Throwable exc) {
            // no image could be loaded
        }
        return null;
    }

    /**
     * This method is used to load up the resource bundle associated with this
     * file.
     */
    private static void loadResourceBundle() {
        // ensure there is only 1 thread trying to load this
        synchronized (UIConstants.class) {
            // Re-checked inside the lock so two threads racing past the outer check load the
            // bundle only once.
            if (m_resources == null) {
                m_resources = ResourceBundle
                        .getBundle("com.renriRo.ranchManager.ui.sheepBreed.PresentationResources");
            }
        }
    }

    /**
     * this method is used to convert a error code to a string.
     * 
     * @param errorCode int
     * @return String
     */
    public static String loadErrorString(int errorCode) {
        // Codes map one to one to E_ keys; 307 and any unlisted code fall through to "?".
        switch (errorCode) {
            case 301:
                return loadString(E_NAME_REQUIRED);
            case 302:
                return loadString(E_REFERENCE_COUNT_NOT_ZERO);
            case 303:
                return loadString(E_INVALID_WEANING_PERIOD);
            case 304:
                return loadString(E_INVALID_YEARLING_PERIOD);
            case 305:
                return loadString(E_INVALID_GESTATION_PERIOD);
            case 306:
                return loadString(E_NAME_ALREADY_EXISTS);
            case 308:
                return loadString(E_CANT_DELETE_ON_CHILD);
        }
        return "?";
    }

    /**
     * private data members
     */
    private static ResourceBundle m_resources = null;

}
