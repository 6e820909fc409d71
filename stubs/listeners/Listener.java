// Stands for a listener of a changed value (AndroidX's Observer).
package listeners;

public interface Listener {

    void onChanged(Object value);

}
