/*
 * Draws a bottom navigation bar with two buttons when invoked with a composer and changed flags,
 * and switchIndex picks between two paths. Index 0 opens a reusable node, sets its measure policy,
 * composition locals, key hash and modifier, then emits two NavBarItem buttons and closes the
 * node. Each button gets an icon that is built lazily and kept in IconCache, and a click handler
 * remembered in its own replace group, made by ScreenSelectAction from onSelect and index 0 or 1.
 * Any other index builds a surface whose content is a new switchIndex-0 instance. Both paths skip
 * drawing under the same flag and composer check.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import K.*
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.dp

/**
 * mode only decides which button is drawn as selected, onSelect is passed on to
 * ScreenSelectAction, and switchIndex is read once per invoke to pick a path.
 */
class BottomNavBar(
    val mode: Screen,
    val onSelect: (Screen) -> Unit,
    val switchIndex: Int,
) : Function2<Any?, Any?, Any> {
    // switchIndex 0 draws the navigation row; any other value wraps that row in a surface
    override fun invoke(composerArg: Any?, changedFlags: Any?): Any {
        // The composer is declared once and assigned in each branch; if composerArg is not a
        // Composer, the cast throws before anything is drawn.
        val composer: androidx.compose.runtime.Composer
        // The surface branch wraps a new instance whose switchIndex is 0, so nesting stops after
        // one level.
        when (switchIndex) {
            0 -> {
                // changedFlags must be a Number, or the cast in the skip check below throws.
                composer = composerArg as androidx.compose.runtime.Composer
                // The row is skipped only when the low two bits of changedFlags equal 2 and
                // composer.skipping is true. For example, flags 6 (binary 110) give 2 and may skip,
                // while flags 7 give 3 and always draw.
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.skipping) {
                    // When skipping, the row emitted earlier stays as it is, and no icons,
                    // remembered handlers or node setters are touched on this pass.
                    composer.skipToGroupEnd()
                } else {
                    // Full width with 16dp horizontal and 10dp vertical padding; it reaches the
                    // node only through the materialized copy set after the measure policy, locals
                    // and key hash.
                    val rowModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)
                    // The buttons are spaced 12dp apart and centred vertically; the composer and
                    // 54 are passed through unchanged.
                    val rowMeasurePolicy = s.Rows.measurePolicy(Arrangement.spacedBy(12.dp), Alignment.CenterVertically, composer, 54)
                    // This is read before the node starts, and the same value is both compared
                    // with the remembered slot and passed to the hash setter below.
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // materialize resolves rowModifier against this composer, and the result is
                    // the value later handed to SetModifier.
                    val materializedModifier = composer.materialize(rowModifier)
                    // The constructor is only used on the inserting path; a reused node never
                    // calls it.
                    val nodeConstructor = v0.ComposeUiNodes.Constructor
                    // If composer.applier is not an Applier, K.Updaters.invalidApplier() runs and a NullPointerException is
                    // thrown, so nothing below is emitted.
                    if (composer.applier !is androidx.compose.runtime.Applier<*>) {
                        K.Updaters.invalidApplier()
                        throw NullPointerException()
                    }
                    // Opens the row's node; the composer.endNode() after the second button closes
                    // it, so both NavBarItem calls emit their content inside this row.
                    composer.startReusableNode()
                    // When composer.inserting is true, nodeConstructor is handed to composer.createNode; otherwise
                    // composer.useNode() runs instead.
                    if (composer.inserting) {
                        // Inserting means this content is being composed for the first time, so a
                        // new node is created before the setters below apply to it.
                        composer.createNode(nodeConstructor)
                    } else {
                        // On recomposition the existing node is reused, and the setters below
                        // update it in place.
                        composer.useNode()
                    }
                    K.Updaters.set(composer, rowMeasurePolicy, v0.ComposeUiNodes.SetMeasurePolicy)
                    K.Updaters.set(composer, localMap, v0.ComposeUiNodes.SetResolvedCompositionLocals)
                    // The setter is fetched before the check so it is ready whichever way the
                    // condition goes.
                    val setCompositeKeyHash = v0.ComposeUiNodes.SetCompositeKeyHash
                    // The hash setter runs when composer.inserting is true or the stored value from
                    // composer.rememberedValue() differs from compositeKeyHash. An unchanged hash skips this
                    // call.
                    if (composer.inserting || !(composer.rememberedValue() == compositeKeyHash)) {
                        K.Updaters.setCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    // The modifier setter runs after the measure policy, locals and key hash have
                    // been applied to the node.
                    K.Updaters.set(composer, materializedModifier, v0.ComposeUiNodes.SetModifier)
                    // A modifier is fetched separately for each button, once here and once again
                    // before the settings button.
                    val countingModifier = s.Rows.equalWeight()
                    // Icon vectors are built once and cached
                    var psychologyIcon: ImageVector? = IconCache.psychology
                    if (psychologyIcon == null) {
                        // Default size is 24dp by 24dp over a 24 by 24 viewport, so each
                        // coordinate below is in viewport units and scales one to one at that
                        // size.
                        val builder = ImageVector.Builder("Outlined.Psychology", 24.dp, 24.dp, 24.0f, 24.0f)
                        val defaultFillType = DefaultFillType
                        val black = Color.Black
                        // Both paths of this icon get a separate SolidColor of the same black.
                        val firstFill = SolidColor(black)
                        // This path holds two closed subpaths, each begun by moveTo and ended by
                        // close().
                        val firstPath = PathBuilder()
                        firstPath.moveTo(15.82f, 7.22f)
                        firstPath.lineToRelative(-1.0f, 0.4f)
                        firstPath.curveToRelative(-0.21f, -0.16f, -0.43f, -0.29f, -0.67f, -0.39f)
                        firstPath.lineTo(14.0f, 6.17f)
                        firstPath.curveTo(13.98f, 6.07f, 13.9f, 6.0f, 13.8f, 6.0f)
                        firstPath.horizontalLineToRelative(-1.6f)
                        firstPath.curveToRelative(-0.1f, 0.0f, -0.18f, 0.07f, -0.19f, 0.17f)
                        firstPath.lineToRelative(-0.15f, 1.06f)
                        firstPath.curveToRelative(-0.24f, 0.1f, -0.47f, 0.23f, -0.67f, 0.39f)
                        firstPath.lineToRelative(-1.0f, -0.4f)
                        firstPath.curveToRelative(-0.09f, -0.03f, -0.2f, 0.0f, -0.24f, 0.09f)
                        firstPath.lineToRelative(-0.8f, 1.38f)
                        firstPath.curveToRelative(-0.05f, 0.09f, -0.03f, 0.2f, 0.05f, 0.26f)
                        firstPath.lineToRelative(0.85f, 0.66f)
                        firstPath.curveTo(10.02f, 9.73f, 10.0f, 9.87f, 10.0f, 10.0f)
                        firstPath.curveToRelative(0.0f, 0.13f, 0.01f, 0.26f, 0.03f, 0.39f)
                        firstPath.lineToRelative(-0.84f, 0.66f)
                        firstPath.curveToRelative(-0.08f, 0.06f, -0.1f, 0.17f, -0.05f, 0.25f)
                        firstPath.lineToRelative(0.8f, 1.39f)
                        firstPath.curveToRelative(0.05f, 0.09f, 0.15f, 0.12f, 0.25f, 0.09f)
                        firstPath.lineToRelative(0.99f, -0.4f)
                        firstPath.curveToRelative(0.21f, 0.16f, 0.43f, 0.29f, 0.68f, 0.39f)
                        firstPath.lineTo(12.0f, 13.83f)
                        firstPath.curveToRelative(0.02f, 0.1f, 0.1f, 0.17f, 0.2f, 0.17f)
                        firstPath.horizontalLineToRelative(1.6f)
                        firstPath.curveToRelative(0.1f, 0.0f, 0.18f, -0.07f, 0.2f, -0.17f)
                        firstPath.lineToRelative(0.15f, -1.06f)
                        firstPath.curveToRelative(0.24f, -0.1f, 0.47f, -0.23f, 0.67f, -0.39f)
                        firstPath.lineToRelative(0.99f, 0.4f)
                        firstPath.curveToRelative(0.09f, 0.04f, 0.2f, 0.0f, 0.24f, -0.09f)
                        firstPath.lineToRelative(0.8f, -1.39f)
                        firstPath.curveToRelative(0.05f, -0.09f, 0.03f, -0.19f, -0.05f, -0.25f)
                        firstPath.lineToRelative(-0.83f, -0.66f)
                        firstPath.curveTo(15.99f, 10.26f, 16.0f, 10.13f, 16.0f, 10.0f)
                        firstPath.curveToRelative(0.0f, -0.14f, -0.01f, -0.27f, -0.03f, -0.39f)
                        firstPath.lineToRelative(0.85f, -0.66f)
                        firstPath.curveToRelative(0.08f, -0.06f, 0.1f, -0.17f, 0.05f, -0.26f)
                        firstPath.lineToRelative(-0.8f, -1.38f)
                        firstPath.curveTo(16.02f, 7.22f, 15.91f, 7.19f, 15.82f, 7.22f)
                        firstPath.close()
                        firstPath.moveTo(13.0f, 11.43f)
                        firstPath.curveToRelative(-0.79f, 0.0f, -1.43f, -0.64f, -1.43f, -1.43f)
                        // reflectiveCurveTo mirrors the previous curve's second control point, so
                        // only the new control point and end point are given.
                        firstPath.reflectiveCurveTo(12.21f, 8.57f, 13.0f, 8.57f)
                        firstPath.reflectiveCurveToRelative(1.43f, 0.64f, 1.43f, 1.43f)
                        firstPath.reflectiveCurveTo(13.79f, 11.43f, 13.0f, 11.43f)
                        firstPath.close()
                        // Only nodes and fill are passed; every other path attribute keeps the
                        // builder's default.
                        builder.addPath(firstPath.nodes, fill = firstFill)
                        val secondFill = SolidColor(black)
                        // The second path also has two closed subpaths, added after the first so
                        // it draws on top.
                        val secondPath = PathBuilder()
                        secondPath.moveTo(19.94f, 9.06f)
                        secondPath.curveToRelative(-0.43f, -3.27f, -3.23f, -5.86f, -6.53f, -6.05f)
                        secondPath.curveTo(13.27f, 3.0f, 13.14f, 3.0f, 13.0f, 3.0f)
                        secondPath.curveTo(9.47f, 3.0f, 6.57f, 5.61f, 6.08f, 9.0f)
                        secondPath.lineToRelative(-1.93f, 3.48f)
                        secondPath.curveTo(3.74f, 13.14f, 4.22f, 14.0f, 5.0f, 14.0f)
                        secondPath.horizontalLineToRelative(1.0f)
                        secondPath.verticalLineToRelative(2.0f)
                        secondPath.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        secondPath.horizontalLineToRelative(1.0f)
                        secondPath.verticalLineToRelative(3.0f)
                        secondPath.horizontalLineToRelative(7.0f)
                        secondPath.verticalLineToRelative(-4.68f)
                        secondPath.curveTo(18.62f, 15.07f, 20.35f, 12.24f, 19.94f, 9.06f)
                        secondPath.close()
                        secondPath.moveTo(14.89f, 14.63f)
                        secondPath.lineTo(14.0f, 15.05f)
                        secondPath.verticalLineTo(19.0f)
                        secondPath.horizontalLineToRelative(-3.0f)
                        secondPath.verticalLineToRelative(-3.0f)
                        secondPath.horizontalLineTo(8.0f)
                        secondPath.verticalLineToRelative(-4.0f)
                        secondPath.horizontalLineTo(6.7f)
                        secondPath.lineToRelative(1.33f, -2.33f)
                        secondPath.curveTo(8.21f, 7.06f, 10.35f, 5.0f, 13.0f, 5.0f)
                        secondPath.curveToRelative(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                        secondPath.curveTo(18.0f, 12.09f, 16.71f, 13.88f, 14.89f, 14.63f)
                        secondPath.close()
                        builder.addPath(secondPath.nodes, fill = secondFill)
                        // The built vector is both used for this pass and stored, which ensures
                        // that the null check above fails on the next pass.
                        psychologyIcon = builder.build()
                        IconCache.psychology = psychologyIcon
                    }
                    // For example, when mode is Screen.Settings this is false and settingsSelected
                    // is true; a Screen value matching neither leaves both buttons unselected.
                    val countingSelected = mode == Screen.Counting
                    // Each startReplaceGroup call is closed by endReplaceGroup() before the button is drawn. The two
                    // buttons pass different numbers, so their stored click handlers are kept
                    // apart.
                    composer.startReplaceGroup(-2057775410)
                    // changed and rememberedValue read slots in call order, so they must stay in
                    // this sequence on every pass, or the stored handler and key get mismatched.
                    val countingChanged = composer.changed(onSelect)
                    var countingClick = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // A new handler is built and stored via updateRememberedValue only when composer.changed(onSelect)
                    // reports a change or the slot still holds Composer.Empty. Otherwise the stored
                    // handler is reused across redraws.
                    if (countingChanged || countingClick == empty) {
                        // Index 0 goes with the counting button; the stored object must be usable
                        // as () -> Unit, or the cast below throws.
                        countingClick = ScreenSelectAction(0, onSelect)
                        composer.updateRememberedValue(countingClick)
                    }
                    // The cast is unchecked, so a stored value of another function type would only
                    // fail when it is called.
                    val onCountingClick = countingClick as () -> Unit
                    // The group ends before drawing, so the button's own slots are not part of the
                    // handler's group.
                    composer.endReplaceGroup()
                    // The icon is non-null here, because the cache block above either read it or
                    // built it; the label literal, the selected flag, the handler, the composer
                    // and 48 are passed as they are.
                    NavBarItem.draw(countingModifier, "\u8bb0\u724c", psychologyIcon, countingSelected, onCountingClick, composer, 48)
                    val settingsModifier = s.Rows.equalWeight()
                    // The same null check and build-then-store pattern as the first icon, kept in
                    // its own IconCache field.
                    var settingsIcon: ImageVector? = IconCache.settings
                    if (settingsIcon == null) {
                        // Same name scheme, size and viewport as the first icon.
                        val builder = ImageVector.Builder("Outlined.Settings", 24.dp, 24.dp, 24.0f, 24.0f)
                        val settingsFillType = DefaultFillType
                        val fill = SolidColor(Color.Black)
                        // This single path holds four closed subpaths, each begun by moveTo and
                        // ended by close().
                        val path = PathBuilder()
                        path.moveTo(19.43f, 12.98f)
                        path.curveToRelative(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f)
                        path.curveToRelative(0.0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f)
                        path.lineToRelative(2.11f, -1.65f)
                        path.curveToRelative(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f)
                        path.lineToRelative(-2.0f, -3.46f)
                        path.curveToRelative(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f)
                        path.curveToRelative(-0.06f, 0.0f, -0.12f, 0.01f, -0.17f, 0.03f)
                        path.lineToRelative(-2.49f, 1.0f)
                        path.curveToRelative(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f)
                        path.lineToRelative(-0.38f, -2.65f)
                        path.curveTo(14.46f, 2.18f, 14.25f, 2.0f, 14.0f, 2.0f)
                        path.horizontalLineToRelative(-4.0f)
                        path.curveToRelative(-0.25f, 0.0f, -0.46f, 0.18f, -0.49f, 0.42f)
                        path.lineToRelative(-0.38f, 2.65f)
                        path.curveToRelative(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f)
                        path.lineToRelative(-2.49f, -1.0f)
                        path.curveToRelative(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f)
                        path.curveToRelative(-0.17f, 0.0f, -0.34f, 0.09f, -0.43f, 0.25f)
                        path.lineToRelative(-2.0f, 3.46f)
                        path.curveToRelative(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f)
                        path.lineToRelative(2.11f, 1.65f)
                        path.curveToRelative(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f)
                        path.curveToRelative(0.0f, 0.33f, 0.03f, 0.66f, 0.07f, 0.98f)
                        path.lineToRelative(-2.11f, 1.65f)
                        path.curveToRelative(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f)
                        path.lineToRelative(2.0f, 3.46f)
                        path.curveToRelative(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f)
                        path.curveToRelative(0.06f, 0.0f, 0.12f, -0.01f, 0.17f, -0.03f)
                        path.lineToRelative(2.49f, -1.0f)
                        path.curveToRelative(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f)
                        path.lineToRelative(0.38f, 2.65f)
                        path.curveToRelative(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f)
                        path.horizontalLineToRelative(4.0f)
                        path.curveToRelative(0.25f, 0.0f, 0.46f, -0.18f, 0.49f, -0.42f)
                        path.lineToRelative(0.38f, -2.65f)
                        path.curveToRelative(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f)
                        path.lineToRelative(2.49f, 1.0f)
                        path.curveToRelative(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f)
                        path.curveToRelative(0.17f, 0.0f, 0.34f, -0.09f, 0.43f, -0.25f)
                        path.lineToRelative(2.0f, -3.46f)
                        path.curveToRelative(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f)
                        path.lineToRelative(-2.11f, -1.65f)
                        path.close()
                        path.moveTo(17.45f, 11.27f)
                        path.curveToRelative(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f)
                        path.curveToRelative(0.0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f)
                        path.lineToRelative(-0.14f, 1.13f)
                        path.lineToRelative(0.89f, 0.7f)
                        path.lineToRelative(1.08f, 0.84f)
                        path.lineToRelative(-0.7f, 1.21f)
                        path.lineToRelative(-1.27f, -0.51f)
                        path.lineToRelative(-1.04f, -0.42f)
                        path.lineToRelative(-0.9f, 0.68f)
                        path.curveToRelative(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f)
                        path.lineToRelative(-1.06f, 0.43f)
                        path.lineToRelative(-0.16f, 1.13f)
                        path.lineToRelative(-0.2f, 1.35f)
                        path.horizontalLineToRelative(-1.4f)
                        path.lineToRelative(-0.19f, -1.35f)
                        path.lineToRelative(-0.16f, -1.13f)
                        path.lineToRelative(-1.06f, -0.43f)
                        path.curveToRelative(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f)
                        path.lineToRelative(-0.91f, -0.7f)
                        path.lineToRelative(-1.06f, 0.43f)
                        path.lineToRelative(-1.27f, 0.51f)
                        path.lineToRelative(-0.7f, -1.21f)
                        path.lineToRelative(1.08f, -0.84f)
                        path.lineToRelative(0.89f, -0.7f)
                        path.lineToRelative(-0.14f, -1.13f)
                        path.curveToRelative(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f)
                        path.reflectiveCurveToRelative(0.02f, -0.43f, 0.05f, -0.73f)
                        path.lineToRelative(0.14f, -1.13f)
                        path.lineToRelative(-0.89f, -0.7f)
                        path.lineToRelative(-1.08f, -0.84f)
                        path.lineToRelative(0.7f, -1.21f)
                        path.lineToRelative(1.27f, 0.51f)
                        path.lineToRelative(1.04f, 0.42f)
                        path.lineToRelative(0.9f, -0.68f)
                        path.curveToRelative(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f)
                        path.lineToRelative(1.06f, -0.43f)
                        path.lineToRelative(0.16f, -1.13f)
                        path.lineToRelative(0.2f, -1.35f)
                        path.horizontalLineToRelative(1.39f)
                        path.lineToRelative(0.19f, 1.35f)
                        path.lineToRelative(0.16f, 1.13f)
                        path.lineToRelative(1.06f, 0.43f)
                        path.curveToRelative(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f)
                        path.lineToRelative(0.91f, 0.7f)
                        path.lineToRelative(1.06f, -0.43f)
                        path.lineToRelative(1.27f, -0.51f)
                        path.lineToRelative(0.7f, 1.21f)
                        path.lineToRelative(-1.07f, 0.85f)
                        path.lineToRelative(-0.89f, 0.7f)
                        path.lineToRelative(0.14f, 1.13f)
                        path.close()
                        // The last two subpaths are built from a start point plus three reflective
                        // curves, each curve reusing the mirrored control point of the one before
                        // it.
                        path.moveTo(12.0f, 8.0f)
                        path.curveToRelative(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                        path.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
                        path.reflectiveCurveToRelative(4.0f, -1.79f, 4.0f, -4.0f)
                        path.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
                        path.close()
                        path.moveTo(12.0f, 14.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f)
                        path.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
                        path.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
                        path.close()
                        // All four subpaths share one fill and are added as one path.
                        builder.addPath(path.nodes, fill = fill)
                        settingsIcon = builder.build()
                        // After this store the settings icon is never rebuilt on a later pass.
                        IconCache.settings = settingsIcon
                    }
                    // True only when mode equals Screen.Settings; Screen.Counting and every other
                    // value give false.
                    val settingsSelected = mode == Screen.Settings
                    // This key differs from the counting group's key, so each button's remembered
                    // handler stays in its own group.
                    composer.startReplaceGroup(-2057763954)
                    val settingsChanged = composer.changed(onSelect)
                    var settingsClick = composer.rememberedValue()
                    // This reuses the empty marker read for the first button, since both checks
                    // compare against the same androidx.compose.runtime.Composer.Empty.
                    if (settingsChanged || settingsClick == empty) {
                        // Index 1 goes with the settings button; otherwise this mirrors the
                        // counting handler, including the unchecked cast that follows.
                        settingsClick = ScreenSelectAction(1, onSelect)
                        composer.updateRememberedValue(settingsClick)
                    }
                    val onSettingsClick = settingsClick as () -> Unit
                    // This group closes before the second button is drawn, just as the first one
                    // does.
                    composer.endReplaceGroup()
                    // This is the last child emitted into the row before the node is closed.
                    NavBarItem.draw(settingsModifier, "\u8bbe\u7f6e", settingsIcon, settingsSelected, onSettingsClick, composer, 48)
                    // q(true) runs only after both buttons have been emitted, on the same path
                    // that called composer.startReusableNode().
                    composer.endNode()
                }
            }
            else -> {
                // The same cast and skip check as the row branch; a non-Composer argument throws
                // here too.
                composer = composerArg as androidx.compose.runtime.Composer
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.skipping) {
                    // When skipping, the surface and the row inside it are left exactly as they
                    // were last emitted.
                    composer.skipToGroupEnd()
                } else {
                    // Shadow elevation 8 and tonal elevation 2 are passed to H.Surfaces.Surface
                    // with the tonal value first in the argument list.
                    val shadowElevation = 8f
                    val tonalElevation = 2f
                    // The content is a new BottomNavBar with the same mode and onSelect but
                    // switchIndex 0, so the row path draws inside; 1428509039, 12804096 and 79 are
                    // passed unchanged.
                    H.Surfaces.Surface(null, null, 0L, 0L, tonalElevation, shadowElevation, null, S.ComposableLambdas.remember(1428509039, BottomNavBar(mode, onSelect, 0), composer), composer, 12804096, 79)
                }
            }
        }
        // Both branches end here, returning Unit to meet the Any return type of Function2.
        return Unit
    }
}
