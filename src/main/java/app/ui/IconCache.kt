// The icons that the navigation bar and the 停止 button build once from their path data.
package app.ui

import androidx.compose.ui.graphics.vector.ImageVector

object IconCache {
    /**
     * Each field starts null, and null means that icon has not been built yet.
     */
    var psychology: ImageVector? = null
    var settings: ImageVector? = null
    var stopCircle: ImageVector? = null
}
