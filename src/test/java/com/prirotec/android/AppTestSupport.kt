/*
 * Test scaffolding for the app under Robolectric. AppTestRunner switches on content provider
 * installation before each test. AppRule's before resets the backend store, the analytics
 * singleton and the Compose Koin locals, grants permissions and starts recording thread crashes;
 * its after drains HTTP calls, stops Koin and rethrows any crash. waitFor polls for a value while
 * advancing the paused main looper, and paged, views and touch read paged lists, walk view trees
 * and send finger gestures.
 */
package com.prirotec.android

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.core.view.children
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.test.platform.app.InstrumentationRegistry
import com.prirotec.android.stub.StubBackend
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.stub.StubStore
import com.prirotec.android.stub.StubUser
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import okhttp3.OkHttpClient
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** How long a test waits for what the app does on other threads before it gives up: a busy or two-core machine takes its time. */
const val WAIT_SECONDS = 60

/**
 * Robolectric, with the manifest's content providers created before Application.onCreate as on a device
 * (Firebase's and androidx.startup's, which WorkManager and the process lifecycle need).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // Set before super.beforeTest runs, so it is already in effect while the test's
        // environment is prepared.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/**
 * The app as installed: its normal permissions granted, the backend replacement on 127.0.0.1:18080 with fresh
 * data, a crash of any of its threads kept to fail the test (as it would end the app), then JaneApp created (its onCreate starts Koin). Test classes using it run with AppTestRunner and carry
 * @LazyApplication(LazyLoad.ON) and @Config(application = JaneApp::class).
 */
class AppRule : ExternalResource() {
    /**
     * Assigned in before from StubBackend.reset; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var store: StubStore
    lateinit var app: Application
    /**
     * Volatile because the handler writes it on whichever thread crashed while the test thread
     * reads it.
     */
    @Volatile var crash: Throwable? = null

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun before() {
        // Keeps only the first uncaught exception; waitFor and after rethrow it wrapped in an
        // AssertionError.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (crash == null) crash = e }
        val automation = InstrumentationRegistry.getInstrumentation().uiAutomation
        // Granted through UiAutomation for the app's package before the application is fetched
        // below.
        listOf(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
            .forEach { automation.grantRuntimePermission("com.prirotec.android", it) }
        store = StubBackend.reset()
        // a fresh process: no Segment client (its singleton and the keys in use) left from the last app
        val segment = com.segment.analytics.Analytics::class.java
        (segment.getDeclaredField("INSTANCES").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        val singleton = segment.getDeclaredField("singleton").apply { isAccessible = true }
        // the last app's client may still hand on events while its start, queued on the last test's looper, went with
        // that looper: they then reach no destination instead of a missing list of them
        singleton.get(null)?.let { last ->
            segment.getDeclaredField("integrations").apply { isAccessible = true }.run { if (get(last) == null) set(last, emptyMap<String, Any>()) }
        }
        // Cleared afterwards, so the field no longer points at the last test's client.
        singleton.set(null, null)
        // Compose screens find Koin through composition locals whose default is read once per process: read this app's
        listOf<Pair<ProvidableCompositionLocal<*>, () -> Any>>(
            LocalKoinApplication to { GlobalContext.get() }, LocalKoinScope to { GlobalContext.get().scopeRegistry.rootScope }
        ).forEach { (local, current) ->
            val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(local)
            // The holder's lazy current is swapped for one that reports itself initialised and
            // calls current on every read.
            holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, object : Lazy<Any> {
                // Evaluated on each read, so after stopKoin and a new app start it returns the new
                // GlobalContext instead of the first one.
                override val value get() = current()
                override fun isInitialized() = true
            })
        }
        app = RuntimeEnvironment.getApplication()
        // online, as a device with a connection (Robolectric's network has no capabilities, and Coil then loads no image)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    override fun after() {
        // the app's calls still on their way land first: after stopKoin they would meet a closed Koin and crash the next test
        GlobalContext.getOrNull()?.get<OkHttpClient>(named("app"))?.dispatcher?.let { calls ->
            // on their own threads: the looper is not idled here, as a screen that animates for ever never lets it idle
            var quiet = 0
            val end = System.nanoTime() + WAIT_SECONDS * 1_000_000_000L
            // Ends after 11 quiet checks in a row, about 220 ms at 20 ms each, or at WAIT_SECONDS;
            // any busy check resets the count.
            while (quiet <= 10 && System.nanoTime() < end) {
                quiet = if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) quiet + 1 else 0
                Thread.sleep(20)
            }
        }
        // Koin is stopped even when the drain timed out, and a recorded crash is thrown only
        // afterwards.
        stopKoin()
        crash?.let { throw AssertionError("The app crashed", it) }
    }

    /**
     * Resolves from the current GlobalContext, so it works only while Koin is running.
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** A customer of the backend, signed in to the app with their email and password. */
    fun signIn(email: String = "ann@mail.example"): StubUser {
        // The user is created on the backend with the hash of a fixed password, then logged in
        // through the app's own UserRepository with that password.
        val user = store.newUser(false).apply { this.email = email; passwordHash = store.hash("secret12") }
        runBlocking { get<UserRepository>().login(email, "secret12", null) }
        return user
    }
}

/**
 * [value] once it comes, the main looper run between looks and its paused clock moved on as the wait's time passes (a
 * debounce or delay on the main thread ends as on a device); timed by the clock, with room for a busy or two-core machine.
 */
fun <T> AppRule.waitFor(seconds: Int = WAIT_SECONDS, value: () -> T?): T {
    // seconds is turned into nanoseconds, so the default of 60 gives a 60 s deadline on the
    // monotonic clock.
    val end = System.nanoTime() + seconds * 1_000_000_000L
    do {
        // A crash on any thread ends the wait at once instead of after the timeout.
        crash?.let { throw AssertionError("The app crashed", it) }
        // idleFor moves the paused clock 20 ms ahead and runs what falls due, so debounces and
        // delays on the main thread elapse as the loop spins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Null means keep waiting; the first non-null value is returned.
        value()?.let { return it }
        Thread.sleep(20)
    } while (System.nanoTime() < end)
    throw AssertionError("Nothing came in $seconds s")
}

/** The items of a paged list, as the screen's list receives them. */
fun <T : Any> FragmentActivity.paged(flow: Flow<PagingData<T>>): () -> List<T> {
    // Items match on equals for both identity and content.
    val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }, object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {}
        override fun onRemoved(position: Int, count: Int) {}
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }, Dispatchers.Main, Dispatchers.Main)
    // Runs in the activity's lifecycle scope, so it ends when the activity is destroyed;
    // collectLatest cancels a submitData still running when newer data arrives.
    lifecycleScope.launch { flow.collectLatest(differ::submitData) }
    // Returns a reader that takes a fresh snapshot of the loaded items, without placeholders, on
    // every call.
    return { differ.snapshot().items }
}

/**
 * Depth first, a view before its descendants; a null root gives an empty sequence, and views that
 * are not ViewGroups end a branch.
 */
fun views(root: View?): Sequence<View> =
    if (root == null) emptySequence() else sequenceOf(root) + ((root as? ViewGroup)?.children?.flatMap(::views) ?: emptySequence())

/** [view]'s window laid out at its screen's size, then a finger's [moves] from [view]'s middle, down to up: whatever lies on top gets them. */
fun touch(view: View, vararg moves: Float) {
    val root = view.rootView
    // forceLayout on every view, not only the root, so the measure and layout below redo the whole
    // tree.
    views(root).forEach(View::forceLayout)
    // Measures exactly at the root's current size, so the window keeps its size while its children
    // are laid out again.
    root.measure(MeasureSpec.makeMeasureSpec(root.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(root.height, MeasureSpec.EXACTLY))
    root.layout(0, 0, root.width, root.height)
    val at = IntArray(2).also(view::getLocationInWindow)
    // The centre in window coordinates: a 100 by 40 view at 10,200 gives x 60 and y 220.
    val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
    val time = SystemClock.uptimeMillis()
    // moves are vertical offsets from the centre, and ACTION_UP repeats the last one, or 0 without
    // moves; touch(v, 10f, 30f) gives down at 0, moves at 10 and 30, and up at 30.
    val events = listOf(MotionEvent.ACTION_DOWN to 0f) + moves.map { MotionEvent.ACTION_MOVE to it } + (MotionEvent.ACTION_UP to (moves.lastOrNull() ?: 0f))
    // Every event uses the same down and event time, goes to the root view, and is recycled once
    // dispatched.
    events.forEach { (action, dy) -> MotionEvent.obtain(time, time, action, x, y + dy, 0).also { root.dispatchTouchEvent(it) }.recycle() }
}
