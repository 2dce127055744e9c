/*
 * Persists a list of frame strings as one JSON string in SharedPreferences under a single key,
 * using Gson in both directions. saveFrames overwrites the stored list and loadFrames parses it
 * back. clearFrames removes the key, so later loads fall back to an empty list.
 */
package app.detail.model

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import gallery3.FrameRepository

class GalleryFramesStorage(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) : FrameRepository {

    override fun saveFrames(frames: List<String>) {
        sharedPreferences
            .edit()
            .putString(KEY_FRAMES, gson.toJson(frames))
            .apply()
    }

    /**
     * Parses the JSON written by saveFrames back into a list of strings; no stored list gives none.
     */
    override fun loadFrames(): List<String> {
        return gson.fromJson<List<String>>(
            sharedPreferences.getString(KEY_FRAMES, null),
            object : TypeToken<List<String>>() {}.type
        ) ?: emptyList()
    }

    fun clearFrames() {
        sharedPreferences.edit()
            .remove(KEY_FRAMES)
            .apply()
    }

    private companion object {
        /**
         * Shared by save, load and clear, so renaming it orphans any list already stored.
         */
        const val KEY_FRAMES: String = "gallery_frames_tag"
    }
}
