package text

/**
 * The typeface handle that FontFactory.create() hands out; it carries no state of its own.
 */
class Typeface2
