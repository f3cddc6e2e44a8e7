package com.renriRo.ranchManager.angusModule.data;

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
 * This class is a data container for the purebred parameters that are specific to Angus.
 */
public class AngusPurebredData implements PurebredData {
    /**
     * Default constructor
     */
    public AngusPurebredData() {
    }

    /**
     * Gets the registration number
     *
     * @return the registration number
     */
    @Override
    public String getRegistrationNumber() {
        return m_registrationNumber;
    }

    /**
     * Sets the registration number
     *
     * @param number is the registration number
     */
    @Override
    public void setRegistrationNumber(String number) {
        m_isDirty = true;
        m_registrationNumber = number;
    }

    /**
     * Gets the percentage
     *
     * @return the percentage
     */
    @Override
    public int getPercentage() {
        return m_percentage;
    }

    /**
     * Sets the percentage
     *
     * @param percent is the percentage
     */
    @Override
    public void setPercentage(int percent) {
        m_isDirty = true;
        m_percentage = percent;
    }

    public boolean isBloodTyped() {
        return m_isBloodTyped;
    }

    public void setBloodTyped(boolean value) {
        m_isDirty = true;
        m_isBloodTyped = value;
    }

    /**
     * Gets the color
     *
     * @return the 'color' string value
     */
    public String getColor() {
        return m_color;
    }

    /**
     * Sets the color
     *
     * @param color is the 'color' value of the purebred
     */
    public void setColor(String color) {
        m_isDirty = true;
        m_color = color;
    }

    /**
     * Gets a production EPD value held by this object.
     *
     * @param index1 is the first array index
     * @param index2 is the second array index
     * @return the EPD as a string
     */
    public String getProductionValue(int index1, int index2) {
        // Indexes are not checked, so values outside 0-8 for the row or 0-1 for the column throw
        // ArrayIndexOutOfBoundsException.
        return m_productionEPDs[index1][index2];
    }

    /**
     * Sets a production EPD value held by this object.
     *
     * @param index1 is the first array index
     * @param index2 is the second array index
     * @param result is the EPD as a string
     */
    public void setProductionValue(int index1, int index2, String result) {
        m_isDirty = true;
        // The object is marked dirty before the store, so an out-of-range index still leaves it
        // dirty.
        m_productionEPDs[index1][index2] = result;
    }

    public String getCarcassValue(int index1, int index2) {
        return m_carcassEPDs[index1][index2];
    }

    public void setCarcassValue(int index1, int index2, String result) {
        m_isDirty = true;
        m_carcassEPDs[index1][index2] = result;
    }

    public String getUltrasoundValue(int index1, int index2) {
        return m_ultrasoundEPDs[index1][index2];
    }

    public void setUltrasoundValue(int index1, int index2, String result) {
        m_isDirty = true;
        m_ultrasoundEPDs[index1][index2] = result;
    }

    public String getDollarValue(int index1) {
        return m_dollarValues[index1];
    }

    public void setDollarValue(int index1, String result) {
        m_isDirty = true;
        m_dollarValues[index1] = result;
    }

    public boolean getDistinguishedDam() {
        return m_distinguishedDam;
    }

    public void setDistinguishedDam(boolean valu) {
        m_isDirty = true;
        m_distinguishedDam = valu;
    }

    /**
     * Gets the production EPDs
     *
     * @return an array of production EPDs
     */
    public String[][] getProductionValues() {
        // The copy is built row by row so that a caller changing the result cannot change this
        // object's EPDs.
        String[][] results = new String[m_productionEPDs.length][];
        for (int i = 0; i < m_productionEPDs.length; i++) {
            results[i] = new String[m_productionEPDs[i].length];
            for (int j = 0; j < m_productionEPDs[i].length; j++) {
                results[i][j] = m_productionEPDs[i][j];
            }
        }
        return (results);
    }

    /**
     * Sets the production EPDs
     *
     * @param results is an array of production EPDs
     */
    public void setProductionEPDs(String[][] results) {
        // The array is stored by reference, without copying, so later changes the caller makes
        // show through. It also does not mark the object dirty. Its row count must stay at 9 with
        // 2 columns, or serialization throws.
        m_productionEPDs = results;
    }

    /**
     * Computes the trait values based on the given sire and dam.
     *
     * @param sire is the sire object
     * @param dam  is the dam object
     */
    public void computeTraits(BeefAnimal sire, BeefAnimal dam) {
        // Any failure in the averaging, including a cast or lookup problem, is logged here and
        // never rethrown, so callers cannot tell a partial result from a full one.
        try {
            if (sire == null || dam == null) return;
            // Averaging is done only when both parents carry Angus data; otherwise the child's
            // values are left untouched and the object is not marked dirty.
            if (!(sire.getPurebredData() instanceof AngusPurebredData)
                    || !(dam.getPurebredData() instanceof AngusPurebredData)) {
                return;
            }
            // US symbols keep a decimal point, which Double.parseDouble reads back in a later
            // computation.
            DecimalFormat format = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
            format.setMaximumFractionDigits(2);

            // The object is marked dirty before any averaging, so it stays dirty even when every
            // row is skipped.
            m_isDirty = true;
            // The loop bounds come from this object's arrays, so a parent holding shorter arrays
            // (set through setCarcassValue and its siblings or a setter taking a whole array)
            // throws out of bounds, and the catch below skips that row.
            for (int x = 0; x < m_carcassEPDs.length; x++) {
                try {
                    String epd = ((AngusPurebredData)sire.getPurebredData()).getCarcassValue(x, 0);
                    String epd2 = ((AngusPurebredData)dam.getPurebredData()).getCarcassValue(x, 0);
                    // Each child EPD is the plain mean of sire and dam, formatted to at most two
                    // decimals, e.g. sire "1.5" and dam "0.25" give 0.875, written as "0.88".
                    m_carcassEPDs[x][0] = format.format((Double.parseDouble(epd) + Double.parseDouble(epd2)) / 2.0);

                    String acc = ((AngusPurebredData)sire.getPurebredData()).getCarcassValue(x, 1);
                    String acc2 = ((AngusPurebredData)dam.getPurebredData()).getCarcassValue(x, 1);
                    // Column 1 holds the accuracy paired with the EPD in column 0, and it is
                    // averaged the same way as the EPD.
                    m_carcassEPDs[x][1] = format.format((Double.parseDouble(acc) + Double.parseDouble(acc2)) / 2.0);

                } catch (Throwable ignore) { }
            }
            for (int x = 0; x < m_productionEPDs.length; x++) {
                try {
                    String epd = ((AngusPurebredData)sire.getPurebredData()).getProductionValue(x, 0);
                    String epd2 = ((AngusPurebredData)dam.getPurebredData()).getProductionValue(x, 0);
                    m_productionEPDs[x][0] = format.format((Double.parseDouble(epd) + Double.parseDouble(epd2)) / 2.0);

                    String acc = ((AngusPurebredData)sire.getPurebredData()).getProductionValue(x, 1);
                    String acc2 = ((AngusPurebredData)dam.getPurebredData()).getProductionValue(x, 1);
                    m_productionEPDs[x][1] = format.format((Double.parseDouble(acc) + Double.parseDouble(acc2)) / 2.0);
                } catch (Throwable ignore) { }
            }
            for (int x = 0; x < m_ultrasoundEPDs.length; x++) {
                try {
                    String epd = ((AngusPurebredData)sire.getPurebredData()).getUltrasoundValue(x, 0);
                    String epd2 = ((AngusPurebredData)dam.getPurebredData()).getUltrasoundValue(x, 0);
                    m_ultrasoundEPDs[x][0] = format.format((Double.parseDouble(epd) + Double.parseDouble(epd2)) / 2.0);

                    String acc = ((AngusPurebredData)sire.getPurebredData()).getUltrasoundValue(x, 1);
                    String acc2 = ((AngusPurebredData)dam.getPurebredData()).getUltrasoundValue(x, 1);
                    m_ultrasoundEPDs[x][1] = format.format((Double.parseDouble(acc) + Double.parseDouble(acc2)) / 2.0);
                } catch (Throwable ignore) { }

            }
        } catch (Throwable exc) {
            LogService.error(this, exc, "Error computing traits.");
        }
    }

    /**
     * Returns carcass EPDs
     *
     * @return carcass EPDs
     */
    public String[][] getCarcassValues() {
        String[][] results = new String[m_carcassEPDs.length][];
        for (int i = 0; i < m_carcassEPDs.length; i++) {
            results[i] = new String[m_carcassEPDs[i].length];
            for (int j = 0; j < m_carcassEPDs[i].length; j++) {
                results[i][j] = m_carcassEPDs[i][j];
            }
        }
        return (results);
    }

    /**
     * Returns Ultrasound EPDs
     *
     * @return Ultrasound EPDs
     */
    public String[][] getUltrasoundValues() {
        String[][] results = new String[m_ultrasoundEPDs.length][];
        for (int i = 0; i < m_ultrasoundEPDs.length; i++) {
            results[i] = new String[m_ultrasoundEPDs[i].length];
            for (int j = 0; j < m_ultrasoundEPDs[i].length; j++) {
                results[i][j] = m_ultrasoundEPDs[i][j];
            }
        }
        return (results);
    }

    /**
     * Sets Ultrasound EPDs
     *
     * @param results is the Ultrasound EPDs
     */
    public void setUltrasoundEPDs(String[][] results) {
        // The array is stored by reference and the object is not marked dirty. It must keep 5 rows
        // of 2 columns, or serialization throws.
        m_ultrasoundEPDs = results;
    }

    /**
     * Gets Dollar Values
     *
     * @return DollarValues EPDs
     */
    public String[] getDollarValues() {
        String[] results = new String[m_dollarValues.length];
        for (int i = 0; i < m_dollarValues.length; i++) {
            results[i] = m_dollarValues[i];
        }
        return (results);
    }

    /**
     * Sets DollarValues EPDs
     *
     * @param results is the DollarValues EPDs
     */
    public void setDollarValues(String[] results) {
        // The array is stored by reference and the object is not marked dirty. It must keep at
        // least 3 entries, or serialization throws.
        m_dollarValues = results;
    }

    /**
     * Reads the data item from a data stream using whatever means are appropriate.
     *
     * @param file is the data stream from which the data is read.
     * @throws IOException throws an I/O exception if encountered.
     */
    @Override
    public void readObject(DataStream file) throws IOException {
        // Loading from the stream counts as a clean state, so dirty is cleared before the fields
        // are read.
        m_isDirty = false;

        m_registrationNumber = file.readUTF();
        m_distinguishedDam = file.readBoolean();
        m_percentage = file.readInt();
        m_isBloodTyped = file.readBoolean();
        m_color = file.readUTF();
        // The counts here (9, 6, 5 and 3 rows, 2 columns each) are fixed and must match the array
        // sizes and the order used in writeObject, or the stream becomes misaligned. An array
        // replaced through a setter with fewer rows throws here.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 2; j++) {
                m_productionEPDs[i][j] = file.readUTF();
            }
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                m_carcassEPDs[i][j] = file.readUTF();
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 2; j++) {
                m_ultrasoundEPDs[i][j] = file.readUTF();
            }
        }
        for (int i = 0; i < 3; i++) {
            m_dollarValues[i] = file.readUTF();
        }
    }

    /**
     * Writes the data item to an output stream using whatever means are appropriate.
     *
     * @param file is the data stream to which data is written.
     * @throws IOException throws an I/O exception if encountered.
     */
    @Override
    public void writeObject(DataStream file) throws IOException {
        // Dirty is cleared before writing, so an IOException part way through still leaves the
        // object marked clean.
        m_isDirty = false;

        file.writeUTF(m_registrationNumber);
        file.writeBoolean(m_distinguishedDam);
        file.writeInt(m_percentage);
        file.writeBoolean(m_isBloodTyped);
        file.writeUTF(m_color);
        // This field order is the binary layout that readObject expects; any change to it needs a
        // new VERSION.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 2; j++) {
                file.writeUTF(m_productionEPDs[i][j]);
            }
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                file.writeUTF(m_carcassEPDs[i][j]);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 2; j++) {
                file.writeUTF(m_ultrasoundEPDs[i][j]);
            }
        }
        for (int i = 0; i < 3; i++) {
            file.writeUTF(m_dollarValues[i]);
        }
    }

    /**
     * Writes the data item as an XML stream
     *
     * @param file is the file to write.
     * @throws IOException thrown if errors are encountered
     */
    @Override
    public void writeXML(RMXMLFile file) throws IOException {
        file.writeStartToken("PurebredData");
        file.writeAttrStart();
        // The outer PurebredData element records the module type so a reader can pick this class.
        // The values themselves go on the nested AngusPurebredData element.
        file.writeAttribute("m_moduleType", "AngusPurebredData");
        file.writeAttrEnd();
        file.writeStartToken("AngusPurebredData");
        file.writeAttrStart();
        file.writeAttribute("m_registrationNumber", m_registrationNumber);
        file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
        file.writeAttribute("m_percentage", m_percentage);
        file.writeAttribute("m_isBloodTyped", m_isBloodTyped);
        file.writeAttribute("m_color", m_color);
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 2; j++) {
                // Attribute names encode row and column, e.g. production row 4 column 1 becomes
                // "production-y4x1". readXML looks up exactly these names.
                file.writeAttribute("production-y" + i + "x" + j, m_productionEPDs[i][j]);
            }
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                file.writeAttribute("carcass-y" + i + "x" + j, m_carcassEPDs[i][j]);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 2; j++) {
                file.writeAttribute("ultrasound-y" + i + "x" + j, m_ultrasoundEPDs[i][j]);
            }
        }
        for (int i = 0; i < 3; i++) {
            file.writeAttribute("dollar-y" + i, m_dollarValues[i]);
        }
        file.writeAttrEnd();
        file.writeEndToken("AngusPurebredData");
        file.writeEndToken("PurebredData");
    }

    /**
     * Reads a data item from an XML file
     *
     * @param file is the file from which the data item is read.
     */
    @Override
    public void readXML(RMXMLFile file) throws IOException {
        // The whole PurebredData element, including the nested Angus element, is read as one
        // string, and the attributes are then searched for by name inside it.
        String val = file.readThrough("PurebredData");
        readXML(val);
    }

    /**
     * Reads a data item from an XML string passed as an argument
     *
     * @param data is the XML string from which the data item is read.
     */
    @Override
    public void readXML(String data) {
        // Unlike readObject, this method leaves the dirty flag unchanged.
        m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
        m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
        m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
        m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
        m_color = RMXMLFile.getStringAttribute(data, "m_color");
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 2; j++) {
                m_productionEPDs[i][j] = RMXMLFile.getStringAttribute(data, "production-y" + i + "x" + j);
            }
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                m_carcassEPDs[i][j] = RMXMLFile.getStringAttribute(data, "carcass-y" + i + "x" + j);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 2; j++) {
                m_ultrasoundEPDs[i][j] = RMXMLFile.getStringAttribute(data, "ultrasound-y" + i + "x" + j);
            }
        }
        for (int i = 0; i < 3; i++) {
            m_dollarValues[i] = RMXMLFile.getStringAttribute(data, "dollar-y" + i);
        }
    }

    /**
     * Processes the changes to this object that have been written to an XML file.
     *
     * @param file is the RMXML file that is reading the file
     * @return returns true if changes are a large, structural change
     * @throws IOException throws an exception if encountered.
     */
    @Override
    public boolean processChangesXML(RMXMLFile file, String sourceDeviceId, String priorChangeDate) throws IOException {
        // Incoming change sets are ignored, and every call reports no structural change.
        return (false);
    }

    /**
     * Writes the changes to this business entity since the synchronization stamp supplied.
     *
     * @param file     is the file to which the XML written.
     * @param dateTime is the stamp of the other party's previous synchronization.
     */
    @Override
    public boolean writeChangesXML(RMXMLFile file, long dateTime, String deviceId) throws IOException {
        // No change records are written for this type, whatever the stamp.
        return (false);
    }

    /**
     * Converts the Angus object into the default purebred data.
     *
     * @return the populated purebred data item
     */
    @Override
    public DefaultPurebredData convertToDefault() {
        DefaultPurebredData thisDefault = new DefaultPurebredData();
        thisDefault.setRegistrationNumber(m_registrationNumber);
        thisDefault.setBloodTyped(m_isBloodTyped);
        thisDefault.setDistinguishedDam(m_distinguishedDam);
        thisDefault.setPercentage(m_percentage);
        // Only five production rows map to default trait slots: Angus rows 0, 1, 4, 2 and 8 go to
        // default traits 1, 2, 3, 4 and 8. The rows are swapped on purpose, and convertFromDefault
        // uses the same mapping in reverse. Color, carcass, ultrasound and dollar values are not
        // carried over.
        thisDefault.setTraitValue(1, 0, getProductionValue(0, 0));
        thisDefault.setTraitValue(1, 1, getProductionValue(0, 1));
        thisDefault.setTraitValue(2, 0, getProductionValue(1, 0));
        thisDefault.setTraitValue(2, 1, getProductionValue(1, 1));
        thisDefault.setTraitValue(3, 0, getProductionValue(4, 0));
        thisDefault.setTraitValue(3, 1, getProductionValue(4, 1));
        thisDefault.setTraitValue(4, 0, getProductionValue(2, 0));
        thisDefault.setTraitValue(4, 1, getProductionValue(2, 1));
        thisDefault.setTraitValue(8, 0, getProductionValue(8, 0));
        thisDefault.setTraitValue(8, 1, getProductionValue(8, 1));
        return thisDefault;
    }

    /**
     * Converts from a default purebred data into an Angus-style purebred data.
     *
     * @param defaultPurebred is the default purebred data
     */
    @Override
    public void convertFromDefault(DefaultPurebredData defaultPurebred) {
        // These fields are assigned directly, but the production values below go through
        // setProductionValue, so the object ends up dirty. Fields not covered by the mapping keep
        // their current values.
        m_registrationNumber = defaultPurebred.getRegistrationNumber();
        m_distinguishedDam = defaultPurebred.getDistinguishedDam();
        m_isBloodTyped = defaultPurebred.isBloodTyped();
        m_percentage = defaultPurebred.getPercentage();
        setProductionValue(0, 0, defaultPurebred.getTraitValue(1, 0));
        setProductionValue(0, 1, defaultPurebred.getTraitValue(1, 1));
        setProductionValue(1, 0, defaultPurebred.getTraitValue(2, 0));
        setProductionValue(1, 1, defaultPurebred.getTraitValue(2, 1));
        setProductionValue(4, 0, defaultPurebred.getTraitValue(3, 0));
        setProductionValue(4, 1, defaultPurebred.getTraitValue(3, 1));
        setProductionValue(2, 0, defaultPurebred.getTraitValue(4, 0));
        setProductionValue(2, 1, defaultPurebred.getTraitValue(4, 1));
        setProductionValue(8, 0, defaultPurebred.getTraitValue(8, 0));
        setProductionValue(8, 1, defaultPurebred.getTraitValue(8, 1));
    }

    /**
     * Returns a deep clone of this parameter object
     *
     * @return a deep clone
     */
    @Override
    public PurebredData clonePurebredData() {
        // The clone starts with dirty false, whatever this object's state.
        AngusPurebredData clone = new AngusPurebredData();
        clone.m_registrationNumber = m_registrationNumber;
        clone.m_distinguishedDam = m_distinguishedDam;
        clone.m_isBloodTyped = m_isBloodTyped;
        clone.m_percentage = m_percentage;
        clone.m_color = m_color;
        // The getters return row-by-row copies, so the clone does not share arrays with this
        // object. The strings themselves are immutable, so sharing them is harmless.
        clone.m_productionEPDs = getProductionValues();
        clone.m_carcassEPDs = getCarcassValues();
        clone.m_ultrasoundEPDs = getUltrasoundValues();
        clone.m_dollarValues = getDollarValues();
        return clone;
    }

    /**
     * Clones an object of a previous version.
     *
     * @param thisObject is the previous object.
     */
    @Override
    public void cloneFromOld(PurebredData thisObject) {
    }

    /**
     * Returns true if this object is "dirty" and has been changed.
     *
     * @return true if the object has changed.
     */
    @Override
    public boolean isDirty() {
        return (m_isDirty);
    }

    /**
     * Get's the version of the data unit.
     */
    @Override
    public long getVersion() {
        // This value must be raised whenever the binary layout in readObject or writeObject
        // changes.
        return (VERSION);
    }

    /**
     * Converts from another object of the same class but a previous version to this object.
     *
     * @param previousObject is the older object to pull data from.
     */
    @Override
    public void convertFromPrevious(PurebredData previousObject) {
    }

    private String m_registrationNumber = "";
    private boolean m_distinguishedDam = false;
    private int m_percentage = 0;
    private boolean m_isBloodTyped = false;
    private String m_color = "";
    /**
     * Every slot starts as an empty string rather than null, so writeUTF and the XML writer never
     * see a null on a fresh object.
     */
    private String[][] m_productionEPDs = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
    private String[][] m_carcassEPDs = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
    private String[][] m_ultrasoundEPDs = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
    private String[] m_dollarValues = {"", "", ""};
    private boolean m_isDirty = false;
    public static final long VERSION = 1;
}
