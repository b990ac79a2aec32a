/*
 * NoOp takes a Boolean and returns Unit without reading the value.
 */
package app.counter

fun NoOp(value: Boolean): Unit {
}
