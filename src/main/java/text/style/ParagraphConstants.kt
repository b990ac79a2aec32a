package text.style

// The Int values of the paragraph fields of app.text.style.TextStyle. Each kind has its unset
// value (0), which merges leave alone, and the concrete default that TextStyleMerger.withDensity
// puts in its place.

object TextDecoration {
    const val None = 0
    const val fallback = 1
}

object TextAlign {
    /**
     * Keep 0 as the unset value of every kind, since merges skip it.
     */
    const val default = 0
    const val start = 1
}

object TextDirection {
    const val unspecified = 0
    const val content = 1
}

object LineBreak {
    const val unspecified = 0
    const val simple = 1
}
