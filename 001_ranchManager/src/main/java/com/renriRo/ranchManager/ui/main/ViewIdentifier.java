package com.renriRo.ranchManager.ui.main;

//==============================================================================================
//Names one view of the application: the data category it belongs to, the view inside that
//category and, for editors, the entity that was shown.  The editors push these on their
//return path stacks so the "go back" button can bring the user back to where they came from.
//==============================================================================================

public class ViewIdentifier
{
    //==============================================================================================
    //Constructor
    //==============================================================================================

    public ViewIdentifier()
    {
    }

    //==============================================================================================
    //Constructor
    //==============================================================================================

    public ViewIdentifier(String categoryId, String viewId, String entityId)
    {
        // The values are stored as given. A null argument replaces the default "" or "-1" instead
        // of falling back to it.
        m_categoryId = categoryId;
        m_viewId     = viewId;
        m_entityId   = entityId;
    }

    //==============================================================================================
    //returns a readable form of the identifier
    //==============================================================================================

    public String toString()
    {
        // This form is only for reading, for example "GoatAnimalCategory:VIEW_HERD_DAMS:-1" for a
        // view with no entity. A null field prints as "null".
        return m_categoryId + ":" + m_viewId + ":" + m_entityId;
    }

    //==============================================================================================
    //data members
    //==============================================================================================

    /** The id of the data category, for example "GoatAnimalCategory". */
    public String m_categoryId = "";
    /** The id of the view inside the category, for example "VIEW_HERD_DAMS". */
    public String m_viewId     = "";
    /** The unique id of the entity shown in the view, "-1" when there is none. */
    public String m_entityId   = "-1";
}
