/*
 * Shows the placeholder rows of the sneak peek screen when no deals list is shown.
 * handleEmptyState turns a SneakPeekData action into one of these: a login row, a countdown row, a
 * countdown header followed by six category tiles, or a cleared list. A countdown timer bound to
 * the fragment's lifecycle pushes a payload update into the first row on each tick and calls
 * invalidate once it runs out. Click callbacks are attached in onBindViewHolder and cleared in
 * onViewRecycled.
 */
package com.prirotec.android.core.deals.sneak

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.deals.sneak.holders.CategoryImageHolder
import com.prirotec.android.core.deals.sneak.holders.CountDownEmptyHolder
import com.prirotec.android.core.deals.sneak.holders.CountDownHeaderHolder
import com.prirotec.android.core.deals.sneak.holders.CountDownHolder
import com.prirotec.android.core.deals.sneak.holders.NotLoggedInHolder
import com.prirotec.android.core.deals.sneak.holders.SneakPeekCategory
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.utils.ui.CountDownLifecycleTimer
import com.prirotec.android.ui.general.DiffCallback

/**
 * The list mixes SneakPeekAction values and SneakPeekCategory objects, so items are typed Any and
 * the view type is chosen by runtime type checks.
 */
class SneakPeekEmptyAdapter(
    fragment: Fragment,
    private val navigationHandler: NavigationHandler,
    private val registerSectionType: RegisterSectionType,
    private val showSubHeader: Boolean,
    private val showShorterLogInView: Boolean
) : ListAdapter<Any, RecyclerView.ViewHolder>(DiffCallback()) {
    /**
     * Each tick refreshes only position 0, and only when it holds one of the two countdown view
     * types, so a login row at that position is left untouched. A tick with zero or fewer millis
     * left also calls invalidate so the owner can load the next state.
     */
    private val emptyTimer = CountDownLifecycleTimer { millis ->
        if (itemCount > 0) {
            val viewType: Int = getItemViewType(0)
            if (viewType == R.layout.layout_sneak_peeks_countdown || viewType == R.id.sneakPeeksCountDownBgIv) {
                notifyItemChanged(0, TIMER_PAYLOAD)
            }
        }
        if (millis <= 0) {
            invalidate()
        }
    }

    private var sneakPeekData: SneakPeekData? = null

    /**
     * Both callbacks default to no-ops for the owner to replace: invalidate is called by the
     * timer, and onClick is handed to the countdown holders.
     */
    var invalidate: () -> Unit = {}
    var onClick: () -> Unit = {}

    init {
        // Registering the timer as an observer ties it to the fragment's lifecycle.
        fragment.lifecycle.addObserver(emptyTimer)
    }

    // The countdown header uses its background view id as its view type.
    override fun getItemViewType(position: Int): Int {
        return when (val item: Any = getItem(position)) {
            is SneakPeekCategory -> R.layout.layout_sneak_peek_category_image
            is SneakPeekAction -> {
                when (item) {
                    SneakPeekAction.SHOW_LOGIN -> R.layout.layout_sneak_peek_login_sign_up
                    SneakPeekAction.SHOW_COUNTDOWN_NO_CATEGORIES ->
                        R.layout.layout_sneak_peeks_countdown
                    // This reuses a view id as a view type because the countdown layout id is
                    // already taken by the countdown row without categories.
                    SneakPeekAction.SHOW_COUNTDOWN -> R.id.sneakPeeksCountDownBgIv
                    SneakPeekAction.SHOW_DEALS, SneakPeekAction.SHOW_ERROR ->
                        throw IllegalArgumentException("SneakPeekAction $item not supported as empty view")
                }
            }
            else -> throw IllegalArgumentException("item not supported $item")
        }
    }

    fun handleEmptyState(sneakPeekData: SneakPeekData) {
        // Equal data is ignored, so repeated emissions neither restart the timer nor resubmit the
        // list.
        if (this.sneakPeekData == sneakPeekData) {
            return
        }
        this.sneakPeekData = sneakPeekData

        when (val action: SneakPeekAction = sneakPeekData.action) {
            SneakPeekAction.SHOW_COUNTDOWN_NO_CATEGORIES,
            SneakPeekAction.SHOW_COUNTDOWN -> {
                // For SHOW_COUNTDOWN the list becomes seven items: the action at position 0, then
                // the six categories at positions 1 to 6.
                val showItems = mutableListOf<Any>(action)
                if (action == SneakPeekAction.SHOW_COUNTDOWN) {
                    showItems.addAll(SNEAK_PEEKS_CATEGORIES)
                }

                emptyTimer.startTimerIfNeeded(sneakPeekData.launchDate)
                submitList(showItems)
            }
            SneakPeekAction.SHOW_LOGIN -> submitList(listOf(SneakPeekAction.SHOW_LOGIN))
            // Submitting null clears this adapter so the real list (or its error) can show instead.
            SneakPeekAction.SHOW_DEALS, SneakPeekAction.SHOW_ERROR -> submitList(null)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: Any = getItem(position)
        when (holder) {
            is CategoryImageHolder -> {
                holder.clickListener = { sort ->
                    navigationHandler.goToDeals(DealsExtra.Feed(sort))
                }
                // Tiles alternate by adapter position, not by category index. After the countdown
                // header, popular at position 1 gets END, tees at position 2 gets START, and so
                // on.
                holder.bind(item as SneakPeekCategory, if (position % 2 == 0) Gravity.START else Gravity.END)
            }
            is NotLoggedInHolder -> {
                holder.loginSignUpListener = {
                    navigationHandler.goToAuth(AuthArguments(registerSectionType, SNEAK_PEEK_LOGIN_KEY))
                }
            }
            is CountDownHolder -> {
                // A full bind passes false for the flag that the timer payload bind sets to true,
                // using the time remaining at the moment of binding.
                holder.bind(emptyTimer.millisRemaining, false, onClick)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_sneak_peek_login_sign_up -> NotLoggedInHolder(parent, showShorterLogInView)
            R.layout.layout_sneak_peeks_countdown -> CountDownEmptyHolder(parent, showSubHeader)
            R.layout.layout_sneak_peek_category_image -> CategoryImageHolder(parent)
            R.id.sneakPeeksCountDownBgIv -> CountDownHeaderHolder(parent, showSubHeader)
            else -> throw IllegalArgumentException("viewType not supported $viewType")
        }
    }

    /**
     * Dropping the listeners keeps recycled holders from holding navigation lambdas that capture
     * this adapter.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is CategoryImageHolder -> {
                holder.clickListener = null
            }
            is NotLoggedInHolder -> {
                holder.loginSignUpListener = null
            }
            is CountDownHolder -> {
                holder.recycle()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Without payloads this is a normal full bind, which the base implementation routes to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only countdown holders react to payloads; any other holder given a payload is left
        // unchanged.
        when (holder) {
            is CountDownHolder -> {
                if (payloads.contains(TIMER_PAYLOAD)) {
                    holder.bind(emptyTimer.millisRemaining, true, onClick)
                }
            }
        }
    }

    companion object {
        private const val TIMER_PAYLOAD = "timerPayload"
        private const val SNEAK_PEEK_LOGIN_KEY = "sneakPeekLoginKey"

        /**
         * The order of this list fixes the tile positions and therefore their alternating gravity
         * in onBindViewHolder.
         */
        val SNEAK_PEEKS_CATEGORIES: List<SneakPeekCategory> = listOf(
            SneakPeekCategory("popular", R.string.category_popular, R.drawable.sneak_peek_popular),
            SneakPeekCategory("tees", R.string.category_graphic_tees, R.drawable.sneak_peek_graphic_tees),
            SneakPeekCategory("new", R.string.category_new, R.drawable.sneak_peek_new),
            SneakPeekCategory("fun-find", R.string.category_fun_finds, R.drawable.sneak_peek_fun_finds),
            SneakPeekCategory("dresses", R.string.category_dresses, R.drawable.sneak_peek_dresses),
            SneakPeekCategory("jewelry", R.string.category_jewelry, R.drawable.sneak_peek_jewelry),
        )
    }
}
