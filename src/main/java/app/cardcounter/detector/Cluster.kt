/*
 * Holds a list of detections together with one bounding rectangle.
 */
package app.cardcounter.detector

internal data class Cluster(val items: List<DetectedCard>, val rect: PixelRect)
