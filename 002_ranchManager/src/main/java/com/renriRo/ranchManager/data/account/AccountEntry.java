/*
 * Holds one ledger line of an account: dates, payment details, memo, amount and the string ids of
 * two owners, with an id of "-1" until the entry is first saved. Setters mark the entry dirty, and
 * both binary read and write clear that flag. readObject and writeObject must keep the same field
 * order, and writeXML and readXML use the same attribute tags. Linked account and owner objects
 * are not stored; getAccount, getTransOwner and getTransTarget look them up in the data model each
 * time. convertFromPrevious turns an AccountEntry_v1, with long ids, into this string-id form.
 */
package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.LogService;

public class AccountEntry implements java.io.Serializable, RandomIOCapable, XMLSerializable
{
  public AccountEntry()
  {
    // "-1" marks an entry that has no persistent id yet; writeObject replaces it on the first
    // save, and equals falls back to m_tempIdentifer while it holds.
    m_uniqueId = "-1";
  }
  
  /**
   * If any of the fields for the account entry have changed then this is
   * return as "true".
   */ 
  public boolean isDirty()
  {
    return m_isDirty;
  }

  public Account getAccount()
  {
    // The stored account reference is used only for its id; the returned object is whatever the
    // AccountCategory loads for that id.
    return (Account)RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").loadEntity(m_account.getUniqueId());
  }

  public void setAccount(Account value)
  {
    // Unlike the other setters, this does not set m_isDirty, and the account is not part of the
    // binary or XML form.
    m_account = value;
  }

  public double getAmount()
  {
    return m_amount;
  }

  public void setAmount(double value)
  {
    m_amount = value;
    m_isDirty = true;
  }

  public String getMemo()
  {
    return m_memo;
  }

  public void setMemo(String value)
  {
    m_memo = value;
    m_isDirty = true;
  }

  public Owner getTransTarget()
  {
  	// An unset target id of "-1" is rewritten to "0" before the lookup; the field keeps "0"
  	// afterwards and the entry is not marked dirty.
  	if(m_transTargetId.equals("-1"))
  	{
  		m_transTargetId = "0";
  	}
  	
  	try
  	{
	    return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_transTargetId);
		}
		catch(Throwable exc)
		{
	    // Any failure while loading, including a bad cast, is logged and turned into a null
	    // return, so callers must handle null.
	    LogService.error(this, exc, "Error occured loading transaction target for account entry:"+exc.getMessage());
	    return null;
		}
  }
  
  public String getTransTargetId()
  {
    return m_transTargetId;
  }

  public void setTransTarget(String value)
  {
    m_transTargetId = value;
    m_isDirty = true;
  }

  public Owner getTransOwner()
  {
    // Unlike getTransTarget, this passes the id through unchanged and does not catch load errors.
    return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_transOwnerId);
  }
  
  public String getTransOwnerId()
  {
    return m_transOwnerId;
  }

  public void setTransOwner(String value)
  {
    m_transOwnerId = value;
    m_isDirty = true;
  }

  /**
   * Sets the unique id of the account entry when it is first loaded or when it is
   * first saved.
   */
  public void setUniqueId(String value)
  {
  	// Marks the entry dirty even when the id is set during a load, so a later readObject is what
  	// clears the flag.
  	m_uniqueId = value;
  	m_isDirty = true;
  }
  
  /**
   * Returns the unique id of the account entry.
   */
  public String getUniqueId()
  {
  	return m_uniqueId;
  }

  public String getCheckNum()
  {
    return m_checkNum;
  }

  public void setCheckNum(String value)
  {
    m_checkNum = value;
    m_isDirty = true;
  }

  public String getPaymentType()
  {
    return m_paymentType;
  }

  public void setPaymentType(String value)
  {
    m_paymentType = value;
    m_isDirty = true;
  }

  public Date getTransDate()
  {
    return m_transDate;
  }

  public void setTransDate(Date value)
  {
    m_transDate = value;
    m_isDirty = true;
  }

  public Date getDatePaid()
  {
    return m_datePaid;
  }

  public void setDatePaid(Date value)
  {
    m_datePaid = value;
    m_isDirty = true;
  }

  public String getInvoiceNum()
  {
    return m_invoiceNum;
  }

  public void setInvoiceNum(String value)
  {
    m_invoiceNum = value;
    m_isDirty = true;
  }

  public void readObject(DataStream file)  throws java.io.IOException
  {
		m_uniqueId = file.readUTF();
    // Dates are read into the existing Date objects rather than replaced, so m_transDate and
    // m_datePaid must be non-null here.
    m_transDate.readObject(file);
    m_paymentType = file.readUTF();
    m_checkNum = file.readUTF();
    m_transOwnerId = file.readUTF();
    m_transTargetId = file.readUTF();
    m_memo = file.readUTF();
    m_amount = file.readDouble();
    m_datePaid.readObject(file);
    m_invoiceNum = file.readUTF();

    // A freshly read entry matches its stored form, so it starts clean.
    m_isDirty = false;
  }

  public void writeObject(DataStream file)  throws java.io.IOException
  {
  	// The first save takes the next number from the "SCAT_ACCOUNT_ENTRIES" sub-category counter;
  	// for example, if that returns 17, the id becomes "17" and is written and kept.
  	if(m_uniqueId.equals("-1"))
  	{
  		m_uniqueId = ""+RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ACCOUNT_ENTRIES");
  	}
  	
  	// The field order below must match readObject exactly, or every later field is read from the
  	// wrong bytes.
  	file.writeUTF(m_uniqueId);
    m_transDate.writeObject(file);
    file.writeUTF(m_paymentType);
    file.writeUTF(m_checkNum);
    file.writeUTF(m_transOwnerId);
    file.writeUTF(m_transTargetId);
    file.writeUTF(m_memo);
    file.writeDouble(m_amount);
    m_datePaid.writeObject(file);
    file.writeUTF(m_invoiceNum);

    m_isDirty = false;
  }

  private static final String AE_TAG = "AccountEntry";
  private static final String M_UNIQUE_ID_TAG = "m_uniqueId";
  private static final String M_TRANS_DATE_TAG = "m_transDate";
  private static final String M_PAYMENT_TYPE_TAG = "m_paymentType";
  private static final String M_CHECK_NUM_TAG = "m_checkNum";
  private static final String M_TRANS_OWNER_ID_TAG = "m_transOwnerId";
  private static final String M_TRANS_TARGET_ID_TAG = "m_transTargetId";
  private static final String M_MEMO_TAG = "m_memo";
  private static final String M_AMOUNT_TAG = "m_amount";
  private static final String M_DATE_PAID_TAG = "m_datePaid";
  private static final String M_INVOICE_NUM_TAG = "m_invoiceNum";
  
  /*
   * (non-Javadoc)
   * 
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
   */
  public void writeXML(RMXMLFile file) throws java.io.IOException
  {
  	file.writeStartToken(AE_TAG);
  	file.writeAttrStart();
  	file.writeAttribute(M_UNIQUE_ID_TAG, m_uniqueId);
  	file.writeAttribute(M_TRANS_DATE_TAG, m_transDate);
  	file.writeAttribute(M_PAYMENT_TYPE_TAG, m_paymentType);
  	file.writeAttribute(M_CHECK_NUM_TAG, m_checkNum);
  	file.writeAttribute(M_TRANS_OWNER_ID_TAG, m_transOwnerId);
  	file.writeAttribute(M_TRANS_TARGET_ID_TAG, m_transTargetId);
  	file.writeAttribute(M_MEMO_TAG, m_memo);
  	// The amount goes out as Java's double text, for example 12.5 becomes "12.5", which
  	// getDoubleAttribute reads back in readXML.
  	file.writeAttribute(M_AMOUNT_TAG, ""+m_amount);
  	file.writeAttribute(M_DATE_PAID_TAG, m_datePaid);
  	file.writeAttribute(M_INVOICE_NUM_TAG, m_invoiceNum);
  	file.writeAttrEnd();
  	file.writeEndToken(AE_TAG);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
   */
  public void readXML(RMXMLFile file) throws java.io.IOException
  {
  	// readThrough yields the text of one AccountEntry element, which the string overload then
  	// parses.
  	readXML(file.readThrough(AE_TAG));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#readXML(java.lang.String)
   */
  public void readXML(String data)
  {
  	m_uniqueId = RMXMLFile.getIDAttribute(data, M_UNIQUE_ID_TAG);
  	RMXMLFile.getAttribute(data, M_TRANS_DATE_TAG, m_transDate);
  	m_paymentType = RMXMLFile.getStringAttribute(data, M_PAYMENT_TYPE_TAG);
  	m_checkNum = RMXMLFile.getStringAttribute(data, M_CHECK_NUM_TAG);
  	m_transOwnerId = RMXMLFile.getIDAttribute(data, M_TRANS_OWNER_ID_TAG);
  	m_transTargetId = RMXMLFile.getIDAttribute(data, M_TRANS_TARGET_ID_TAG);
  	m_memo = RMXMLFile.getStringAttribute(data, M_MEMO_TAG);
  	m_amount = RMXMLFile.getDoubleAttribute(data, M_AMOUNT_TAG);
  	RMXMLFile.getAttribute(data, M_DATE_PAID_TAG, m_datePaid);
  	m_invoiceNum = RMXMLFile.getStringAttribute(data, M_INVOICE_NUM_TAG);
  	
  	// Owner ids from the incoming file are passed through the OwnerCategory's getSynchMappedID, so
  	// this must come after both ids have been read above.
  	m_transOwnerId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getSynchMappedID(m_transOwnerId);
  	m_transTargetId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getSynchMappedID(m_transTargetId);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#processChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile,
   *      java.lang.String, java.lang.String)
   */
  public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
      throws java.io.IOException
  {
  	// Change-based synchronisation is not carried out for entries; both change methods return
  	// false without touching the file.
  	return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile,
   *      long, java.lang.String)
   */
  public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice)
      throws java.io.IOException
  {
  	return false;
  }
  
  public AccountEntry cloneAccountEntry()
  {
    AccountEntry clone = new AccountEntry();

  	clone.m_uniqueId = m_uniqueId;
    // Dates are copied with cloneDate so edits to the clone's dates do not reach this entry; the
    // account reference is shared.
    clone.m_transDate = m_transDate.cloneDate();
    clone.m_paymentType = m_paymentType;
    clone.m_checkNum = m_checkNum;
    clone.m_transOwnerId = m_transOwnerId;
    clone.m_transTargetId = m_transTargetId;
    clone.m_memo = m_memo;
    clone.m_amount = m_amount;
    clone.m_account = m_account;
    clone.m_datePaid = m_datePaid.cloneDate();
    clone.m_invoiceNum = m_invoiceNum;
    // Copying the temporary identifier keeps an unsaved clone equal to its source under equals.
    clone.m_tempIdentifer = m_tempIdentifer;
    clone.m_isDirty = m_isDirty;

    return clone;
  }

  public void convertFromPrevious(AccountEntry_v1 previousVersion)
  {
  	// The old numeric id is translated through the "SCAT_ACCOUNT_ENTRIES" mapping instead of being
  	// copied.
  	m_uniqueId = RanchManagerDataModel.getInstance().getMappedSubCategoryId("SCAT_ACCOUNT_ENTRIES", previousVersion.m_uniqueId);
    m_transDate = previousVersion.m_transDate.cloneDate();
    m_paymentType = previousVersion.m_paymentType;
    m_checkNum = previousVersion.m_checkNum;
    // Long owner ids become their decimal text, for example 42 becomes "42" and -1 becomes "-1".
    m_transOwnerId = ""+previousVersion.m_transOwnerId;
    m_transTargetId = ""+previousVersion.m_transTargetId;
    m_memo = previousVersion.m_memo;
    m_amount = previousVersion.m_amount;
    // The old account object is not carried over.
    m_account = null;
    m_datePaid = previousVersion.m_datePaid.cloneDate();
    m_invoiceNum = previousVersion.m_invoiceNum;
  }

  public String toString()
  {
    StringBuffer stringValue = new StringBuffer();

    // Only the transaction date is shown.
    stringValue.append(m_transDate.toString());

    return stringValue.toString();
  }
  
  public boolean equals(Object target)
  {
	// The branch is chosen by the target's id: when it is "-1", the two temporary identifiers are
	// compared; for example, an unsaved entry and its clone match, while two separately built
	// unsaved entries match only if created in the same millisecond.
	if(((AccountEntry)target).m_uniqueId.equals("-1"))
	{
	  if(m_tempIdentifer == ((AccountEntry)target).m_tempIdentifer)
	  {
	  	return true;
	  }
	  else
	  {
	  	return false;
	  }
	}
	else
	{
      // Once the target has an id, entries match by id string alone, whatever their other fields
      // hold.
      return m_uniqueId.equals(((AccountEntry)target).getUniqueId()); 
	}
  }

  protected String m_uniqueId = "-1";
  protected Date m_transDate = new Date();
  protected Date m_datePaid = new Date();
  protected String m_invoiceNum = "";
  protected String m_paymentType = "";
  protected String m_checkNum = "";
  protected String m_transOwnerId = "-1";
  protected String m_transTargetId = "-1";
  protected String m_memo = "";
  protected double m_amount = 0;
  /**
   * Creation time in milliseconds, used only to tell unsaved entries apart in equals.
   */
  protected long m_tempIdentifer = new java.util.Date().getTime();

  protected boolean m_isDirty = false;

  protected Account m_account = null;
}
