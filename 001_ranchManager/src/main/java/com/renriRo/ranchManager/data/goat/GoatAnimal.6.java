package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.goat.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalBirthedEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.GoatAnimalPDA;
import com.renriRo.ranchManager.data.conduit.goat.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import java.util.GregorianCalendar;

public class GoatAnimal implements AnimalType {
    private String m_uniqueId = "-1";

    private String m_displayName = "";

    private Date m_birthDate = new Date();

    private boolean m_markAnimal = false;

    private Date m_weaningDate = new Date();

    private Date m_yearlingDate = new Date();

    private String m_weaningWeight = "";

    private String m_yearlingWeight = "";

    private boolean m_markForSale = false;

    private String m_metalEarTag = "";

    private String m_plasticEarTag = "";

    private String m_tattoo = "";

    private String m_name = "";

    private String m_brisketTag = "";

    private String m_description = "";

    private String m_birthWeight = "";

    private int m_horns = 2;

    private int m_gender = 1;

    String m_breed = "-1";

    String m_ownerId = "-1";

    String m_breederId = "-1";

    private boolean m_raised = true;

    private boolean m_pureBread = false;

    String m_damId = "-1";

    String m_sireId = "-1";

    String m_surrogateDamId = "-1";

    private String m_birthEase = "";

    private JournalEntry[] m_notes = new JournalEntry[0];

    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

    private boolean m_isTwin = false;

    private boolean m_isStocker = false;

    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

    private String m_color = "";

    private long m_timeStamp = 0L;

    private boolean m_isDirty = true;

    String m_microchip = "";

    ChangeHistory m_changeHistory = new ChangeHistory();

    /**
     * Copies a record received from the handheld into this animal and marks it dirty. An active
     * record replaces every field, including notes, ID records and events. Any other record
     * updates only display name, birth date, gender, horns and breed, so the other fields keep
     * their local values. Microchip and the timestamp are set in both cases.
     */
    public void updateFromPDA(GoatAnimalPDA PDAVal)
    {
        if (PDAVal.m_isActiveAnimal)
        {
            m_markAnimal = PDAVal.m_markAnimal;
            m_displayName = PDAVal.m_displayName;
            m_brisketTag = PDAVal.m_brisketTag;
            m_tattoo = PDAVal.m_tattoo;
            m_plasticEarTag = PDAVal.m_plasticEarTag;
            m_metalEarTag = PDAVal.m_metalEarTag;
            m_name = PDAVal.m_name;
            m_breed = "" + PDAVal.m_breed;
            // Ids below -1 are temporary ids created on the handheld. They are mapped to the
            // desktop id through the conduit hash, for example "-5" becomes the stored Long for
            // key "-5". If the key is missing, the unboxing throws a NullPointerException. Ids of
            // -1 and above are kept as they are.
            if (Long.parseLong(m_breed) < -1L) {
                m_breed = "" + ((Long) RMConduitConfiguration.m_goatBreedHash.get("" + m_breed)).longValue();
            }
            m_breederId = "" + PDAVal.m_breederId;
            // The breeder is an owner, so it is mapped through the owner hash rather than the goat
            // hash.
            if (Long.parseLong(m_breederId) < -1L) {
                m_breederId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_breederId)).longValue();
            }
            m_birthDate = new Date(PDAVal.m_birthDate);
            m_birthWeight = PDAVal.m_birthWeight;
            m_gender = PDAVal.m_gender;
            m_birthEase = PDAVal.m_birthEase;
            m_horns = PDAVal.m_horns;
            m_ownerId = "" + PDAVal.m_ownerId;
            if (Long.parseLong(m_ownerId) < -1L) {
                m_ownerId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_ownerId)).longValue();
            }
            m_damId = "" + PDAVal.m_damId;
            // The dam, sire and surrogate dam are other goats, so their temporary ids map through
            // the goat hash.
            if (Long.parseLong(m_damId) < -1L) {
                m_damId = "" + ((Long) RMConduitConfiguration.m_goatHash.get("" + m_damId)).longValue();
            }
            m_sireId = "" + PDAVal.m_sireId;
            if (Long.parseLong(m_sireId) < -1L) {
                m_sireId = "" + ((Long) RMConduitConfiguration.m_goatHash.get("" + m_sireId)).longValue();
            }
            m_pureBread = PDAVal.m_pureBread;
            m_markForSale = PDAVal.m_markForSale;
            m_description = PDAVal.m_description;
            m_raised = PDAVal.m_raised;
            m_weaningDate = new Date(PDAVal.m_weaningDate);
            m_yearlingDate = new Date(PDAVal.m_yearlingDate);
            m_weaningWeight = PDAVal.m_weaningWeight;
            m_yearlingWeight = PDAVal.m_yearlingWeight;
            m_color = PDAVal.m_color;
            m_isTwin = PDAVal.m_isTwin;
            m_isStocker = PDAVal.m_isStocker;
            m_surrogateDamId = "" + PDAVal.m_surrogateDamId;
            if (Long.parseLong(m_surrogateDamId) < -1L) {
                m_surrogateDamId = "" + ((Long) RMConduitConfiguration.m_goatHash.get("" + m_surrogateDamId)).longValue();
            }
            // The registration number is written to the purebred data object, not to a field of
            // this class.
            getPurebredData().setRegistrationNumber(PDAVal.m_registrationNumber);
            // Notes are rebuilt from the handheld list and always come back visible. Any hidden
            // flag held locally is lost.
            m_notes = new JournalEntry[PDAVal.m_notes.length];
            for (int i = 0; i < PDAVal.m_notes.length; i++) {
                
                m_notes[i] = new JournalEntry();
                m_notes[i].setDate(new Date(PDAVal.m_notes[i].getDate()));
                m_notes[i].setHidden(false);
                m_notes[i].setSubject(PDAVal.m_notes[i].getSubject());
                m_notes[i].setText(PDAVal.m_notes[i].getText());
            }
            
            m_animalIDRecordData = new AnimalIDRecord[PDAVal.m_animalIDRecordData.length];
            
            //add animal id records;
            for (int i = 0; i < PDAVal.m_animalIDRecordData.length; i++) {
                m_animalIDRecordData[i] = new AnimalIDRecord();
                m_animalIDRecordData[i].setAltID(PDAVal.m_animalIDRecordData[i].getAltID());
                m_animalIDRecordData[i].setCountry(PDAVal.m_animalIDRecordData[i].getCountry());
                m_animalIDRecordData[i].setEndDate(new Date(PDAVal.m_animalIDRecordData[i].getEndDate()));
                m_animalIDRecordData[i].setFederalPremiseID(PDAVal.m_animalIDRecordData[i].getFederalPremiseID());
                m_animalIDRecordData[i].setID(PDAVal.m_animalIDRecordData[i].getID());
                m_animalIDRecordData[i].setLocalPremiseID(PDAVal.m_animalIDRecordData[i].getLocalPremiseID());
                m_animalIDRecordData[i].setOwner("" + PDAVal.m_animalIDRecordData[i].getOwnerId());
                // Each ID record owner gets the same temporary-id mapping as the animal's owner.
                if (Long.parseLong(m_animalIDRecordData[i].getOwnerId()) < -1L) {
                    m_animalIDRecordData[i].setOwner(
                        ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_animalIDRecordData[i].getOwnerId())).longValue() + "");
                }
                m_animalIDRecordData[i].setStartDate(new Date(PDAVal.m_animalIDRecordData[i].getStartDate()));
            }          
            
            // Events are rebuilt one for one. The PDA type decides which event class is built. A
            // PDA event whose type is not in this chain leaves a null in its slot.
            m_animalEventData = new AnimalEvent[PDAVal.m_animalEventData.length];

            for (int i = 0; i < PDAVal.m_animalEventData.length; i++)
            {
                // Order matters only when one PDA class extends another. A subtype must be tested
                // before its parent, or it will be built as the parent type.
                if (PDAVal.m_animalEventData[i] instanceof InitialAnimalEventPDA)
                    m_animalEventData[i] = new InitialAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof CustomAnimalEventPDA)
                    m_animalEventData[i] = new CustomAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof EmbryoTransplantEventPDA)
                    m_animalEventData[i] = new EmbryoTransplantEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof AIAnimalEventPDA)
                    m_animalEventData[i] = new AIAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof PragCheckAnimalEventPDA)
                    m_animalEventData[i] = new PregCheckAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof PurchaseAnimalEventPDA)
                    m_animalEventData[i] = new PurchaseAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof ScoreAnimalEventPDA)
                    m_animalEventData[i] = new ScoreAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof SellAnimalEventPDA)
                    m_animalEventData[i] = new SellAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof ShowAnimalEventPDA)
                    m_animalEventData[i] = new ShowAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof TreatAnimalEventPDA)
                    m_animalEventData[i] = new TreatAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof ShearAnimalEventPDA)
                    m_animalEventData[i] = new ShearAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof WeighAnimalEventPDA)
                    m_animalEventData[i] = new WeighAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof AnimalBirthedEventPDA)
                    m_animalEventData[i] = new AnimalBirthedEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof AnimalDraftedEventPDA)
                    m_animalEventData[i] = new AnimalDraftedEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof AnimalDeathEventPDA)
                    m_animalEventData[i] = new AnimalDeathEvent( PDAVal.m_animalEventData[i]);
            }
        }
        else
        {
            m_displayName = PDAVal.m_displayName;
            m_birthDate = new Date(PDAVal.m_birthDate);
            m_gender = PDAVal.m_gender;
            m_horns = PDAVal.m_horns;
            
            m_breed = "" + PDAVal.m_breed;
            if (Long.parseLong(m_breed) < -1L) {
                m_breed = "" + ((Long) RMConduitConfiguration.m_goatBreedHash.get("" + m_breed)).longValue();
            }
        }
        m_microchip = PDAVal.m_microchip;
        // The timestamp records when the local copy last changed.
        m_timeStamp = (new GregorianCalendar()).getTimeInMillis();
        m_isDirty = true;
    }

    /**
     * @return the gender
     */
    @Override
    public int getGender()
    {
        return m_gender;
    }
    /**
     * @param gender the gender to set
     */
    public void setGender(int gender)
    {
        // Every setter below follows the same rule. Setting an equal value is a no-op, with no
        // history entry and no dirty flag. Otherwise the change is recorded under this animal's id
        // before the field is overwritten.
        if (m_gender == gender) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_gender"));
        m_isDirty = true;
        m_gender = gender;
    }

    /**
     * @return the birthEase
     */
    public String getBirthEase()
    {
        return m_birthEase;
    }

    /**
     * @param birthEase the birthEase to set
     */
    public void setBirthEase(String birthEase) {
        // String and Date setters call equals on the current value, so a null current field would
        // throw. A null argument is stored, and every later equals then compares against null.
        if (m_birthEase.equals(birthEase)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_birthEase"));
        m_isDirty = true;
        m_birthEase = birthEase;
    }

    /**
     * @return the horns
     */
    public int getHorns() {
        return m_horns;
    }

    /**
     * @param horns the horns to set
     */
    public void setHorns(int horns) {
        if (m_horns == horns) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_horns"));
        m_isDirty = true;
        m_horns = horns;
    }
    /**
     * @return the uniqueId
     */
    @Override
    public String getUniqueId()
    {
        return m_uniqueId;
    }

    /**
     * @param uniqueId the uniqueId to set
     */
    @Override
    public void setUniqueId(String uniqueId)
    {
        // Unlike the other setters, this one records no history entry and does not mark the animal
        // dirty.
        m_uniqueId = uniqueId;
    }
 
    @Override
    public String getUniqueDisplayName() {
       // A birth year of 0 means no year has been set and shows the "not available" label. For
       // example, "Bella (Born: 2019)".
       String year = (m_birthDate.getYear() != 0) ? ""+m_birthDate.getYear() : UIConstants.loadString("S_NA_LABEL");
       
       return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + year + ")";
    }
    
    @Override
    public String getDisplayName()
    {
        return m_displayName;
    }

    public void setDisplayName(String displayName)
    {
        // The name is compared and stored trimmed, so an edit that only adds spaces records no
        // change. A null argument throws.
        if (m_displayName.equals(displayName.trim())) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_displayName"));
        m_isDirty = true;
        m_displayName = displayName.trim();
    }

    /**
     * Returns false when there is no initial event, or when its owner id is "-1". The usual case
     * is that the initial event sits at index 0. The scan only runs when the first element is some
     * other event type. An empty event array throws ArrayIndexOutOfBoundsException here, not
     * ClassCastException.
     */
    public boolean isOwnerSet() {
        try {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            if (event.getOwnerId().equals("-1")) return false;
        } catch (ClassCastException cce) {
            InitialAnimalEvent event = null;
            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    event = (InitialAnimalEvent) m_animalEventData[i];
                    break;
                }
            }
            
            if (event == null || event.getOwnerId().equals("-1")) return false;
        }
        return true;
    }
    
    /**
     * Returns the owner from the initial event. An animal with no events first gets an initial
     * event with owner id "0", so index 0 always exists afterwards.
     */
    public Owner getOwner()
    {
        if (m_animalEventData.length == 0) {
            setOwner("0");
            m_isDirty = true;
        }

        try {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            // Once the first event is an initial event, a null owner is returned as null, and no
            // new event is added.
            if (event.getOwner() == null) return null;
            else return event.getOwner();
        } catch (ClassCastException cce) {
            InitialAnimalEvent event = null;
            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    event = (InitialAnimalEvent) m_animalEventData[i];
                    break;
                }
            }
            
            if (event != null && event.getOwner() != null) {
                return event.getOwner();
            }
            // no initial event with an owner yet: add one and persist the animal
            InitialAnimalEvent tEvent = new InitialAnimalEvent();
            tEvent.setEventDate(getBirthDate());
            tEvent.getOwner();
            insertEvent(tEvent);
            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity(this);
            } catch (Throwable t) {
                return null;
            }
            return tEvent.getOwner();
        }
    }
    /**
     * Sets the owner on the first initial event only. If the animal has no events, an initial
     * event dated at a copy of the birth date is created first. A history record is pushed only
     * for events that already have a real id, meaning not "-1".
     */
    public void setOwner(String ownerId) {
        m_isDirty = true;
        if (m_animalEventData.length == 0) {
            m_animalEventData = new AnimalEvent[1];
            InitialAnimalEvent event = new InitialAnimalEvent();
            event.setEventDate(m_birthDate.cloneDate());
            if (event.getUniqueId().equals("-1") == false) {
                m_changeHistory.pushChange(new ListElementChangeRecord (m_uniqueId, "m_animalEventData", event.getUniqueId(), 
                    1, event.getEventType() + " on " + event.getEventDate().toString()));
            }
            m_animalEventData[0] = event;
        }

        for (int i = 0; i < m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[i];
                event.setOwner(ownerId);
                if (event.getUniqueId().equals("-1") == false) {
                    m_changeHistory.pushChange(new ListElementChangeRecord (m_uniqueId, "m_animalEventData", event.getUniqueId(), 
                        1, event.getEventType() + " on " + event.getEventDate().toString()));
                }
                break;
            }
        }
    }

    /**
     * @return the purebred
     */
    public boolean isPurebred()
    {
        return m_pureBread;
    }

    /**
     * @param purebred
     *            the purebred to set
     */
    public void setPurebred(boolean purebred)
    {
        if (m_pureBread == purebred) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_pureBread"));
        m_isDirty = true;
        m_pureBread = purebred;
    }

    /**
     * @return the markAnimal
     */
    public boolean getMarkAnimal()
    {
        return m_markAnimal;
    }

    /**
     * @param markAnimal
     *            the markAnimal to set
     */
    public void setMarkAnimal(boolean markAnimal)
    {
        if (m_markAnimal == markAnimal) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_markAnimal"));
        m_isDirty = true;
        m_markAnimal = markAnimal;
        
    }

    /**
     * @return the markForSale
     */
    public boolean getMarkForSale()
    {
        return m_markForSale;
    }

    /**
     * @param markForSale
     *            the markForSale to set
     */
    public void setMarkForSale(boolean markForSale)
    {
        if (m_markForSale == markForSale) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_markForSale"));
        m_isDirty = true;
        m_markForSale = markForSale;
    }

    /**
     * @return the m_weaningDate
     */
    public Date getWeaningDate()
    {
        return m_weaningDate;
    }

    /**
     * @param date
     *            the m_weaningDate to set
     */
    public void setWeaningDate(Date date)
    {
        if (m_weaningDate.equals(date)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_weaningDate"));
        m_isDirty = true;
        // The date is stored by reference, so later changes to the caller's object also change
        // this animal.
        m_weaningDate = date;
    }

    /**
     * @return the m_yearlingDate
     */
    public Date getYearlingDate()
    {
        return m_yearlingDate;
    }

    /**
     * @param date
     *            the m_yearlingDate to set
     */
    public void setYearlingDate(Date date)
    {
        if (m_yearlingDate.equals(date)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_yearlingDate"));
        m_isDirty = true;
        m_yearlingDate = date;
    }

    /**
     * @return the m_weaningWeight
     */
    public String getWeaningWeight()
    {
        return m_weaningWeight;
    }

    /**
     * @param weaningWeight
     *            the m_weaningWeight to set
     */
    public void setWeaningWeight(String weaningWeight)
    {
        if (m_weaningWeight.equals(weaningWeight)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_weaningWeight"));
        m_isDirty = true;
        m_weaningWeight = weaningWeight;
    }

    /**
     * @return the m_yearlingWeight
     */
    public String getYearlingWeight()
    {
        return m_yearlingWeight;
    }

    /**
     * @param yearlingWeight
     *            the m_yearlingWeight to set
     */
    public void setYearlingWeight(String yearlingWeight)
    {
        if (m_yearlingWeight.equals(yearlingWeight)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_yearlingWeight"));
        m_isDirty = true;
        m_yearlingWeight = yearlingWeight;
    }

    /**
     * @return the m_color
     */
    public String getColor()
    {
        return m_color;
    }

    /**
     * @param color
     *            the m_color to set
     */
    public void setColor(String color)
    {
        if (m_color.equals(color)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_color"));
        m_color = color;
        m_isDirty = true;
    }

    /**
     * @return the m_animalEventData
     */
    public AnimalEvent[] getAnimalEventData()
    {
        // Keeps the initial event at index 0, which isOwnerSet and getOwner rely on. The array is
        // only rebuilt when index 0 holds some other event type.
        if (m_animalEventData.length > 0 && !(m_animalEventData[0] instanceof InitialAnimalEvent)) {
            int pos = -1;
            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    pos = i;
                    break;
                }
            }
            // If an initial event exists later in the list, it moves to the front and the events
            // before it shift down by one. For example, [W, S, I, T] becomes [I, W, S, T]. The
            // length stays the same.
            if (pos > 0) {
                AnimalEvent[] holder = m_animalEventData;
                m_animalEventData = new AnimalEvent[holder.length];
                m_animalEventData[0] = holder[pos];
                for (int i = 0; i < holder.length; i++) {
                    if (i < pos) m_animalEventData[i + 1] = holder[i];
                    else if (i > pos) m_animalEventData[i] = holder[i];
                }
            } else {
                // If there is no initial event, one dated at the birth date is put at the front,
                // and the array grows by one. For example, [W, S] becomes [I, W, S].
                AnimalEvent[] holder = m_animalEventData;
                m_animalEventData = new AnimalEvent[holder.length + 1];
                m_animalEventData[0] = new InitialAnimalEvent();
                m_animalEventData[0].setEventDate(getBirthDate());
                ((InitialAnimalEvent) m_animalEventData[0]).getOwner();
                for (int i = 1; i < m_animalEventData.length; i++)
                {
                    m_animalEventData[i] = holder[i - 1];
                }
            }
            // The reordered list is saved straight away. If saving fails, the in-memory order is
            // still returned.
            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity(this);
            } catch (Throwable t) {
                return m_animalEventData;
            }
        }
        return m_animalEventData;
    }

}
