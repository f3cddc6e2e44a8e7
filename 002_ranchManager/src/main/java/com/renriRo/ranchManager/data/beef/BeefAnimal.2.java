package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;

public class BeefAnimal implements AnimalType
{
	
	/**
	 * Weights are kept as text; an empty or blank string means no weight was recorded for that
	 * stage.
	 */
	private Date m_birthDate = new Date();
	private String m_birthWeight = "";
	private PurebredData m_pureBreadData = null;
	private boolean m_raised = true;
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";
	/**
	 * Events are not assumed to be in date order; every scan below walks the whole array and keeps
	 * the latest qualifying date.
	 */
	private AnimalEvent[] m_animalEventData =  new AnimalEvent[0];
	
	
	/**
	 * Returns the frame score from the latest-dated MeasureAnimalEvent whose score parses, or -1.0
	 * when there is none, which callers show as "-".
	 */
	public double getCurrentFrameScore()
	{
		double score = -1.0;
		
		Date lastScoreDate = new Date();
		// The search starts at year 1, so any event dated after that can become the first
		// candidate.
		lastScoreDate.setYear(1);
		for(int idx =0; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx].getEventDate().isAfter(lastScoreDate))
			{
				if( m_animalEventData[idx] instanceof MeasureAnimalEvent)
				{
					// The previous date and score are saved before the parse so a score that fails
					// to parse does not move the cutoff date forward.
					Date oldDate = lastScoreDate;
					double oldScore = score;
					try
					{
						lastScoreDate = m_animalEventData[idx].getEventDate(); 
						score = RanchCalculator.getDoubleFromString(((MeasureAnimalEvent) m_animalEventData[idx]).getFrameScore());
					}
					catch(Throwable exc)
					{
						score = oldScore;
						lastScoreDate = oldDate;
					}
				}			
			}
		}
		
		return score;
	}
	
	
	/**
	 * Returns the date of the most recent non-blank weight. It starts at birth, then the weaning
	 * and then the yearling date if those weights are set. A set yearling weight always replaces
	 * weaning here, whatever the two dates are.
	 */
	public Date getCurrentWeightDate()
	{
		Date lastWeighDate = getBirthDate();
		
		if(!m_weaningWeight.trim().equals(""))
		{
			lastWeighDate = m_weaningDate;
		}
		if(!m_yearlingWeight.trim().equals(""))
		{
			lastWeighDate = m_yearlingDate;
		}
		
		for(int idx =0; idx < m_animalEventData.length; idx++)
		{
			// Only events later than the current best can replace it, so array order does not
			// change the result.
			if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				// Sale, score and weigh events count only when they carry a non-blank weight;
				// other event types are ignored.
				if( (m_animalEventData[idx] instanceof SaleEvent) &&
					(!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if( (m_animalEventData[idx] instanceof ScoreAnimalEvent) &&
					(!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if( (m_animalEventData[idx] instanceof WeighAnimalEvent) &&
					(!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
			}
		}
		
		return lastWeighDate;
	}
	
	/**
	 * Returns the latest recorded weight dated strictly before getCurrentWeightDate(), or 0.0 when
	 * there is none. Birth weight is included here, unlike in getCurrentWeightDate().
	 */
	public double getPreviousWeight()
	{
		Date currentWeightDate = getCurrentWeightDate();
		double weight = 0.0;
		Date lastWeighDate = getBirthDate();
		
		// Each stage weight counts only if it is strictly before the current weight date, so the
		// current weight itself is never chosen.
		if( (!m_birthWeight.trim().equals("")) &&
			(m_birthDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_birthDate;			
			// A stage weight that does not parse is passed to RanchCalculator as is; whatever it
			// throws reaches the caller.
			weight = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
		if( (!m_weaningWeight.trim().equals("")) &&
			(m_weaningDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_weaningDate;
			weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
		}
		if( (!m_yearlingWeight.trim().equals("")) &&
			(m_yearlingDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_yearlingDate;
			weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
		}
		
		for(int idx =0; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				if( (m_animalEventData[idx] instanceof SaleEvent) &&
					(!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))  &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx]).getSaleWeight());
				}
				if( (m_animalEventData[idx] instanceof ScoreAnimalEvent) &&
					(!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
				}
				if( (m_animalEventData[idx] instanceof WeighAnimalEvent) &&
					(!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
				}
			}
		}
	
		return weight;
	}
	
	/**
	 * Mirrors getPreviousWeight() but returns the date. Birth weight is not checked here, so birth
	 * is the fallback even when no birth weight is set.
	 */
	public Date getPreviousWeightDate()
	{
		Date currentWeightDate = getCurrentWeightDate();
		Date lastWeighDate = getBirthDate();
		
		if( (!m_weaningWeight.trim().equals("")) &&
			(m_weaningDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_weaningDate;
		}
		if( (!m_yearlingWeight.trim().equals("")) &&
			(m_yearlingDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_yearlingDate;
		}
		
		for(int idx =0; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				if( (m_animalEventData[idx] instanceof SaleEvent) &&
						(!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))  &&
						(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if( (m_animalEventData[idx] instanceof ScoreAnimalEvent) &&
					(!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if( (m_animalEventData[idx] instanceof WeighAnimalEvent) &&
					(!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
			}
		}
		
		// When nothing earlier than the current weighing was found, a fresh Date is returned
		// instead of the birth date.
		if(lastWeighDate.equals(currentWeightDate))
		{
			return new Date();
		}
		
		return lastWeighDate;
	}
	
	/**
	 * Average daily gain between the previous and current weighings, formatted to exactly three
	 * decimals, for example 1.5 becomes "1.500".
	 */
	public String getCurrentADG()
	{
		try
		{
			Date startDate = getPreviousWeightDate();
			Date endDate = getCurrentWeightDate();
			// A year of 0 on either end is treated as a missing date, and no gain is computed.
			if( (startDate.getYear() == 0) ||
				(endDate.getYear() == 0))
			{
				return "N/A";
			}
			double startWeight = getPreviousWeight();
			double endWeight = getCurrentWeight();
			double adg = RanchCalculator.getAverageDailyGain(startWeight,startDate,endWeight,endDate);
			
			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);
			
			return adgFormat.format(adg);
		}
		catch(Throwable exc)
		{
			return "N/A";
		}
	}
	
	/**
	 * Yearling weight adjusted to the breed's yearling period, with two decimals.
	 * Double.parseDouble throws on a blank or non-numeric weight, so a missing birth or yearling
	 * weight shows as "N/A".
	 */
	public String getAdjustedYearlingWeight()
	{
		try
		{		
			Date birthDate = getBirthDate();
			Date yearlingDate = getYearlingDate();
			
			double birthWeight = Double.parseDouble(getBirthWeight());
			double yearlingWeight = Double.parseDouble(getYearlingWeight());
			// getBreed() returning null also throws here and ends as "N/A".
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),birthWeight,birthDate,
					yearlingWeight,yearlingDate);
			
			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits(2);
			adjFormat.setMinimumFractionDigits(2);
			
			return adjFormat.format(adjWeight200D);
		}
		catch(Throwable exc)
		{
			return "N/A";
		}
	}
	
	/**
	 * Daily gain from birth weight to the adjusted yearling weight over exactly the breed's
	 * yearling period. It uses birth date plus that many days as the end date, not the actual
	 * yearling date.
	 */
	public String getYearlingADG()
	{
		try
		{
			Date birthDate = getBirthDate();
			Date yearlingDate = getYearlingDate();
			
			double birthWeight = Double.parseDouble(getBirthWeight());
			double yearlingWeight = Double.parseDouble(getYearlingWeight());
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),birthWeight,birthDate,
					yearlingWeight,yearlingDate);
			Date date200D = RanchCalculator.addDays(getBreed().getYearlingPeriod(), birthDate);
			
			double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);
			
			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);
			
			return adgFormat.format(adg);
		}
		catch(Throwable exc)
		{
			return "N/A";
		}
	}
	
	/**
	 * Display text for a table column. Column numbers must stay in step with getAttributeValue(),
	 * which returns the sortable value for the same column.
	 */
	public String getAttributeText( int columnID, int currentYear )
	{
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		// At most three decimals are shown for weights and ratios, for example 512.34567 shows as
		// 512.346.
		NumberFormat numFormat = DecimalFormat.getNumberInstance();
		numFormat.setMaximumFractionDigits(3);
		NumberFormat currencyFormat = DecimalFormat.getCurrencyInstance();
		
	 	switch( columnID )
		{
    		case 0:
    			return getDisplayName();
			case 1:
				return getName();
    		case 2:
    			return getPlasticEarTag();
    		case 3:
    			return getMetalEarTag();
    		case 4:
    			return getBrisketTag();
    		case 5:
    			return getTattoo();
    		case 6:
    			return getPurebredData().getRegistrationNumber();
    		case 7:
    			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
    		case 8:
    			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
    		case 9:
    			// Gender code 0 is shown as M and 1 as F. Any other code is shown as O.
    			if(getGender() == 0)
    			{
    				return "M";
    			}
    			else if(getGender() == 1)
    			{
    				return "F";
    			}
    			return "O" /* Other */;
			case 10:
				return getSire() == null ? "" : getSire().getDisplayName();
    		case 11:
    			return getDam() == null ? "" : getDam().getDisplayName();
    		case 12:
    			return getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName();
    		case 13:
    			return getBreed() == null ? "" : getBreed().getDisplayName();
    		case 14:
    			return UIConstants.loadHornsString(getHorns());
			case 15:
    			return RanchCalculator.getDateString(getBirthDate());
			case 16:
    			return getBirthWeight();
			case 17:
    			return getBirthEase();
			case 18:
    			return getColor(); 
			case 19:
				return getNoteMask(currentYear);
			case 20:
				return RanchCalculator.getDateString(getWeaningDate());
			case 21:
				return getWeaningWeight();
			case 22:
				return RanchCalculator.getDateString(getYearlingDate());
			case 23:
				return getYearlingWeight();
			case 24:
				return getAdjustedWeaningWeight();
			case 25:
				return getWeaningADG();
			case 26:
				return getAdjustedYearlingWeight();
			case 27:
				return getYearlingADG();
			case 28:
				return getOwnerForYear(currentYear).getDisplayName();	
			case 29:
				return	RanchCalculator.getCattleLetterForYear(getBirthDate().getYear());  
			case 30:
			{
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if(location != null)
				{
					buffer.append(location.getLocation().getDisplayName()).append("/");
					buffer.append(location.getFencedLocation());
				}
				else
				{
					buffer.append("N/A");
				}
				return buffer.toString();
			}
			case 31:
			{
				double weight = getCurrentWeight();
				// Negative results mean no value and are shown as "-".
				if(weight < 0.0)
				{
					return "-";
				}
				return numFormat.format(weight);
			}
			case 32:
			    return RanchCalculator.getDateString(getCurrentWeightDate());
			case 33:
				return RanchCalculator.getDateString(getDueDate(currentYear));
			case 34:
			    return RanchCalculator.getDateString(getStartDueDate(currentYear));
			case 35:
			    return RanchCalculator.getDateString(getEndDueDate(currentYear));
			case 36:
			    return getSireExposure(currentYear);
			case 37:
			    return getDam() == null ? "N/A" : (getDam().getAgeForYear(currentYear) + "");
			case 38:
			    return getAgeForYear(currentYear) + "";
			case 39:
				return getBreeder() == null ? "" : getBreeder().getDisplayName();
			case 40:
			    return getFrameScore();
			case 41:
			    return RanchCalculator.getDateString(getLastPurchaseDate());
			case 42:
			    return getLastPurchasePrice();
			case 43:
			    return RanchCalculator.getDateString(getLastSaleDate());
			case 44:
			    return getLastSalePrice();
			case 45:
			    return RanchCalculator.getDateString(getWithdrawalDate());
			case 46:
				return getMPPAText();
			case 47:
				return getAgeInDays(today.getYear()) + "";
			case 48:
				return getAgeInMonths(today.getYear()) + "";
			case 49:
				return RanchCalculator.getDateString(getLastBirthingDate());
			case 50:
				return getGroup();
			case 51:
			{
				double weight = getWeaningOverBirth();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			} 
			case 52:
			{
				double weight = getWeaningOverDamWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			}
			case 53:
			{
				try
				{
					// Expenses for the last managed owner, from birth through today. Any exception
					// shows as "-".
					double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today),getBirthDate(),today,true);
					if(expenses < 0.0f)
					{
						return "-";
					}
					return currencyFormat.format(expenses);
				}
				catch(Throwable exc)
				{
					return "-";
				}
			}
			case 54:
			{
				try
				{
					// Covers January 1 through December 31 of the year being viewed, for that
					// year's owner.
					Date start = new Date();
					start.setYear(currentYear);
					start.setDay(1);
					start.setMonth(1);
					Date end = new Date();
					end.setYear(currentYear);
					end.setMonth(12);
					end.setDay(31);
					double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear),start,end,true);				
					if(expenses < 0.0f)
					{
						return "-";
					}
					return currencyFormat.format(expenses);
				}
				catch(Throwable exc)
				{
					return "-";
				}
			}
			case 55:
			{
				double weight = getAdjWeaningOverBirth();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			} 
			case 56:
			{
				double weight = getAdjWeaningOverDamWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			}			
			case 57:
			{
				double weight = getPreviousWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			}			
			case 58:
			    return RanchCalculator.getDateString(getPreviousWeightDate());			
			case 59:
			    return getCurrentADG();		
			case 60:
			    // Reads the field directly, unlike column 6 which goes through getPurebredData().
			    return UIConstants.loadPercentageString(m_pureBreadData.getPercentage());
			case 61:
			{
				AnimalEvent event = getDeathEvent();
				if(event != null)
				{
					return RanchCalculator.getDateString(event.getEventDate());
				}
				else
				{
					return "";
				}
			}
			case 62:
			{
				AnimalEvent event = getDeathEvent();
				if(event != null)
				{
					return event.getDescription();
				}
				else
				{
					return "";
				}
			}
			case 63:
			{
				if (m_raised) 
				{
					return "True";
				}
				return "False";
			}
			case 64:
			{
				BeefAnimal dam = getDam();
				if(dam == null)
				{
					return "-";
				}
			    return dam.getBirthWeight();
			} 
			default:
			    return "error";
		}	    
	}	    
	
	
	/**
	 * Returns typed values for sorting and editing. Dates, numbers and animals are returned as
	 * objects, while "-" or "N/A" strings mark missing values.
	 */
	public Object getAttributeValue( int columnID, int currentYear )
	{
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
	 	
	 	switch( columnID )
		{
    		case 0:
    			return this;
			case 1:
				return getName();
    		case 2:
    			return getPlasticEarTag();
    		case 3:
    			return getMetalEarTag();
    		case 4:
    			return getBrisketTag();
    		case 5:
    			return getTattoo();
    		case 6:
    			return getPurebredData().getRegistrationNumber();
    		case 7:
    			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
    		case 8:
    			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
    		case 9:
    			// Returns the raw gender code, not the letter used in getAttributeText().
    			return new Integer(getGender());
			case 10:
				return getSire();
    		case 11:
    			return getDam();
    		case 12:
    			return getSurrogateDam();
    		case 13:
    			return getBreed();
    		case 14:
    			return UIConstants.loadHornsString(getHorns());
			case 15:
    			return getBirthDate();
			case 16:
    			return getBirthWeight();
			case 17:
    			return getBirthEase();
			case 18:
    			return getColor(); 
			case 19:
				return getNoteMask(currentYear);
			case 20:
				return getWeaningDate();
			case 21:
				return getWeaningWeight();
			case 22:
				return getYearlingDate();
			case 23:
				return getYearlingWeight();
			case 24:
				return getAdjustedWeaningWeight();
			case 25:
				return getWeaningADG();
			case 26:
				return getAdjustedYearlingWeight();
			case 27:
				return getYearlingADG();
			case 28:
				return getOwnerForYear(currentYear);	
			case 29:
				return	RanchCalculator.getCattleLetterForYear(getBirthDate().getYear());  
			case 30:
			{
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if(location != null)
				{
					buffer.append(location.getLocation().getDisplayName()).append("/");
					buffer.append(location.getFencedLocation());
				}
				else
				{
					buffer.append("N/A");
				}
				return buffer.toString();
			}
			case 31:
			{
				double weight = getCurrentWeight();
				if(weight < 0.0)
				{
					return "-";
				}
				return new Double(weight);
			}
			case 32:
			    return getCurrentWeightDate();
			case 33:
				return getDueDate(currentYear);
			case 34:
			    return getStartDueDate(currentYear);
			case 35:
			    return getEndDueDate(currentYear);
			case 36:
			    return getSireExposure(currentYear);
			case 37:
			    // With no dam, Integer.MAX_VALUE is returned so these rows sort after every real
			    // age in ascending order.
			    return getDam() == null ? new Long(Integer.MAX_VALUE) : (new Long(getDam().getAgeForYear(currentYear)));
			case 38:
			    return new Long(getAgeForYear(currentYear));
			case 39:
				return getBreeder();
			case 40:
			{
				// Unlike the text column, this uses the latest measured frame score and not
				// getFrameScore().
				double score = getCurrentFrameScore();
				if(score < 0.0)
				{
					return "-";
				}
			    return new Double(score);
			}
			case 41:
			    return getLastPurchaseDate();
			case 42:
			    return getLastPurchasePrice();
			case 43:
			    return getLastSaleDate();
			case 44:
			    return getLastSalePrice();
			case 45:
			    return getWithdrawalDate();
			case 46:
				return getMPPAText();
			case 47:
				return new Long(getAgeInDays(today.getYear()));
			case 48:
				return new Long(getAgeInMonths(today.getYear()));
			case 49:
				return getLastBirthingDate();
			case 50:
				return getGroup();
			case 51:
			{
				double weight = getWeaningOverBirth();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight);
			} 
			case 52:
			{
				double weight = getWeaningOverDamWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight);
			}
			case 53:
			{
				try
				{
					double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today),getBirthDate(),today,true);
					if(expenses < 0.0f)
					{
						return "-";
					}
					return new Double(expenses);
				}
				catch(Throwable exc)
				{
					return "-";
				}
			}
			case 54:
			{
				try
				{
					Date start = new Date();
					start.setYear(currentYear);
					start.setDay(1);
					start.setMonth(1);
					Date end = new Date();
					end.setYear(currentYear);
					end.setMonth(12);
					end.setDay(31);
					double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear),start,end,true);				
					if(expenses < 0.0f)
					{
						return "-";
					}
					return new Double(expenses);
				}
				catch(Throwable exc)
				{
					return "-";
				}
			}
			case 55:
			{
				double weight = getAdjWeaningOverBirth();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight);
			} 
			case 56:
			{
				double weight = getAdjWeaningOverDamWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight);
			}
			case 57:
			{
				double weight = getPreviousWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight); 
			}			
			case 58:
			    return getPreviousWeightDate();			
			case 59:
			    return getCurrentADG();		
			case 60:
			    return UIConstants.loadPercentageString(m_pureBreadData.getPercentage());
			case 61:
			{
				AnimalEvent event = getDeathEvent();
				if(event != null)
				{
					return event.getEventDate();
				}
				else
				{
					// With no death event, a fresh Date is returned so the column still holds a
					// Date.
					return new Date();
				}
			}
			case 62:
			{
				AnimalEvent event = getDeathEvent();
				if(event != null)
				{
					return event.getDescription();
				}
				else
				{
					return "";
				}
			}
			case 63:
			{
				if (m_raised) 
				{
					// Uses single letters here, while getAttributeText() shows "True" and "False".
					return "T";
				}
				return "F";
			}
			case 64:
			{
				BeefAnimal dam = getDam();
				if(dam == null)
				{
					return "-";
				}
			    return dam.getBirthWeight();
			}			
			default:
			    return "error";
		}	    
	}	    
	
	
	
	/****************************************************************************
	* Builds a key from the numeric part of the display name, the display name,
	* the birth year and the unique id, separated by NUL characters.
	****************************************************************************/	
	@Override
	public String toString()
	{
		String stringVal = getDisplayName();
		StringBuffer buffer = new StringBuffer(100);
		// The numeric part goes first so that animals sort by tag number before name. The NUL
		// separator sorts below every printable character, so a shorter field sorts ahead of a
		// longer one with the same prefix.
		buffer.append(RanchCalculator.getNumericValue(getDisplayName())).append("\0");
		buffer.append(stringVal);
		buffer.append("\0").append(getBirthDate().getYear() + "").append("\0").append(getUniqueId() + "");		
		return buffer.toString();
	}
	
}
