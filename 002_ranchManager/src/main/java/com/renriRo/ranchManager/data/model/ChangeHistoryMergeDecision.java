package com.renriRo.ranchManager.data.model;

/**
 * The decision a <b>ChangeHistory</b> gives on how an incoming change is merged with
 * the local changes.  The decision code is one of the <code>MERGE_ACTION_</code>
 * constants of <b>ChangeHistory</b>.
 */
public class ChangeHistoryMergeDecision {

    /**
      * Instantiates a new <b>ChangeHistoryMergeDecision</b>.
      *
	  * @param decisionCode			One of the <code>ChangeHistory.MERGE_ACTION_</code> constants.
	  * @param impactedDeviceId		The device whose local change is affected, or "".
	  * @param localChangeRecord	The local change record involved, or null.
     */
	public ChangeHistoryMergeDecision(int decisionCode, String impactedDeviceId, EntityChangeRecord localChangeRecord) {
		// This is the only constructor, so the field defaults are always replaced by what is
		// passed, including a null device id.
		this.decisionCode = decisionCode;
		this.impactedDeviceId = impactedDeviceId;
		this.localChangeRecord = localChangeRecord;
	} // ChangeHistoryMergeDecision()


	// One of the ChangeHistory.MERGE_ACTION_ constants.
	public int decisionCode = ChangeHistory.MERGE_ACTION_ACCEPT;

	// The device whose local change is affected.
	public String impactedDeviceId = "";

	// The local change record involved.
	public EntityChangeRecord localChangeRecord = null;

} // ChangeHistoryMergeDecision
