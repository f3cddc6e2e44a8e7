/*
 * Shows a wildlife animal as a Swing label whose text is the animal's display name and whose tool
 * tip is an HTML card listing its owner, identification tags and characteristics. The constructors
 * or setAnimal store the animal in m_entity. getToolTipText reads that animal again each time
 * Swing asks for a tool tip, and it takes the year from the application frame to resolve facts
 * that depend on the year. The static m_enabled flag turns the tool tip off or on for every
 * instance at once. Any exception while building the card is logged and results in no tool tip.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Also used as a ready-made cell component by table renderers, which build a new instance for each
 * cell they paint.
 */
public class WildlifeAnimalTableCell extends JLabel
{
    /**
     * Constructor
     */
    public WildlifeAnimalTableCell ( WildlifeAnimal animal )
    {
        // Text is centred with no icon; the display name is copied into the label here, so a later
        // rename of the animal only shows after setAnimal is called again.
        super ( animal.getDisplayName(), JLabel.CENTER );
        m_entity = animal;
    }

    /**
     * Constructor
     */
    public WildlifeAnimalTableCell ( WildlifeAnimal animal, Icon icon )
    {
        // With an icon the text is aligned left so the icon and name sit together; animal must be
        // non-null because getDisplayName is called before m_entity is stored.
        super ( animal.getDisplayName(), icon, JLabel.LEFT );
        m_entity = animal;
    }

    /**
     * Sets the animal for this cell.
     */
    public void setAnimal ( WildlifeAnimal animal )
    {
        // Replaces the shown animal in place, so one label can be reused for another row; the tool
        // tip follows automatically because it reads m_entity on demand.
        m_entity = animal;
        setText ( animal.getDisplayName() );
        // Resets the foreground to black so any colour set earlier on this label does not carry
        // over to the new animal.
        setForeground ( Color.black );
    }

    /**
     * Returns the tool tip text for the label.
     * 
     * @return  the tool tip text for the label.
     */
    @Override
    public String getToolTipText() 
    { 
        // A null return means Swing shows no tool tip; this happens when no animal is set or while
        // the class-wide m_enabled flag is false, which is its starting value.
        if (m_entity == null || !m_enabled)
            return null;
        try
        {
            // The frame's current year, not the calendar year, drives the owner lookup and the
            // heifer check, so those two facts follow whichever year the application frame
            // reports.
            int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            
            Owner owner = m_entity.getOwnerForYear ( year );
            String ownerStr = owner == null ? "Unknown Owner" : owner.getDisplayName();
            String displayName = m_entity.getDisplayName();
            // The tracking number, by contrast, comes from the ID record valid on today's date, so
            // for an earlier year the card can pair that year's owner with today's ID.
            Date today = new Date();
            today.initializeToToday();
            AnimalIDRecord idRecord = m_entity.getAnimalIDForDate ( today );
            String ranchId = idRecord == null ? "N/A" : idRecord.getID();
            String gender = UIConstants.loadGenderString ( m_entity.getGender() );
            // Heifer status for the year overrides whatever gender string loadGenderString
            // returned, so a heifer shows the S_HEIFER text in place of its plain gender.
            if ( m_entity.isHeiferForYear ( year ))
                gender = UIConstants.loadString ( "S_HEIFER" );
            Breed breed = m_entity.getBreed();
            String breedStr = breed == null ? "Unknown" : breed.getDisplayName();
            String horns = UIConstants.loadHornsString ( m_entity.getHorns() );
            String birthDate = RanchCalculator.getDateString ( m_entity.getBirthDate() );
            // Birth ease, like the name and the tag fields, has no fallback and is appended as-is,
            // so a null value prints as the text null on the card.
            String birthEase = m_entity.getBirthEase();
            
            // Builds a fixed 500 by 280 table: owner and display name as centred headings, then an
            // Identification block and a Characteristics block, each laid out as a four-column
            // inner table.
            StringBuffer buffer = new StringBuffer();
            buffer.append ( "<html>" );
            buffer.append ( "<head>" );
            buffer.append ( "<title>Sample Ranch</title>" );
            buffer.append ( "</head>" );
            buffer.append ( "<body>" );
            buffer.append ( "<div align=\"left\">" );
            buffer.append ( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"500\" height=\"280\">" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"450\" height=\"33\" colspan=\"2\">" );
            buffer.append ( "<p align=\"center\"><font face=\"Arial Rounded MT Bold\"><b>" ).append ( ownerStr ).append ( "</b></font></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"450\" height=\"30\" colspan=\"2\" style=\"border-bottom-style: none; border-bottom-width: medium\">" );
            buffer.append ( "<p align=\"center\"><font face=\"Arial Rounded MT Bold\" size=\"2\" color=\"#000000\">" ).append ( displayName ).append ( "</font></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"450\" height=\"19\" align=\"left\" valign=\"top\" colspan=\"2\" >&nbsp;" );
            buffer.append ( "<b><span style=\"font-size: 11pt\">Identification</span></b><hr></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"450\" height=\"84\" align=\"left\" valign=\"top\" colspan=\"2\" ><b>" );
            buffer.append ( "<span style=\"font-size: 11pt\">&nbsp; </span></b>" );
            // Inner table columns are each 25% wide, so every row holds two label and value pairs
            // side by side, for example Name with Plastic Tag.
            buffer.append ( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\" height=\"20\">" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Name:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( m_entity.getName() ).append ( "</font></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Plastic Tag:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( m_entity.getPlasticEarTag() ).append ( "</font></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Metal Tag:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( m_entity.getMetalEarTag() ).append ( "</font></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Brisket Tag:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( m_entity.getBrisketTag() ).append ( "</font></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Tattoo:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( m_entity.getTattoo() ).append ( "</font></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Tracking #:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( ranchId ).append ( "</font></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "</table>" );
            buffer.append ( "</td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            // Empty spacer row that separates the Identification block from the Characteristics
            // heading.
            buffer.append ( "<td width=\"225\" height=\"10\" align=\"left\" valign=\"top\" >&nbsp; </td>" );
            buffer.append ( "<td width=\"225\" height=\"7\" align=\"left\" valign=\"top\" ></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"450\" height=\"5\" align=\"left\" valign=\"top\" colspan=\"2\" > <b>" );
            buffer.append ( "<span style=\"font-size: 11pt\">&nbsp; Characteristics</span></b><hr></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"450\" height=\"84\" align=\"left\" valign=\"top\" colspan=\"2\" ><b>" );
            buffer.append ( "<span style=\"font-size: 11pt\">&nbsp; </span></b>" );
            buffer.append ( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\" height=\"20\">" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Gender:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( gender ).append ( "</font></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Breed:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( breedStr ).append ( "</font></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Horns:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( horns ).append ( "</font></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Birth Date:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( birthDate ).append ( "</font></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Birth Weight:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( m_entity.getBirthWeight() ).append ( "</font></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;" );
            buffer.append ( "Birth Ease:</font></b></td>" );
            buffer.append ( "<td width=\"25%\" height=\"15\"><font size=\"2\">" ).append ( birthEase ).append ( "</font></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "</table>" );
            buffer.append ( "</td>" );
            buffer.append ( "</tr>" );
            // Closing rule under the Characteristics block, followed by an empty right-aligned row
            // that ends the card.
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"450\" height=\"21\" align=\"left\" valign=\"top\" colspan=\"2\" >&nbsp;" );
            buffer.append ( "<b></b><hr></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "<tr>" );
            buffer.append ( "<td width=\"450\" height=\"1\" colspan=\"2\" valign=\"top\">" );
            buffer.append ( "<p align=\"right\"></td>" );
            buffer.append ( "</tr>" );
            buffer.append ( "</table>" );
            buffer.append ( "</div>" );
            buffer.append ( "</body>" );
            buffer.append ( "</html>" );
    
            // The card is rebuilt on every call, so it reflects the animal's data at the moment
            // the tool tip appears rather than when the label was created.
            return buffer.toString();   
        }
        catch (Throwable t)
        {
            // Catching Throwable means any failure here, such as a null returned by one of the
            // lookups, only costs the tool tip; it is logged with this label as the source.
            LogService.error ( this, t, "Failed to load animal tool tip. (root cause)" );
            return null;
        }
    }


    //
    // Data Members   -------------------------------------------------------
    //
    protected WildlifeAnimal m_entity = null;
    /**
     * Static, so one switch controls tool tips for every instance; because it starts false, no
     * card appears until some code sets it true.
     */
    public static boolean m_enabled = false;
}
