/*
 * One method returns the values as a kotlinx Flow of T.
 */
package pipeline

import kotlinx.coroutines.flow.Flow

/**
 * A source of values that are produced as a cold flow: each collection runs it anew.
 */
interface Pipeline<T> {
    fun flow(): Flow<T>
}
