package com.prirotec.android.ui.account.credit

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name

// The shaded ClassId carries no Kotlin metadata, so the cast makes Companion read as its static field, not its nested class.
/**
 * The local-class flag from the same index decides how the qualified name is parsed into a
 * ClassId.
 */
fun NameResolver.getClassId(index: Int): ClassId = (ClassId.Companion as ClassId.Companion).fromString(getQualifiedClassName(index), isLocalClassName(index))

/**
 * Name kind is guessed from the string's first character.
 */
fun NameResolver.getName(index: Int): Name = Name.guessByFirstCharacter(getString(index))
