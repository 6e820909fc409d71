// Stands for a Kotlin coroutine scope.
package scopes;

public final class ScopeHandle {
}
