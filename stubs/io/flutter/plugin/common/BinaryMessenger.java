// Stands for Flutter's BinaryMessenger.
package io.flutter.plugin.common;

public final class BinaryMessenger {
}
