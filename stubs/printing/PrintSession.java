// Stands for a printing plugin's print job session: one print job and who hears how it ended.
package printing;

import android.print.PrintJob;

public final class PrintSession {

    public final PrintJob printJob;

    public final PrintListener listener;

    public PrintSession(PrintJob printJob, PrintListener listener) {
        this.printJob = printJob;
        this.listener = listener;
    }

}
