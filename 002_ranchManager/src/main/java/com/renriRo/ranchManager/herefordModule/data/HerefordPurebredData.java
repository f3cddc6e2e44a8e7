package com.renriRo.ranchManager.herefordModule.data;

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
 * This class represents the data diplayed on the face sheet of a animal.
 *
 *
 */
@SuppressWarnings("unchecked")
public class HerefordPurebredData implements PurebredData {
    /**
     * Get the registration number.
     */
    public String getRegistrationNumber() {
    	// Every setter below marks the object dirty so the next save knows it changed.
    	return m_registrationNumber;
    }

    /**
     * Set the registration number.
     */
    public void setRegistrationNumber(String registrationNumber) {
		m_isDirty = true;
    	m_registrationNumber = registrationNumber;
    }

    /**
     * Get the percentage.  The values for this integer should
	 * be diplayed from the UIConstants class as needed.
     */
    public int getPercentage() {
    	return m_percentage;
    }

    /**
     * Set the percentage.  The values for this integer should
	 * be diplayed from the UIConstants class as needed.
     */
    public void setPercentage(int value) {
		m_isDirty = true;
    	m_percentage = value;
    }

    /**
     * Get blood typed.
     */
    public boolean isBloodTyped() {
    	return m_isBloodTyped;
    }

    /**
     * Set blood typed.
     */
    public void setBloodTyped(boolean value) {
		m_isDirty = true;
    	m_isBloodTyped = value;
    }

    /**
     * Get the trait value located on the coordinates.  We use
	 * this getter for performance reasons as we need to retrieve
	 * all of the values but can't afford to delay due to cloning
	 * of the array and its elements.
     */
    public String getTraitValue(int y, int x) {
    	// Reads the live array without copying. y is the trait row (0 to 14); x is 0 for the EPD
    	// and 1 for the accuracy.
    	return m_traits[y][x];
    }

   	/**
	 * This method is called from the user interface when the beef
	 * animal's traits need to have their values computed.  This		<br/><br/>
	 * will happen after the user has selected a new subject animal	<br/>
	 * and the sire and dam have been assigned.  Internally this		<br/>
	 * method will fill out the traits for this beef animal with the	<br/>
	 * average of the supplied animal's measurements.
	 *
	 * @param sire		Subject animal's sire
	 * @param dam		Subject animals dam
	 */
	public void computeTraits(BeefAnimal sire, BeefAnimal dam) {
		try {
			if (sire == null || dam == null)
				return;

			// Only averages when both parents carry Hereford data; otherwise the traits are left
			// as they are.
			if (!(sire.getPurebredData() instanceof HerefordPurebredData) ||
					!(dam.getPurebredData() instanceof HerefordPurebredData))
				return;

			// At most two fraction digits with the default half-even rounding. For example EPDs
			// 1.5 and 2.25 average 1.875, shown as "1.88". Output uses a decimal point and no
			// grouping separators.
			DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
			epdFormat.setMaximumFractionDigits(2);
			// Marked dirty even if every row fails to parse and nothing changes.
			m_isDirty = true;

			// Average up the traits.  If an exception occurs,  simply ignore
			// the error and continue to the next trait.
			for (int idx = 0; idx < m_traits.length; idx ++){
				// Blank or non-numeric parent values skip only that row. If the accuracy fails,
				// the EPD already written for that row stays.
				try{
					// Compute the average for the EPD and accuacy values

					// EPD
					String sireEPD = ((HerefordPurebredData)sire.getPurebredData()).getTraitValue(idx,0);
					String damEPD = ((HerefordPurebredData)dam.getPurebredData()).getTraitValue(idx,0);
					m_traits[idx][0] = epdFormat.format((
						Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2.0);

					// ACC
					String sireACC = ((HerefordPurebredData)sire.getPurebredData()).getTraitValue(idx,1);
					String damACC = ((HerefordPurebredData)dam.getPurebredData()).getTraitValue(idx,1);
					m_traits[idx][1] = epdFormat.format((
						Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2.0);

				}catch(Throwable Exc){
					continue;
				}
			}

		}catch(Throwable exc){
			LogService.error(this, exc, "Error computing traits.");
		}
	}

   	/**
	 * Set a trait value.	Notice that there are 0 and 1 values
	 * for the EPD and accuacy portions of the trait.  1 is the index
	 * used to access the accuracy.
     */
    public void setTraitValue(int y, int x, String value) {
		m_isDirty = true;
    	m_traits[y][x] = value;
    }

    /**
     * Get dirstinguished dam.
     */
    public boolean getDistinguishedDam() {
    	return m_distinguishedDam;
    }

    /**
     * Set dirstinguished dam.
     */
    public void setDistinguishedDam(boolean value) {
		m_isDirty = true;
    	m_distinguishedDam = value;
    }

    /**
     * Get all of the traits.  We use this getter for
	 * performance reasons as we don't want to have to
	 * re-retrieve the info inidividually.
     */
    public String [][] getTraits() {
		// Deep copy, so callers cannot alter this object's traits through the result.
		String [][] results = new String [m_traits.length][0];

		for (int idx1 = 0; idx1 < m_traits.length; idx1++) {
			results[idx1] = new String[m_traits[idx1].length];

			for (int idx2 = 0; idx2 < m_traits[idx1].length; idx2 ++)
				results[idx1][idx2] = m_traits[idx1][idx2];
		}

		return results;
    }

    /**
     * Set all of the traits.  We use this setter for
	 * performance reasons as we don't want to have to
	 * re-set the info inidividually.
     */
    public void setTraits(String[][] value) {
		// Stores the caller's array as is: later changes to it show through, and the dirty flag is
		// set. The stream and XML methods below expect at least 15 rows of 2.
		m_isDirty = true;
		m_traits = value;
    }

    public void readObject(DataStream file) throws IOException {
    	// Freshly loaded data counts as unchanged.
    	m_isDirty = false;

    	m_registrationNumber = file.readUTF();
    	m_distinguishedDam = file.readBoolean();
    	m_percentage = file.readInt();
    	m_isBloodTyped = file.readBoolean();

   		// Fixed 15 by 2 layout, read in the same row-major order writeObject uses.
   		for(int y=0; y < 15; y++)
   			for(int x=0; x < 2; x++)
   				m_traits[y][x] = file.readUTF();
   	}

    public void writeObject(DataStream file) throws IOException {
    	// Writing counts as saving, so the dirty flag is cleared.
    	m_isDirty = false;

    	// Field order here is the stream format and must match readObject. Changing it calls for a
    	// new VERSION.
    	file.writeUTF(m_registrationNumber);
    	file.writeBoolean(m_distinguishedDam);
    	file.writeInt(m_percentage);
    	file.writeBoolean(m_isBloodTyped);

    	for(int y=0; y < 15; y++)
    		for(int x=0; x < 2; x++)
    			file.writeUTF(m_traits[y][x]);
    }

    public void writeXML(RMXMLFile file) throws IOException {
    	file.writeStartToken("PurebredData");
    	file.writeAttrStart();
		file.writeAttribute("m_moduleType", "HerefordPurebredData");
    	file.writeAttrEnd();
    	file.writeStartToken("HerefordPurebredData");
    	file.writeAttrStart();

    	file.writeAttribute("m_registrationNumber", m_registrationNumber);
    	file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
    	file.writeAttribute("m_percentage", m_percentage);
    	file.writeAttribute("m_isBloodTyped", m_isBloodTyped);

    	// Attribute names encode the position, e.g. row 3 accuracy is "y3x1".
    	for(int y=0; y < 15; y++)
    		for(int x=0; x < 2; x++)
    			file.writeAttribute("y" + y + "x" + x, m_traits[y][x]);

    	file.writeAttrEnd();
    	file.writeEndToken("HerefordPurebredData");
    	file.writeEndToken("PurebredData");
    }

    public void readXML(RMXMLFile file) throws IOException {
    	// Reads the text up to the PurebredData end token, then parses the attributes from it.
    	readXML(file.readThrough("PurebredData"));
    }

    /**
     * Does not touch the dirty flag, unlike readObject.
     */
    public void readXML(String data) {
    	m_registrationNumber = RMXMLFile.getStringAttribute(data,"m_registrationNumber");
    	m_distinguishedDam = RMXMLFile.getBooleanAttribute(data,"m_distinguishedDam");
    	m_percentage = RMXMLFile.getIntAttribute(data,"m_percentage");
    	m_isBloodTyped = RMXMLFile.getBooleanAttribute(data,"m_isBloodTyped");

    	for(int y=0; y < 15; y++)
    		for(int x=0; x < 2; x++)
    			m_traits[y][x] = RMXMLFile.getStringAttribute(data,"y" + y + "x" + x);
    }

    /**
     * This method will read the specified xml file and process any changes
	 * that it detects.  We need to do this for each individual beef animal
	 * because other devices might have different sections of the module that make
	 * up the purebred data.  If true is returned from this method then changes have
	 * been successfully completed.  false is returned when there are
	 * conflicting changes that cannot be automatically resolved.
     */
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
    	// Always reports conflicting changes; no incoming changes are applied.
    	return false;
    }

    /**
     * This method will go through the portions of this object that need to be
	 * transmitted to the Beef module and will write out the elements that have
	 * changed since the last transmition time.
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
    	// Always false; nothing is written.
    	return false;
    }

    public DefaultPurebredData convertToDefault() {
    	DefaultPurebredData defData = new DefaultPurebredData();

    	// Only rows 0 to 7 are carried over; rows 8 to 14 have no counterpart in the default data.
    	defData.setRegistrationNumber(m_registrationNumber);
    	defData.setDistinguishedDam(m_distinguishedDam);
    	defData.setBloodTyped(m_isBloodTyped);
    	defData.setPercentage(m_percentage);

		// Traits
		defData.setTraitValue(0,0,m_traits[0][0]);
		defData.setTraitValue(0,1,m_traits[0][1]);

		defData.setTraitValue(1,0,m_traits[1][0]);
		defData.setTraitValue(1,1,m_traits[1][1]);

		defData.setTraitValue(2,0,m_traits[2][0]);
		defData.setTraitValue(2,1,m_traits[2][1]);

		defData.setTraitValue(3,0,m_traits[3][0]);
		defData.setTraitValue(3,1,m_traits[3][1]);

		defData.setTraitValue(4,0,m_traits[4][0]);
		defData.setTraitValue(4,1,m_traits[4][1]);

		defData.setTraitValue(5,0,m_traits[5][0]);
		defData.setTraitValue(5,1,m_traits[5][1]);

		// Rows 6 and 7 here map to default rows 7 and 8. Default row 6 is left as constructed.
		defData.setTraitValue(7,0,m_traits[6][0]);
		defData.setTraitValue(7,1,m_traits[6][1]);

		defData.setTraitValue(8,0,m_traits[7][0]);
		defData.setTraitValue(8,1,m_traits[7][1]);

    	return defData;
    }

    public void convertFromDefault(DefaultPurebredData data) {
		// Leaves the dirty flag unchanged.
		m_registrationNumber = data.getRegistrationNumber();
		m_distinguishedDam = data.getDistinguishedDam();
		m_isBloodTyped = data.isBloodTyped();
		m_percentage = data.getPercentage();

		// Traits
		m_traits[0][0] = data.getTraitValue(0,0);
		m_traits[0][1] = data.getTraitValue(0,1);

		m_traits[1][0] = data.getTraitValue(1,0);
		m_traits[1][1] = data.getTraitValue(1,1);

		m_traits[2][0] = data.getTraitValue(2,0);
		m_traits[2][1] = data.getTraitValue(2,1);

		m_traits[3][0] = data.getTraitValue(3,0);
		m_traits[3][1] = data.getTraitValue(3,1);

		m_traits[4][0] = data.getTraitValue(4,0);
		m_traits[4][1] = data.getTraitValue(4,1);

		m_traits[5][0] = data.getTraitValue(5,0);
		m_traits[5][1] = data.getTraitValue(5,1);

		// Inverse of convertToDefault: default rows 7 and 8 fill rows 6 and 7 here, and default
		// row 6 is ignored.
		m_traits[6][0] = data.getTraitValue(7,0);
		m_traits[6][1] = data.getTraitValue(7,1);

		m_traits[7][0] = data.getTraitValue(8,0);
		m_traits[7][1] = data.getTraitValue(8,1);
    }

	/**
	 * This method will return a clone of this class's
	 * purebred data.
	 *
	 * @return A clone of this object's purebred data.
	 */
	public PurebredData clonePurebredData() {
		// The new clone starts clean, whatever the state of this object.
		HerefordPurebredData clone = new HerefordPurebredData();

		clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;

		// getTraits copies the arrays, so the clone shares no trait rows with this object.
		clone.m_traits = getTraits();

		return clone;
	}

	/**
	 * Data from the previous non-interface based module is not
	 * carried over; this method does nothing.
	 *
	 * @param oldData	The purebred data object that came from the pervious version
	 * 					of the ranch manager code.
	 */
	public void cloneFromOld(PurebredData oldData) {
	}

	/**
	 * This method will tell if the data object has
	 * been changed since the last save.
	 *
	 * @return	flag indicating if the data has been changed in memory.
	 */
	public boolean isDirty() {
		return m_isDirty;
	}

	/**
	 * This method will return the version number for this
	 * object.  Any updates to the class that change the streaming
	 * methods should update this value to force conversions on the old data.
	 *
	 * @return Version number for the Beef purebred data.
	 */
	public long getVersion() {
		return VERSION;
	}

	/**
	 * Conversion from an earlier format; this implementation does nothing.
	 *
	 * @param data	Purebred data in the earlier format
	 */
	public void convertFromPrevious(PurebredData data) {

	}

// ----------------------------------  Data fields ----------------------------------

	private String m_registrationNumber = "";

    private boolean m_distinguishedDam	= false;

    private int m_percentage = 0;

    private boolean m_isBloodTyped = false;

	/**
	 * 15 rows of {EPD, accuracy}, stored as display strings; blank means no value.
	 */
	private String [][] m_traits = {
		{"", ""}, {"", ""},
		{"", ""}, {"", ""},
		{"", ""}, {"", ""},
		{"", ""}, {"", ""},
		{"", ""}, {"", ""},
		{"", ""}, {"", ""},
		{"", ""}, {"", ""},
		{"", ""} };

	/**
	 * Set by every setter and by computeTraits; cleared by readObject and writeObject.
	 */
	private boolean m_isDirty = false;

	/**
	 * Current unique version number for the object.
	 */
	public static final long VERSION = 1;
}
