/*
 * Holds one animal's registration details and a table of trait strings, 15 rows by two columns.
 * Row order follows its position in the binary and XML formats. Every setter except setTraits
 * marks the object dirty, readObject and writeObject clear that flag, and the XML and
 * default-format conversions leave it alone. readObject and writeObject use the same fixed field
 * order, and writeXML and readXML share the attribute names. The conversion to and from
 * DefaultPurebredData carries only trait rows 0 to 7, placing rows 6 and 7 at default rows 7 and
 * 8.
 */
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

public class HerefordPurebredData implements PurebredData {
	public static final long VERSION = 1;

	public HerefordPurebredData() {
	}
	
	public String getRegistrationNumber() {
		return(m_registrationNumber);
	}
	
	public void setRegistrationNumber(String registrationNumber) {
	    m_isDirty = true;
	    m_registrationNumber = registrationNumber;
	}
	
	public int getPercentage() {
		return(m_percentage);
	}
	
	public void setPercentage(int value) {
	    m_isDirty = true;
	    m_percentage = value;
	}

	public boolean isBloodTyped() {
	    return(m_isBloodTyped);
	}
	    
	public void setBloodTyped(boolean value) {
	    m_isDirty = true;
	    m_isBloodTyped = value;
	}
	    
	public String getTraitValue(int y, int x) {
		// There is no bounds check: y must be 0 to 14 and x must be 0 or 1, or the array access
		// throws.
		return(m_traits[y][x]);
	}
	
	// Traits where x=0 are EPD and x=1 are ACC
	public void computeTraits(BeefAnimal sire, BeefAnimal dam) {
		try {
			// The method returns without changes unless both parents exist and both carry Hereford
			// data. Once past this check, the object is marked dirty even if no row computes.
			if ((sire == null) || (dam == null)) return;
			if (!(sire.getPurebredData() instanceof HerefordPurebredData) || !(dam.getPurebredData() instanceof HerefordPurebredData))
				return;
			DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
			epdFormat.setMaximumFractionDigits(2);
            m_isDirty = true;
			for (int idx=0; idx<m_traits.length; idx++) {
				try {
					String sireEPD = ((HerefordPurebredData)sire.getPurebredData()).getTraitValue(idx,0);
					String damEPD = ((HerefordPurebredData)dam.getPurebredData()).getTraitValue(idx,0);
					// Each child value is the midpoint of the two parents, with at most two
					// decimals. For example, sire "2.5" and dam "1.0" give "1.75", and "1" with
					// "2" gives "1.5". A blank or non-numeric value throws inside the row's own
					// try. If only the ACC pair fails, the new EPD is kept.
					m_traits[idx][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD))/2.0);
					String sireACC = ((HerefordPurebredData)sire.getPurebredData()).getTraitValue(idx,1);
					String damACC = ((HerefordPurebredData)dam.getPurebredData()).getTraitValue(idx,1);
					m_traits[idx][1] = epdFormat.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC))/2.0);
				} catch (Throwable exc) { }	// Ignore, leaving the remaining values of this trait unchanged
			}

		} catch (Throwable exc) {
			LogService.error(this, exc, "Error computing traits.");
		}
	}
	    
	public void setTraitValue(int y, int x, String value) {
	    m_isDirty = true;
		m_traits[y][x] = value;
	}
	
	public boolean getDistinguishedDam() {
		return(m_distinguishedDam);
	}

	public void setDistinguishedDam(boolean value) {
	    m_isDirty = true;
		m_distinguishedDam = value;
	}

	// Warning:  to allow for cloning, library/archive must return array not reference
	public String[][] getTraits() {
		// Both the outer array and each row are new, so changes to the result never reach
		// m_traits. The String elements themselves are shared.
		String[][] results = new String[m_traits.length][0];
		for (int idx1=0; idx1<m_traits.length; idx1++) {
			results[idx1] = new String[m_traits[idx1].length];
			for (int idx2=0; idx2<m_traits[idx1].length; idx2++) 
				results[idx1][idx2] = m_traits[idx1][idx2];
		}
		return(results);
	}

	public void setTraits(String[][] value) {
		// The array is stored as given, without a copy and without marking the object dirty. Later
		// reads and writes index 15 rows of two, so a smaller array makes them throw.
		m_traits = value;
	}
	
	/**
	 * Read from the file stream and initialize this object.
	 */
	public void readObject(DataStream file) throws IOException {
	    m_isDirty = false;
	    // The fields must be read in the order writeObject writes them: UTF, boolean, int,
	    // boolean, then 30 trait strings row by row. The flag is cleared first because the loaded
	    // values match storage.
	    m_registrationNumber = file.readUTF();
		m_distinguishedDam = file.readBoolean();
		m_percentage = file.readInt();
		m_isBloodTyped = file.readBoolean();
		for (int y=0; y<15; y++)
			for (int x=0; x<2; x++)
				m_traits[y][x] = file.readUTF();
	}
	
	/**
	 * write this object to the file stream.
	 */
	public void writeObject(DataStream file) throws IOException {
	    m_isDirty = false;
		// Any change to this order or count must be matched in readObject, or older streams will
		// misread.
		file.writeUTF(m_registrationNumber);
		file.writeBoolean(m_distinguishedDam);
		file.writeInt(m_percentage);
		file.writeBoolean(m_isBloodTyped);
		for (int y=0; y<15; y++)
			for (int x=0; x<2; x++)
				file.writeUTF(m_traits[y][x]);
	}

	public void writeXML(RMXMLFile file) throws IOException {
	    // The outer token tags the module type, and the inner token holds the fields as
	    // attributes. Trait attributes are named after their position, so row 3's ACC is written
	    // as "y3x1".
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
	            for (int y=0; y<15; y++)
			        for (int x=0; x<2; x++) 
			            file.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
	        file.writeAttrEnd();
	        file.writeEndToken("HerefordPurebredData");
	        
	    file.writeEndToken("PurebredData");
	}


	public void readXML(RMXMLFile file) throws IOException {
	    // The reader consumes input up to the PurebredData end and then parses the attributes from
	    // the captured text.
	    readXML(file.readThrough("PurebredData"));
	}

	public void readXML(String data) {
		// Each attribute name must match writeXML. This path does not change the dirty flag.
		m_registrationNumber = RMXMLFile.getStringAttribute( data, "m_registrationNumber");
		m_distinguishedDam = RMXMLFile.getBooleanAttribute( data, "m_distinguishedDam");
		m_percentage = RMXMLFile.getIntAttribute( data, "m_percentage");
		m_isBloodTyped = RMXMLFile.getBooleanAttribute( data, "m_isBloodTyped");
		for (int y=0; y<15; y++)
			for (int x=0; x<2; x++)
			    m_traits[y][x] = RMXMLFile.getStringAttribute( data, "y" + y + "x" + x);
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
	    // Both change-sync methods return false without reading or writing anything.
	    return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
	    return false;
	}

	
	

	/** 
	 * Transform the class into the common DefaultPurebredData format.
	 */
	public DefaultPurebredData convertToDefault() {
	    DefaultPurebredData defData = new DefaultPurebredData();
	    defData.setRegistrationNumber(m_registrationNumber);
	    defData.setDistinguishedDam(m_distinguishedDam);
	    defData.setBloodTyped(m_isBloodTyped);
	    defData.setPercentage(m_percentage);
	    // Rows 0 to 5 map across unchanged, Hereford rows 6 and 7 go to default rows 7 and 8, and
	    // default row 6 is not set here. Rows 8 to 14 are not carried over.
	    defData.setTraitValue(0, 0, m_traits[0][0]);
	    defData.setTraitValue(0, 1, m_traits[0][1]);
	    defData.setTraitValue(1, 0, m_traits[1][0]);
	    defData.setTraitValue(1, 1, m_traits[1][1]);
	    defData.setTraitValue(2, 0, m_traits[2][0]);
	    defData.setTraitValue(2, 1, m_traits[2][1]);
	    defData.setTraitValue(3, 0, m_traits[3][0]);
	    defData.setTraitValue(3, 1, m_traits[3][1]);
	    defData.setTraitValue(4, 0, m_traits[4][0]);
	    defData.setTraitValue(4, 1, m_traits[4][1]);
	    defData.setTraitValue(5, 0, m_traits[5][0]);
	    defData.setTraitValue(5, 1, m_traits[5][1]);
	    defData.setTraitValue(7, 0, m_traits[6][0]);
	    defData.setTraitValue(7, 1, m_traits[6][1]);
	    defData.setTraitValue(8, 0, m_traits[7][0]);
	    defData.setTraitValue(8, 1, m_traits[7][1]);
	    return defData;
	}
	
	/**
	 * Build this class from the common DefaultPurebredData format.
	 */
	public void convertFromDefault(DefaultPurebredData data) {
	    m_registrationNumber = data.getRegistrationNumber();
	    m_distinguishedDam = data.getDistinguishedDam();
	    m_isBloodTyped = data.isBloodTyped();
	    m_percentage = data.getPercentage();
	    // This is the inverse of convertToDefault. Default row 6 is ignored, and rows 8 to 14 of
	    // this table keep their current values.
	    m_traits[0][0] = data.getTraitValue(0, 0);
	    m_traits[0][1] = data.getTraitValue(0, 1);
	    m_traits[1][0] = data.getTraitValue(1, 0);
	    m_traits[1][1] = data.getTraitValue(1, 1);
	    m_traits[2][0] = data.getTraitValue(2, 0);
	    m_traits[2][1] = data.getTraitValue(2, 1);
	    m_traits[3][0] = data.getTraitValue(3, 0);
	    m_traits[3][1] = data.getTraitValue(3, 1);
	    m_traits[4][0] = data.getTraitValue(4, 0);
	    m_traits[4][1] = data.getTraitValue(4, 1);
	    m_traits[5][0] = data.getTraitValue(5, 0);
	    m_traits[5][1] = data.getTraitValue(5, 1);
	    m_traits[6][0] = data.getTraitValue(7, 0);
	    m_traits[6][1] = data.getTraitValue(7, 1);
	    m_traits[7][0] = data.getTraitValue(8, 0);
	    m_traits[7][1] = data.getTraitValue(8, 1);
	}
	    
	/** Business cloning operation (as opposed to immutable cloning) */
	public PurebredData clonePurebredData() {
	    HerefordPurebredData clone = new HerefordPurebredData();
	    clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;
		// getTraits gives the clone its own table, so editing one object's traits does not change
		// the other. The clone starts out not dirty.
		clone.m_traits = getTraits();
		return(clone);
	}	
	
	public void cloneFromOld(PurebredData oldData) {
	    // Not needed here yet
	}
	
	/**
	 * Determines if any changes are pending for this object.
	 */
	public boolean isDirty() {
	    return m_isDirty;
	}
	
	/** 
	 * Obtain current version of this object.
	 */
	public long getVersion() {
	    return VERSION;
	}
	
	/**
	 * Convert from a previous version of the object.
	 */
	public void convertFromPrevious(PurebredData data) {
	    // Not needed for this module yet
	}
	

	// Rest of data
	private String m_registrationNumber = "";
	private boolean m_distinguishedDam = false;
	private int m_percentage = 0;
	private boolean m_isBloodTyped = false;
	
	// rows are traits, columns are values:  EPD and ACC.
	private String[][] m_traits = {{"","",}, {"","",},{"","",},{"","",},{"","",},{"","",},{"","",},{"","",},{"","",},{"","",},{"","",},{"","",},{"","",},{"","",},{"","",}};

	/**
	 * Set by the setters and computeTraits, cleared by readObject and writeObject, and reported by
	 * isDirty.
	 */
	private boolean m_isDirty = false;
}
