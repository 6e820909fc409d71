// Stands for Flutter's DartExecutor: keeps the entrypoint it ran.
package dart;

import io.flutter.plugin.common.BinaryMessenger;

import loader.Bootstrap;

public final class CodeRunner {

    public final BinaryMessenger messenger;

    public Bootstrap executed;

    public CodeRunner(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void execute(Bootstrap entrypoint) {
        this.executed = entrypoint;
    }

}
