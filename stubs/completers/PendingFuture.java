// Stands for AndroidX CallbackToFutureAdapter's future: a SettableResult under this name.
package completers;

import futures.SettableResult;

public final class PendingFuture extends SettableResult {
}
