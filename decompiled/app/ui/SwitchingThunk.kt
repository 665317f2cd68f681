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

// SwitchingThunk.invoke's kinds 2 to 4 (ktor channels) and 5 and else (kotlinx.serialization descriptor internals):
        // Kinds 2 to 4 each return a channel opened over the target.
        2 -> MultiPartFormDataContent.channelOf(target as ByteArray)
        /**
         * A target of the wrong type throws ClassCastException instead of falling through to
         * another kind.
         */
        3 -> FileChannelsKt.fileChannel(target as File)
        4 -> FileChannelsKt.sourceChannel(target as ChannelSource)
        // Builds a polymorphic descriptor with no element descriptors and wraps it with the
        // serializer's base class.
        5 -> {
            val serializer = target as PolymorphicBaseSerializer
            // The serial name is fixed, so descriptors built from different serializers share it.
            // The base class is attached by the ContextualDescriptor wrapper below.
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
