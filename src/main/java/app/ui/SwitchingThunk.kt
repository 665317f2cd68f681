package app.ui

import builders.DescriptorBlock
import core.ChannelSource
import core.DescriptorBuilders
import descriptors.ContextualDescriptor
import descriptors.DescriptorImpl
import descriptors.PolymorphicKinds
import helpers.DescriptorHashing
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.util.cio.FileChannelsKt

import java.io.File

import kotlinx.serialization.descriptors.SerialDescriptor
import serializers.PolymorphicBaseSerializer

/** Zero-argument callback whose work on [target] is chosen by [kind]. */
@Suppress("UNCHECKED_CAST")
class SwitchingThunk(
    val kind: Int,
    val target: Any?,
) : () -> Any {
    /**
     * A target that does not match the type its kind expects throws ClassCastException.
     */
    override fun invoke(): Any = when (kind) {
        // Kinds 0 and 1 run a callback and return Unit, so any value the callback returns is
        // dropped.
        0 -> {
            (target as () -> Any?).invoke()
            Unit
        }
        1 -> {
            (target as ActionHolder).action.invoke()
            Unit
        }
        // Kinds 2 to 4 each return a channel opened over the target.
        2 -> MultiPartFormDataContent.channelOf(target as ByteArray)
        3 -> FileChannelsKt.fileChannel(target as File)
        4 -> FileChannelsKt.sourceChannel(target as ChannelSource)
        // Builds a polymorphic descriptor with no element descriptors and wraps it with the
        // serializer's base class.
        5 -> {
            val serializer = target as PolymorphicBaseSerializer
            val descriptor = DescriptorBuilders.build(
                "kotlinx.serialization.Polymorphic",
                PolymorphicKinds.open,
                arrayOf<SerialDescriptor>(),
                DescriptorBlock(11, serializer),
            )
            ContextualDescriptor(descriptor, serializer.baseClass)
        }
        else -> {
            // Every other kind, including negative values, lands here and needs a DescriptorImpl
            // target.
            val descriptor = target as DescriptorImpl
            DescriptorHashing.hashOf(descriptor, descriptor.typeParameterDescriptors)
        }
    }
}
