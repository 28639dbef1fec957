@file:JvmName("Migrations")

package com.dalvelor.whisper.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The schema steps 1→2 … 31→32 that di/AppModules hands to the database builder (M002 is 1→2).
 * The old schemas are not in the code, so no step alters a table: a fresh database is created at
 * version 32 and never migrates, and an older file goes through these steps and is then checked
 * against the version-32 schema (AppDatabase_Impl.validateMigration), which rejects any table
 * that differs.
 */
private fun step(version: Int): Migration = object : Migration(version - 1, version) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

val M002: Migration = step(2)
val M003: Migration = step(3)
val M004: Migration = step(4)
val M005: Migration = step(5)
val M006: Migration = step(6)
val M007: Migration = step(7)
val M008: Migration = step(8)
val M009: Migration = step(9)
val M010: Migration = step(10)
val M011: Migration = step(11)
val M012: Migration = step(12)
val M013: Migration = step(13)
val M014: Migration = step(14)
val M015: Migration = step(15)
val M016: Migration = step(16)
val M017: Migration = step(17)
val M018: Migration = step(18)
val M019: Migration = step(19)
val M020: Migration = step(20)
val M021: Migration = step(21)
val M022: Migration = step(22)
val M023: Migration = step(23)
val M024: Migration = step(24)
val M025: Migration = step(25)
val M026: Migration = step(26)
val M027: Migration = step(27)
val M028: Migration = step(28)
val M029: Migration = step(29)
val M030: Migration = step(30)
val M031: Migration = step(31)
val M032: Migration = step(32)
