/*
 * Plays one video into this TextureView with a single MediaPlayer, and plays only while the
 * lifecycle owner is started, the surface texture is available, isPlayingControl is true and
 * videoPath is not blank. Setting videoPath clears the prepared flags and starts an asynchronous
 * prepare. When it completes, prepareListener reapplies looping, volume and scale and asks
 * updateMediaPlayerState to start. The surface listener, lifecycle callbacks and property setters
 * mostly route through updateMediaPlayerState, which either starts or pauses the player. While the
 * view is attached, it observes the view tree's lifecycle owner, and onDestroy resets the player.
 */
package com.prirotec.android.core.views

import android.content.ContentResolver
import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import androidx.core.net.toUri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import timber.log.Timber

class SimpleVideoView(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), DefaultLifecycleObserver {

    /**
     * Clearing both flags is what lets prepareIfNeeded load the new source, since it returns early
     * while either is set; assigning the same value does nothing.
     */
    var videoPath: String? = null
        set(value) {
            if (field != value) {
                field = value
                isPrepared.set(false)
                isPreparing.set(false)
                prepareIfNeeded()
            }
        }

    /**
     * prepareListener applies this again after each reset, so setting it before a source is loaded
     * still takes effect.
     */
    var isLooping = true
        set(value) {
            field = value
            mediaPlayer.isLooping = value
        }

    /**
     * Defaults to 0f, so video is muted until a caller sets a volume; prepareListener also
     * reapplies it.
     */
    var volume = 0f
        set(value) {
            field = value
            mediaPlayer.setVolume(value, value)
        }

    var videoDrawingCallback: (Boolean) -> Unit = {}
    var isBufferingCallback: (Boolean) -> Unit = {}
    /**
     * Assigning a callback reports the current playing state to it at once.
     */
    var isPlayingCallback: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(mediaPlayer.isPlaying)
        }

    /**
     * Master switch for playback; a change re-evaluates start or pause against the current surface
     * availability.
     */
    var isPlayingControl = true
        set(value) {
            if (field != value) {
                field = value
                updateMediaPlayerState(isAvailable)
            }
        }

    /**
     * When true, destroying the surface texture turns isPlayingControl off, so playback does not
     * resume when a new surface arrives.
     */
    var stopVideoOnDetach = false
    /**
     * When true, a lifecycle stop turns isPlayingControl off in the same way.
     */
    var stopVideoOnStop = false
    var centerCrop = false

    /**
     * Both stay 0 until the surface texture reports its size, and updateScale skips scaling while
     * either is 0.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    private var isStarted = false

    /**
     * isPrepared is also set for a blank path, which stops further load attempts; isPreparing
     * blocks a second prepareAsync while one is pending.
     */
    private val isPrepared = AtomicBoolean()
    private val isPreparing = AtomicBoolean()

    private val mediaPlayer = MediaPlayer()
    private val scaleMatrix = Matrix()

    /**
     * Becomes true on the first frame after preparation, and the callback fires only when the
     * value changes.
     */
    private var isVideoDrawingOnSurface = false
        set(value) {
            if (field != value) {
                field = value
                videoDrawingCallback(value)
            }
        }

    private var isBuffering = false
        set(value) {
            if (field != value) {
                field = value
                isBufferingCallback(value)
            }
        }

    /**
     * isStarted is cleared before addObserver because the Lifecycle library replays events up to
     * the owner's current state, so an already started owner calls onStart and sets it back to
     * true.
     */
    private var owner: LifecycleOwner? = null
        set(value) {
            if (field != value) {
                field?.lifecycle?.removeObserver(this)
                field = value
                isStarted = false
                field?.lifecycle?.addObserver(this)
            }
        }

    init {
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                surfaceWidth = width
                surfaceHeight = height
                mediaPlayer.setSurface(Surface(surface))
                // Reports false until a frame reaches the new surface.
                isVideoDrawingOnSurface = false
                updateMediaPlayerState(true)
                updateScale(true)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                surfaceWidth = width
                surfaceHeight = height
                updateScale(true)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mediaPlayer.setSurface(null)
                isVideoDrawingOnSurface = false
                if (stopVideoOnDetach) {
                    isPlayingControl = false
                }
                updateMediaPlayerState(false)
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                // Frames that arrive before preparation finishes do not count as video drawing.
                isVideoDrawingOnSurface = isPrepared.get()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A DESTROYED owner is below INITIALIZED, so it gives null and no observer is added.
        owner = findViewTreeLifecycleOwner().takeIf { it?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.INITIALIZED) == true }
        prepareIfNeeded()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the owner also clears isStarted, which blocks playback until the view is
        // attached and started again.
        owner = null
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateMediaPlayerState(isAvailable)
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        if (stopVideoOnStop) {
            isPlayingControl = false
        }
        updateMediaPlayerState(isAvailable)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only the current owner is dropped; clearing it removes this observer.
        if (this.owner == owner) {
            this.owner = null
        }
        // Together with the cleared flags, this makes the next prepareIfNeeded load the source
        // again.
        runCatching { mediaPlayer.reset() }
            .onFailure { Timber.e(it, "reset") }
        isPrepared.set(false)
        isPreparing.set(false)
        isVideoDrawingOnSurface = false
    }

    val videoDuration: Int
        get() = mediaPlayer.duration

    fun updateMediaPlayerState(isAvailable: Boolean) {
        // Every condition must hold; for example, a started owner, an available surface and
        // control true with path "" still take the pause branch.
        if (isStarted && isAvailable && isPlayingControl && videoPath?.isNotBlank() == true) {
            prepareIfNeeded()
            // If the player is not prepared yet, prepareListener calls this method again when
            // loading finishes.
            if (isPrepared.get()) {
                runCatching {
                    mediaPlayer.start()
                    isPlayingCallback?.invoke(true)
                }.onFailure { Timber.e(it, "startVideoIfReady") }
            }
        } else {
            isPlayingCallback?.invoke(false)
            runCatching { if (mediaPlayer.isPlaying) mediaPlayer.pause() }
                .onFailure { Timber.e(it, "onStop") }
        }
    }

    fun prepareIfNeeded() {
        if (isPrepared.get() || isPreparing.get()) return
        // A blank path leaves the player reset and marked prepared, and updateMediaPlayerState
        // never starts it because it also needs a non-blank path.
        if (videoPath.isNullOrBlank()) {
            runCatching { mediaPlayer.reset() }
                .onFailure { Timber.e(it, "reset") }
            isPrepared.set(true)
            isPreparing.set(false)
            return
        }
        // This is set before the asynchronous prepare so that calls made in the meantime return
        // early.
        isPreparing.set(true)
        runCatching {
            mediaPlayer.reset()
            mediaPlayer.setOnPreparedListener(prepareListener)
            val videoUri = videoPath?.toUri()
            when {
                // android.resource URIs need the Context overload; any other value is passed to
                // setDataSource as a path string.
                videoUri?.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE ->
                    mediaPlayer.setDataSource(context, videoUri)

                else -> mediaPlayer.setDataSource(videoPath)
            }
            mediaPlayer.prepareAsync()
        }.onFailure { Timber.e(it, "prepareIfNeeded") }
    }

    /**
     * Runs when prepareAsync completes; the player settings are reapplied here because reset
     * clears them.
     */
    private val prepareListener = MediaPlayer.OnPreparedListener { mp ->
        mp.setOnInfoListener(infoListener)
        mp.setOnCompletionListener(completionListener)
        isPrepared.set(true)
        updateScale(isAvailable)
        mp.isLooping = isLooping
        mp.setVolume(volume, volume)
        updateMediaPlayerState(isAvailable)
        // Cleared last, but the nested prepareIfNeeded call already returns early because
        // isPrepared is true.
        isPreparing.set(false)
    }

    // Scales the video up so it fills the whole surface, cropping what overflows.
    fun updateScale(isAvailable: Boolean) {
        // Without centerCrop, the transform is left as it is.
        if (!isPrepared.get() || !isAvailable || !centerCrop) return
        scaleMatrix.reset()
        // Unknown video or surface sizes fall back to an identity transform.
        if (mediaPlayer.videoWidth == 0 ||
            mediaPlayer.videoHeight == 0 ||
            surfaceWidth == 0 ||
            surfaceHeight == 0
        ) {
            setTransform(scaleMatrix)
            return
        }
        // Example: surface 1080x1920, video 1920x1080 gives scaleX 0.5625 and scaleY 1.778; scale
        // is 1.778, so X is stretched by 3.16 and Y by 1 around the centre, which crops the sides.
        val scaleX = surfaceWidth.toFloat() / mediaPlayer.videoWidth
        val scaleY = surfaceHeight.toFloat() / mediaPlayer.videoHeight
        val scale = max(scaleX, scaleY)
        val appliedScaleX = scale / scaleX
        val appliedScaleY = scale / scaleY
        scaleMatrix.setScale(appliedScaleX, appliedScaleY, surfaceWidth / 2f, surfaceHeight / 2f)
        setTransform(scaleMatrix)
    }

    /**
     * Clearing isPlayingControl triggers a pause through its setter, and playback stays off until
     * a caller sets it to true again.
     */
    private val completionListener = MediaPlayer.OnCompletionListener {
        isPlayingControl = false
        isPlayingCallback?.invoke(false)
    }

    private val infoListener = MediaPlayer.OnInfoListener { mp, what, extra ->
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> isBuffering = true
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> isBuffering = false
        }
        // Returning false reports the info event as not handled.
        false
    }
}
