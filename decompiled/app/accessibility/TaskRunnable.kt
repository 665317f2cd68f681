// The library branches of app.accessibility.TaskRunnable's `when (kind)` (Compose text input, content capture, hover and
// semantics checks, ProcessLifecycleOwner, ComponentActivity's back press, emoji2, kotlin-reflect's FrameSink), moved here
// out of the app's toast / overlay fade-in / scroll-to-end tasks.
package app.accessibility

import base.FreeMemberState
import capture.AccessibilityNodeTracker
import com.talvovo.cardcounter.MainActivity
import core.KeyboardController
import emoji.EmojiLoader
import fileio.FontFiles
import frames.FrameSink
import helpers.MathUtils
import input.DebugResult
import input.KeyboardAction
import lists.CollectionUtils2
import metadata.EmojiMetadata
import platform.ComposeHostView
import platform.NodeRecord
import platform.OrderResult
import platform.SemanticsNodeInfo
import semantics.PropertyKeys
import session.InputSession
import support.Errors
import support.LazyValue
import support.MetadataReader
import text.PropertyValue
import tracing.TraceConfig
import typeface.TypefaceBuilder
import android.content.Context
import android.os.Trace
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import java.nio.MappedByteBuffer

            /**
             * Each branch casts target to the type its kind implies, so a kind paired with a
             * different target type fails with ClassCastException.
             */
            1 -> {
                InputSession.dispatch(target as InputSession)
            }
            2 -> {
                val result = target as DebugResult
                // Commands are drained in order and the last start/stop wins. Show/hide after a
                // stop is ignored.
                result.pending = null
                val commands = result.commands
                val n = commands.size
                // Null means the batch held no command of that kind, so the matching step below is
                // skipped.
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                if (n > 0) {
                    val arr = commands.content
                    for (i in 0 until n) {
                        // Ordinals 0 and 1 set the input state, while 2 and 3 are the keyboard
                        // actions, and of those only ShowKeyboard yields true.
                        val item = arr[i] as KeyboardAction
                        when (item.ordinal) {
                            0 -> {
                                startInput = true
                                // Starting input also requests the keyboard. Stopping also hides
                                // it.
                                showKeyboard = startInput
                            }
                            1 -> {
                                startInput = false
                                showKeyboard = startInput
                            }
                            2, 3 -> {
                                // Show/hide only counts while input is not stopped in this batch.
                                if (startInput != false) {
                                    showKeyboard = item == KeyboardAction.ShowKeyboard
                                }
                            }
                        }
                    }
                }
                // Consumed commands are cleared so they do not run again next time.
                commands.clear()
                val restartFirst = startInput == true
                val connectionWrapper = result.connection
                // Restart comes before show when input starts, and after hide when it stops, so
                // the keyboard is never shown against a stale connection.
                if (restartFirst) {
                    ((connectionWrapper.inputMethodManager as LazyValue<*>).value as InputMethodManager)
                        .restartInput(connectionWrapper.view as View)
                }
                // When the batch holds only show or hide commands, this is the only effect of the
                // drain.
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((connectionWrapper.keyboardController as KeyboardController).delegate as KeyboardController).show()
                    } else {
                        ((connectionWrapper.keyboardController as KeyboardController).delegate as KeyboardController).hide()
                    }
                }
                // When the batch has neither start nor stop, no restart happens at all.
                if (startInput == false) {
                    ((connectionWrapper.inputMethodManager as LazyValue<*>).value as InputMethodManager)
                        .restartInput(connectionWrapper.view as View)
                }
            }
            5 -> {
                val tracker = target as AccessibilityNodeTracker
                // An inactive tracker does nothing here, so previousRoot and the snapshot keep
                // their old contents.
                if (tracker.isActive()) {
                    val view = tracker.view
                    // Measure and layout are forced before any semantics tree is read, so every
                    // read below sees the nodes from this pass.
                    view.measureAndLayout(true)

                    // Both checks compare against previousRoot, so they must run before
                    // previousRoot is replaced below.
                    tracker.checkAdded(view.semanticsOwner.rootNode(), tracker.previousRoot)
                    tracker.checkRemoved(view.semanticsOwner.rootNode(), tracker.previousRoot)

                    val b = tracker.currentNodes()
                    val m = b.keys
                    val d = b.metadata
                    // The last metadata word is never visited, and with fewer than two words the
                    // scan is skipped entirely.
                    val lastGroup = d.size - 2
                    val n = tracker.previousNodes

                    // 遍历哈希表的控制字节，只处理已占用的槽位
                    if (lastGroup >= 0) {
                        var index = 0
                        while (true) {
                            var slots = d[index]
                            // Skips a whole group of eight control bytes when none of them marks
                            // an occupied slot, so empty groups cost one test.
                            if ((slots.inv() shl 7 and slots and -9187201950435737472L) != -9187201950435737472L) {
                                // Every group before the last reads 8 slots; the last reads 7.
                                // With lastGroup 3: index 1 gives (-2).inv() = 1, ushr 31 = 0,
                                // count 8; index 3 gives (0).inv() = -1, ushr 31 = 1, count 7.
                                val count = 8 - ((index - lastGroup).inv() ushr 31)
                                for (slot in 0 until count) {
                                    // A control byte below 128 has its high bit clear, and only
                                    // such bytes are processed as occupied slots.
                                    if ((slots and 255L) < 128L) {
                                        // Slot position is group * 8 + slot, for example group 2,
                                        // slot 3 gives 19.
                                        val key = m[(index shl 3) + slot]
                                        // The snapshot n is keyed by the same id as the current
                                        // map, so an id missing from n means the node is new since
                                        // the last run.
                                        val oldNode = n[key] as SemanticsNodeInfo?
                                        val newNodeRecord = b[key] as NodeRecord?
                                        val newNode = newNodeRecord?.node
                                        // Every key comes from the current map itself, so a
                                        // missing value is treated as an internal error, not as a
                                        // removed node.
                                        if (newNode == null) {
                                            Errors.fail("no value for specified key")
                                            throw NullPointerException()
                                        }
                                        val id = newNode.id
                                        val newConfig = newNode.config
                                        // A node absent from the previous snapshot reports its
                                        // text once, even though nothing is compared.
                                        if (oldNode == null) {
                                            // Only the text property is examined, so changes to
                                            // any other property are never reported here.
                                            for (entry in newConfig) {
                                                val entryKey = entry.key
                                                val textKey = PropertyKeys.text
                                                if (entryKey == textKey) {
                                                    val newList = newConfig.props[textKey] as List<*>?
                                                    val newText = if (newList != null) {
                                                        CollectionUtils2.firstOrNull(newList) as PropertyValue?
                                                    } else {
                                                        null
                                                    }
                                                    // newText is null when the node has no text list or
                                                    // the list is empty, and toString then passes the
                                                    // string "null".
                                                    tracker.notifyTextChanged(id, newText.toString())
                                                }
                                            }
                                        } else {
                                            for (entry in newConfig) {
                                                val entryKey = entry.key
                                                val textKey = PropertyKeys.text
                                                if (entryKey == textKey) {
                                                    // getOrNull makes an old node without text compare
                                                    // as null, so text appearing on an existing node
                                                    // counts as a change.
                                                    val oldList = MathUtils.getOrNull(oldNode.config, textKey) as List<*>?
                                                    val oldText = if (oldList != null) {
                                                        CollectionUtils2.firstOrNull(oldList) as PropertyValue?
                                                    } else {
                                                        null
                                                    }
                                                    val newList = newConfig.props[textKey] as List<*>?
                                                    val newText = if (newList != null) {
                                                        CollectionUtils2.firstOrNull(newList) as PropertyValue?
                                                    } else {
                                                        null
                                                    }
                                                    // Only a real change in the first text value is
                                                    // reported. Unchanged nodes stay silent.
                                                    if (oldText != newText) {
                                                        tracker.notifyTextChanged(id, newText.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Shift the next control byte into the low 8 bits for the
                                    // occupancy test.
                                    slots = slots shr 8
                                }

                                // A short group is the last one, so the scan ends here.
                                if (count != 8) {
                                    break
                                }
                            }

                            if (index == lastGroup) {
                                break
                            }
                            ++index
                        }
                    }

                    // The snapshot is rebuilt from scratch so the next run compares against this
                    // frame. Removed nodes do not linger.
                    n.clear()

                    // 用当前节点重新填充快照
                    val newList = tracker.currentNodes()
                    val var4: IntArray = newList.keys
                    val var5: Array<Any?> = newList.values
                    val var6: LongArray = newList.metadata

                    // This is the same group scan as above, with var25 playing the role of
                    // lastGroup. With fewer than two metadata words nothing is stored and the
                    // snapshot stays empty.
                    val var25: Int = var6.size - 2
                    if (var25 >= 0) {
                        var var11: Int = 0
                        while (true) {
                            val var12: Long = var6[var11]
                            if ((var12.inv() shl 7 and var12 and -9187201950435737472L) != -9187201950435737472L) {
                                val var16: Int = 8 - ((var11 - var25).inv() ushr 31)
                                var var17: Int = 0

                                var var19: Long = var12
                                while (var17 < var16) {
                                    if ((var19 and 255L) < 128L) {
                                        val var22: Int = (var11 shl 3) + var17
                                        val var23: Int = var4[var22]
                                        val var13: NodeRecord = var5[var22] as NodeRecord
                                        // Entries are stored under the node id, which is the key
                                        // the first scan uses on the next run.
                                        n[var23] = SemanticsNodeInfo(var13.node, tracker.currentNodes())
                                    }

                                    var19 = var19 shr 8
                                    ++var17
                                }

                                if (var16 != 8) {
                                    break
                                }
                            }

                            if (var11 == var25) {
                                break
                            }

                            ++var11
                        }
                    }

                    // This root is taken after layout, so on the next run checkAdded and
                    // checkRemoved compare against this pass.
                    tracker.previousRoot = SemanticsNodeInfo(view.semanticsOwner.rootNode(), tracker.currentNodes())

                    // Only cleared when the tracker is active. An inactive tracker leaves the flag
                    // as it was.
                    tracker.pendingCheck = false
                }
            }
            6 -> {
                val tracker = target as ProcessLifecycleOwner
                val n = tracker.resumedCounter
                val registry = tracker.registry
                // PAUSE is sent only when no activity is resumed. STOP only follows once PAUSE has
                // been sent and nothing is started, keeping PAUSE before STOP.
                if (n == 0) {
                    tracker.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // pauseSent may come from an earlier run, so STOP can be sent here without a new
                // PAUSE. When both counters are zero, PAUSE and STOP go out together in one run.
                if (tracker.startedCounter == 0 && tracker.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    tracker.stopSent = true
                }
            }
            8 -> {
                val activity = target as MainActivity
                try {
                    FreeMemberState.refresh(activity)
                } catch (e: IllegalStateException) {
                    // Only these two exact messages are swallowed, as a refresh that arrives too
                    // late in the activity's life. Anything else is rethrown.
                    if (e.message != "Can not perform this action after onSaveInstanceState") {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    // The match is on the full message text, so any other wording, or a null
                    // message, is rethrown.
                    if (e.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw e
                    }
                }
            }
            9 -> {
                FrameSink.flush(target as FrameSink)
            }
            10 -> {
                (target as View).apply {
                    val manager = context.getSystemService(
                        Context.INPUT_METHOD_SERVICE,
                    ) as InputMethodManager
                    // Flags 0 passes neither SHOW_IMPLICIT nor SHOW_FORCED.
                    manager.showSoftInput(this, 0)
                }
            }
            11 -> {
                val compat = target as EmojiLoader
                // Without a callback there is nobody to tell, so the font is not fetched.
                synchronized(compat.lock) {
                    if (compat.callback == null) {
                        // This return exits the enclosing function, not only this branch.
                        return
                    }
                }
                try {
                    val fetched = compat.fetchFont()
                    val code = fetched.resultCode
                    if (code == 2) {
                        synchronized(compat.lock) {
                        }
                    }
                    // Any non-zero result ends in the catch below, which reports onFailed.
                    if (code != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($code)")
                    }

                    val list = try {
                        val traceAnchor = TraceConfig.state
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceBuilder.impl.buildTypeface(
                            compat.context,
                            arrayOf(fetched),
                        )
                        val buffer: MappedByteBuffer? =
                            FontFiles.mapFile(compat.context, fetched.uri)
                        // Either part missing goes to the failure path, not to onLoaded.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        // Sections are nested, so the inner one ends before the outer, and finally
                        // keeps them paired even when building throws.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }

                    // The callback is read again under the lock because it may have been cleared
                    // while loading.
                    synchronized(compat.lock) {
                        // onLoaded runs while compat.lock is held, so a callback must not block on
                        // another thread that needs the same lock.
                        compat.callback?.onLoaded(list)
                    }
                    // Runs on both success and failure paths.
                    compat.cleanUp()
                } catch (th: Throwable) {
                    // A throw from onLoaded or cleanUp in the try block also lands here, so a
                    // callback can receive onLoaded followed by onFailed.
                    synchronized(compat.lock) {
                        val cb = compat.callback
                        cb?.onFailed(th)
                    }
                    compat.cleanUp()
                }
            }
            12 -> {
                val composeView = target as ComposeHostView
                // The flag is cleared before the check, so a failed check does not leave it
                // pending.
                composeView.isHoverExitPending = false
                // The !! throws NullPointerException when no hover event is stored, and the
                // pending flag is already cleared at that point.
                val event = composeView.lastHoverEvent!!
                // The stored event must still be the hover exit this task was posted for.
                if (event.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                composeView.sendHoverEvent(event)
            }
            else -> {
                // Any kind not matched above lands here, so an unexpected target fails on this
                // cast.
                val owner = target as OrderResult
                // Each section is closed in finally so a throw does not unbalance the trace.
                Trace.beginSection("measureAndLayout")
                try {
                    owner.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                // If layout throws, this section never opens and the semantics check is skipped.
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    owner.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // Only reached if both steps succeed. A throw leaves the check marked as
                // scheduled.
                owner.semanticsCheckScheduled = false
            }
