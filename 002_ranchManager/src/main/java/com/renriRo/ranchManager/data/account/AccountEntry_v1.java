/*
 * Earlier form of an account entry, with numeric ids for the entry and its owners, kept so stored
 * data in that form can be read and handed to AccountEntry.convertFromPrevious. Setters mark it
 * dirty and both binary read and write clear the flag. The binary layout has the same field order
 * as AccountEntry but writes the three ids as longs.
 */
package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

public class AccountEntry_v1 implements java.io.Serializable, RandomIOCapable
{
  public AccountEntry_v1()
  {
    // A new instance takes an id from the data model at once, unlike AccountEntry, which waits
    // until it is saved.
    m_uniqueId = RanchManagerDataModel.getNextUniqueId();
  }

  /**
   * In this form, linking an account also marks the entry dirty.
   */
  public void setAccount(Account_v1 value)
  {
    m_account = value;
    m_isDirty = true;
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

  public long getTransTargetId()
  {
    return m_transTargetId;
  }

  public void setTransTarget(long value)
  {
    m_transTargetId = value;
    m_isDirty = true;
  }

  public long getTransOwnerId()
  {
    return m_transOwnerId;
  }

  public void setTransOwner(long value)
  {
    m_transOwnerId = value;
    m_isDirty = true;
  }

  public long getUniqueId()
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
    // The order here must mirror writeObject; the ids are longs, unlike the string ids of
    // AccountEntry.
    m_uniqueId = file.readLong();
    m_transDate.readObject(file);
    m_paymentType = file.readUTF();
    m_checkNum = file.readUTF();
    m_transOwnerId = file.readLong();
    m_transTargetId = file.readLong();
    m_memo = file.readUTF();
    m_amount = file.readDouble();
    m_datePaid.readObject(file);
    m_invoiceNum = file.readUTF();

    // A freshly read entry matches its stored form, so it starts clean.
    m_isDirty = false;
  }

  public void writeObject(DataStream file)  throws java.io.IOException
  {
    file.writeLong(m_uniqueId);
    m_transDate.writeObject(file);
    file.writeUTF(m_paymentType);
    file.writeUTF(m_checkNum);
    file.writeLong(m_transOwnerId);
    file.writeLong(m_transTargetId);
    file.writeUTF(m_memo);
    file.writeDouble(m_amount);
    m_datePaid.writeObject(file);
    file.writeUTF(m_invoiceNum);

    m_isDirty = false;
  }

  /**
   * Clone account entry.
   *
   * @return the account entry_v1
   */
  public AccountEntry_v1 cloneAccountEntry()
  {
    // The constructor's new id is overwritten just below with this entry's id.
    AccountEntry_v1 clone = new AccountEntry_v1();

  	clone.m_uniqueId = m_uniqueId;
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

    clone.m_isDirty = m_isDirty;

    return clone;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer stringValue = new StringBuffer();

    stringValue.append(m_transDate.toString());

    return stringValue.toString();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object target)
  {
    // Returns false for every target, even the same instance, so no two entries of this form ever
    // compare equal.
    return false;
  }

  /**
   * Fields are protected so AccountEntry.convertFromPrevious, in the same package, can read them
   * directly.
   */
  protected long m_uniqueId = -1;
  
  protected Date m_transDate = new Date();
  
  protected Date m_datePaid = new Date();
  
  protected String m_invoiceNum = "";
  
  protected String m_paymentType = "";
  
  protected String m_checkNum = "";
  
  protected long m_transOwnerId = -1;
  
  protected long m_transTargetId = -1;
  
  protected String m_memo = "";
  
  protected double m_amount = 0;

  protected boolean m_isDirty = false;

  protected Account_v1 m_account = null;
}
