package app.game.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import annotations.Annotations
import annotations.CompositeAnnotations
import builtins.BuiltInNames
import builtins.KotlinBuiltIns
import common.ProtoExtensions
import core.TypeTable
import descriptors.CallableDescriptor
import descriptors.CapturedTypeParameterDescriptor
import descriptors.ClassDescriptor
import descriptors.ClassKind
import descriptors.ClassifierWithTypeParameters
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.ScopedDeclaration
import descriptors.TypeParameterDescriptor
import errors.ErrorTypes
import format.FormatBuilder
import format.Padding
import format.TimeFieldBuilder
import formatstructure.AlternativesParsingFormat
import formatstructure.CachedFormat
import formatstructure.ConcatenatedFormat
import formatstructure.ConstantFormat
import formatstructure.OptionalFormat
import header.HeaderArgumentVisitor
import header.HeaderKind
import header.HeaderReader
import header.KotlinClassHeader
import impl.ValueParameterDescriptorImpl
import inner.PossiblyInnerType
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.LinkedHashSet
import javadescriptors.JavaClassDescriptor
import javadescriptors.JavaMethodDescriptor
import javanames.BuiltinOverrides
import javanames.JvmAnnotationNames
import jvm.JvmClassNames
import jvm.JvmPrimitiveType
import mapping.Mappings
import memberkeys.MemberSignatures
import metadata.BitEncoding
import metadata.JvmProtoUtil
import metadata.MetadataVersion
import names.Name
import naming.NameResolver
import overrides.OverrideCollector
import overriding.DescriptorKindUtils
import overriding.OverridingUtil
import platform.JavaToKotlinClassMap
import platform.ReflectAnnotations
import proto.ProtoProperty
import protobuf.JvmProtoBuf
import reflect.ReflectKotlinClass
import reflectids.ReflectClassIds
import reporting.ComponentCache
import reporting.ErrorReporter
import resolve.DescriptorUtils
import saveable.AutoSaver
import saveable.LocalSaveableRegistry
import saveable.SaveableHolder
import saveable.SaveableUpdate
import saving.StateSaver
import signature.JvmType
import signature.MemberSignature
import signature.ObjectJvmType
import signature.PrimitiveJvmType
import signature.TypeMappingConfig
import signature.TypeMappingMode
import types.KotlinType
import types.TypeUtils
import types.TypeWithArguments
import units.ScaleDensity

abstract class GameUiHelpers {
    abstract fun handleIntent(intent: Intent)

    abstract fun release()

    companion object {
        // This is a single static slot shared by every instance. @JvmField exposes it to Java as a
        // plain field.
        @JvmField
        var componentCache: ComponentCache? = null
    }
}

/**
 * Non-inner classifiers that are not declared inside a function or other callable keep only their
 * own type parameters. Otherwise every enclosing callable's type parameters are captured, up to
 * the first non-callable container, followed by the type parameters of the nearest enclosing
 * class.
 */
internal fun ClassifierWithTypeParameters.computeConstructorTypeParameters(): List<TypeParameterDescriptor> {
    val declaredParameters = declaredTypeParameters
    if (!isInner && containingDeclaration !is CallableDescriptor) {
        return declaredParameters
    }
    // drop(1) skips the classifier itself. takeWhile stops at the first non-callable container, so
    // functions outside an intervening class are not collected.
    val parametersFromContainingFunctions = generateSequence<DeclarationDescriptor>(this) { it.containingDeclaration }
        .drop(1)
        .takeWhile { it is CallableDescriptor }
        .flatMap { (it as CallableDescriptor).typeParameters.asSequence() }
        .toList()
    // Unlike the function walk, this search passes over callables and finds the nearest class at
    // any depth.
    val containingClass = generateSequence<DeclarationDescriptor>(this) { it.containingDeclaration }
        .drop(1)
        .firstOrNull { it is ClassDescriptor } as ClassDescriptor?
    val parametersFromContainingClass = containingClass?.typeConstructor?.parameters ?: emptyList()
    // When there is nothing to capture, the declared list is returned as it is, without any
    // captured copies.
    if (parametersFromContainingFunctions.isEmpty() && parametersFromContainingClass.isEmpty()) {
        return declaredTypeParameters
    }
    // Captured parameters come after the declared ones, and declaredParameters.size is passed as
    // their base. For example, a local class with one parameter inside fun <T> inside class C<K>
    // ends up as [own, T, K].
    val capturedParameters = (parametersFromContainingFunctions + parametersFromContainingClass).map {
        CapturedTypeParameterDescriptor(it, this, declaredParameters.size)
    }
    return declaredParameters + capturedParameters
}

/**
 * zip stops at the shorter list, so surplus types or parameters are dropped. A vararg parameter's
 * element type is recomputed from the new array type, not copied.
 */
internal fun copyValueParameters(
    newValueParameterTypes: ArrayList<KotlinType>,
    oldValueParameters: List<ValueParameterDescriptorImpl>,
    newOwner: CallableDescriptor,
): ArrayList<ValueParameterDescriptorImpl> {
    // The capacity is the shorter of the two lengths, so 3 new types and 2 old parameters give 2.
    val result = ArrayList<ValueParameterDescriptorImpl>(newValueParameterTypes.zip(oldValueParameters).size)
    for ((newType, oldParameter) in newValueParameterTypes.zip(oldValueParameters)) {
        result.add(
            ValueParameterDescriptorImpl(
                newOwner,
                null,
                oldParameter.index,
                oldParameter.annotations,
                oldParameter.name,
                newType,
                oldParameter.declaresDefaultValue(),
                oldParameter.isCrossinline,
                oldParameter.isNoinline,
                if (oldParameter.varargElementType != null) {
                    DescriptorUtils.module(newOwner).builtIns.getArrayElementType(newType)
                } else {
                    null
                },
                oldParameter.source,
            )
        )
    }
    return result
}

/**
 * The header kind is taken from the first legacy header annotation only, and only while no kind
 * has been set and old metadata is not ignored. The current metadata and serialized IR annotations
 * are always read.
 */
internal fun createReflectKotlinClass(klass: Class<*>): ReflectKotlinClass? {
    // A fresh reader is used for each class, so header fields never carry over from one class to
    // another.
    val headerReader = HeaderReader()
    for (annotation in klass.declaredAnnotations) {
        val annotationClass = annotation.annotationClass.java
        val classId = ReflectClassIds.classId(annotationClass)
        val fqName = classId.asSingleFqName()
        // METADATA and SERIALIZED_IR are read regardless of the header kind. Only legacy
        // annotations depend on it.
        val visitor = if (fqName == JvmAnnotationNames.METADATA) {
            HeaderArgumentVisitor(headerReader, 0)
        } else if (fqName == JvmAnnotationNames.SERIALIZED_IR) {
            HeaderArgumentVisitor(headerReader, 1)
        } else if (!HeaderReader.ignoreOldMetadata && headerReader.headerKind == null) {
            val kind = HeaderReader.headerKinds[classId]
            if (kind != null) {
                headerReader.headerKind = kind
                HeaderArgumentVisitor(headerReader, 2)
            } else {
                null
            }
        } else {
            null
        }
        if (visitor != null) {
            ReflectAnnotations.processArguments(visitor, annotation, annotationClass)
        }
    }
    val versionArray = headerReader.metadataVersionArray
    // Without a header kind or a version array, the class is not treated as a Kotlin class at all.
    if (headerReader.headerKind == null || versionArray == null) return null
    // The bit with value 8 of extraInt is passed as the second MetadataVersion argument.
    val metadataVersion = MetadataVersion(versionArray, (headerReader.extraInt and 8) != 0)
    if (!metadataVersion.isCompatible(MetadataVersion.INSTANCE)) {
        // Incompatible metadata is kept aside instead of being read.
        headerReader.incompatibleData = headerReader.data
        headerReader.data = null
    } else {
        val kind = headerReader.headerKind
        // These kinds cannot be used without metadata data, so a compatible header lacking it
        // gives null. Other kinds may still be built without data.
        if ((kind == HeaderKind.CLASS || kind == HeaderKind.FILE_FACADE || kind == HeaderKind.MULTIFILE_CLASS_PART) &&
            headerReader.data == null
        ) {
            return null
        }
    }
    headerReader.serializedIrFields?.let { BitEncoding.decodeBytes(it) }
    // On the incompatible path the header carries null data, and the saved bytes are in
    // incompatibleData.
    val header = KotlinClassHeader(
        headerReader.headerKind,
        metadataVersion,
        headerReader.data,
        headerReader.incompatibleData,
        headerReader.strings,
        headerReader.extraString,
        headerReader.extraInt,
    )
    return ReflectKotlinClass(klass, header)
}

/**
 * This only applies when a Java method overrides a function. Parameters are paired by position,
 * and zip ignores extra parameters on the longer side. The result is true as soon as one position
 * is primitive on one side and not the other.
 */
internal fun hasDifferentParameterBoxing(
    superDescriptor: CallableDescriptor,
    subDescriptor: CallableDescriptor,
): Boolean {
    if (subDescriptor is JavaMethodDescriptor && superDescriptor is FunctionDescriptor) {
        val subParameters = subDescriptor.original.valueParameters
        val superParameters = superDescriptor.original.valueParameters
        for ((subParameter, superParameter) in subParameters.zip(superParameters)) {
            val isSubPrimitive = mapValueParameterType(subDescriptor, subParameter) is PrimitiveJvmType
            if (isSubPrimitive != mapValueParameterType(superDescriptor, superParameter) is PrimitiveJvmType) {
                return true
            }
        }
    }
    return false
}

/**
 * Some characters only match after the uppercased forms are lowercased again, so both comparisons
 * are needed.
 */
internal fun Char.charsEqualIgnoreCase(other: Char, ignoreCase: Boolean): Boolean {
    // Identical chars match even when ignoreCase is false.
    if (this == other) return true
    if (!ignoreCase) return false
    val thisUpper = Character.toUpperCase(this)
    val otherUpper = Character.toUpperCase(other)
    // For example, 'i' and 'İ' uppercase to 'I' and 'İ', which differ, but both lowercase to 'i'.
    return thisUpper == otherUpper || Character.toLowerCase(thisUpper) == Character.toLowerCase(otherUpper)
}

/**
 * Null items are written as "null" and Char items are appended as characters. For example, ["a",
 * 1, null] with ", " gives "a, 1, null". An empty list gives "".
 */
internal fun joinWithSeparator(separator: String, items: List<*>): String {
    val builder = StringBuilder()
    builder.append("")
    var count = 0
    for (index in 0 until items.size) {
        val item = items[index]
        // count starts at 0, so the separator goes before every item except the first.
        if (++count > 1) {
            builder.append(separator)
        }
        if (item == null || item is CharSequence) {
            // A null item goes through the CharSequence overload, which StringBuilder writes as
            // "null".
            builder.append(item as CharSequence?)
        } else if (item is Char) {
            builder.append(item)
        } else {
            builder.append(item.toString())
        }
    }
    builder.append("")
    return builder.toString()
}

/**
 * A null value gives a message starting with "null".
 */
internal fun unsupportedSaveableMessage(value: Any?): String =
    "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."

/**
 * Only annotation classes with exactly one constructor are searched. With several constructors, or
 * none, the result is null.
 */
internal fun getAnnotationParameterByName(name: Name, annotationClass: ClassDescriptor): ValueParameterDescriptorImpl? {
    val constructors = annotationClass.constructors
    if (constructors.size != 1) return null
    // Parameters are matched by name only, and the first match wins.
    for (parameter in constructors.iterator().next().valueParameters) {
        if (parameter.name == name) {
            return parameter
        }
    }
    return null
}

/**
 * Any is skipped, and only the first class or enum-class supertype is followed, so interfaces
 * never contribute. If that class has no Java static scope, the search continues up its own
 * supertypes. The result is null when no class supertype exists.
 */
internal fun ClassDescriptor.getParentStaticClassScope(): JavaClassDescriptor.StaticScope? {
    var superClass: ClassDescriptor? = null
    // Supertype order decides which class is followed when more than one qualifies.
    for (supertype in defaultType.constructor.supertypes) {
        if (KotlinBuiltIns.isAnyOrNullableAny(supertype)) continue
        val descriptor = supertype.constructor.declarationDescriptor
        if (DescriptorKindUtils.isKind(descriptor, ClassKind.CLASS) ||
            DescriptorKindUtils.isKind(descriptor, ClassKind.ENUM_CLASS)
        ) {
            superClass = descriptor as ClassDescriptor
            break
        }
    }
    if (superClass == null) return null
    // A superclass whose static scope is not a Java one is passed through, and the walk continues
    // above it.
    val staticScope = superClass.staticScope as? JavaClassDescriptor.StaticScope
    return staticScope ?: superClass.getParentStaticClassScope()
}

/**
 * Without the propertySignature extension the result is null, even when a field signature is
 * requested.
 */
internal fun getPropertySignature(
    proto: ProtoProperty,
    nameResolver: NameResolver,
    typeTable: TypeTable,
    field: Boolean = false,
    synthetic: Boolean = false,
    requireHasFieldFlag: Boolean = true,
): MemberSignature? {
    val signature = ProtoExtensions.getExtensionOrNull(proto, JvmProtoBuf.propertySignature) ?: return null
    if (field) {
        // With field set, the synthetic flag is never consulted, and requireHasFieldFlag is passed
        // through unchanged.
        val fieldSignature = JvmProtoUtil.getJvmFieldSignature(proto, nameResolver, typeTable, requireHasFieldFlag)
            ?: return null
        return MemberSignatures.fromFieldSignature(fieldSignature)
    }
    // Bit 2 marks that a synthetic method is present. The signature is the method's name followed
    // directly by its descriptor. If neither field nor synthetic applies, the result is null.
    if (synthetic && (signature.bitField and 2) == 2) {
        val method = signature.syntheticMethod
        val name = nameResolver.getString(method.name)
        val desc = nameResolver.getString(method.desc)
        return MemberSignature(name + desc)
    }
    return null
}

internal inline fun writeZeroDouble(builder: TimeFieldBuilder) {
    builder.hour(Padding.ZERO)
}

internal inline fun ScopedDeclaration.isTopLevelPackage(): Boolean {
    return parent == null
}

/**
 * All eight radius components must equal the top-left x radius, so elliptical corners never count
 * as uniform.
 */
internal inline fun RoundRect.hasUniformCorners(): Boolean {
    val radius = topLeftCornerRadius
    return radius.x == radius.y &&
        radius.x == topRightCornerRadius.x && radius.x == topRightCornerRadius.y &&
        radius.x == bottomRightCornerRadius.x && radius.x == bottomRightCornerRadius.y &&
        radius.x == bottomLeftCornerRadius.x && radius.x == bottomLeftCornerRadius.y
}

/**
 * Character.isSpaceChar also covers no-break spaces, which isWhitespace does not.
 */
internal fun Char.isBlankChar() = Character.isWhitespace(this) || Character.isSpaceChar(this)

internal fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = lazy(mode, initializer)

/**
 * With no mode given, lazy uses synchronized initialization.
 */
internal fun <T> createSynchronizedLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

/**
 * A one-parameter remove whose parameter maps to primitive int, and which overrides
 * MutableCollection.remove taking Object, is mapped boxed. This keeps it distinct from a
 * remove(int index) signature. Java classes and built-ins are excluded.
 */
internal fun mapValueParameterType(function: FunctionDescriptor, parameter: ValueParameterDescriptorImpl): JvmType {
    // The name check is on the plain string "remove", so any one-parameter member with that name
    // is considered.
    if (function.name.asString() == "remove" && function.valueParameters.size == 1 &&
        DescriptorUtils.containingClass(function).containingDeclaration !is JavaClassDescriptor &&
        !KotlinBuiltIns.isBuiltIn(function)
    ) {
        val firstType = function.original.valueParameters.first().type
        val mapped = Mappings.mapType(firstType, TypeMappingMode.DEFAULT, JvmType.FACTORY)
        // A parameter that does not map to primitive int skips straight to the general rule below.
        if ((mapped as? PrimitiveJvmType)?.primitiveType == JvmPrimitiveType.INT) {
            val overridden = BuiltinOverrides.getOverriddenBuiltin(function)
            // Without an overridden built-in, the general single-parameter rule below still
            // applies.
            if (overridden != null) {
                val overriddenType = overridden.original.valueParameters.first().type
                val overriddenMapped = Mappings.mapType(overriddenType, TypeMappingMode.DEFAULT, JvmType.FACTORY)
                val owner = overridden.containingDeclaration
                // MutableCollection.remove(Object) keeps the boxed element type.
                if (DescriptorUtils.fqNameUnsafe(owner) == BuiltInNames.MUTABLE_COLLECTION.toUnsafe() &&
                    overriddenMapped is ObjectJvmType && overriddenMapped.internalName == "java/lang/Object"
                ) {
                    // The nullable form of an Int parameter maps to java/lang/Integer rather than
                    // to int.
                    return Mappings.mapType(
                        TypeUtils.makeNullableAsSpecified(parameter.type, true),
                        TypeMappingMode.DEFAULT,
                        JvmType.FACTORY,
                    )
                }
            }
        }
    }
    // Only single-parameter members take part in the boxing rule below. Everything else maps the
    // declared type directly.
    if (function.valueParameters.size != 1) {
        return Mappings.mapType(parameter.type, TypeMappingMode.DEFAULT, JvmType.FACTORY)
    }
    // A function with no class owner maps its parameter type directly.
    val owner = function.containingDeclaration as? ClassDescriptor
        ?: return Mappings.mapType(parameter.type, TypeMappingMode.DEFAULT, JvmType.FACTORY)
    val parameterClass = function.valueParameters.first().type.constructor.declarationDescriptor as? ClassDescriptor
    // The parameter is boxed (made nullable) only when the owner is a primitive class and the
    // parameter has that same class. An example is a one-parameter member of Int that takes an
    // Int.
    if (parameterClass == null || KotlinBuiltIns.getPrimitiveType(owner) == null ||
        DescriptorUtils.fqNameSafe(owner) != DescriptorUtils.fqNameSafe(parameterClass)
    ) {
        return Mappings.mapType(parameter.type, TypeMappingMode.DEFAULT, JvmType.FACTORY)
    }
    return Mappings.mapType(
        TypeUtils.makeNullableAsSpecified(parameter.type, true),
        TypeMappingMode.DEFAULT,
        JvmType.FACTORY,
    )
}

internal inline fun writeZeroInt(builder: TimeFieldBuilder) {
    builder.minute(Padding.ZERO)
}

/**
 * The result is null when the resolver returns no descriptor or an IOException occurs. The mapping
 * stays usable after the stream and channel are closed by use.
 */
internal fun Context.mapUriToBuffer(uri: Uri): MappedByteBuffer? {
    try {
        // use also closes the descriptor on the early return, and both use blocks close on every
        // exit path.
        contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) return null
            FileInputStream(descriptor.fileDescriptor).use { input ->
                val channel = input.channel
                val size = channel.size()
                // The whole file is mapped from offset 0, and an empty file gives an empty buffer.
                // A file larger than Integer.MAX_VALUE bytes throws IllegalArgumentException,
                // which is not caught here.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        return null
    }
}

/**
 * A NaN fraction, or one of 1 or more, leaves the color unchanged. Otherwise alpha is scaled, so
 * alpha 0.8 with fraction 0.5 becomes 0.4.
 */
internal fun scaleSizeByFraction(fraction: Float, color: Color): Color =
    if (!fraction.isNaN() && fraction < 1f) color.copy(alpha = color.alpha * fraction) else color

/**
 * The save key is the composite key hash written in base 36, so it stays stable across recreation
 * at the same call position.
 */
@Composable
internal fun <T : Any> rememberSaveableValue(
    vararg inputs: Any?,
    saver: StateSaver = AutoSaver.INSTANCE,
    init: () -> T,
): Any {
    36.checkRadix2()
    // For example, hash 71 gives "1z", and a negative hash gives a leading minus sign.
    val finalKey = Integer.toString(currentCompositeKeyHash, 36)
    val registry = LocalSaveableRegistry.current
    // A restored value is consumed from the registry only once, on first composition. init() runs
    // only when nothing was restored.
    val holder = remember {
        // A restored value that the saver turns into null also falls through to init().
        val restored = registry?.consumeRestored(finalKey)?.let { saver.restore(it) }
        val finalValue = restored ?: init()
        SaveableHolder(saver, registry, finalKey, finalValue, inputs)
    }
    // If inputs differ from the ones stored in the holder, init() runs again on this composition,
    // and that fresh value is what gets saved and returned.
    val value = (if (inputs.contentEquals(holder.inputs)) holder.value else null) ?: init()
    // A new update object is built whenever any of these keys changes, so SideEffect always
    // applies the latest value.
    val update = remember(holder, saver, registry, finalKey, value, inputs) {
        SaveableUpdate(holder, saver, registry, finalKey, value, inputs)
    }
    // The holder and registry are updated only after the composition succeeds, not during it.
    SideEffect(update)
    return value
}

/**
 * The LinkedHashSet drops duplicate overrides and keeps the order in which the collector reports
 * them.
 */
internal fun <D : CallableDescriptor> resolveOverrides(
    name: Name,
    membersFromSupertypes: Collection<D>,
    membersFromCurrent: Collection<D>,
    classDescriptor: ClassDescriptor,
    errorReporter: ErrorReporter,
    overridingUtil: OverridingUtil,
    isStaticContext: Boolean,
): LinkedHashSet<D> {
    val result = LinkedHashSet<D>()
    overridingUtil.generateOverridesInFunctionGroup(
        name,
        membersFromSupertypes,
        membersFromCurrent,
        classDescriptor,
        OverrideCollector(errorReporter, result, isStaticContext),
    )
    return result
}

internal fun <D : CallableDescriptor> resolveOverridesForNonStaticMembers(
    errorReporter: ErrorReporter,
    classDescriptor: ClassDescriptor,
    membersFromSupertypes: AbstractCollection<D>,
    membersFromCurrent: Collection<D>,
    name: Name,
    overridingUtil: OverridingUtil,
): LinkedHashSet<D> =
    resolveOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false)

/**
 * The collection parameters here are ordered differently from the non-static variant, so they
 * should be passed by name.
 */
internal fun <D : CallableDescriptor> resolveOverridesForStaticMembers(
    errorReporter: ErrorReporter,
    classDescriptor: ClassDescriptor,
    membersFromCurrent: AbstractCollection<D>,
    membersFromSupertypes: Collection<D>,
    name: Name,
    overridingUtil: OverridingUtil,
): LinkedHashSet<D> =
    resolveOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true)

internal inline fun writeZeroShort(builder: TimeFieldBuilder) {
    builder.second(Padding.ZERO)
}

/**
 * The first value's raw bits go in the high 32 bits and the second's in the low 32 bits. The mask
 * stops a negative second value from sign-extending over the high half.
 */
internal fun packFloatPair(first: Float, second: Float): Long =
    (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFF_FFFFL)

internal fun memberInternalName(classDescriptor: ClassDescriptor, memberName: String): String {
    val fqNameUnsafe = DescriptorUtils.fqNameSafe(classDescriptor).toUnsafe()
    // A class with a Java counterpart in the map is named by that Java class. Any other class gets
    // its computed internal name.
    val javaClassId = JavaToKotlinClassMap.mapKotlinToJava(fqNameUnsafe)
    val internalName = if (javaClassId != null) {
        JvmClassNames.internalNameOf(javaClassId)
    } else {
        Mappings.computeInternalName(classDescriptor, TypeMappingConfig.DEFAULT)
    }
    // The result is the internal name, a dot and the member name, for example
    // "java/lang/Object.hashCode".
    return "$internalName.$memberName"
}

internal fun unitScale(): ScaleDensity = ScaleDensity(1.0f, 1.0f)

/**
 * This splits the packed long into its high and low ints and repacks them with Mappings.packInts.
 */
internal fun convertToIntSize(packed: Long): Long =
    Mappings.packInts((packed shr 32).toInt(), packed.toInt())

/**
 * The mask keeps the sign of second out of the high half. For example, (1, -1) becomes
 * 0x00000001_FFFFFFFF.
 */
internal fun packTwoInts(first: Int, second: Int): Long =
    (first.toLong() shl 32) or (second.toLong() and 0xFFFF_FFFFL)

/**
 * Each alternative is built into its own empty builder, so it cannot leak into the outer format.
 * The primary format is passed first.
 */
internal fun writeSelectFormats(
    builder: FormatBuilder,
    otherFormats: Array<out (FormatBuilder) -> Unit>,
    primaryFormat: (FormatBuilder) -> Unit,
) {
    // Alternatives keep the order of otherFormats, and each lambda runs exactly once.
    val alternatives = ArrayList<ConcatenatedFormat>(otherFormats.size)
    for (format in otherFormats) {
        val alternative = builder.createEmpty()
        format(alternative)
        alternatives.add(ConcatenatedFormat(alternative.actualBuilder.formats))
    }
    val primary = builder.createEmpty()
    primaryFormat(primary)
    val main = ConcatenatedFormat(primary.actualBuilder.formats)
    // Only the combined format is added to builder. The scratch builders are not added themselves.
    builder.actualBuilder.add(AlternativesParsingFormat(main, alternatives))
}

/**
 * The nested format is built separately and wrapped together with the onZero text as one optional
 * part.
 */
internal fun writeZeroOrSelect(
    builder: FormatBuilder,
    onZero: String,
    format: (FormatBuilder) -> Unit,
) {
    val target = builder.actualBuilder
    val nested = builder.createEmpty()
    format(nested)
    target.add(OptionalFormat(onZero, ConcatenatedFormat(nested.actualBuilder.formats)))
}

internal fun buildFormatList(builder: FormatBuilder): CachedFormat = CachedFormat(builder.actualBuilder.formats)

/**
 * Type arguments are listed innermost class first. For Outer<A>.Inner<B> the list is [B, A]: Inner
 * takes index 0 until 1, and the recursive call for Outer starts at index 1.
 */
internal fun buildPossiblyInnerType(
    type: TypeWithArguments,
    classifier: ClassifierWithTypeParameters?,
    index: Int,
): PossiblyInnerType? {
    // A missing or error classifier ends the chain with null at that level only.
    if (classifier == null || ErrorTypes.isError(classifier)) return null
    val toIndex = classifier.declaredTypeParameters.size + index
    // A non-inner classifier is the outermost level, so it takes every remaining argument rather
    // than only its declared count.
    if (!classifier.isInner) {
        if (toIndex != type.arguments.size) {
            DescriptorKindUtils.isLocal(classifier)
        }
        return PossiblyInnerType(classifier, type.arguments.subList(index, type.arguments.size), null)
    }
    // subList throws IndexOutOfBoundsException when the type has fewer arguments than this inner
    // classifier declares.
    val argumentsSubList = type.arguments.subList(index, toIndex)
    return PossiblyInnerType(
        classifier,
        argumentsSubList,
        buildPossiblyInnerType(type, classifier.containingDeclaration as? ClassifierWithTypeParameters, toIndex),
    )
}

internal inline fun writeString(builder: FormatBuilder, value: String) {
    builder.actualBuilder.add(ConstantFormat(value))
}

/**
 * The size bound is exclusive here, while checkPositionIndex allows index == size, for example to
 * insert at the end.
 */
internal fun checkIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
}

internal fun checkPositionIndex(index: Int, size: Int) {
    // index == size passes here, so index 3 with size 3 is accepted.
    if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
}

/**
 * A radius outside 2..36 fails with IllegalArgumentException.
 */
internal fun Int.checkRadix2() {
    // For example, 36 passes and 37 fails, and the message shows the rejected value.
    require(2 <= this && this < 37) { "radix $this was not in valid range 2..36" }
}

/**
 * Out-of-range bounds throw IndexOutOfBoundsException, while a reversed range throws
 * IllegalArgumentException. The bounds are checked first.
 */
internal fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
    when {
        // For example, (-1, 0, 5) fails the bounds check, while (2, 1, 5) passes the bounds and
        // then fails the order check.
        fromIndex < 0 || toIndex > size -> throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        fromIndex > toIndex -> throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

/**
 * When either side is empty, the other is returned as-is instead of being wrapped.
 */
internal fun composeAnnotations(first: Annotations, second: Annotations): Annotations =
    if (first.isEmpty()) {
        second
    } else if (second.isEmpty()) {
        first
    } else {
        CompositeAnnotations(arrayOf(first, second))
    }
