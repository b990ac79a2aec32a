/*
 * Outcome states for Resource; only SUCCESS and ERROR have factories.
 */
package app.ui.view

enum class ResultStatus {
    SUCCESS,
    ERROR,
    LOADING
}
