/*
 * Empty generic type that declares no fields or methods.
 */
package app.model.result;

public class ResultHolder<T> {
}
