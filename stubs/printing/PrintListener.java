// Stands for a printing plugin's listener of how a print job ended.
package printing;

public interface PrintListener {

    void onFinished(PrintSession session, boolean completed, String error);

}
