package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.util.Vector;

/**
 * This class manages the transaction capability within the ranch manager 
 * local device data store.
 */
public class TransactionManager
{
    /** The maximum number of items stored for undo and redo actions 
     * within one instance of the application currently.
     */
    public static final int STACK_MAX_SIZE = 5;

    /**
     * Units of work gather here until commitTransaction moves the transaction onto the undo stack.
     */
    protected static Transaction m_currentTransaction = null;

    /**
     * The stacks are static, so every caller in the application shares one undo and redo history.
     */
    protected static Vector m_undoStack = new Vector(STACK_MAX_SIZE, 1);

    protected static Vector m_redoStack = new Vector(STACK_MAX_SIZE, 1);
    
    protected static Vector m_listeners = new Vector(STACK_MAX_SIZE, 3);

    /** Set while redoTransaction commits replayed work, so the remaining redo history is kept. */
    private static boolean m_redoing = false;
    
    /** 
     * This method is used to add or register transaction listeners 
     * to receive transaction events.
     * 
     * @param listener the event listener to be registered for 
     * transaction events.
     */
    public static void addTransactionEventListener(TransactionListener listener)
    {
        m_listeners.add(listener);
    }

    /** 
     * This method is used to remove or unregister transaction listeners 
     * from receiving transaction events.
     * 
     * @param listener the event listener to be registered for 
     * transaction events.
     */
    public static void removeTransactionEventListener(TransactionListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * This method resets the current transaction by removing 
     * any associated units of work to this point.
     */
    public static void resetTransaction()
    {
        m_currentTransaction = null;
    }

    /**
     * This method adds the current transaction to the undo stack as an atomic
     * set of changes.  The stack of transactions is limited to
     * STACK_MAX_SIZE elements.
     * 
     * @param name A user identifiable string that identifies the change
     * to the data which appears within the edit menu.
     */
    public static void commitTransaction(String name)
    {
        // A commit with no work recorded does nothing and fires no event.
        if(m_currentTransaction == null)
            return;

        m_currentTransaction.setName(name);

        if(!m_redoing)
            m_redoStack.removeAllElements();
        
        m_undoStack.add(m_currentTransaction);
        
        // Drops the oldest transactions from index 0 so that at most STACK_MAX_SIZE remain.
        while(m_undoStack.size() > STACK_MAX_SIZE)
            m_undoStack.remove(0);

        // Listeners are told before the current transaction is cleared.
        fireTransactionCommitedEvent(m_currentTransaction.getName());

        m_currentTransaction = null;
    }

    /**
     * This method retrieves the description of the next undo 
     * transaction available.
     * 
     * @return The description of the next undo transaction available.
     */
    public static String getNextUndoTransactionName()
    {
        if (m_undoStack.size() > 0)
            return ((Transaction)m_undoStack.get(m_undoStack.size() - 1)).getName();
        else
            return null;
    }

    /**
     * This method retrieves the description of the next redo 
     * transaction available.
     * 
     * @return The description of the next redo transaction available.
     */
    public static String getNextRedoTransactionName()
    {
        if(m_redoStack.size() > 0)
            return ((Transaction)m_redoStack.get(m_redoStack.size() - 1)).getName();
        else
            return null;
    }
    
    /**
     * This method clears the contents of the undo and redo stacks effectively
     * erasing any transactions currently stored in memory.
     */
    final public static void clearStacks()
    {
        m_currentTransaction = null;
        
        m_redoStack.removeAllElements();
        m_undoStack.removeAllElements();
    }

    /**
     * This method retrieves the uncommitted transaction to catch
     * the uncommitted units of work until all have been added.
     * This method is to be used with extreme caution.
     * 
     * @return the uncommitted transaction to catch
     * the uncommitted units of work until all have been added.
     */
    public static Transaction getCurrentTransaction()
    {
        // Created on demand, so calling this starts a new transaction.
        if(m_currentTransaction == null)
            m_currentTransaction = new Transaction();

        return m_currentTransaction;
    }

    /**
     * This method will redo the next transaction in the redo stack.
     * 
     * @return <code>true</code> if the redo is successful.
     */
    public static boolean redoTransaction()
    {
        Transaction rollBackTransaction;
        UnitOfWork unit;

        // An empty redo stack counts as success.
        if(m_redoStack.size() == 0)
            return true;

        // Replaying the units is expected to record their inverse work into a new current
        // transaction, which is then committed to the undo stack.
        m_currentTransaction = null;

        rollBackTransaction = (Transaction)m_redoStack.get(m_redoStack.size() - 1);
        
        m_redoStack.remove(m_redoStack.size() - 1);

        try
        {
            // The popped transaction is drained as it is replayed, so it cannot be replayed again.
            while(!rollBackTransaction.isEmpty())
            {
                unit = rollBackTransaction.pop();

                switch(unit.operation)
                {
                    case 1:
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).addEntity(unit.targetEntity);
                        break;
                    }

                    case 0:
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).updateEntity(unit.sourceEntity);
                        break;
                    }

                    case 2:
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).deleteEntity(unit.targetEntity);
                        break;
                    }
                }
            }

            // Using commitTransaction puts the redone work back on the undo stack and fires a
            // committed event.
            m_redoing = true;
            try
            {
                commitTransaction(rollBackTransaction.getName());
            }
            finally
            {
                m_redoing = false;
            }

            return true;
        }
        catch(Throwable exc)
        {
            LogService.error(TransactionManager.class, exc, "Failed to redo a transaction.");

            // If nothing was recorded before the failure, the method falls through and reports
            // the failure below.
            if(m_currentTransaction != null)
            {
                // The partial work is committed and then popped straight back off the undo stack
                // so it can be reversed.
                commitTransaction(rollBackTransaction.getName());

                rollBackTransaction = (Transaction)m_undoStack.get(m_undoStack.size() - 1);
                
                m_undoStack.remove(m_undoStack.size() - 1);

                try
                {
                    while(!rollBackTransaction.isEmpty())
                    {
                        unit = rollBackTransaction.pop();

                        switch(unit.operation)
                        {
                            case 1:
                            {
                                RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).addEntity(unit.targetEntity);
                                break;
                            }

                            case 0:
                            {
                                RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).updateEntity(unit.sourceEntity);
                                break;
                            }

                            case 2:
                            {
                                RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).deleteEntity(unit.targetEntity);
                                break;
                            }
                        }
                    }
                }
                catch(Throwable exc1)
                {
                    LogService.error(TransactionManager.class, exc1, "Failed to undo a undo operation.");
                }
                
                // After a failed recovery attempt both histories are discarded, because they may
                // no longer match the data.
                m_currentTransaction = null;
                m_undoStack.removeAllElements();
                m_redoStack.removeAllElements();

                fireTransactionFailure();

                return false;
            }
        }

        // Reached only when the failure happened before any inverse work was recorded.
        clearStacks();
        fireTransactionFailure();

        return false;
    }

    /**
     * This method will undo the next transaction in the transaction stack.
     * 
     * @return <code>true</code> if the undo is successful.
     */
    public static boolean undoTransaction()
    {
        Transaction rollBackTransaction;
        UnitOfWork unit;

        if(m_undoStack.size() == 0)
            return true;

        m_currentTransaction = null;

        rollBackTransaction = (Transaction)m_undoStack.get(m_undoStack.size() - 1);
        
        m_undoStack.remove(m_undoStack.size() - 1);

        try
        {
            while(!rollBackTransaction.isEmpty())
            {
                unit = rollBackTransaction.pop();

                switch(unit.operation)
                {
                    case 1:
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).addEntity(unit.targetEntity);
                        break;
                    }

                    case 0:
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).updateEntity(unit.sourceEntity);
                        break;
                    }

                    case 2:
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).deleteEntity(unit.targetEntity);
                        break;
                    }
                }
            }

            // Unlike redo, the recorded inverse work goes onto the redo stack.
            commitForRedo(rollBackTransaction.getName());

            return true;
        }
        catch(Throwable exc)
        {
            LogService.error(TransactionManager.class, exc, "Failed to redo a transaction.");

            // The recovery path matches the one in redoTransaction.
            if(m_currentTransaction != null)
            {
                commitTransaction(rollBackTransaction.getName());

                rollBackTransaction = (Transaction)m_undoStack.get(m_undoStack.size() - 1);
                
                m_undoStack.remove(m_undoStack.size() - 1);

                try
                {
                    while(!rollBackTransaction.isEmpty())
                    {
                        unit = rollBackTransaction.pop();

                        switch(unit.operation)
                        {
                            case 1:
                            {
                                RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).addEntity(unit.targetEntity);
                                break;
                            }

                            case 0:
                            {
                                RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).updateEntity(unit.sourceEntity);
                                break;
                            }

                            case 2:
                            {
                                RanchManagerDataModel.getInstance().retrieveDataCategory(unit.dataCategory).deleteEntity(unit.targetEntity);
                                break;
                            }
                        }
                    }
                }
                catch(Throwable exc1)
                {
                    LogService.error(TransactionManager.class, exc1, "Failed to undo a undo operation.");
                }
                
                m_currentTransaction = null;
                m_undoStack.removeAllElements();
                m_redoStack.removeAllElements();

                fireTransactionFailure();

                return false;
            }
        }

        clearStacks();
        fireTransactionFailure();

        return false;
    }

    /**
     * This method adds the current transaction to the redo stack as an atomic
     * set of changes.  The stack of transactions is limited to
     * STACK_MAX_SIZE elements.
     * 
     * @param name A user identifiable string that identifies the change
     * to the data which appears within the edit menu.
     */
    protected static void commitForRedo(String name)
    {
        // Requires a non-null current transaction; it is reached only after the replay loop has
        // recorded one.
        m_currentTransaction.setName(name);

        m_redoStack.add(m_currentTransaction);
        
        while(m_redoStack.size() > STACK_MAX_SIZE)
            m_redoStack.remove(0);

        fireTransactionRolledBackEvent(m_currentTransaction.getName());

        m_currentTransaction = null;
    }

    /**
     * Fires a transaction committed event after a transaction of unit of work
     * is fully processed.
     * 
     * @param eventName The name of the unit of work that was
     * added to the undo stack.
     */
    protected static void fireTransactionCommitedEvent(String eventName)
    {
        TransactionEvent event;

        event = new TransactionEvent(TransactionManager.class, eventName);

        // The listener count is taken once, so listeners added during dispatch are not called this
        // time.
        int sizeValue = m_listeners.size();

        for(int idx = 0; idx < sizeValue; idx++)
            ((TransactionListener)m_listeners.get(idx)).transactionCommitted(event);
    }

    /**
     * Fires a transaction rolled back event after a transaction of unit of work
     * is fully processed.
     * 
     * @param eventName The name of the unit of work that was
     * added to the redo stack.
     */
    protected static void fireTransactionRolledBackEvent(String eventName)
    {
        TransactionEvent event;

        event = new TransactionEvent(TransactionManager.class, eventName);

        int sizeValue = m_listeners.size();

        for(int idx = 0; idx < sizeValue; idx++)
            ((TransactionListener)m_listeners.get(idx)).transactionRolledBack(event);
    }

    /**
     * Fires a transaction failed event after a transaction of unit of work
     * failed and cleared all undo and redo stacks.
     */
    protected static void fireTransactionFailure()
    {
        TransactionEvent event;

        event = new TransactionEvent(TransactionManager.class, "failure");

        int sizeValue = m_listeners.size();

        for(int idx = 0; idx < sizeValue; idx++)
            ((TransactionListener)m_listeners.get(idx)).transactionFailed(event);
    }
}
