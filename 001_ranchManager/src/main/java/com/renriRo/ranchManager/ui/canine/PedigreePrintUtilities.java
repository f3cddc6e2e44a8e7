package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.RepaintManager;

/**
 * <p>Prints a single component scaled to fit on one page.</p>
 */
public class PedigreePrintUtilities implements Printable
{
	/**
	 * Convenience entry point that shows a print dialog and prints the component on a single page.
	 */
	public static void printComponent (Component c)
	{
		new PedigreePrintUtilities (c).print ();
	}

	/**
	 * The component is only held here. It is painted with whatever state it has when the print
	 * system calls back, not when this object is created.
	 */
	public PedigreePrintUtilities (Component componentToBePrinted)
	{
		this.componentToBePrinted = componentToBePrinted;
	}

	/**
	 * The job prints on the calling thread. If the user cancels either dialog, nothing is printed
	 * and no error is reported.
	 */
	public void print ()
	{
		// The page format comes from the application frame, so page setup chosen elsewhere in the
		// application applies here.
		PageFormat defaultPage = RanchManagerApplication.getApplicationFrame ().
			getPageFormat ();
		PrinterJob printJob = PrinterJob.getPrinterJob ();
		printJob.setPrintable (this, defaultPage);
		try
		{
			// simple printing uses the attribute based print dialog, otherwise
			// the default print dialog is shown
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)
				RanchManagerDataModel.getInstance ().getPresentationDetails ();
			if (presDetails.getSimplePrinting ())
			{
				PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet ();
				// The attribute set is only filled in by this dialog. Attributes the user does not
				// touch stay absent, so only Copies is read from it.
				if (printJob.printDialog (aset))
				{
					// determine the number of copies
					Copies copiesValue = new Copies (1);
					// The dialog fills the attribute set; Copies is only present if the user set
					// it, otherwise the job keeps its default copy count.
					copiesValue = (Copies)aset.get (copiesValue.getClass ());
					if (copiesValue != null)
					{
						printJob.setCopies (copiesValue.getValue ());
					}
					printJob.print ();
				}					
			}
			else
			{
				if (printJob.printDialog ())
				{
					printJob.print ();
				}			
			}
		}
		catch (PrinterException pe)
		{
			// Print failures are only written to standard output; the caller gets no indication
			// that printing failed.
			System.out.println ("Error printing: " + pe);
		}
	}

	public int print (Graphics g, PageFormat pageFormat, int pageIndex)
	{
		// Only page 0 exists, so the whole component is always printed on one page and the print
		// system stops asking after index 1.
		if (pageIndex > 0)
		{
			return (NO_SUCH_PAGE);
		}
		else
		{
			// The cast relies on the print system passing a Graphics2D to Printable callbacks.
			Graphics2D g2d = (Graphics2D)g;

			// determine the component size to see if it needs to be scaled 
			// in order to fit it on the page
			Dimension m_componentSize = componentToBePrinted.getPreferredSize ();
			
			// determine the scaling factor for the x and y directions
			double scaleX = pageFormat.getImageableWidth () / m_componentSize.width;
			// Picking the smaller of the two factors keeps both dimensions inside the imageable
			// area; e.g. a 1000x500 component on a 500x700 area gives 0.5 and 1.4, so 0.5 is used
			// and it prints 500x250. A zero preferred width or height makes the division infinite.
			double scaleY = pageFormat.getImageableHeight () / m_componentSize.height;
			// choose the one that will cause the least amount of the image to be unprinted
			double scaleFactor = 1;
			// The factor is never capped at 1, so a component smaller than the page is enlarged to
			// fill it. For example, 250x100 on a 500x700 area is drawn at twice its size.
			if (scaleX < scaleY)
			{
				scaleFactor = scaleX;
			}
			else
			{
				scaleFactor = scaleY;
			}
				
			// translate it to the beginning of the image area
			g2d.translate (pageFormat.getImageableX (), pageFormat.getImageableY ());

			// scale it based on the scale factor
			g2d.scale (scaleFactor, scaleFactor);
		
			// disable double buffering so that nothing extraneous shows up on
			// the page
			disableDoubleBuffering (componentToBePrinted);
			
			// paint the component
			componentToBePrinted.paint (g2d);
			
			// re-enable it now
			enableDoubleBuffering (componentToBePrinted);
			return (PAGE_EXISTS);
		}
	}

	/**
	 * Acts on the RepaintManager for the component, which is shared, so other components are
	 * affected until it is re-enabled.
	 */
	public static void disableDoubleBuffering (Component c)
	{
		RepaintManager currentManager = RepaintManager.currentManager (c);
		currentManager.setDoubleBufferingEnabled (false);
	}

	/**
	 * This always turns double buffering on rather than restoring its earlier setting. A manager
	 * that had it off before printing ends up with it on.
	 */
	public static void enableDoubleBuffering (Component c)
	{
		RepaintManager currentManager = RepaintManager.currentManager (c);
		currentManager.setDoubleBufferingEnabled (true);
	}

	private Component componentToBePrinted = null;
}
