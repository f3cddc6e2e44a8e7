package com.renriRo.ranchManager.salersModule.data;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * <p>Description: This class contains all of the information necessary for a
 * Salers type purebred registration. </p>
 */
public class SalersPurebredData implements PurebredData {

    /**
     * Identifier used for version control when reading and writing
     * PurebredRegistrations.
     */
    public static final long VERSION = 1;

    private String m_registrationNumber = "";
    private boolean m_distinguishedDam = false;
    private int m_percentage = 0;
    private boolean m_isBloodTyped = false;
    /**
     * Ten trait rows, each with column 0 for EPD and column 1 for ACC. Every cell starts as an
     * empty string.
     */
    private String[][] m_traits = {
        {"", ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"", ""}
    };

    /**
     * Setters raise this flag. Reading or writing the binary stream clears it.
     */
    private boolean m_isDirty = false;

    /**
     * Used for storing the data to disk.
     *
     * @return the version of object representation
     */
    public long getVersion() {
        return VERSION;
    }

    /**
     * @return the registration number for the purebred animal
     */
    public String getRegistrationNumber() {
        return m_registrationNumber;
    }

    /**
     * Used to set the registration number for the purebred animal
     *
     * @param registrationNumber the registration number to set.
     */
    public void setRegistrationNumber(String registrationNumber) {
        // The flag is raised before assigning, even when the value does not change.
        m_isDirty = true;
        m_registrationNumber = registrationNumber;
    }

    /**
     * @return the percentage for the purebred animal
     */
    public int getPercentage() {
        return m_percentage;
    }

    /**
     * Used to set the percentage for the purebred animal
     *
     * @param percentage the percentage to set.
     */
    public void setPercentage(int percentage) {
        m_isDirty = true;
        m_percentage = percentage;
    }

    /**
     * Used to determine if the purebred is blood typed
     *
     * @return true or false depending on the blood typed status
     */
    public boolean isBloodTyped() {
        return m_isBloodTyped;
    }

    /**
     * Used to set the blood typed status for the purebred
     * animal.
     *
     * @param isBloodTyped the blood typed status to set.
     */
    public void setBloodTyped(boolean isBloodTyped) {
        m_isDirty = true;
        m_isBloodTyped = isBloodTyped;
    }

    /**
     * @param row    the row position of the value that will be returned
     * @param column the column position of the value that will be
     * returned
     * @return the trait information in the row/column position specified
     */
    public String getTraitValue(int row, int column) {
        // There is no range check, so a row outside 0-9 or a column outside 0-1 throws
        // ArrayIndexOutOfBoundsException.
        return m_traits[row][column];
    }

    /**
     * Computes the EPD value and ACC value for each trait and sets them
     * inside the purebred object.<p>
     *
     * The EPD value for an offspring is the sum of the sire's EPD value
     * plus the dam's EPD value divided by the number two, keeping at most
     * two places to the right of the decimal point. The ACC value is
     * computed the same way from the sire's and dam's ACC values.
     *
     * @param sire the sire of the animal object
     * @param dam  the dam of the animal object
     */
    public void computeTraits(BeefAnimal sire, BeefAnimal dam) {
        String sireEPD;
        String damEPD;
        String sireACC;
        String damACC;
        DecimalFormat myFormatter;

        try {
            // If either a sire or dam is not there, return
            if ((sire == null) || (dam == null)) {
                // With a parent missing, the existing traits and the dirty flag are left
                // untouched.
                return;
            }

            // Both parents must carry Salers data. Otherwise nothing is computed or marked dirty.
            if ((sire.getPurebredData() instanceof SalersPurebredData) &&
                (dam.getPurebredData() instanceof SalersPurebredData)) {

                // Instantiates the decimal format
                myFormatter = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                // This rounds to at most two decimals with DecimalFormat's default half-even rule
                // with a decimal point. For example, EPDs 1.25 and 2.5 average 1.875, which
                // becomes "1.88"; 2 and 3 give "2.5".
                myFormatter.setMaximumFractionDigits(2);
                // The object is marked dirty even if every row below fails to parse.
                m_isDirty = true;

                for (int y = 0; y < m_traits.length; y++) {
                    // The catch is per row, so a blank or non-numeric value skips only that row
                    // and the others continue. If the EPD parse fails, the ACC for that row is
                    // skipped too.
                    try {
                        sireEPD = ((SalersPurebredData)sire.getPurebredData()).getTraitValue(y, 0);
                        damEPD = ((SalersPurebredData)dam.getPurebredData()).getTraitValue(y, 0);

                        m_traits[y][0] = myFormatter.format((Double.parseDouble(sireEPD) +
                            Double.parseDouble(damEPD)) / 2);

                        sireACC = ((SalersPurebredData)sire.getPurebredData()).getTraitValue(y, 1);
                        damACC = ((SalersPurebredData)dam.getPurebredData()).getTraitValue(y, 1);

                        m_traits[y][1] = myFormatter.format((Double.parseDouble(sireACC) +
                            Double.parseDouble(damACC)) / 2);
                    } catch (Throwable ex) {
                        // One of the traits does not have an entry
                    }
                }
            }
        } catch (Throwable ex) {
            LogService.error(this, ex, "Error computing traits.");
        }
    }

    /**
     * @param row    the row of the table where the trait value will be set.
     * @param column the column in the row where the trait value will
     * be set.
     * @param value  the String value that is to be set at the row/column
     * location specified
     */
    public void setTraitValue(int row, int column, String value) {
        m_isDirty = true;
        m_traits[row][column] = value;
    }

    /**
     * @return true or false depending on status
     */
    public boolean getDistinguishedDam() {
        return m_distinguishedDam;
    }

    /**
     * @param dd the distinguished dam status that is to be set.
     */
    public void setDistinguishedDam(boolean dd) {
        m_isDirty = true;
        m_distinguishedDam = dd;
    }

    /**
     * @param myTraits the two dimensional matrix of trait information
     */
    public void setTraits(String[][] myTraits) {
        // The given array itself is kept, not copied. The stream and XML readers later fill it by
        // index 0-9 and 0-1.
        m_isDirty = true;
        m_traits = myTraits;
    }

    /**
     * @return a matrix of strings that contains the trait information for the
     * purebred
     */
    public String[][] getTraits() {
        int x;
        // This builds a new array cell by cell, so changes to the result do not reach this
        // object's traits.
        String[][] results = new String[m_traits.length][0];

        for (int y = 0; y < m_traits.length; y++) {
            results[y] = new String[m_traits[y].length];

            for (x = 0; x < m_traits[y].length; x++) {
                results[y][x] = m_traits[y][x];
            }
        }

        return results;
    }

    /**
     * Read the Purebred object in from the stream 'in'.
     *
     * @param in the data stream
     * @throws IOException thrown if an I/O error occurs
     */
    public void readObject(DataStream in) throws IOException {
        // Fields are read in exactly the order writeObject writes them. Any change must be made in
        // both methods together.
        m_isDirty = false;
        m_registrationNumber = in.readUTF();
        m_distinguishedDam = in.readBoolean();
        m_percentage = in.readInt();
        m_isBloodTyped = in.readBoolean();

        // The loop always reads 10 x 2 strings into the existing array, whatever its current size.
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 2; x++) {
                m_traits[y][x] = in.readUTF();
            }
        }
    }

    /**
     * Write the Purebred object out to the stream 'out'.
     *
     * @param out the data stream
     * @throws IOException thrown if an I/O error occurs
     */
    public void writeObject(DataStream out) throws IOException {
        // Writing counts as saved, so the dirty flag is cleared before the fields go out.
        m_isDirty = false;
        out.writeUTF(m_registrationNumber);
        out.writeBoolean(m_distinguishedDam);
        out.writeInt(m_percentage);
        out.writeBoolean(m_isBloodTyped);

        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 2; x++) {
                out.writeUTF(m_traits[y][x]);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // RMXMLFile I/O
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Writes the Purebred object to the xml file.
     *
     * @param xmlFile the xml file to write to
     * @throws IOException if an I/O error occurs
     */
    public void writeXML(RMXMLFile xmlFile) throws IOException {
        xmlFile.writeStartToken("PurebredData");
        xmlFile.writeAttrStart();
        // The outer element records the module type, and the Salers element nested inside holds
        // the values.
        xmlFile.writeAttribute("m_moduleType", "SalersPurebredData");
        xmlFile.writeAttrEnd();
        xmlFile.writeStartToken("SalersPurebredData");
        xmlFile.writeAttrStart();
        xmlFile.writeAttribute("m_registrationNumber", m_registrationNumber);
        xmlFile.writeAttribute("m_distinguishedDam", m_distinguishedDam);
        xmlFile.writeAttribute("m_percentage", m_percentage);
        xmlFile.writeAttribute("m_isBloodTyped", m_isBloodTyped);

        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 2; x++) {
                // Attribute names encode the cell position. For example, "y3x1" is the ACC of
                // trait row 3.
                xmlFile.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
            }
        }

        xmlFile.writeAttrEnd();
        xmlFile.writeEndToken("SalersPurebredData");
        xmlFile.writeEndToken("PurebredData");
    }

    /**
     * Reads the entire Purebred object, including all components
     * and fields from an XML stream.
     *
     * @param xmlFile the xml file to read.
     * @throws IOException if an I/O error occurs
     */
    public void readXML(RMXMLFile xmlFile) throws IOException {
        // readThrough supplies the attribute text of the SalersPurebredData element for the string
        // overload to parse.
        readXML(xmlFile.readThrough("SalersPurebredData"));
    }

    /**
     * Parses the xml values from the xmlAttributes.
     *
     * @param xmlAttributes the xml attributes to parse
     */
    public void readXML(String xmlAttributes) {
        m_registrationNumber = RMXMLFile.getStringAttribute(xmlAttributes, "m_registrationNumber");
        m_distinguishedDam = RMXMLFile.getBooleanAttribute(xmlAttributes, "m_distinguishedDam");
        m_percentage = RMXMLFile.getIntAttribute(xmlAttributes, "m_percentage");
        m_isBloodTyped = RMXMLFile.getBooleanAttribute(xmlAttributes, "m_isBloodTyped");

        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 2; x++) {
                // The attribute names must match those built in writeXML.
                m_traits[y][x] = RMXMLFile.getStringAttribute(
                                                 xmlAttributes, "y" + y + "x" + x);
            }
        }
    }

    /**
     * This method creates a copy of the PurebredData, with its own copy of the
     * traits array
     * @return a copy of PurebredData
     */
    public PurebredData clonePurebredData() {
        SalersPurebredData clone = new SalersPurebredData();
        clone.m_registrationNumber = this.m_registrationNumber;
        clone.m_distinguishedDam = this.m_distinguishedDam;
        clone.m_isBloodTyped = this.m_isBloodTyped;
        clone.m_percentage = this.m_percentage;
        clone.m_traits = this.getTraits();

        return clone;
    }

    /**
     * Create a default Purebred Data object from a Salers data object.
     */
    public DefaultPurebredData convertToDefault() {
        DefaultPurebredData defData = new DefaultPurebredData();
        defData.setRegistrationNumber(m_registrationNumber);
        defData.setDistinguishedDam(m_distinguishedDam);
        defData.setBloodTyped(m_isBloodTyped);
        defData.setPercentage(m_percentage);

        // Default trait row r + 1 holds Salers row r. Only Salers rows 0-3 are carried over.
        defData.setTraitValue(1, 0, m_traits[0][0]);
        defData.setTraitValue(1, 1, m_traits[0][1]);
        defData.setTraitValue(2, 0, m_traits[1][0]);
        defData.setTraitValue(2, 1, m_traits[1][1]);
        defData.setTraitValue(3, 0, m_traits[2][0]);
        defData.setTraitValue(3, 1, m_traits[2][1]);
        defData.setTraitValue(4, 0, m_traits[3][0]);
        defData.setTraitValue(4, 1, m_traits[3][1]);

        return defData;
    }

    /**
     * Sets the values of this object from a defaultPurebredData object.
     *
     * @param data the default purebred object with the settings for this one.
     */
    public void convertFromDefault(DefaultPurebredData data) {
        m_registrationNumber = data.getRegistrationNumber();
        m_distinguishedDam = data.getDistinguishedDam();
        m_isBloodTyped = data.isBloodTyped();
        m_percentage = data.getPercentage();
        // This mirrors convertToDefault: default rows 1-4 fill Salers rows 0-3, and rows 4-9 keep
        // their current values.
        m_traits[0][0] = data.getTraitValue(1, 0);
        m_traits[0][1] = data.getTraitValue(1, 1);
        m_traits[1][0] = data.getTraitValue(2, 0);
        m_traits[1][1] = data.getTraitValue(2, 1);
        m_traits[2][0] = data.getTraitValue(3, 0);
        m_traits[2][1] = data.getTraitValue(3, 1);
        m_traits[3][0] = data.getTraitValue(4, 0);
        m_traits[3][1] = data.getTraitValue(4, 1);
    }

    /**
     * @return true if needs saving.
     */
    public boolean isDirty() {
        return m_isDirty;
    }

    /**
     * Importing from previous versions is not available in version 1 of purebred data
     * object.
     *
     * @param oldData this is an old version of SalersRegistrationObject
     */
    public void cloneFromOld(PurebredData oldData) {
        // imports from previous version not supported with this version.
    }

    /**
     * Importing from previous versions is not available in version 1 of purebred data
     * object.
     *
     * @param oldData previous data version
     */
    public void convertFromPrevious(PurebredData oldData) {
        // imports from previous version not supported with this version.
    }

    /**
     * Not supported by the Salers Purebred data object.
     *
     * @return always false
     */
    public boolean processChangesXML(RMXMLFile data,  String parentId, String uidToMatch) throws IOException {
        // Returning false reports that no change records are handled for this data type.
        return false;
    }

    /**
     * Not supported by the Salers Purebred data object.
     *
     * @return always false
     */
    public boolean writeChangesXML(RMXMLFile xmlFile, long date, String uidToMatch) throws IOException {

        return false;
    }
}
