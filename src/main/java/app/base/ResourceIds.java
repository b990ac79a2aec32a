package app.base;

/**
 * The base of the resource id holders; it holds no ids of its own.
 */
public class ResourceIds {
}
