// The labelled boxes ModelInferenceDebugReport keeps for each stage of the play pipeline.
package app.cardcounter.detector

/**
 * These are aliases only. All three stages are BoxWithLabel and pass between each other unchanged.
 */
typealias PlayPreNmsDebug = BoxWithLabel
typealias PlayAfterNmsDebug = BoxWithLabel
typealias CardDetectionBoxDebug = BoxWithLabel
