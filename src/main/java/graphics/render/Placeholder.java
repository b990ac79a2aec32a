/*
 * Empty final class with no fields, constructors or methods declared.
 */
package graphics.render;

public final class Placeholder {

}
