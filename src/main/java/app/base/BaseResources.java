/*
 * Empty final subclass that exposes only what ResourceIds declares.
 */
package app.base;

public final class BaseResources extends ResourceIds {
}
