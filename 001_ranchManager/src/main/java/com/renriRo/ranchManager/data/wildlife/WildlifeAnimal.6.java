package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.wildlife.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.WildlifeAnimalPDA;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import java.util.GregorianCalendar;

public class WildlifeAnimal
	implements AnimalType
{
	/** is the animal marked? */
	private boolean m_markAnimal = false;

	/**
	 * Copied from the PDA record as is. No lookup is applied to this field.
	 */
	private String m_displayName = "";

	/** the brisket tag id. */
	private String m_brisketTag = "";

	/** the tatoo id */
	private String m_tattoo = "";

	/** plastic ear tag id */
	private String m_plasticEarTag = "";

	/** metal ear tag id */
	private String m_metalEarTag = "";

	/** animal name */
	private String m_name = "";

	/** breed id (use the number prefix).*/
	String m_breed = "-1";

	/** the calendar date the animal was born */
	private Date m_birthDate = new Date();

	/** the weight at birth */
	private String m_birthWeight = "";

	/** the journal-entries associated with the animal */
	private JournalEntry[] m_notes = new JournalEntry[0];

	/** gender of the animal.*/
	private int m_gender = 1;

	/** birth-ease */
	private String m_birthEase = "";

	/** horns */
	private int m_horns = 0;

	/** owner id (use the number prefix). */
	String m_ownerId = "-1";

	/** dam id (use the number prefix) */
	String m_damId = "-1";

	/** sire id (use the number prefix) */
	String m_sireId = "-1";

	/** is this a purebred breed? */
	private boolean m_pureBread = false;

	/**  mark for sale. */
	private boolean m_markForSale = false;

	/** description. */
	private String m_description = "";

	/** raised or bought. */
	private boolean m_raised = true;

	/** weaning date. */
	private Date m_weaningDate = new Date();

	/** yearling date. */
	private Date m_yearlingDate = new Date();

	/** weaning weight. */
	private String m_weaningWeight = "";

	/** yearling weight. */
	private String m_yearlingWeight = "";

	/** id of the breeder of the animal.*/
	private String m_breederId = "-1";

	/** animal events. */
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

	/** animal ID records. */
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

	/** color of the animal. */
	private String m_color = "";

	/**
	 * Copied from the PDA record in updateFromPDA.
	 */
	private boolean m_isTwin = false;

	private boolean m_isStocker = false;

	/** surrogate dam id (use the number prefix) */
	String m_surrogateDamId = "-1";

	/** time of last update.*/
	private long m_timeStamp = 0;

	/** dirty flag, set when the animal is updated */
	private boolean m_isDirty = true;

	/***********************************************************************
	* update the wildlife animal from the animal record from the PDA.
	***********************************************************************/
	public void updateFromPDA(WildlifeAnimalPDA animalPDA) 
	{
		// When the PDA record is not active, every field is left unchanged, but the timestamp and
		// dirty flag below are still set.
		if (animalPDA.m_isActiveAnimal) {
			m_markAnimal = animalPDA.m_markAnimal;
			m_displayName = animalPDA.m_displayName;
			m_brisketTag  = animalPDA.m_brisketTag;
			m_tattoo = animalPDA.m_tattoo;
			m_plasticEarTag = animalPDA.m_plasticEarTag;
			m_metalEarTag = animalPDA.m_metalEarTag;
			m_name = animalPDA.m_name;
			m_breed = String.valueOf(animalPDA.m_breed);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_breed) < -1) {
				// The lookup key is the string form of the PDA value, so the map must be keyed by
				// String, not Long. A missing key makes the cast yield null, and longValue() then
				// throws NullPointerException part way through the update, leaving some fields
				// already overwritten.
				m_breed = String.valueOf(
					((Long) RMConduitConfiguration.m_wildlifeBreedHash.get(m_breed)).longValue ());
			}
			m_breederId = String.valueOf(animalPDA.m_breederId);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_breederId) < -1) {
				// Breeder ids resolve through the owner table, not a separate breeder table.
				m_breederId = String.valueOf (
					((Long) RMConduitConfiguration.m_ownerHash.get(m_breederId)).longValue ());
			}
			// Each date is built as a new Date from the PDA value, so this object never shares a
			// Date with the PDA record.
			m_birthDate = new Date(animalPDA.m_birthDate);
			m_birthWeight = animalPDA.m_birthWeight;
			m_gender = animalPDA.m_gender;
			m_birthEase = animalPDA.m_birthEase;
			m_horns = animalPDA.m_horns;
			m_ownerId = String.valueOf(animalPDA.m_ownerId);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_ownerId) < -1) {
				m_ownerId = String.valueOf(
					((Long) RMConduitConfiguration.m_ownerHash.get(m_ownerId)).longValue ());
			}
			m_damId = String.valueOf(animalPDA.m_damId);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_damId) < -1) {
				// Dam, sire and surrogate dam ids map through the animal table, because they refer
				// to other animals.
				m_damId = String.valueOf(
					((Long) RMConduitConfiguration.m_wildlifeHash.get(m_damId)).longValue ());
			}
			m_sireId = String.valueOf(animalPDA.m_sireId);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_sireId) < -1) {
				m_sireId = String.valueOf(
					((Long) RMConduitConfiguration.m_wildlifeHash.get(m_sireId)).longValue ());
			}
			m_pureBread = animalPDA.m_pureBread;
			m_markForSale = animalPDA.m_markForSale;
			m_description = animalPDA.m_description;
			m_raised = animalPDA.m_raised;
			m_weaningDate = new Date(animalPDA.m_weaningDate);
			m_yearlingDate = new Date(animalPDA.m_yearlingDate);
			m_weaningWeight = animalPDA.m_weaningWeight;
			m_yearlingWeight = animalPDA.m_yearlingWeight;
			m_color = animalPDA.m_color;
			m_isTwin = animalPDA.m_isTwin;
			m_isStocker = animalPDA.m_isStocker;
			
			m_surrogateDamId = String.valueOf(animalPDA.m_surrogateDamId);
			// Unlike the other id fields, this one has no comment, but it follows the same rule:
			// values below -1 are replaced through m_wildlifeHash, keyed by the string form. For
			// example, -5 is looked up as "-5". A missing key gives null, and the unboxing then
			// throws NullPointerException.
			if (Long.parseLong(m_surrogateDamId) < -1) {
				m_surrogateDamId = String.valueOf(
					((Long) RMConduitConfiguration.m_wildlifeHash.get(m_surrogateDamId)).longValue ());
			}
			// getPurebredData() is called on this object, so the registration number is only
			// written if that call returns a non-null record.
			getPurebredData().setRegistrationNumber(animalPDA.m_registrationNumber);

			//== make the notes() array match the PDA ==
			m_notes = new JournalEntry[animalPDA.m_notes.length];
			for (int idx = 0; idx < animalPDA.m_notes.length; idx++) {
				m_notes[idx] = new JournalEntry();
				m_notes[idx].setDate(new Date(animalPDA.m_notes[idx].getDate()));
				// Notes coming from the PDA always arrive visible, whatever their earlier hidden
				// state here.
				m_notes[idx].setHidden(false);
				m_notes[idx].setSubject(animalPDA.m_notes[idx].getSubject());
				m_notes[idx].setText(animalPDA.m_notes[idx].getText());
			}
			//== make the ID records array match the PDA ==
			m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];
			for (int idx = 0; idx < animalPDA.m_animalIDRecordData.length; idx++) {
				m_animalIDRecordData[idx] = new AnimalIDRecord();
				m_animalIDRecordData[idx].setAltID(animalPDA.m_animalIDRecordData[idx].getAltID());
				m_animalIDRecordData[idx].setCountry(animalPDA.m_animalIDRecordData[idx].getCountry());
				m_animalIDRecordData[idx].setEndDate(new Date(animalPDA.m_animalIDRecordData[idx].getEndDate()));
				m_animalIDRecordData[idx].setFederalPremiseID(animalPDA.m_animalIDRecordData[idx].getFederalPremiseID());
				m_animalIDRecordData[idx].setID(animalPDA.m_animalIDRecordData[idx].getID());
				m_animalIDRecordData[idx].setLocalPremiseID(animalPDA.m_animalIDRecordData[idx].getLocalPremiseID());
				m_animalIDRecordData[idx].setOwner(String.valueOf(animalPDA.m_animalIDRecordData[idx].getOwnerId()));
				//== ids below -1 are looked up in the mapping table ==
				if (Long.parseLong(m_animalIDRecordData[idx].getOwnerId()) < -1) {
					m_animalIDRecordData[idx].setOwner(String.valueOf(
						((Long) RMConduitConfiguration.m_ownerHash.get(m_animalIDRecordData[idx].getOwnerId())).longValue ()));
				}
				m_animalIDRecordData[idx].setStartDate(new Date(animalPDA.m_animalIDRecordData[idx].getStartDate()));
			}
			// The event array keeps the PDA length. An event whose class matches none of the tests
			// below leaves a null slot at that index.
			m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];
			for (int idx = 0; idx < animalPDA.m_animalEventData.length; idx++) {
				// The order of these tests matters if any PDA event class extends another one
				// listed here: the first match wins.
				if (animalPDA.m_animalEventData[idx] instanceof InitialAnimalEventPDA) {
					m_animalEventData[idx] = new InitialAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof CustomAnimalEventPDA) {
					m_animalEventData[idx] = new CustomAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof EmbryoTransplantEventPDA) {
					m_animalEventData[idx] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AIAnimalEventPDA) {
					m_animalEventData[idx] = new AIAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof PurchaseAnimalEventPDA) {
					m_animalEventData[idx] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof ScoreAnimalEventPDA) {
					m_animalEventData[idx] = new ScoreAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof SellAnimalEventPDA) {
					m_animalEventData[idx] = new SellAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof TreatAnimalEventPDA) {
					m_animalEventData[idx] = new TreatAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof WeighAnimalEventPDA) {
					m_animalEventData[idx] = new WeighAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AnimalCalvedEventPDA) {
					m_animalEventData[idx] = new AnimalCalvedEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AnimalDraftedEventPDA) {
					m_animalEventData[idx] = new AnimalDraftedEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AnimalDeathEventPDA) {
					m_animalEventData[idx] = new AnimalDeathEvent(animalPDA.m_animalEventData[idx]);
				}
			}
		}
		//== update the timestamp and the dirty flag ==
		m_timeStamp = (new GregorianCalendar()).getTimeInMillis ();
		// Setting the dirty flag marks this animal as changed, even when the PDA record was
		// inactive and no fields were copied.
		m_isDirty = true;
	}
}
