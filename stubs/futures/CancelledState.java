// Stands for AndroidX futures' marker of a cancelled future.
package futures;

public final class CancelledState {
}
