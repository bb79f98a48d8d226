/*
 * Declares an empty final class with no fields or methods.
 */
package de.melvinex.android.mycamino.database;

public final class DatabaseHelper$$ExternalSyntheticApiModelOutline0 {}
