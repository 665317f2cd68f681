// The screenshot result callback of the recognition path: receives the captured bitmap, or null when none was had.
package callbacks

typealias Callback = (android.graphics.Bitmap?) -> Unit
