package com.renriRo.ranchManager.ui.guides;

/**
 * An output parameter for GuidePage.isComplete: a page that is not complete puts the message
 * telling the user what is missing into it, and the guide book shows that message.
 */
public class MessageHolder
{
   /**
    * Construct an empty holder.
    */
   public MessageHolder()
   {
   }

   /**
    * @return The message, an empty string if none was set.
    */
   public String getMessage()
   {
      return(m_message);
   }

   /**
    * Set the message to be shown to the user.
    *
    * @param value The message; null clears it.
    */
   public void setMessage(String value)
   {
      // A null value is stored as the empty string, so getMessage and toString never return null
      // and callers can skip the null check.
      m_message = (value == null ? "" : value);
   }

   /**
    * @return The message.
    */
   public String toString()
   {
      return(m_message);
   }

   // The message held.
   private String m_message = "";
}
