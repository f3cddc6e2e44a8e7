/*
 * Holds one animal's registration number, breed percentage id, blood-typed and distinguished-dam
 * flags, a 9-by-2 grid of trait strings and a 9-by-6 grid of progeny strings. It moves this data
 * to and from a binary DataStream, an RMXMLFile and DefaultPurebredData, and it can clone itself.
 * computeTraits can also fill the trait grid from two parents' values. The single-value and
 * single-cell setters and computeTraits set a dirty flag, and readObject and writeObject clear it.
 * The binary and XML readers must visit fields in the same order and under the same names as their
 * writers.
 */
package com.renriRo.ranchManager.gelbviehModule.data;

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
 * This class contains the purebred data, if any, that apply to a Gelbvieh class animal.
 */
public class GelbviehPurebredData implements PurebredData {
	public GelbviehPurebredData() {
		super();
	}

	/**
	 * @return the m_registrationNumber
	 */
	@Override
	public String getRegistrationNumber() {
		return m_registrationNumber;
	}

	/**
	 * @param registrationNumber
	 *            the m_registrationNumber to set
	 */
	@Override
	public void setRegistrationNumber(String registrationNumber) {
		// Setting the flag lets isDirty report unsaved changes until the next readObject or
		// writeObject.
		m_isDirty = true;
		m_registrationNumber = registrationNumber;
	}

	/**
	 * @return the m_percentage
	 */
	@Override
	public int getPercentage() {
		return m_percentage;
	}

	/**
	 * @param value
	 *            the m_percentage to set
	 */
	@Override
	public void setPercentage(int value) {
		m_isDirty = true;
		m_percentage = value;
	}

	/**
	 * @return the m_isBloodTyped
	 */
	public boolean isBloodTyped() {
		return m_isBloodTyped;
	}

	/**
	 * @param value
	 *            the m_isBloodTyped to set
	 */
	public void setBloodTyped(boolean value) {
		m_isDirty = true;
		m_isBloodTyped = value;
	}
	
	/**
	 * y is the row from 0 to 8 and x the column; computeTraits treats column 0 as the EPD and
	 * column 1 as the accuracy. Indexes outside the grid throw ArrayIndexOutOfBoundsException.
	 */
	public String getTraitValue(int y, int x) {
		return m_traits[y][x];
	}
	
	/**
	 * Sets each trait value to the average of the sire's and dam's values.
	 * 
	 * @param sire
	 * @param dam
	 */
	public void computeTraits(BeefAnimal sire, BeefAnimal dam) {
		// Does nothing if either parent is null or if either parent's purebred data is not of this
		// class.
		try {
			if (sire == null || dam == null)
				return;
			
			if (sire.getPurebredData() instanceof GelbviehPurebredData && dam.getPurebredData() instanceof GelbviehPurebredData) {
				// Locale.US fixes '.' as the decimal separator, which is the form
				// Double.parseDouble reads back. The result keeps at most two fraction digits and
				// drops trailing zeros: "1.25" and "0.5" average to 0.875 and format as "0.88",
				// and "2" and "1" give "1.5".
				DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
				epdFormat.setMaximumFractionDigits(2);
				
				// The flag is set as soon as both parents qualify, even if every row is then
				// skipped.
				m_isDirty = true;
				for (int idx = 0; idx < m_traits.length; idx++) {
					try {
						String sireEPD = ((GelbviehPurebredData)sire.getPurebredData()).getTraitValue(idx, 0);
						String damEPD = ((GelbviehPurebredData)dam.getPurebredData()).getTraitValue(idx, 0);
						m_traits[idx][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2);
						
						// If the accuracy pair fails to parse after the EPD pair succeeded, that
						// row keeps its new EPD and its old accuracy.
						String sireACC = ((GelbviehPurebredData)sire.getPurebredData()).getTraitValue(idx, 1);
						String damACC = ((GelbviehPurebredData)dam.getPurebredData()).getTraitValue(idx, 1);
						m_traits[idx][1] = epdFormat.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2);
					} catch (Throwable exc) {
						// Skip traits that are empty or not numeric.
					}
				}
			}
		} catch (Throwable exc) {
			LogService.error(this, exc, "Error computing traits.");
		}
	}
	
	public void setTraitValue(int y, int x, String value) {
		m_isDirty = true;
		m_traits[y][x] = value;
	}
	
	/**
	 * Same indexing as the trait grid, but with columns 0 to 5.
	 */
	public String getProgencyValue(int y, int x) {
		return m_progency[y][x];
	}
	
	public void setProgencyValue(int y, int x, String value) {
		m_isDirty = true;
		m_progency[y][x] = value;
	}
	
	public boolean getDistinguishedDam() {
		return m_distinguishedDam;
	}
	
	public void setDistinguishedDam(boolean value) {
		m_isDirty = true;
		m_distinguishedDam = value;
	}
	
	/**
	 * @return a copy of the trait values
	 */
	public String[][] getTraits() {
		// Each row gets a fresh array so that changes the caller makes to the result never reach
		// this object; the strings themselves are shared, which is harmless because they are
		// immutable.
		String[][] results = new String[m_traits.length][0];
		for (int idx1 = 0; idx1 < m_traits.length; idx1++) {
			results[idx1] = new String[m_traits[idx1].length];
			for (int idx2 = 0; idx2 < m_traits[idx1].length; idx2++) {
				results[idx1][idx2] = m_traits[idx1][idx2];
			}
		}
		return results;
	}
	
	/**
	 * Stores the caller's array itself, so the caller's later edits show up here, and the dirty
	 * flag is left unchanged. The stream and XML loops index 9 rows of 2 columns, so a smaller
	 * array makes them throw.
	 */
	public void setTraits(String[][] value) {
		m_traits = value;
	}
	
	/**
	 * @return a copy of the progeny values
	 */
	public String[][] getProgency() {
		String[][] results = new String[m_progency.length][0];
		for (int idx1 = 0; idx1 < m_progency.length; idx1++) {
			results[idx1] = new String[m_progency[idx1].length];
			for (int idx2 = 0; idx2 < m_progency[idx1].length; idx2++) {
				results[idx1][idx2] = m_progency[idx1][idx2];
			}
		}
		return results;
	}
	
	/**
	 * Stores the caller's array itself without touching the dirty flag; the stream and XML loops
	 * need at least 9 rows of 6 columns.
	 */
	public void setProgency(String[][] value) {
		m_progency = value;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#readObject(com.renriRo.ranchManager.data.model.DataStream
	 * )
	 */
	@Override
	public void readObject(DataStream file) throws IOException {
		// Reads in exactly the order writeObject writes: registration number, distinguished-dam
		// flag, percentage, blood-typed flag, then the 18 trait strings row by row and the 54
		// progeny strings. Changing the order on one side only would misread every later field.
		m_isDirty = false;
		m_registrationNumber = file.readUTF();
		m_distinguishedDam = file.readBoolean();
		m_percentage = file.readInt();
		m_isBloodTyped = file.readBoolean();
		
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				m_traits[y][x] = file.readUTF();
			}
		}
		
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				m_progency[y][x] = file.readUTF();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#writeObject(com.renriRo.ranchManager.data.model.DataStream
	 * )
	 */
	@Override
	public void writeObject(DataStream file) throws IOException {
		// The object counts as saved once it is written, so the dirty flag is cleared.
		m_isDirty = false;
		file.writeUTF(m_registrationNumber);
		file.writeBoolean(m_distinguishedDam);
		file.writeInt(m_percentage);
		file.writeBoolean(m_isBloodTyped);
		
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				file.writeUTF(m_traits[y][x]);
			}
		}
		
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				file.writeUTF(m_progency[y][x]);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#writeXML(com.renriRo.ranchManager.data.synchronization
	 * .RMXMLFile)
	 */
	@Override
	public void writeXML(RMXMLFile file) throws IOException {
		// The outer PurebredData element carries the concrete type in m_moduleType. All values go
		// on the inner element as attributes named "y3x1" for trait row 3, column 1 and
		// "progency-y3x1" for the progeny grid, and readXML(String) looks them up under the same
		// names.
		file.writeStartToken("PurebredData");
		file.writeAttrStart();
		file.writeAttribute("m_moduleType", "GelbviehPurebredData");
		file.writeAttrEnd();

		file.writeStartToken("GelbviehPurebredData");
		file.writeAttrStart();
		file.writeAttribute("m_registrationNumber", m_registrationNumber);
		file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
		file.writeAttribute("m_percentage", m_percentage);
		file.writeAttribute("m_isBloodTyped", m_isBloodTyped);
		
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				file.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
			}
		}
		
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				file.writeAttribute("progency-y" + y + "x" + x, m_progency[y][x]);
			}
		}
		
		file.writeAttrEnd();
		file.writeEndToken("GelbviehPurebredData");

		file.writeEndToken("PurebredData");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#readXML(com.renriRo.ranchManager.data.synchronization
	 * .RMXMLFile)
	 */
	@Override
	public void readXML(RMXMLFile file) throws IOException {
		// Reads the raw text up to the PurebredData end and pulls the attributes out of it with
		// the String overload.
		readXML(file.readThrough("PurebredData"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#readXML(java.lang.String)
	 */
	@Override
	public void readXML(String data) {
		// Unlike readObject, this leaves the dirty flag as it was.
		m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
		m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
		
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				m_traits[y][x] = RMXMLFile.getStringAttribute(data, "y" + y + "x" + x);
			}
		}
		
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				m_progency[y][x] = RMXMLFile.getStringAttribute(data, "progency-y" + y + "x" + x);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#processChangesXML(com.renriRo.ranchManager.data.synchronization
	 * .RMXMLFile, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
			throws IOException {
		// Reads nothing and reports false.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#writeChangesXML(com.renriRo.ranchManager.data.
	 * synchronization.RMXMLFile, long, java.lang.String)
	 */
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		// Writes nothing and reports false.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#convertToDefault()
	 */
	@Override
	public DefaultPurebredData convertToDefault() {
		// Only the scalar fields and a copy of the trait grid are passed on; the progeny grid is
		// not carried over.
		DefaultPurebredData data = new DefaultPurebredData();
		data.setRegistrationNumber(m_registrationNumber);
		data.setBloodTyped(m_isBloodTyped);
		data.setDistinguishedDam(m_distinguishedDam);
		data.setPercentage(m_percentage);
		data.setTraits(getTraits());
		
		return data;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#convertFromDefault(com.renriRo.ranchManager.data.beef
	 * .purebred.DefaultPurebredData)
	 */
	@Override
	public void convertFromDefault(DefaultPurebredData data) {
		// The progeny grid and the dirty flag are left as they were.
		m_registrationNumber = data.getRegistrationNumber();
		m_distinguishedDam = data.getDistinguishedDam();
		m_isBloodTyped = data.isBloodTyped();
		m_percentage = data.getPercentage();
		m_traits = data.getTraits();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#convertFromPrevious(com.renriRo.ranchManager.data.beef
	 * .purebred.PurebredData)
	 */
	@Override
	public void convertFromPrevious(PurebredData data) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#clonePurebredData()
	 */
	@Override
	public PurebredData clonePurebredData() {
		// Both grids are copied through getTraits and getProgency, so later edits to the clone and
		// the original stay separate. The clone's dirty flag keeps its default of false.
		GelbviehPurebredData clone = new GelbviehPurebredData();
		clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;
		clone.m_traits = getTraits();
		clone.m_progency = getProgency();
		
		return clone;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renriRo.ranchManager.data.beef.purebred.PurebredData#cloneFromOld(com.renriRo.ranchManager.data.beef.purebred
	 * .PurebredData)
	 */
	@Override
	public void cloneFromOld(PurebredData oldData) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#isDirty()
	 */
	@Override
	public boolean isDirty() {
		// True after any single-value setter, cell setter or qualifying computeTraits call, until
		// the next readObject or writeObject.
		return m_isDirty;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#getVersion()
	 */
	@Override
	public long getVersion() {
		return VERSION;
	}
	
	/**
	 * Reported by getVersion.
	 */
	public static final long VERSION = 1;
	
	private String	m_registrationNumber = "";
	private boolean	m_distinguishedDam = false;
	private int m_percentage = 0;
	private boolean	m_isBloodTyped = false;
	/**
	 * Nine rows of EPD and accuracy strings, all empty at the start; computeTraits skips empty
	 * rows because Double.parseDouble throws on "".
	 */
	private String[][] m_traits = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
	/**
	 * Nine rows of six progeny strings, all empty at the start.
	 */
	private String[][] m_progency = {{"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}};
	private boolean m_isDirty = false;
}
