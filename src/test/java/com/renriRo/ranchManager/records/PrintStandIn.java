/*
 * Provides a print service, registered once with PrintServiceLookup, that accepts
 * service-formatted Pageable or Printable documents and renders their pages into in-memory RGB
 * images. install creates the single instance and registers it. createPrintJob hands out jobs
 * whose print method walks the document's pages through render and appends one vector of page
 * images per job to jobs. inked lets a test measure how much was drawn on a page by counting its
 * non-white pixels.
 */
package com.renriRo.ranchManager.records;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Vector;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;

/**
 * A printer for the tests: a print service registered with the platform's print service lookup,
 * so the program's PrinterJob finds it in its print dialog and sends it the report's pages. Each
 * job's pages are rendered into images and kept, so a test can see what was printed.
 */
public final class PrintStandIn implements PrintService
{
    /**
     * getName, toString, getAttributes and getAttribute all report this name, so the service shows
     * under the same name wherever it is listed.
     */
    public static final String NAME = "Records Test Printer";
    /**
     * The one registered instance, written only inside install under the class lock.
     */
    private static PrintStandIn s_instance;

    /** Pages printed by each job (one image per page). */
    public final Vector<Vector<BufferedImage>> jobs = new Vector<Vector<BufferedImage>>();

    /**
     * Synchronized so two threads cannot each create and register an instance; later calls return
     * the first instance and do not register again.
     */
    public static synchronized PrintStandIn install()
    {
        if (s_instance == null)
        {
            s_instance = new PrintStandIn();
            PrintServiceLookup.registerService(s_instance);
        }
        return s_instance;
    }

    public String getName() { return NAME; }

    /**
     * Each call returns a new job that holds no state of its own: finished pages go into the outer
     * instance's jobs vector. Listeners are ignored and getAttributes returns null.
     */
    public DocPrintJob createPrintJob()
    {
        return new DocPrintJob() {
            public PrintService getPrintService() { return PrintStandIn.this; }
            public PrintJobAttributeSet getAttributes() { return null; }
            public void addPrintJobListener(PrintJobListener listener) { }
            public void removePrintJobListener(PrintJobListener listener) { }
            public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) { }
            public void removePrintJobAttributeListener(PrintJobAttributeListener listener) { }
            public void print(Doc doc, PrintRequestAttributeSet attributes) throws javax.print.PrintException
            {
                try
                {
                    Vector<BufferedImage> pages = new Vector<BufferedImage>();
                    // Any data that is neither Pageable nor Printable gives an empty page list,
                    // which is still added to jobs.
                    Object data = doc.getPrintData();
                    if (data instanceof Pageable)
                    {
                        Pageable book = (Pageable)data;
                        // A Pageable knows its page count, and each page is rendered with its own
                        // Printable and PageFormat. render's result is ignored here, so a page
                        // whose printable returns NO_SUCH_PAGE is simply not stored.
                        for (int i = 0; i < book.getNumberOfPages(); i++)
                            render(book.getPrintable(i), book.getPageFormat(i), i, pages);
                    }
                    else if (data instanceof Printable)
                    {
                        // A bare Printable has no page count, so a default PageFormat is used and
                        // indexes are tried from 0 upward until render reports no page. For
                        // example, a three-page printable stores pages 0, 1 and 2, and the call
                        // for index 3 ends the loop.
                        PageFormat format = new PageFormat();
                        for (int i = 0; render((Printable)data, format, i, pages); i++) { }
                    }
                    // The job is added only after every page has rendered, so a page that throws
                    // leaves no partial job; the exception reaches the caller wrapped in a
                    // PrintException.
                    jobs.add(pages);
                }
                catch (Exception exc) { throw new javax.print.PrintException(exc); }
            }
        };
    }

    /**
     * The image is sized from the page format's width and height in points, truncated to int. For
     * example, 612.0 x 792.0 gives a 612 x 792 image, one pixel per point.
     */
    private static boolean render(Printable printable, PageFormat format, int index, Vector<BufferedImage> into) throws Exception
    {
        BufferedImage image = new BufferedImage((int)format.getWidth(), (int)format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A white background means inked counts only what the printable drew; black is the default
        // drawing colour.
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.black);
        // This single result decides both whether the image is kept and whether the Printable loop
        // in print goes on.
        boolean exists = printable.print(g, format, index) == Printable.PAGE_EXISTS;
        g.dispose();
        if (exists) into.add(image);
        return exists;
    }

    /** The count of non-white pixels of an image: how much was drawn on the page. */
    public static int inked(BufferedImage image)
    {
        // The mask drops the alpha byte so that only RGB is compared. For example, getRGB giving
        // 0xFFFFFFFF is white and not counted, while 0xFF000000 is counted. The result ranges from
        // 0 to width times height.
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) count++;
        return count;
    }

    /**
     * These listener methods do nothing; the attribute set never changes.
     */
    public void addPrintServiceAttributeListener(javax.print.event.PrintServiceAttributeListener listener) { }
    public void removePrintServiceAttributeListener(javax.print.event.PrintServiceAttributeListener listener) { }

    /**
     * Builds a new set on each call, holding only the printer name.
     */
    public PrintServiceAttributeSet getAttributes()
    {
        PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
        set.add(new PrinterName(NAME, null));
        return set;
    }

    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category)
    {
        // Only PrinterName is answered; any other category gives null. The unchecked cast matches
        // because this branch runs only when category is PrinterName.class.
        return category == PrinterName.class ? (T)new PrinterName(NAME, null) : null;
    }

    /**
     * Lists the same two flavors that isDocFlavorSupported accepts and that print handles.
     */
    public DocFlavor[] getSupportedDocFlavors()
    {
        return new DocFlavor[] { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE };
    }

    public boolean isDocFlavorSupported(DocFlavor flavor)
    {
        return flavor.equals(DocFlavor.SERVICE_FORMATTED.PAGEABLE) || flavor.equals(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
    }

    /**
     * No attribute categories are declared, which matches print ignoring its attribute set.
     */
    public Class<?>[] getSupportedAttributeCategories() { return new Class<?>[0]; }
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) { return false; }
    public Object getDefaultAttributeValue(Class<? extends Attribute> category) { return null; }
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) { return null; }
    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) { return false; }
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) { return null; }
    public ServiceUIFactory getServiceUIFactory() { return null; }
    public String toString() { return NAME; }
}
