// Stands for Flutter's DartExecutor: keeps the entrypoint it ran.
package dart;

import com.dexterous.flutterlocalnotifications.b_2;

import loader.Bootstrap;

public final class CodeRunner {

    public final b_2 messenger;

    public Bootstrap executed;

    public CodeRunner(b_2 messenger) {
        this.messenger = messenger;
    }

    public void execute(Bootstrap entrypoint) {
        this.executed = entrypoint;
    }

}
