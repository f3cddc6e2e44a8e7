package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;

public class SheepAnimal implements AnimalType {

    /**
     * Method used to alter the contents of this class by reading XML values from a file rather than a buffer. It reads
     * the changes from the given file which could be a local change file or from a synchronization folder. It will
     * notify the user if any attribute changes are being overwritten.
     *
     * @param changesFile - contains the information needed to update the state of this class
     * @param incomingDeviceId - the name of the device that originated the changes file
     * @param incomingObjectName - a string that describes the originating module instantiation
     * @return false if the information in the changes file is malformed or cannot be applied to the current state of
     *         this entity
     */
    @Override
    public boolean processChangesXML(RMXMLFile changesFile, String incomingDeviceId, String incomingObjectName) throws IOException {
        try {
            // The entity is flagged dirty before any parsing, so it stays dirty even when a later
            // record fails and the method returns false with some fields already changed.
            m_isDirty = true;
            // read in the change history and process the change record in it
            String recordAttributes = changesFile.readAttributes();
            // The number of change records comes from the opening attributes. When it is zero, no
            // record is read and the method goes straight to consuming the closing SheepAnimal
            // tag.
            int changeCount = RMXMLFile.getIntAttribute(recordAttributes, "m_changeCount");
            for (int abc = 0; abc < changeCount; ++abc) {
                // Each record is found by tag name rather than by position, so any content left
                // unread from the previous record is skipped over.
                changesFile.readToNext("EntityChangeRecord");
                recordAttributes = changesFile.readAttributes();
                int changeRecordType = RMXMLFile.getIntAttribute(recordAttributes, "m_recordType");
                long incomingSynchIndex = RMXMLFile.getLongAttribute(recordAttributes, "m_synchIndexStamp");
                String uniqueId = RMXMLFile.getStringAttribute(recordAttributes, "m_attributeId");

                // retrieve the merge decision object for an attribute or list by unique id based on the record type
                if (changeRecordType == 0) {

                    // The merge decision is taken before this record is pushed into the history on
                    // a master. It is therefore computed against the history as it stood before
                    // the incoming change.
                    ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getElementMergeDecision(
                                                               incomingSynchIndex, m_uniqueId, uniqueId);
                    // retrieve the new attribute value and apply it to based on merge decision
                    String incomingValueStr = changesFile.readThrough("Value");
                    // Only the master records incoming attribute changes in its own history. It
                    // tags them with the originating device so later merges can name that device.
                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                        ElementChangeRecord elemChangeRecord = new ElementChangeRecord(m_uniqueId, uniqueId);
                        elemChangeRecord.setDeviceId(incomingDeviceId);
                        m_changeHistory.pushChange(elemChangeRecord);
                    }

                    if (uniqueId.equals("m_markAnimal")) {
                        boolean incomingMarkAnimal = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_markAnimal");
                        // Every attribute branch below assigns the incoming value whatever the
                        // decision code is. Decision code 1 only adds a user notice, and only when
                        // the local value actually differs.
                        if (mergeDecision.decisionCode == 1
                                                          && m_markAnimal != incomingMarkAnimal) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Mark Animal Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_markAnimal = incomingMarkAnimal;
                    } else if (uniqueId.equals("m_displayName")) {
                        // Text values are trimmed before comparison and storage. Values differing
                        // only in surrounding whitespace therefore raise no notice.
                        String incomingDisplayName = RMXMLFile.getStringAttribute(incomingValueStr, "m_displayName").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_displayName.equals(incomingDisplayName)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Display Name", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_displayName = incomingDisplayName;
                    } else if (uniqueId.equals("m_brisketTag")) {
                        String incomingBrisketTag = RMXMLFile.getStringAttribute(incomingValueStr, "m_brisketTag").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_brisketTag.equals(incomingBrisketTag)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Brisket Tag", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_brisketTag = incomingBrisketTag;
                    } else if (uniqueId.equals("m_tattoo")) {
                        String incomingTattoo = RMXMLFile.getStringAttribute(incomingValueStr, "m_tattoo").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_tattoo.equals(incomingTattoo)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Tattoo", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_tattoo = incomingTattoo;
                    } else if (uniqueId.equals("m_plasticEarTag")) {
                        String incomingPlasticTag = RMXMLFile.getStringAttribute(incomingValueStr, "m_plasticEarTag").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_plasticEarTag.equals(incomingPlasticTag)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Plastic Tag", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_plasticEarTag = incomingPlasticTag;
                    } else if (uniqueId.equals("m_metalEarTag")) {
                        String incomingMetalEarTag = RMXMLFile.getStringAttribute(incomingValueStr, "m_metalEarTag").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_metalEarTag.equals(incomingMetalEarTag)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Metal Tag", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_metalEarTag = incomingMetalEarTag;
                    } else if (uniqueId.equals("m_name")) {
                        String incomingName = RMXMLFile.getStringAttribute(incomingValueStr, "m_name").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_name.equals(incomingName)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Name", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_name = incomingName;
                    } else if (uniqueId.equals("m_breed")) {
                        // Breed, dam, sire, surrogate dam and breeder are read with
                        // getIDAttribute, unlike the plain text fields.
                        String incomingBreed = RMXMLFile.getIDAttribute(incomingValueStr, "m_breed").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_breed.equals(incomingBreed)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Breed", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_breed = incomingBreed;
                    } else if (uniqueId.equals("m_birthDate")) {
                        // The Date is filled in through the out-parameter. A fresh instance is
                        // needed so the stored date is not altered before the comparison.
                        Date incomingBirthDate = new Date();
                        RMXMLFile.getAttribute(incomingValueStr, "m_birthDate", incomingBirthDate);
                        if (mergeDecision.decisionCode == 1
                                                          && !m_birthDate.equals(incomingBirthDate)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Birth Date", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_birthDate = incomingBirthDate;
                    } else if (uniqueId.equals("m_birthWeight")) {
                        String incomingBirthWeightStr = RMXMLFile.getStringAttribute(incomingValueStr, "m_birthWeight").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_birthWeight.equals(incomingBirthWeightStr)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Birth Weight", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_birthWeight = incomingBirthWeightStr;
                    } else if (uniqueId.equals("m_status")) {
                        // Status, gender, horns and image index are compared and stored as raw
                        // integers. No range is checked here.
                        int incomingStatus = RMXMLFile.getIntAttribute(incomingValueStr, "m_status");
                        if (mergeDecision.decisionCode == 1
                                                          && m_status != incomingStatus) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Status", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_status = incomingStatus;
                    } else if (uniqueId.equals("m_gender")) {
                        int incomingGender = RMXMLFile.getIntAttribute(incomingValueStr, "m_gender");
                        if (mergeDecision.decisionCode == 1
                                                          && m_gender != incomingGender) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Gender", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_gender = incomingGender;
                    } else if (uniqueId.equals("m_birthEase")) {
                        String incomingBirthEase = RMXMLFile.getStringAttribute(incomingValueStr, "m_birthEase").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_birthEase.equals(incomingBirthEase)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Birth Ease", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_birthEase = incomingBirthEase;
                    } else if (uniqueId.equals("m_horns")) {
                        int incomingHorns = RMXMLFile.getIntAttribute(incomingValueStr, "m_horns");
                        if (mergeDecision.decisionCode == 1
                                                          && m_horns != incomingHorns) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Horns", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_horns = incomingHorns;
                    } else if (uniqueId.equals("m_damId")) {
                        String incomingDamId = RMXMLFile.getIDAttribute(incomingValueStr, "m_damId").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_damId.equals(incomingDamId)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Dam", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_damId = incomingDamId;
                    } else if (uniqueId.equals("m_sireId")) {
                        String incomingSireId = RMXMLFile.getIDAttribute(incomingValueStr, "m_sireId").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_sireId.equals(incomingSireId)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Sire", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_sireId = incomingSireId;
                    } else if (uniqueId.equals("m_pureBread")) {
                        boolean incomingPureBread = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_pureBread");
                        if (mergeDecision.decisionCode == 1
                                                          && m_pureBread != incomingPureBread) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Purebred Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_pureBread = incomingPureBread;
                    } else if (uniqueId.equals("m_description")) {
                        String incomingDescription = RMXMLFile.getStringAttribute(incomingValueStr, "m_description").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_description.equals(incomingDescription)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Description", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_description = incomingDescription;
                    } else if (uniqueId.equals("m_raised")) {
                        boolean incomingRaised = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_raised");
                        if (mergeDecision.decisionCode == 1
                                                          && m_raised != incomingRaised) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Raised Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_raised = incomingRaised;
                    } else if (uniqueId.equals("m_weaningDate")) {
                        Date incomingWeaningDate = new Date();
                        RMXMLFile.getAttribute(incomingValueStr, "m_weaningDate", incomingWeaningDate);
                        if (mergeDecision.decisionCode == 1
                                                          && !m_weaningDate.equals(incomingWeaningDate)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Weaning Date", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_weaningDate = incomingWeaningDate;
                    } else if (uniqueId.equals("m_yearlingDate")) {
                        Date incomingYearlingDate = new Date();
                        RMXMLFile.getAttribute(incomingValueStr, "m_yearlingDate", incomingYearlingDate);
                        if (mergeDecision.decisionCode == 1
                                                          && !m_yearlingDate.equals(incomingYearlingDate)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Yearling Date", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_yearlingDate = incomingYearlingDate;
                    } else if (uniqueId.equals("m_weaningWeight")) {
                        String incomingWeaningWeightStr = RMXMLFile.getStringAttribute(incomingValueStr, "m_weaningWeight").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_weaningWeight.equals(incomingWeaningWeightStr)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Weaning Weight", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_weaningWeight = incomingWeaningWeightStr;
                    } else if (uniqueId.equals("m_yearlingWeight")) {
                        String incomingYearlingWeightStr = RMXMLFile.getStringAttribute(incomingValueStr, "m_yearlingWeight").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_yearlingWeight.equals(incomingYearlingWeightStr)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Yearling Weight", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_yearlingWeight = incomingYearlingWeightStr;
                    } else if (uniqueId.equals("m_markForSale")) {
                        boolean incomingMarkForSale = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_markForSale");
                        if (mergeDecision.decisionCode == 1
                                                          && m_markForSale != incomingMarkForSale) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Mark for Sale Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_markForSale = incomingMarkForSale;
                    } else if (uniqueId.equals("m_color")) {
                        String incomingColor = RMXMLFile.getStringAttribute(incomingValueStr, "m_color").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_color.equals(incomingColor)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Color", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_color = incomingColor;
                    } else if (uniqueId.equals("m_isTwin")) {
                        boolean incomingIsTwin = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_isTwin");
                        if (mergeDecision.decisionCode == 1
                                                          && m_isTwin != incomingIsTwin) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Twin Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_isTwin = incomingIsTwin;
                    } else if (uniqueId.equals("m_isStocker")) {
                        boolean incomingIsStocker = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_isStocker");
                        if (mergeDecision.decisionCode == 1
                                                          && m_isStocker != incomingIsStocker) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Mark as Feeder Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_isStocker = incomingIsStocker;
                    } else if (uniqueId.equals("m_surrogateDamId")) {
                        String incomingSurrogateDamId = RMXMLFile.getIDAttribute(incomingValueStr, "m_surrogateDamId").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_surrogateDamId.equals(incomingSurrogateDamId)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Surrogate Dam", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_surrogateDamId = incomingSurrogateDamId;
                    } else if (uniqueId.equals("m_breederId")) {
                        String incomingBreederId = RMXMLFile.getIDAttribute(incomingValueStr, "m_breederId").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_breederId.equals(incomingBreederId)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Breeder", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_breederId = incomingBreederId;
                    } else if (uniqueId.equals("m_group")) {
                        String incomingGroup = RMXMLFile.getStringAttribute(incomingValueStr, "m_group").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_group.equals(incomingGroup)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Group", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_group = incomingGroup;
                    } else if (uniqueId.equals("m_showTitle")) {
                        String incomingShowTitle = RMXMLFile.getStringAttribute(incomingValueStr, "m_showTitle").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_showTitle.equals(incomingShowTitle)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Show Title", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_showTitle = incomingShowTitle;
                    } else if (uniqueId.equals("m_productionTitle")) {
                        String incomingProductionTitle = RMXMLFile.getStringAttribute(incomingValueStr, "m_productionTitle").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_productionTitle.equals(incomingProductionTitle)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Production Title", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_productionTitle = incomingProductionTitle;
                    } else if (uniqueId.equals("m_linearAppraisalDate")) {
                        Date incomingLinearAppraisalDate = new Date();
                        RMXMLFile.getAttribute(incomingValueStr, "m_linearAppraisalDate", incomingLinearAppraisalDate);
                        if (mergeDecision.decisionCode == 1
                                                          && !m_linearAppraisalDate.equals(incomingLinearAppraisalDate)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Linear Appraisal Date", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_linearAppraisalDate = incomingLinearAppraisalDate;
                    } else if (uniqueId.equals("m_generalAppearanceScore")) {
                        String incomingGeneralAppearanceScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_generalAppearanceScore").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_generalAppearanceScore.equals(incomingGeneralAppearanceScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "General Appearance Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_generalAppearanceScore = incomingGeneralAppearanceScore;
                    } else if (uniqueId.equals("m_bodyCapacityScore")) {
                        String incomingBodyCapacityScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_bodyCapacityScore").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_bodyCapacityScore.equals(incomingBodyCapacityScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Body Capacity Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_bodyCapacityScore = incomingBodyCapacityScore;
                    } else if (uniqueId.equals("m_mammaryScore")) {
                        String incomingMammaryScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_mammaryScore").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_mammaryScore.equals(incomingMammaryScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Mammary Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_mammaryScore = incomingMammaryScore;
                    } else if (uniqueId.equals("m_dairyCharacterScore")) {
                        String incomingDairyCharacterScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_dairyCharacterScore").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_dairyCharacterScore.equals(incomingDairyCharacterScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Dairy Character Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_dairyCharacterScore = incomingDairyCharacterScore;
                    } else if (uniqueId.equals("m_linearAppraisalScore")) {
                        String incomingLinearAppraisalScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_linearAppraisalScore").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_linearAppraisalScore.equals(incomingLinearAppraisalScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Linear Appraisal Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_linearAppraisalScore = incomingLinearAppraisalScore;
                    } else if (uniqueId.equals("m_assessedValue")) {
                        String incomingAssessedValue = RMXMLFile.getStringAttribute(incomingValueStr, "m_assessedValue").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_assessedValue.equals(incomingAssessedValue)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Assessed Value", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_assessedValue = incomingAssessedValue;
                    } else if (uniqueId.equals("m_markings")) {
                        String incomingMarkings = RMXMLFile.getStringAttribute(incomingValueStr, "m_markings").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_markings.equals(incomingMarkings)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Markings", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_markings = incomingMarkings;
                    } else if (uniqueId.equals("m_isTriplet")) {
                        boolean incomingIsTriplet = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_isTriplet");
                        if (mergeDecision.decisionCode == 1
                                                          && m_isTriplet != incomingIsTriplet) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Triplet Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_isTriplet = incomingIsTriplet;
                    } else if (uniqueId.equals("m_isQuadruplet")) {
                        boolean incomingIsQuadruplet = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_isQuadruplet");
                        if (mergeDecision.decisionCode == 1
                                                          && m_isQuadruplet != incomingIsQuadruplet) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Quadruplet Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_isQuadruplet = incomingIsQuadruplet;
                    } else if (uniqueId.equals("m_scrapieGenotype")) {
                        String incomingScrapieGenotype = RMXMLFile.getStringAttribute(incomingValueStr, "m_scrapieGenotype").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_scrapieGenotype.equals(incomingScrapieGenotype)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Scrapie Genotype", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_scrapieGenotype = incomingScrapieGenotype;
                    } else if (uniqueId.equals("m_registrationNumber")) {
                        String incomingRegNumberStr = RMXMLFile.getStringAttribute(incomingValueStr, "m_registrationNumber").trim();
                        if (mergeDecision.decisionCode == 1
                                                          && !m_pureBreadData.getRegistrationNumber().equals(incomingRegNumberStr)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Registration Number", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        // The registration number lives in the purebred data object, not in a
                        // field of this class.
                        m_pureBreadData.setRegistrationNumber(incomingRegNumberStr);
                    } else if (uniqueId.equals("m_imageIndex")) {
                        int incomingImageIndex = RMXMLFile.getIntAttribute(incomingValueStr, "m_imageIndex");
                        if (mergeDecision.decisionCode == 1
                                                          && m_imageIndex != incomingImageIndex) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Image Index", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_imageIndex = incomingImageIndex;
                    } else if (uniqueId.equals("m_imageFiles")) {
                        // Image files raise the overwrite notice on every decision code 1, without
                        // comparing the old and new lists.
                        if (mergeDecision.decisionCode == 1) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Image Files", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        // reading the list directly out of the buffer
                        String imageFiles = RMXMLFile.getStringAttribute(incomingValueStr, "m_imageFiles");
                        // The image list is nested XML held inside one attribute, so it is parsed
                        // from a separate buffer rather than from the file.
                        RMXMLBuffer imageFilesBuffer = new RMXMLBuffer(imageFiles);
                        int numImages = imageFilesBuffer.readThroughListCount();
                        // The image array is replaced wholesale and sized by the list count. A
                        // count of zero leaves an empty array.
                        m_imageFiles = new String[numImages];
                        for (int idx = 0; idx < numImages; ++idx) {
                            String imageFile = RMXMLBuffer.getStringAttribute(imageFilesBuffer.readThrough("ImageFile"), "ImageFile");
                            m_imageFiles[idx] = imageFile;
                        }
                    } else if (uniqueId.equals("m_pureBreadData")) {
                        // reading the purebred data into the proper class type
                        String pureBreadDataStr = RMXMLFile.getAttribute(incomingValueStr, "m_pureBreadData");
                        RMXMLBuffer pureBreadBuffer = new RMXMLBuffer(pureBreadDataStr);
                        String pureBreadDataAttr = pureBreadBuffer.readAttributes();
                        String moduleType = RMXMLBuffer.getStringAttribute(pureBreadDataAttr, "m_moduleType");
                        // Only the DefaultPurebredData module type is rebuilt. Any other type
                        // leaves the current purebred data unchanged, yet the notice below is
                        // still sent.
                        if (moduleType.equals("DefaultPurebredData")) {
                            DefaultPurebredData pureBreadData = new DefaultPurebredData();
                            pureBreadData.readXML(pureBreadDataStr);
                            m_pureBreadData = pureBreadData;
                        }
                        if (mergeDecision.decisionCode == 1) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Purebred Data", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                    }
                    // On an overwrite, the local change record is re-attributed to the incoming
                    // device. Later merges then treat the incoming change as the latest one for
                    // this attribute.
                    if (mergeDecision.decisionCode == 1) {
                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                    }

                } else {
                    // List change types, as used in the history records pushed below, are 0
                    // insert, 1 update and 2 delete.
                    int listChangeType = RMXMLFile.getIntAttribute(recordAttributes, "m_listChangeType");
                    String elementUniqueId = RMXMLFile.getIDAttribute(recordAttributes, "m_uniqueId");
                    String elementDesc = RMXMLFile.getStringAttribute(recordAttributes, "m_objectDesc");
                    // This positions the file at the element's Value. Inserts that need the text
                    // as a string call readThrough("Value"). Updates and some inserts read
                    // straight from the file instead.
                    changesFile.readToNext("Value");
                    if (uniqueId.equals("m_notes")) {
                        JournalEntry element = getNoteById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        // Only decision codes 0 and 1 apply a list change. Any other code skips
                        // the element entirely, and the record is still closed by the readThrough
                        // at the end of the loop.
                        if (mergeDecision.decisionCode == 0
                                                          || mergeDecision.decisionCode == 1) {
                            if (listChangeType == 2) {
                                // handle a delete case. Remove the element from the array if it exists.
                                if (element != null) {
                                    // Delete works by shifting. The loop fills the new array, one
                                    // slot shorter, from the first length-1 entries. Once the
                                    // match is seen, each slot takes its right-hand neighbour.
                                    // Example: deleting B from [A,B,C] gives idx0=A, then idx1
                                    // finds B and takes C, so the result is [A,C]. If no id
                                    // matches, the new array is thrown away and the list stays as
                                    // it was.
                                    JournalEntry[] newNotes = new JournalEntry[m_notes.length - 1];
                                    boolean objectFound = false;
                                    for (int idx = 0; idx < m_notes.length - 1; ++idx) {
                                        if (m_notes[idx].getUniqueId().equals(elementUniqueId)) {
                                            objectFound = true;
                                            newNotes[idx] = m_notes[idx + 1];
                                        } else {
                                            if (objectFound) {
                                                newNotes[idx] = m_notes[idx + 1];
                                            } else {
                                                newNotes[idx] = m_notes[idx];
                                            }
                                        }
                                    }
                                    // A one-element list makes the loop run zero times. This check
                                    // is what marks the lone entry as found, so the empty
                                    // replacement array is used.
                                    if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                    }
                                    // The loop above never looks at the last slot. A match there
                                    // is detected only here, and the loop has already copied
                                    // everything before it. Example: deleting C from [A,B,C]
                                    // copies A,B, then sets objectFound.
                                    if (m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                    }
                                    if (objectFound) {
                                        m_notes = newNotes;
                                        if (mergeDecision.decisionCode == 1) {
                                            RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + elementDesc
                                                                 + " within " + getUniqueDisplayName()
                                                                 + " in the" + incomingObjectName + " Module",
                                                                 incomingDeviceId, mergeDecision.impactedDeviceId);
                                            mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                        }
                                        if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                            ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                                 m_uniqueId, "m_notes", elementUniqueId,
                                                                                 2, elementDesc);
                                            listElemCR.setDeviceId(incomingDeviceId);
                                            m_changeHistory.pushChange(listElemCR);
                                        }
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null) {
                                    // handle a not found insert case
                                    element = new JournalEntry();
                                    String xmlString = changesFile.readThrough("Value");
                                    // A note is inserted only when the Value text contains an
                                    // EventEntry tag. Otherwise nothing is added and no history
                                    // record is pushed.
                                    if (xmlString.indexOf("EventEntry") != -1) {
                                        element.readXML(xmlString);
                                        JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
                                        for (int idx = 0; idx < m_notes.length; ++idx) {
                                            newNotes[idx] = m_notes[idx];
                                        }
                                        newNotes[m_notes.length] = element;
                                        m_notes = newNotes;
                                        if (mergeDecision.decisionCode == 1) {
                                            RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + elementDesc
                                                                 + " within " + getUniqueDisplayName()
                                                                 + " in the" + incomingObjectName + " Module",
                                                                 incomingDeviceId, mergeDecision.impactedDeviceId);
                                            mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                        }
                                        if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                            ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                                 m_uniqueId, "m_notes", elementUniqueId,
                                                                                 0, elementDesc);
                                            listElemCR.setDeviceId(incomingDeviceId);
                                            m_changeHistory.pushChange(listElemCR);
                                        }
                                    }
                                } else {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_notes", elementUniqueId,
                                                                             1, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_gestationData")) {
                        GestationData element = getGestationRecordById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == 0
                                                          || mergeDecision.decisionCode == 1) {
                            if (listChangeType == 2) {
                                // handle a delete case. Remove the element from the array if it exists.
                                GestationData[] newGestationRecords = new GestationData[m_gestationData.length - 1];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_gestationData.length - 1; ++idx) {
                                    if (m_gestationData[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newGestationRecords[idx] = m_gestationData[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newGestationRecords[idx] = m_gestationData[idx + 1];
                                        } else {
                                            newGestationRecords[idx] = m_gestationData[idx];
                                        }
                                    }
                                }
                                if (m_gestationData.length == 1 && m_gestationData[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_gestationData.length > 1 && m_gestationData[m_gestationData.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_gestationData = newGestationRecords;
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Gestation Record from " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_gestationData", elementUniqueId,
                                                                             2, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null) {
                                    // handle a not found insert case
                                    element = new GestationData();
                                    String xmlString = changesFile.readThrough("Value");
                                    // A gestation record is inserted only when the Value text
                                    // names GestationData. Otherwise the record is dropped without
                                    // a history entry.
                                    if (xmlString.indexOf("GestationData") != -1) {
                                        element.readXML(xmlString);
                                        GestationData[] newGestationRecords = new GestationData[m_gestationData.length + 1];
                                        for (int idx = 0; idx < m_gestationData.length; ++idx) {
                                            newGestationRecords[idx] = m_gestationData[idx];
                                        }
                                        newGestationRecords[m_gestationData.length] = element;
                                        m_gestationData = newGestationRecords;
                                        if (mergeDecision.decisionCode == 1) {
                                            RanchManagerDataModel.sendEntityInsertConflictMessage("A Gestation Record from " + elementDesc
                                                                 + " within " + getUniqueDisplayName()
                                                                 + " in the" + incomingObjectName + " Module",
                                                                 incomingDeviceId, mergeDecision.impactedDeviceId);
                                            mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                        }
                                        if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                            ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                                 m_uniqueId, "m_gestationData", elementUniqueId,
                                                                                 0, elementDesc);
                                            listElemCR.setDeviceId(incomingDeviceId);
                                            m_changeHistory.pushChange(listElemCR);
                                        }
                                    }
                                } else {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage("A Gestation Record from " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_gestationData", elementUniqueId,
                                                                             1, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_animalEventData")) {
                        AnimalEvent element = getAnimalEventById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == 0
                                                          || mergeDecision.decisionCode == 1) {
                            if (listChangeType == 2) {
                                // handle a delete case. Remove the element from the array if it exists.
                                AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - 1];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_animalEventData.length - 1; ++idx) {
                                    if (m_animalEventData[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newEvents[idx] = m_animalEventData[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newEvents[idx] = m_animalEventData[idx + 1];
                                        } else {
                                            newEvents[idx] = m_animalEventData[idx];
                                        }
                                    }
                                }
                                if (m_animalEventData.length == 1 && m_animalEventData[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_animalEventData.length > 1 && m_animalEventData[m_animalEventData.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_animalEventData = newEvents;
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalEventData", elementUniqueId,
                                                                             2, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null && listChangeType == 0) {
                                    // handle a not found insert case
                                    String xmlString = changesFile.readThrough("Value");
                                    // The Value text must contain AnimalEvent. If it does not, a
                                    // warning is logged and the record is skipped.
                                    if (xmlString.indexOf("AnimalEvent") != -1) {
                                        RMXMLBuffer eventBuffer = new RMXMLBuffer(xmlString);
                                        String eventAttr = eventBuffer.readAttributes();
                                        // The concrete event class is chosen from
                                        // m_eventClassType. An unrecognised type leaves element
                                        // null, so nothing is appended and no history is pushed.
                                        String classType = RMXMLBuffer.getStringAttribute(eventAttr, "m_eventClassType");
                                        if (classType.equals("AIAnimalEvent")) {
                                            element = new AIAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("AnimalCalvedEvent")) {
                                            // The class tag "AnimalCalvedEvent" is read into an
                                            // AnimalLambedEvent. Renaming either side breaks files
                                            // that carry the tag.
                                            element = new AnimalLambedEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("AnimalDeathEvent")) {
                                            element = new AnimalDeathEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("AnimalDraftedEvent")) {
                                            element = new AnimalDraftedEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("CustomAnimalEvent")) {
                                            element = new CustomAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("EmbryoTransplantEvent")) {
                                            element = new EmbryoTransplantEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("InitialAnimalEvent")) {
                                            element = new InitialAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ShearAnimalEvent")) {
                                            element = new ShearAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("PregCheckAnimalEvent")) {
                                            element = new PregCheckAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("PurchaseAnimalEvent")) {
                                            element = new PurchaseAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ScoreAnimalEvent")) {
                                            element = new ScoreAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("SellAnimalEvent")) {
                                            element = new SellAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ShowAnimalEvent")) {
                                            element = new ShowAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("TreatAnimalEvent")) {
                                            element = new TreatAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ReminderEvent")) {
                                            element = new ReminderEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ParasiteTestsEvent")) {
                                            element = new ParasiteTestsEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("WeighAnimalEvent")) {
                                            element = new WeighAnimalEvent();
                                            element.readXML(xmlString);
                                        }
                                        // The event is appended only when the class type matched,
                                        // which is what makes element non-null here.
                                        if (element != null) {
                                            AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length + 1];
                                            for (int idx = 0; idx < m_animalEventData.length; ++idx) {
                                                newEvents[idx] = m_animalEventData[idx];
                                            }
                                            newEvents[m_animalEventData.length] = element;
                                            m_animalEventData = newEvents;
                                            if (mergeDecision.decisionCode == 1) {
                                                RanchManagerDataModel.sendEntityInsertConflictMessage(elementDesc
                                                                     + " within " + getUniqueDisplayName()
                                                                     + " in the" + incomingObjectName + " Module",
                                                                          incomingDeviceId, mergeDecision.impactedDeviceId);
                                                mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                            }
                                            if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                                ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                                     m_uniqueId, "m_animalEventData", elementUniqueId,
                                                                                     0, elementDesc);
                                                listElemCR.setDeviceId(incomingDeviceId);
                                                m_changeHistory.pushChange(listElemCR);
                                            }
                                        }
                                    } else {
                                        LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: " + elementDesc);
                                        // The continue skips the closing readThrough for this
                                        // record. The next iteration's readToNext then searches
                                        // forward past the leftover content.
                                        continue;
                                    }
                                } else if (element != null) {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage(elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalEventData", elementUniqueId,
                                                                             1, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_animalIDRecordData")) {
                        AnimalIDRecord element = getAnimalIDRecordById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == 0
                                                          || mergeDecision.decisionCode == 1) {
                            if (listChangeType == 2) {
                                // handle a delete case. Remove the element from the array if it exists.
                                AnimalIDRecord[] newIDRecords = new AnimalIDRecord[m_animalIDRecordData.length - 1];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_animalIDRecordData.length - 1; ++idx) {
                                    if (m_animalIDRecordData[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newIDRecords[idx] = m_animalIDRecordData[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newIDRecords[idx] = m_animalIDRecordData[idx + 1];
                                        } else {
                                            newIDRecords[idx] = m_animalIDRecordData[idx];
                                        }
                                    }
                                }
                                if (m_animalIDRecordData.length == 1 && m_animalIDRecordData[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_animalIDRecordData.length > 1 && m_animalIDRecordData[m_animalIDRecordData.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_animalIDRecordData = newIDRecords;
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage("An Animal ID Record: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalIDRecordData", elementUniqueId,
                                                                             2, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null) {
                                    // handle a not found insert case
                                    element = new AnimalIDRecord();
                                    // ID records are read straight from the file with no tag
                                    // check. Any Value content for an unknown id is appended as a
                                    // new record.
                                    element.readXML(changesFile);
                                    AnimalIDRecord[] newIDRecords = new AnimalIDRecord[m_animalIDRecordData.length + 1];
                                    for (int idx = 0; idx < m_animalIDRecordData.length; ++idx) {
                                        newIDRecords[idx] = m_animalIDRecordData[idx];
                                    }
                                    newIDRecords[m_animalIDRecordData.length] = element;
                                    m_animalIDRecordData = newIDRecords;
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage("An Animal ID Record: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalIDRecordData", elementUniqueId,
                                                                             0, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                } else {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage("An Animal ID Record: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalIDRecordData", elementUniqueId,
                                                                             1, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_feedEvents")) {
                        FeedApplicationEvent element = getFeedEventById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == 0
                                                          || mergeDecision.decisionCode == 1) {
                            if (listChangeType == 2) {
                                // handle a delete case. Remove the element from the array if it exists.
                                FeedApplicationEvent[] newFeedEvents = new FeedApplicationEvent[m_feedEvents.length - 1];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_feedEvents.length - 1; ++idx) {
                                    if (m_feedEvents[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newFeedEvents[idx] = m_feedEvents[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newFeedEvents[idx] = m_feedEvents[idx + 1];
                                        } else {
                                            newFeedEvents[idx] = m_feedEvents[idx];
                                        }
                                    }
                                }
                                if (m_feedEvents.length == 1 && m_feedEvents[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_feedEvents.length > 1 && m_feedEvents[m_feedEvents.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_feedEvents = newFeedEvents;
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Feed Appliation Event: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_feedEvents", elementUniqueId,
                                                                             2, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null) {
                                    // handle a not found insert case
                                    element = new FeedApplicationEvent();
                                    // Feed events, like ID records, are read from the file and
                                    // appended without checking the Value content first.
                                    element.readXML(changesFile);
                                    FeedApplicationEvent[] newFeedEvents = new FeedApplicationEvent[m_feedEvents.length + 1];
                                    for (int idx = 0; idx < m_feedEvents.length; ++idx) {
                                        newFeedEvents[idx] = m_feedEvents[idx];
                                    }
                                    newFeedEvents[m_feedEvents.length] = element;
                                    m_feedEvents = newFeedEvents;
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage("Feed Appliation Event: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_feedEvents", elementUniqueId,
                                                                             0, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                } else {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage("Feed Appliation Event: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_feedEvents", elementUniqueId,
                                                                             1, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_lactationRecords")) {
                        LactationRecord element = getLactationRecordById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == 0
                                                          || mergeDecision.decisionCode == 1) {
                            if (listChangeType == 2) {
                                // handle a delete case. Remove the element from the array if it exists.
                                LactationRecord[] newLactationRecords = new LactationRecord[m_lactationRecords.length - 1];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_lactationRecords.length - 1; ++idx) {
                                    if (m_lactationRecords[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newLactationRecords[idx] = m_lactationRecords[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newLactationRecords[idx] = m_lactationRecords[idx + 1];
                                        } else {
                                            newLactationRecords[idx] = m_lactationRecords[idx];
                                        }
                                    }
                                }
                                if (m_lactationRecords.length == 1 && m_lactationRecords[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_lactationRecords.length > 1 && m_lactationRecords[m_lactationRecords.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_lactationRecords = newLactationRecords;
                                    if (mergeDecision.decisionCode == 1) {
                                        // Lactation notices name the animal with getName, while
                                        // the other lists use getUniqueDisplayName.
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Lacation #: " + elementDesc
                                                             + " within " + getName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_lactationRecords", elementUniqueId,
                                                                             2, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (listChangeType == 0) {
                                    // handle an insert case
                                    element = new LactationRecord();
                                    element.readXML(changesFile);
                                    LactationRecord[] newLactationRecords = new LactationRecord[m_lactationRecords.length + 1];
                                    for (int idx = 0; idx < m_lactationRecords.length; ++idx) {
                                        newLactationRecords[idx] = m_lactationRecords[idx];
                                    }
                                    newLactationRecords[m_lactationRecords.length] = element;
                                    m_lactationRecords = newLactationRecords;
                                    if (mergeDecision.decisionCode == 1) {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage("Lacation #: " + elementDesc
                                                             + " within " + getName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_lactationRecords", elementUniqueId,
                                                                             0, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                } else {
                                    // handle a found update case
                                    // notice that we use processChangesXML to ensure list elements are being handled properly
                                    if (!element.processChangesXML(changesFile, incomingDeviceId, "Lacation #: " + elementDesc
                                                                       + "within Sheep Animal: " + getUniqueDisplayName()
                                                                       + " from " + incomingObjectName)) {
                                        // A failed nested update aborts the whole file with false.
                                        // Earlier records in this call stay applied, and no
                                        // history record is pushed for this element.
                                        return false;
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_lactationRecords", elementUniqueId,
                                                                             1, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    }
                }
                // This consumes the rest of the current record, so the next readToNext starts
                // searching after it. The branches that return early or continue do not reach it.
                changesFile.readThrough("EntityChangeRecord");
            }
            // This consumes the closing tag of the whole entity, so the caller's reader is left
            // after this animal.
            changesFile.readThrough("SheepAnimal");
            return true;
        } catch (Throwable e) {
            RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
            return false;
        }
    }

    /**
     * This id is the entity key in every merge decision and history record. Its default of "-1" is
     * replaced elsewhere.
     */
    private String m_uniqueId = "-1";
    private boolean m_markAnimal = false;
    private String m_displayName = "";
    private String m_brisketTag = "";
    private String m_tattoo = "";
    private String m_plasticEarTag = "";
    private String m_metalEarTag = "";
    private String m_name = "";
    /**
     * Several fields have package access, so other classes in this package can read or set them
     * directly.
     */
    String m_breed = "-1";
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";
    private int m_status = 2;
    /**
     * List fields start as empty arrays rather than null. The length arithmetic in
     * processChangesXML relies on that.
     */
    private JournalEntry[] m_notes = new JournalEntry[0];
    private int m_gender = 1;
    private String m_birthEase = "";
    private int m_horns = 0;
    private GestationData[] m_gestationData = new GestationData[0];
    String m_damId = "-1";
    String m_sireId = "-1";
    private boolean m_pureBread = false;
    /**
     * The purebred data starts as null and is only set when a DefaultPurebredData value is read.
     */
    private PurebredData m_pureBreadData = null;
    private boolean m_markForSale = false;
    private String m_description = "";
    private boolean m_raised = true;
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private String m_color = "";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isTwin = false;
    private String m_markings = "";
    private boolean m_isTriplet = false;
    private boolean m_isQuadruplet = false;
    private String m_scrapieGenotype = "";
    private boolean m_isStocker = false;
    String m_surrogateDamId = "-1";
    String m_breederId = "-1";
    private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
    private String[] m_imageFiles = new String[0];
    private int m_imageIndex = 0;
    private String m_assessedValue = "";
    private String m_group = "";
    LactationRecord[] m_lactationRecords = new LactationRecord[0];
    String m_showTitle = "";
    String m_productionTitle = "";
    Date m_linearAppraisalDate = new Date();
    String m_linearAppraisalScore = "";
    String m_generalAppearanceScore = "";
    String m_bodyCapacityScore = "";
    String m_mammaryScore = "";
    String m_dairyCharacterScore = "";
    /**
     * This history supplies the merge decisions and receives the records pushed on the master.
     */
    ChangeHistory m_changeHistory = new ChangeHistory();
    /**
     * A new instance starts dirty.
     */
    private boolean m_isDirty = true;
}
