package androidx.room.util

/**
 * Two columns count as equal here when their primary key positions match.
 */
internal actual fun TableInfo.Column.equalsInPrimaryKey(other: TableInfo.Column): Boolean {
    return primaryKeyPosition == other.primaryKeyPosition
}
