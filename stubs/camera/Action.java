// Stands for a camera step to run.
package camera;

public interface Action {

    void perform();

}
