/*
 * Keeps one page format for printing. It is created lazily from the default page and replaced
 * through the page-setup dialog. Each call gets a fresh platform printer job, while size and
 * orientation queries all read the cached format. Print jobs take their pages from a PrinterHook
 * subclass, which resets its geometry for each page index and draws through a Device between
 * preDraw and postDraw.
 */
package com.tortavex.base;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

public
class Printer
{
    public PageFormat pageFormat = null;

    public Printer() {}

    public PrinterJob
    getPrintJob()
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName("Notebook Press");
        return job;
    }

    public PageFormat
    getPageFormat()
    {
        if (pageFormat == null) {
            PrinterJob job = getPrintJob();
            pageFormat = job.defaultPage();
        }
        return pageFormat;
    }

    public int
    getWidth()
    {
        return (int) getPageFormat().getWidth();
    }

    public int
    getHeight()
    {
        return (int) getPageFormat().getHeight();
    }

    public boolean
    isLandscape()
    {
        int ori = getPageFormat().getOrientation();
        return (ori == PageFormat.LANDSCAPE);
    }

    public void
    setLandscape(boolean x)
    {
        PageFormat fmt = getPageFormat();
        fmt.setOrientation(x ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
    }

    public void
    onFilePageSetup(Card card)
    {
        PrinterJob job = getPrintJob();
        PageFormat prev = getPageFormat();
        // If the dialog is cancelled, pageDialog returns the format passed in, so the previous
        // setup is kept.
        pageFormat = job.pageDialog(prev);
    }

    /**
     * Sets the orientation from the requested shape, then reports an exact match. For example, w
     * 800 and h 600 selects landscape and returns true only if the format is then 800 wide and 600
     * high.
     */
    public boolean
    usePageSize(int w, int h)
    {
        setLandscape(w > h);
        getPageFormat();
        return (w == getWidth() && h == getHeight());
    }

    public void
    startPrintJob(PrinterHook data)
    {
        PrinterJob job = getPrintJob();
        PageFormat fmt = getPageFormat();
        job.setPrintable(data, fmt);
        String jobname = data.getJobName();
        if (jobname != null) {
            job.setJobName(jobname);
        }
        // Prints only if the user confirms the dialog. Print errors go to the error log.
        if (job.printDialog()) {
            try {
                job.print();
            }
            catch (Exception ex)
                {
                Log.exception(ex);
                }
        }
    }

    public static class PrinterHook
        implements Printable
    {
        public Device dev;
        public PageFormat fmt;
        public int pi, x, y, w, h;
        public String getJobName() { return null; }
        public boolean printPage() { return false; }
        
        /**
         * Called by the print system for each page index. Returning NO_SUCH_PAGE when printPage
         * gives false ends the job, so the base hook prints nothing.
         */
        public int print(Graphics gfx, PageFormat fmt, int pi)
        {
            this.dev = new Device();
            this.fmt = fmt;
            this.pi = pi;
            x = y = 0;
            w = (int) fmt.getWidth();
            h = (int) fmt.getHeight();
            dev.preDraw(gfx, null);
            boolean ok = printPage();
            dev.postDraw();
            return (ok ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE);
        }

    }

}
