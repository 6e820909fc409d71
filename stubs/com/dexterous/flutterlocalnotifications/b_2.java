// Stands for Flutter's BinaryMessenger.
package com.dexterous.flutterlocalnotifications;

public final class b_2 {
}
