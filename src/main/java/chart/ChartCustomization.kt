package chart

/**
 * Marks the settings that a ChartRenderer draws with, such as ChartOptions.
 */
interface ChartCustomization
