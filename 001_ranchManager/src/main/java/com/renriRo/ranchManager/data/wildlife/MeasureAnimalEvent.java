package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.text.DecimalFormat;

/**
*	This is a MeasureAnimalEvent.  It stores all the data associated with a measure
*	animal event.
*/
public class MeasureAnimalEvent extends AnimalEvent {
	
	/**
	*	Constructor for the MeasureAnimalEvent.
	*/
	public MeasureAnimalEvent() {
		// This limit sets how every derived measurement is displayed, for example 75.123456 prints
		// as 75.123.
		m_formatter.setMaximumFractionDigits(3);
	}
	
	/**
	*	This method is used to retrieve any additional data that might be associated
	*	with an AnimalEvent.  The string is formatted to look good when printed out,
	*	even if it includes other components or subcomponents are added to the event.
	*	@return	A string containing the additional data.
	*/
	public String getAdditionalPrintData() {
		// Each non-empty value is added on its own line as "label: value".
		StringBuffer result = new StringBuffer();
		// These fields start as "" and are read as strings, so trim() is expected to see non-null
		// values here.
		if (m_bodyLength.trim().equals("") == false)
			result.append(UIConstants.loadString("S_BODY_LENGTH_LABEL") + ": " + m_bodyLength);
		if (m_flankCirc.trim().equals("") == false) {
			// A newline is added only when something has already been written, so the text never
			// starts with a blank line. Fields that are blank or only whitespace are skipped.
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_FLANK_CIRCUMFERENCE_LABEL") + ": " + m_flankCirc);
		}
		if (m_frameScore.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_FRAME_SCORE_LABEL") + ": " + m_frameScore);
		}
		if (m_heartGirth.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_HEART_GIRTH_LABEL") + ": " + m_heartGirth);
		}
		if (m_hipHeight.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_HIP_HEIGHT_LABEL") + ": " + m_hipHeight);
		}
		if (m_neckLength.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_NECK_LENGTH_LABEL") + ": " + m_neckLength);
		}
		if (m_rumpLength.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_RUMP_LENGTH_LABEL") + ": " + m_rumpLength);
		}
		if (m_rumpWidth.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_RUMP_WIDTH_LABEL") + ": " + m_rumpWidth);
		}
		if (m_scrotumCirc.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_SCROTUM_CIRCUMFERENCE_LABEL") + ": " + m_scrotumCirc);
		}
		if (m_shoulderWidth.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_SHOULDER_WIDTH_LABEL") + ": " + m_shoulderWidth);
		}
		if (m_stifle.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_STIFLE_LABEL") + ": " + m_stifle);
		}
		if (m_thurlLength.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_THURL_LENGTH_LABEL") + ": " + m_thurlLength);
		}
		if (m_topLineLength.trim().equals("") == false) {
			if (result.toString().trim().equals("") == false)
				result.append("\n");
			result.append(UIConstants.loadString("S_TOP_LINE_LENGTH_LABEL") + ": " + m_topLineLength);
		}
		// Returns an empty string when every measurement is blank.
		return result.toString();
	}
	
	/**
	*	This is the name of the class that contains the event's most current data.  Event
	*	implementations that do not use the versioning API do not have to override this
	*	method.
	*	@return	The latest version of the event class.
	*/
	public String getEventClassName() {
		// This name is stored with the event as its current class, so it must match the fully
		// qualified name of this class.
		return "com.renriRo.ranchManager.data.wildlife.MeasureAnimalEvent";
	}
	
	/**
	*	This method returns the name of the class to load when displaying the event
	*	editor dialog.  This allows us to dynamically load in the right dialog once
	*	the event gets loaded up.
	*	@return	A string containing the name of the editor class.
	*/
	public String getEditorClassName() {
		// This editor class is loaded by name, so renaming or moving it requires changing this
		// string too.
		return "com.renriRo.ranchManager.ui.wildlife.eventEditor.MeasureAnimalEventEditor";
	}
	
	/**
	*	This method returns the event type of the given animal event.
	*	@return	A string containing the event type of the animal event.
	*/
	public String getEventType() {
		// The event type text is filled in with the computed frame score, not the stored
		// m_frameScore, so it can read "N/A" or a run of zeros.
		String[] subs = new String[2];
		// Computing the frame score can load the animal from the data model.
		subs[0] = getFrameScore();
		// The hip height is substituted exactly as stored, so a blank value gives an empty slot in
		// the text.
		subs[1] = m_hipHeight;
		return UIConstants.loadString("S_EVENT_TYPE_MEASURE", subs);
	}
	
	/**
	*	This method calculates true top line from the animals body length.
	*	@return	True top line of the animal.
	*/
	public String getTrueTopLine() {
		// Double.MIN_VALUE is the marker getDoubleValue returns for blank or unparseable text.
		// Every derived value checks each input against it and returns "N/A" if any input is
		// missing.
		double bodyLength = MeasureAnimalEvent.getDoubleValue(m_bodyLength);
		// For example, a body length of 40 gives a true top line of 60.
		if (bodyLength == Double.MIN_VALUE)
			return "N/A";
		else
			return m_formatter.format((bodyLength * 1.5));
	}
	
	/**
	*	This method calculates the adjusted heart girth.  For an animal of gender 1 it
	*	subtracts the top line given; otherwise it subtracts the true top line.
	*	@return	The animal's adjusted heart girth.
	*/
	public String getAdjustedHeartGirth() {
		double heartGirth = MeasureAnimalEvent.getDoubleValue(m_heartGirth);
		if (heartGirth == Double.MIN_VALUE)
			return "N/A";
		
		// The true top line is computed here from the body length, as in getTrueTopLine. If the body
		// length is blank, this step yields "N/A".
		double bodyLength = MeasureAnimalEvent.getDoubleValue(m_bodyLength);
		if (bodyLength == Double.MIN_VALUE)
			return "N/A";
		// This repeats the 1.5 factor from getTrueTopLine, so changing one requires changing the
		// other.
		double trueTopLine = bodyLength * 1.5;

		// The top line length must parse even when only the true top line is used, so a blank top
		// line length gives "N/A" for every animal.
		double topLine = MeasureAnimalEvent.getDoubleValue(m_topLineLength);
		if (topLine == Double.MIN_VALUE)
			return "N/A";
		
		// The animal is loaded last, so no lookup happens when any measurement is missing. An
		// event with no animal gives "N/A".
		WildlifeAnimal animal = getAnimal();
		if (animal != null) {
			if (animal.getGender() == 1)
				return m_formatter.format(heartGirth - topLine);
			else	
				return m_formatter.format((heartGirth - trueTopLine));
		} else
			return "N/A";
	}
	
	/**
	*	This method calculates this animal's adjusted neck length.
	*	@return	The adjusted neck length value.
	*/
	public String getAdjustedNeckLength() {
		double neckLength = MeasureAnimalEvent.getDoubleValue(m_neckLength);
		if (neckLength == Double.MIN_VALUE)
			return "N/A";
		
		double bodyLength = MeasureAnimalEvent.getDoubleValue(m_bodyLength);
		if (bodyLength == Double.MIN_VALUE)
			return "N/A";
		// For example, a neck length of 30 and a body length of 40 give 10.
		return m_formatter.format(neckLength - (0.5 * bodyLength));
	}
	
	/**
	*	This method calculates the adjusted shoulder width.
	*	@return	The adjusted shoulder width.
	*/
	public String getAdjustedShoulderWidth() {
		double shoulderWidth = MeasureAnimalEvent.getDoubleValue(m_shoulderWidth);
		if (shoulderWidth == Double.MIN_VALUE)
			return "N/A";
		
		double rumpLength = MeasureAnimalEvent.getDoubleValue(m_rumpLength);
		if (rumpLength == Double.MIN_VALUE)
			return "N/A";
		// For example, a shoulder width of 20 and a rump length of 15 give 5.
		return m_formatter.format(shoulderWidth - rumpLength);
	}
	
	/**
	*	This method calculates the rump length percentile for the animal.
	*	@return	The rump length percent.
	*/
	public String getRumpLengthPercent() {
		double rumpLength = MeasureAnimalEvent.getDoubleValue(m_rumpLength);
		if (rumpLength == Double.MIN_VALUE)
			return "N/A";
		
		double bodyLength = MeasureAnimalEvent.getDoubleValue(m_bodyLength);
		// A body length of 0 passes the blank check, so the division gives an infinite or NaN
		// value that the formatter prints as its infinity or NaN symbol.
		if (bodyLength == Double.MIN_VALUE)
			return "N/A";
		// For example, a rump length of 30 and a body length of 40 give 75.
		return m_formatter.format((rumpLength / bodyLength) * 100.0);
	}
	
	/**
	*	This method calculates the rump width percentile.
	*	@return	The rump width percent.
	*/
	public String getRumpWidthPercent() {
		double rumpWidth = MeasureAnimalEvent.getDoubleValue(m_rumpWidth);
		if (rumpWidth == Double.MIN_VALUE)
			return "N/A";
		
		double hipHeight = MeasureAnimalEvent.getDoubleValue(m_hipHeight);
		// A hip height of 0 also passes this check and leads to the same infinite or NaN result.
		if (hipHeight == Double.MIN_VALUE)
			return "N/A";
		// For example, a rump width of 20 and a hip height of 50 give 40.
		return m_formatter.format((rumpWidth / hipHeight) * 100.0);
	}
	
	/**
	*	This method calculates the adjusted flank circumference 
	*	@return	The adjusted flank circumference.
	*/
	public String getAdjustedFlankCircumference() {
		double flankCirc = MeasureAnimalEvent.getDoubleValue(m_flankCirc);
		if (flankCirc == Double.MIN_VALUE)
			return "N/A";
			
		double heartGirth = MeasureAnimalEvent.getDoubleValue(m_heartGirth);
		if (heartGirth == Double.MIN_VALUE)
			return "N/A";
		// For example, a flank circumference of 90 and a heart girth of 80 give 10.
		return m_formatter.format(flankCirc - heartGirth);
	}
	
	/**
	*	This method calculates the adjusted rump width.
	*	@return	The adjusted rump width.
	*/
	public String getAdjustedRumpWidth() {
		double rumpWidth = MeasureAnimalEvent.getDoubleValue(m_rumpWidth);
		if (rumpWidth == Double.MIN_VALUE)
			return "N/A";
		double rumpLength = MeasureAnimalEvent.getDoubleValue(m_rumpLength);
		if (rumpLength == Double.MIN_VALUE)
			return "N/A";
			
		// For example, a rump width of 20 and a rump length of 15 give 5.
		return m_formatter.format(rumpWidth - rumpLength);
	}
	
	/**
	*	This method calculates the thurl length percentile.
	*	@return	The thurl length percent.
	*/
	public String getThurlLengthPercent() {
		double thurlLength = MeasureAnimalEvent.getDoubleValue(m_thurlLength);
		if (thurlLength == Double.MIN_VALUE)
			return "N/A";
		double hipHeight = MeasureAnimalEvent.getDoubleValue(m_hipHeight);
		if (hipHeight == Double.MIN_VALUE)
			return "N/A";
		// For example, a thurl length of 15 and a hip height of 50 give 30.
		return m_formatter.format((thurlLength / hipHeight) * 100.0);
	}
	
	/**
	*	This method calculates the animal's frame score.
	*	@return	The frame score for the animal.
	*/
	public String getFrameScore() {
		// Get the animal that we are calculating the frame score for.
		WildlifeAnimal animal = getAnimal();
		// Each getAnimal call loads the animal again, so the animal is fetched once here and
		// reused below.
		if (animal == null)
			return "N/A";
		
		// If we do not have a necessary date, we cannot calculate the frame score.
		if (animal.getBirthDate().getYear() == 0)
			return "N/A";
		// A year of 0 is treated as an unset date for both the birth date and the event date.
		if (getEventDate().getYear() == 0)
			return "N/A";
		
		// We need to get the age in days.
		double daysOfAge = RanchCalculator.getDaysBetween(animal.getBirthDate(), getEventDate());
		
		// Ages over 640 days are capped at 640.
		if (daysOfAge > 640.0)
			daysOfAge = 640.0;
		
		// Next, get the hip height of the animal.
		double hipHeight = MeasureAnimalEvent.getDoubleValue(m_hipHeight);
		// The hip height is checked only after both dates, so a blank hip height with a missing
		// date still gives "N/A".
		if (hipHeight == Double.MIN_VALUE)
			return "N/A";
			
		// The regression is chosen by getGender() == 1 and rounded to the nearest whole score. For
		// example, with gender 1, a hip height of 50 and 365 days of age, the sum is about 6.513,
		// so the score is 7.
		long value = -1;
		// With the other regression, the same hip height of 50 and 365 days of age sum to about
		// 5.497, so the score is 5.
		if (animal.getGender() == 1)
			value = Math.round(-11.7086 + (0.4723 * hipHeight) - (0.0239 * daysOfAge) +
							   (0.00001460 * daysOfAge * daysOfAge) + (0.0000759 * hipHeight * daysOfAge));
		else
			value = Math.round(-11.5480 + (0.4878 * hipHeight) - (0.0289 * daysOfAge) +
						   	   (0.00001947 * daysOfAge * daysOfAge) + (0.0000334 * hipHeight * daysOfAge));
		
		// Negative frame scores are shown as runs of zeros, one more zero for each step below
		// zero. For example, -1 gives "00" and -6 gives "0000000". Anything below -6 is reported
		// as "Out of Range".
		if (value < 0) {
			// Math.round on a double returns a long, and a switch needs an int, so the value is
			// cast here.
			switch ((int) value) {
				case -1:
					return "00";
					
				case -2:
					return "000";
					
				case -3:
					return "0000";
					
				case -4:
					return "00000";
					
				case -5:
					return "000000";
					
				case -6:
					return "0000000";
					
				default:
					return "Out of Range";
			}
		}
		
		// If we are here, the frame score is not negative.
		return "" + value;
	}
	
	/**
	*	Accessor function for the hip height floating point number.
	*	@return	The hip height value.
	*/
	public String getHipHeight() { return m_hipHeight; }
	
	/**
	*	Mutator function for the hip height floating point number.
	*	@param	value	The new hip height value.
	*/
	public void setHipHeight(String value) {
		// The setters skip both the assignment and the dirty flag when the value is unchanged, so
		// saving is not triggered by edits that change nothing.
		if (m_hipHeight.equals(value))
			return;
		// A null value passes the equality check and is stored. Later trim() and equals() calls on
		// the field then throw NullPointerException.
		m_isDirty = true;
		m_hipHeight = value;
	}
	
	/**
	*	Mutator function for the body length floating point number.
	*	@param	value	The new body length value.
	*/
	public void setBodyLength(String value) {
		if (m_bodyLength.equals(value))
			return;
		m_isDirty = true;
		m_bodyLength = value;
	}
	
	/**
	*	Accessor function for the body length floating point number.
	*	@return	The body length value.
	*/
	public String getBodyLength() { return m_bodyLength; }
	
	/**
	*	Mutator function for the flank circumference floating point number.
	*	@param	value	The new flank circumference value.
	*/
	public void setFlankCirc(String value) {
		if (m_flankCirc.equals(value))
			return;
		m_isDirty = true;
		m_flankCirc = value;
	}
	
	/**
	*	Accessor function for the flank circumference floating point number.
	*	@return	The flank circumference value.
	*/
	public String getFlankCirc() { return m_flankCirc; }
	
	/**
	*	Mutator function for the heart girth floating point number.
	*	@param	value	The new heart girth value.
	*/
	public void setHeartGirth(String value) {
		if (m_heartGirth.equals(value))
			return;
		m_isDirty = true;
		m_heartGirth = value;
	}
	
	/**
	*	Accessor function for the heart girth floating point number.
	*	@return	The heart girth value.
	*/
	public String getHeartGirth() { return m_heartGirth; }
	
	/**
	*	Mutator function for the neck length floating point number.
	*	@param	value	The new neck length value.
	*/
	public void setNeckLength(String value) {
		if (m_neckLength.equals(value))
			return;
		m_isDirty = true;
		m_neckLength = value;
	}
	
	/**
	*	Accessor function for the neck length floating point number.
	*	@return	The neck length value.
	*/
	public String getNeckLength() { return m_neckLength; }
	
	/**
	*	Mutator function for the rump length floating point number.
	*	@param	value	The new rump length value.
	*/
	public void setRumpLength(String value) {
		if (m_rumpLength.equals(value))
			return;
		m_isDirty = true;
		m_rumpLength = value;
	}
	
	/**
	*	Accessor function for the rump length floating point number.
	*	@return	The rump length value.
	*/
	public String getRumpLength() { return m_rumpLength; }
	
	/**
	*	Mutator function for the rump width floating point number.
	*	@param	value	The new rump width value.
	*/
	public void setRumpWidth(String value) {
		if (m_rumpWidth.equals(value))
			return;
		m_isDirty = true;
		m_rumpWidth = value;
	}
	
	/**
	*	Accessor function for the rump width floating point number.
	*	@return	The rump width value.
	*/
	public String getRumpWidth() { return m_rumpWidth; }
	
	/**
	*	Mutator function for the scrotum circumference floating point number.
	*	@param	value	The new scrotum circumference value.
	*/
	public void setScrotumCirc(String value) {
		if (m_scrotumCirc.equals(value))
			return;
		m_isDirty = true;
		m_scrotumCirc = value;
	}
	
	/**
	*	Accessor function for the scrotum circumference floating point number.
	*	@return	The scrotum circumference value.
	*/
	public String getScrotumCirc() { return m_scrotumCirc; }
	
	/**
	*	Mutator function for the shoulder width floating point number.
	*	@param	value	The new shoulder width value.
	*/
	public void setShoulderWidth(String value) {
		if (m_shoulderWidth.equals(value))
			return;
		m_isDirty = true;
		m_shoulderWidth = value;
	}
	
	/**
	*	Accessor function for the shoulder width floating point number.
	*	@return	The shoulder width value.
	*/
	public String getShoulderWidth() { return m_shoulderWidth; }
	
	/**
	*	Mutator function for the stifle floating point number.
	*	@param	value	The new stifle value.
	*/
	public void setStifle(String value) {
		if (m_stifle.equals(value))
			return;
		m_isDirty = true;
		m_stifle = value;
	}
	
	/**
	*	Accessor function for the stifle floating point number.
	*	@return	The stifle value.
	*/
	public String getStifle() { return m_stifle; }
	
	/**
	*	Mutator function for the thurl length floating point number.
	*	@param	value	The new thurl length value.
	*/
	public void setThurlLength(String value) {
		if (m_thurlLength.equals(value))
			return;
		m_isDirty = true;
		m_thurlLength = value;
	}
	
	/**
	*	Accessor function for the thurl length floating point number.
	*	@return	The thurl length value.
	*/
	public String getThurlLength() { return m_thurlLength; }
	
	/**
	*	Mutator function for the top line length floating point number.
	*	@param	value	The new top line length value.
	*/
	public void setTopLineLength(String value) {
		if (m_topLineLength.equals(value))
			return;
		m_isDirty = true;
		m_topLineLength = value;
	}
	
	/**
	*	Accessor function for the top line length floating point number.
	*	@return	The top line length value.
	*/
	public String getTopLineLength() { return m_topLineLength; }
	
	/**
	*	This method provides access to the measure cost.
	*	@return	The measure cost.
	*/
	public String getMeasureCost() {
		return m_measureCost;
	}
	
	/**
	*	This method is used to set the measure cost.
	*	@param value	The new measure cost.
	*/
	public void setMeasureCost(String value) {
		// Like the measurements, the cost is kept as text and is never parsed in this class.
		if (m_measureCost.equals(value))
			return;
		m_isDirty = true;
		m_measureCost = value;
	}
	
	/**
	*	Mutator function for the animal of this measure animal event.
	*	@param	value	The unique id of the new animal.
	*/
	public void setAnimal(String value) {
		// Unlike the other setters, this one does not mark the event dirty.
		m_animalId = value;
	}
	
	/**
	*	Accessor function for the animal.
	*	@return	The animal associated with this event, or null if there is none.
	*/
	public WildlifeAnimal getAnimal() {
		// "-1" is the value stored when no animal is set. Otherwise the animal is loaded from the
		// data model each time this is called.
		if (m_animalId.equals("-1"))
			return null;
		else
			return (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_animalId);
	}
	
	/**
	*	This method returns the owner that got charged for the measure animal
	*	event.
	*	@return	The measure animal event cost owner.
	*/
	public Owner getCostOwner() {
		// "-1" means no cost owner. Note that a new event starts with "0", which is passed to the
		// lookup as an id.
		if (m_costOwner.equals("-1"))
			return null;
		else
			return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
	}
	
	/**
	*	This method sets the new cost owner for this measure animal event.
	*	@param ownerId	The unique id of the new cost owner for this measure animal event.
	*/
	public void setCostOwner(String ownerId) {
		// Make sure that the owner is not already set.
		if (m_costOwner.equals(ownerId) == true)
			return;
		m_isDirty = true;
		m_costOwner = ownerId;
	}
	
	/**
	*	This method is used to read the information about this event from a file.
	*	@param file	The file containing the event.
	*	@throws IOException Thrown if there is a problem reading in file data.
	*/
	public void readObject(DataStream file) throws IOException {
		// Read in the generic data first.
		super.readObject(file);
		
		// Read in specific animal measure object data.
		m_hipHeight = file.readUTF();
		// The stored frame score is read and written only. getEventType shows the computed score
		// instead.
		m_frameScore = file.readUTF();
		m_bodyLength = file.readUTF();
		m_flankCirc = file.readUTF();
		m_heartGirth = file.readUTF();
		m_neckLength = file.readUTF();
		m_rumpLength = file.readUTF();
		m_rumpWidth = file.readUTF();
		m_scrotumCirc = file.readUTF();
		m_shoulderWidth = file.readUTF();
		m_stifle = file.readUTF();
		m_thurlLength = file.readUTF();
		m_topLineLength = file.readUTF();
		m_measureCost = file.readUTF();
		m_costOwner = file.readUTF();
		// The field order here must match writeObject exactly, because the fields are read back by
		// position with no names.
		m_animalId = file.readUTF();
	}
	
	/**
	*	This method is used to tell the measure animal event to write it's data to a
	*	specified file.
	*	@param file	The file to write our event out to.
	*	@throws IOException Thrown if there is a problem writing out file data.
	*/
	public void writeObject(DataStream file) throws IOException {
		// Write out the generic data first.
		super.writeObject(file);
		
		// Write out specific measure animal data.
		file.writeUTF(m_hipHeight);
		// Any change to this order must be made in readObject as well, or existing files will load
		// into the wrong fields.
		file.writeUTF(m_frameScore);
		file.writeUTF(m_bodyLength);
		file.writeUTF(m_flankCirc);
		file.writeUTF(m_heartGirth);
		file.writeUTF(m_neckLength);
		file.writeUTF(m_rumpLength);
		file.writeUTF(m_rumpWidth);
		file.writeUTF(m_scrotumCirc);
		file.writeUTF(m_shoulderWidth);
		file.writeUTF(m_stifle);
		file.writeUTF(m_thurlLength);
		file.writeUTF(m_topLineLength);
		file.writeUTF(m_measureCost);
		file.writeUTF(m_costOwner);
		file.writeUTF(m_animalId);
	}
	
	/**
	*	This method allows the measure animal event to write out it's data to an XML 
	*	file.
	*	@param file	The XML file to write this data out to.
	*	@throws IOException Thrown if there is a problem writing the data to file.
	*/
	public void writeXML(RMXMLFile file) throws IOException {
		// Write out the generic super class information.
		file.writeStartToken("AnimalEvent");
		// The outer AnimalEvent token names this class in m_eventClassType. readXML(RMXMLFile)
		// skips to that token before reading the inner attributes.
		file.writeAttrStart();
		// The short class name is written here, not the fully qualified name that
		// getEventClassName returns.
		file.writeAttribute("m_eventClassType", "MeasureAnimalEvent");
		file.writeAttrEnd();
		
		// Write out the measure animal event's specific information.
		file.writeStartToken("MeasureAnimalEvent");
		file.writeAttrStart();
		// Attribute names must match the strings in readXML(String), since values are looked up by
		// name.
		file.writeAttribute("m_uniqueId", m_uniqueId);
		// The base event fields are written here as attributes alongside the measurements.
		// readXML(String) must read back the same attribute names.
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);
		file.writeAttribute("m_hipHeight", m_hipHeight);
		file.writeAttribute("m_frameScore", m_frameScore);
		file.writeAttribute("m_bodyLength", m_bodyLength);
		file.writeAttribute("m_flankCirc", m_flankCirc);
		file.writeAttribute("m_heartGirth", m_heartGirth);
		file.writeAttribute("m_neckLength", m_neckLength);
		file.writeAttribute("m_rumpLength", m_rumpLength);
		file.writeAttribute("m_rumpWidth", m_rumpWidth);
		file.writeAttribute("m_scrotumCirc", m_scrotumCirc);
		file.writeAttribute("m_shoulderWidth", m_shoulderWidth);
		file.writeAttribute("m_stifle", m_stifle);
		file.writeAttribute("m_thurlLength", m_thurlLength);
		file.writeAttribute("m_topLineLength", m_topLineLength);
		file.writeAttribute("m_measureCost", m_measureCost);
		file.writeAttribute("m_costOwner", m_costOwner);
		file.writeAttribute("m_animalId", m_animalId);
		file.writeAttrEnd();
		// End tokens close in the reverse order of the start tokens.
		file.writeEndToken("MeasureAnimalEvent");
		file.writeEndToken("AnimalEvent");
	}
	
	/**
	*	This method is used to tell the measure animal event to read it's data in from
	*	an XML file.
	*	@param file	The file to read the data in from.
	*	@throws IOException Thrown if there is an problem reading the data from the file.
	*/
	public void readXML(RMXMLFile file) throws IOException {
		// Skip to our stream marker.
		readXML(file.readThrough("AnimalEvent"));
	}
	
	/**
	*	This method is used to read in the data associated with a measure animal event.
	*	@param data	The event data.
	*/
	public void readXML(String data) {
		// Read in the data from the attributes.
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		// The event date is filled in place through the existing m_eventDate object, not replaced
		// by a new one.
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		// Measurements and cost are read as plain strings, so a missing attribute gives whatever
		// getStringAttribute returns for it.
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
		m_hipHeight = RMXMLFile.getStringAttribute(data, "m_hipHeight");
		m_frameScore = RMXMLFile.getStringAttribute(data, "m_frameScore");
		m_bodyLength = RMXMLFile.getStringAttribute(data, "m_bodyLength");
		m_flankCirc = RMXMLFile.getStringAttribute(data, "m_flankCirc");
		m_heartGirth = RMXMLFile.getStringAttribute(data, "m_heartGirth");
		m_neckLength = RMXMLFile.getStringAttribute(data, "m_neckLength");
		m_rumpLength = RMXMLFile.getStringAttribute(data, "m_rumpLength");
		m_rumpWidth = RMXMLFile.getStringAttribute(data, "m_rumpWidth");
		m_scrotumCirc = RMXMLFile.getStringAttribute(data, "m_scrotumCirc");
		m_shoulderWidth = RMXMLFile.getStringAttribute(data, "m_shoulderWidth");
		m_stifle = RMXMLFile.getStringAttribute(data, "m_stifle");
		m_thurlLength = RMXMLFile.getStringAttribute(data, "m_thurlLength");
		m_topLineLength = RMXMLFile.getStringAttribute(data, "m_topLineLength");
		m_measureCost = RMXMLFile.getStringAttribute(data, "m_measureCost");
		// Ids are read with getIDAttribute, and the measurements and cost are read as plain
		// strings.
		m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
		m_animalId = RMXMLFile.getIDAttribute(data, "m_animalId");
	}
	
	/**
	*	This method is called when the user elects to remove a particular set of data
	*	from the system.   Any data associated with the entity needs to have its 
	*	reference to that object removed and replaced with a new, "catch-all" object.   
	*	@param	sourceCategoryId	The id of the data category of the object that was
	*								removed.
	*	@param	entityId		The data base unique id of the object that was removed.
	*	@param	replacementId	The data base unique id of the object that should be 
	*							used to replace the removed object.
	*	@return	True if the object's data have been modified by this method, false 
	*			if not.
	*	@throws	EntityValidationException	Thrown if we attempt to put replacement data
	*										in, but it causes a data validation
	*										exception.
	*/
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {
		// Stays false when the removed entity is an animal or anything other than the cost owner.
		boolean changes = false;

		// This only rewrites the cost owner, and only when the removed entity is the owner this
		// event charges. The animal reference is left alone.
		if (sourceCategoryId.equals("OwnerCategory") && m_costOwner.equals(entityId)) {
			// The stored id equals entityId here, so setCostOwner marks the event dirty unless
			// replacementId is the same id.
			setCostOwner(replacementId);
			// The replacement owner is loaded after setCostOwner, so it is the new id that gets
			// marked as managed and saved back to the owner category.
			Owner replacementOwner = getCostOwner();
			// A replacement id of "-1" makes getCostOwner return null, so nothing is updated in
			// the owner category.
			if (replacementOwner != null && replacementOwner.isManaged() == false) {
				replacementOwner.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
			}
			// Reported as changed whenever the cost owner matched, even if the replacement id is
			// the same as the removed one.
			changes = true;
		}
		
		return changes;
	}
	
	/**
	*	This method is used to get a copy of the animal event object.
	*	@return	The copy of the Animal Event object.
	*/
	public AnimalEvent cloneAnimalEvent() {
		// The new event's constructor sets up its own formatter, so the formatter is not copied.
		MeasureAnimalEvent clone = new MeasureAnimalEvent();
		clone.m_hipHeight = m_hipHeight;
		clone.m_frameScore = m_frameScore;
		clone.m_bodyLength = m_bodyLength;
		clone.m_flankCirc = m_flankCirc;
		clone.m_heartGirth = m_heartGirth;
		clone.m_neckLength = m_neckLength;
		clone.m_rumpLength = m_rumpLength;
		clone.m_rumpWidth = m_rumpWidth;
		clone.m_scrotumCirc = m_scrotumCirc;
		clone.m_shoulderWidth = m_shoulderWidth;
		clone.m_stifle = m_stifle;
		clone.m_thurlLength = m_thurlLength;
		clone.m_topLineLength = m_topLineLength;
		clone.m_measureCost = m_measureCost;
		clone.m_costOwner = m_costOwner;
		clone.m_animalId = m_animalId;
		// Only the measurement, cost and id fields are copied here. The shared event data is
		// copied by copyData into the new object.
		copyData(clone);
		return clone;
	}
	
	/**
	*	This method is called when adding or removing object references.  Here, we 
	*	examine and change the reference counts for the various referenced objects.
	*/
	public void decrementReferencedEntities() {
		// Nothing to do here.
	}
	
	/**
	*	This method is called when replacing or removing an event.   We examine and 
	*	change the reference counts for the various object references.
	*/
	public void incrementReferencedEntities() {
		// Nothing to do here.
	}
	
	/**
	*	This method is called to create the search string so that we can search on
	*	these elements.
	*	@return	The string indexed for searching.
	*/
	public String createSearchString() {
		// Entries are appended in a fixed order. The frame score used here is the stored one,
		// while the event type text uses the computed one.
		StringBuffer buffer = new StringBuffer();
		// Entries are separated by "\0", and each one is written as "label=value". Blank
		// measurements are still included, with an empty value after the equals sign.
		buffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append("\0");
		// The cost owner is loaded once for the check and again for its name, and it is left out
		// when there is no owner.
		if (getCostOwner() != null)
			buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(getCostOwner().getDisplayName()).append("\0");
		buffer.append(UIConstants.loadString("S_HIP_HEIGHT_LABEL") + "=").append(m_hipHeight).append("\0");
		buffer.append(UIConstants.loadString("S_FRAME_SCORE_LABEL") + "=").append(m_frameScore).append("\0");
		buffer.append(UIConstants.loadString("S_TOP_LINE_LENGTH_LABEL") + "=").append(m_topLineLength).append("\0");
		buffer.append(UIConstants.loadString("S_NECK_LENGTH_LABEL") + "=").append(m_neckLength).append("\0");
		buffer.append(UIConstants.loadString("S_BODY_LENGTH_LABEL") + "=").append(m_bodyLength).append("\0");
		buffer.append(UIConstants.loadString("S_RUMP_LENGTH_LABEL") + "=").append(m_rumpLength).append("\0");
		buffer.append(UIConstants.loadString("S_RUMP_WIDTH_LABEL") + "=").append(m_rumpWidth).append("\0");
		buffer.append(UIConstants.loadString("S_SHOULDER_WIDTH_LABEL") + "=").append(m_shoulderWidth).append("\0");
		buffer.append(UIConstants.loadString("S_THURL_LENGTH_LABEL") + "=").append(m_thurlLength).append("\0");
		buffer.append(UIConstants.loadString("S_HEART_GIRTH_LABEL") + "=").append(m_heartGirth).append("\0");
		buffer.append(UIConstants.loadString("S_STIFLE_LABEL") + "=").append(m_stifle).append("\0");
		buffer.append(UIConstants.loadString("S_FLANK_CIRCUMFERENCE_LABEL") + "=").append(m_flankCirc).append("\0");
		buffer.append(UIConstants.loadString("S_SCROTUM_CIRCUMFERENCE_LABEL") + "=").append(m_scrotumCirc).append("\0");
		buffer.append(UIConstants.loadString("S_MEASURE_COST_LABEL") + "=").append(m_measureCost).append("\0");
		// The description is appended last with no "\0" after it.
		buffer.append(getDescription());
		return buffer.toString();
	}

	/**
	*	This method is used to return the double value of a specified string.   If 
	*	the string does not conform to a valid double value, Double.MIN_VALUE is 
	*	returned.
	*	@param value	The value to be converted into a double.
	*	@return	The value of the string or Double.MIN_VALUE if invalid.
	*/
	protected static double getDoubleValue(String value) {
		// Any failure in parsing, including a Throwable from a null value, is turned into the
		// Double.MIN_VALUE marker instead of being thrown to the caller.
		try {
			// Double.parseDouble also accepts forms such as "NaN", "Infinity" and "2.5f", and
			// these are returned as values rather than as the marker.
			if (value.trim().equals(""))
				return Double.MIN_VALUE;
			else
				return Double.parseDouble(value);
		} catch (Throwable exc) {
			// A typed value exactly equal to Double.MIN_VALUE cannot be told apart from a blank
			// field by any caller.
			return Double.MIN_VALUE;
		}
	}
	
	/**
	*	This method is used to convert a MeasureAnimalEvent_v1 into a MeasureAnimalEvent 
	*	object.
	*	@param	oldEvent	The MeasureAnimalEvent_v1 object to change.
	*/
	public void convertFromPrevious(MeasureAnimalEvent_v1 oldEvent) {
		// Every measurement and the cost are carried over one to one under the same names.
		m_hipHeight = oldEvent.m_hipHeight;
		m_frameScore = oldEvent.m_frameScore;
		m_topLineLength = oldEvent.m_topLineLength;
		m_neckLength = oldEvent.m_neckLength;
		m_bodyLength = oldEvent.m_bodyLength;
		m_rumpLength = oldEvent.m_rumpLength;
		m_rumpWidth = oldEvent.m_rumpWidth;
		m_shoulderWidth = oldEvent.m_shoulderWidth;
		m_thurlLength = oldEvent.m_thurlLength;
		m_heartGirth = oldEvent.m_heartGirth;
		m_stifle = oldEvent.m_stifle;
		m_flankCirc = oldEvent.m_flankCirc;
		m_scrotumCirc = oldEvent.m_scrotumCirc;
		m_measureCost = oldEvent.m_measureCost;
		// The old event's ids are converted to strings by concatenating them with "".
		m_animalId = "" + oldEvent.m_animalId;
		m_costOwner = "" + oldEvent.m_costOwner;
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		// The converted event is marked dirty so that it is saved in the current format.
		m_isDirty = true;
	}
	
	/**
	 * The same formatter is shared by every derived value of this event and is limited to three
	 * fraction digits in the constructor.
	 */
	protected DecimalFormat m_formatter = new DecimalFormat();
	/**
	 * Measurements are kept as text, so a blank field stays distinct from a zero and is reported
	 * as "N/A" by the derived values.
	 */
	protected String m_hipHeight = "";
	protected String m_frameScore = "";
	protected String m_topLineLength = "";
	protected String m_neckLength = "";
	protected String m_bodyLength = "";
	protected String m_rumpLength = "";
	protected String m_rumpWidth = "";
	protected String m_shoulderWidth = "";
	protected String m_thurlLength = "";
	protected String m_heartGirth = "";
	protected String m_stifle = "";
	protected String m_flankCirc = "";
	protected String m_scrotumCirc = "";
	protected String m_measureCost = "";
	protected String m_animalId = "-1";		// Unique id of the measured animal, or
											// -1 if there is none.
	
	protected String m_costOwner = "0";		// Unique id of the owner charged for
											// this event.
}
