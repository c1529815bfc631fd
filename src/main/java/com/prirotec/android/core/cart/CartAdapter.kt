/*
 * Displays a cart as a RecyclerView list of four row kinds: cart items, association groups, their
 * loading placeholders and a title row. Each submitted list first passes through updateList, which
 * adds or drops the title row to match isLargeScreen, and only then is it diffed. A countdown
 * timer tied to the fragment lifecycle refreshes the remaining-time text on visible cart rows and
 * on deal views nested inside association rows, but only while the adapter is attached. Holders
 * write their state into one shared bundle, either when recycled or when the saved-state registry
 * asks for it. That bundle is refilled from restored state when the fragment reaches onCreate.
 */
package com.prirotec.android.core.cart

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.prirotec.android.R
import com.prirotec.android.core.cart.associations.CartAssociationsHolder
import com.prirotec.android.core.cart.associations.CartAssociationsLoadingHolder
import com.prirotec.android.core.cart.associations.CartTitleHolder
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.analytics
import com.prirotec.android.core.deals.DealAdapter
import com.prirotec.android.core.deals.DealListPagingAdapter
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.utils.ui.CountDownLifecycleTimer
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.ui.general.DiffCallback
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CartAdapter(val listener: CartFragment) :
    ListAdapter<CartListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), DealAdapter, SavedStateRegistry.SavedStateProvider {

    companion object {
        private val DIFF_CALLBACK: DiffCallback<CartListItem> = object : DiffCallback<CartListItem>() {
            // Items match on deal and product id, and association rows match on group code plus
            // bigVariant. Rows of different classes never match. Two rows of the same other class,
            // such as title or loading, always match.
            override fun areItemsTheSame(oldItem: CartListItem, newItem: CartListItem): Boolean {
                if (oldItem is CartListItem.Item && newItem is CartListItem.Item) {
                    return oldItem.item.dealId == newItem.item.dealId
                        && oldItem.item.productId == newItem.item.productId
                } else if (oldItem is CartListItem.Associations && newItem is CartListItem.Associations) {
                    return oldItem.group.code == newItem.group.code
                        && oldItem.bigVariant == newItem.bigVariant
                } else if (oldItem::class.java != newItem::class.java) {
                    return false
                }

                return true
            }

            // Returns a marker payload when an association group's code, title, position, count
            // and sort are all unchanged, so that onBindViewHolder can do a partial rebind. Every
            // other change gets the default payload.
            override fun getChangePayload(oldItem: CartListItem, newItem: CartListItem): Any? {
                return if (oldItem is CartListItem.Associations && newItem is CartListItem.Associations) {
                    if (oldItem.group.code == newItem.group.code && oldItem.group.title == newItem.group.title &&
                        oldItem.group.groupPosition == newItem.group.groupPosition && oldItem.group.groupCount == newItem.group.groupCount &&
                        oldItem.group.sort == newItem.group.sort
                    ) {
                        "dealsPayloadChange"
                    } else {
                        super.getChangePayload(oldItem, newItem)
                    }
                } else {
                    super.getChangePayload(oldItem, newItem)
                }
            }
        }

        /**
         * The title and loading type ids come from generateViewId, so they do not clash with the
         * layout resource ids used as the other two view types.
         */
        val TYPE_TITLE = View.generateViewId()
        val TYPE_ASSOCIATIONS = R.layout.layout_cart_item_associations
        val TYPE_ASSOCIATIONS_LOADING = View.generateViewId()

    }

    override fun setDealImagePos(pos: Int, id: Long?) {
        // NOOP
    }

    /**
     * Shared with the hosting activity and resolved lazily, through the fragment, on first access.
     */
    internal val commonViewModel: DealsCommonViewModel by listener.activityViewModel()

    /**
     * Gathers whatever holders write in saveState, and is merged with restored state in onCreate.
     */
    internal val stateBundle = Bundle()
    private var recyclerView: RecyclerView? = null
    var isLargeScreen: Boolean = false

    /**
     * Runs on each timer tick and does nothing while the adapter is detached, because recyclerView
     * is null then. It only touches children that are currently laid out. Rows scrolled in later
     * get refreshed when they are bound.
     */
    private val cartItemTimer = CountDownLifecycleTimer {
        val rv = recyclerView ?: return@CountDownLifecycleTimer

        for (childIndex in 0 until rv.childCount) {
            val child = rv.getChildAt(childIndex)
            val holder = rv.getChildViewHolder(child)

            // Cart item view.
            if (holder is CartViewHolder) {
                holder.cartView.updateDealTimeRemaining()
            }

            // Cart item associations list.
            else if (holder is CartAssociationsHolder) {
                // Deal views inside the nested associations list are reached by walking that
                // list's children directly.
                val rvGroup = holder.binding.cartItemAssociationsRv
                for (i in 0 until rvGroup.childCount) {
                    val dealView = rvGroup.getChildAt(i)
                    if (dealView is DealListView) {
                        dealView.updateDealTimeRemaining()
                    }
                }
            }
        }
    }

    init {
        listener.lifecycle.addObserver(cartItemTimer)

        // Lifecycle observer
        listener.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Registers this adapter as the provider first, then merges any restored bundle into
            // stateBundle. Afterwards the observer removes itself, so this work runs once.
            override fun onCreate(owner: LifecycleOwner) {
                if (owner is SavedStateRegistryOwner) {
                    owner.savedStateRegistry.registerSavedStateProvider("CartAdapterSaveKey", this@CartAdapter)
                    val restoredState = owner.savedStateRegistry.consumeRestoredStateForKey("CartAdapterSaveKey")
                    restoredState?.let { stateBundle.putAll(it) }
                }
                owner.lifecycle.removeObserver(this)
            }
            override fun onDestroy(owner: LifecycleOwner) {}
            override fun onPause(owner: LifecycleOwner) {}
            override fun onResume(owner: LifecycleOwner) {}
            override fun onStart(owner: LifecycleOwner) {}
            override fun onStop(owner: LifecycleOwner) {}
        })
    }

    /**
     * Sends the one-argument overload through the two-argument one, so updateList is always
     * applied.
     */
    override fun submitList(list: List<CartListItem>?) {
        submitList(list, null)
    }

    /**
     * Returns the input unchanged when it is null or empty, or when the presence of a title
     * already matches isLargeScreen. Example on a large screen: [Associations, Item, Item] becomes
     * [Associations, Title, Item, Item]. A large-screen list with no Item gets no title. On a
     * small screen, the first Title found is removed.
     */
    fun updateList(updatedList: List<CartListItem>?): List<CartListItem>? {
        if (updatedList.isNullOrEmpty()) return updatedList
        val title = updatedList.firstOrNull { it is CartListItem.Title }
        val hasTitle = title != null
        if (isLargeScreen == hasTitle) {
            return updatedList
        }

        val fullList = updatedList.toMutableList()
        if (isLargeScreen) {
            val itemIndex = fullList.indexOfFirst { it is CartListItem.Item }
            if (itemIndex >= 0) {
                fullList.add(itemIndex, CartListItem.Title())
            }
        } else if (title != null) {
            fullList.remove(title)
        }

        return fullList
    }

    override fun submitList(list: List<CartListItem>?, commitCallback: Runnable?) {
        super.submitList(updateList(list), commitCallback)
    }

    abstract class ViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        var cartAdapter: CartAdapter? = null

        /**
         * Subclasses must call super so that cartAdapter is set; recycle clears it again.
         */
        open fun bind(adapter: CartAdapter, item: CartListItem) {
            this.cartAdapter = adapter
        }

        open fun recycle() {
            this.cartAdapter = null
        }

        /**
         * Does nothing by default. Holders that keep state override it to write into the shared
         * bundle.
         */
        open fun saveState(bundle: Bundle) {}
    }

    class CartViewHolder(parent: ViewGroup) : ViewHolder(CartItemView(parent.context)) {
        val cartView = itemView as CartItemView

        init {
            cartView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        override fun bind(adapter: CartAdapter, item: CartListItem) {
            super.bind(adapter, item)

            // This cast relies on getItemViewType giving this holder only Item rows.
            val cartItem = (item as CartListItem.Item).item
            cartView.cartListener = adapter.listener
            cartView.bind(cartItem)
            // Refreshes the countdown at once instead of waiting for the next timer tick.
            cartView.updateDealTimeRemaining()
        }

        override fun recycle() {
            super.recycle()
            cartView.cartListener = null
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CartListItem.Item -> R.layout.layout_cart_list_item_details
            is CartListItem.Associations -> TYPE_ASSOCIATIONS
            is CartListItem.AssociationsLoading -> TYPE_ASSOCIATIONS_LOADING
            is CartListItem.Title -> TYPE_TITLE
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as ViewHolder
        // The marker payload from getChangePayload leads to the three-argument bind, passed false,
        // on association holders. Any other payload or holder goes to super, which runs the full
        // two-argument bind.
        if (vh is CartAssociationsHolder && payloads.contains("dealsPayloadChange")) {
            vh.bind(this, getItem(position), false)
        } else {
            super.onBindViewHolder(vh, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_cart_list_item_details -> CartViewHolder(parent)
            TYPE_ASSOCIATIONS -> CartAssociationsHolder(parent)
            TYPE_ASSOCIATIONS_LOADING -> CartAssociationsLoadingHolder(parent)
            TYPE_TITLE -> CartTitleHolder(parent)
            else -> throw IllegalArgumentException("onCreateViewHolder invalid $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        val item = getItem(position)
        vh.bind(this, item)

        val itemView = vh.itemView
        val currentList = currentList
        // For an Item this is its index in the whole list, title and association rows included.
        // For any other row, indexOf(null) gives -1, which equals NO_POSITION, so no analytics are
        // attached. Example: in [Title, Item, Item] the last row gets idx 2 and count 2.
        val idx = currentList.indexOf(if (item is CartListItem.Item) item else null)
        val analytics = if(idx == RecyclerView.NO_POSITION) {
            null
        } else {
            ListItemAnalytics(
                "cart",
                "cart",
                null,
                idx,
                currentList.count { it is CartListItem.Item },
                null,
                "cart"
            )
        }
        // Assigned on every bind, including null, so a reused view never keeps the analytics of
        // its previous row.
        itemView.analytics = analytics
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Kept so that timer ticks can walk the visible children.
        this.recyclerView = recyclerView
        cartItemTimer.startTimerIfNeeded(DealListPagingAdapter.TIMER_MAX)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        cartItemTimer.startTimerIfNeeded(null)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Save the holder's state into the bundle before it is recycled.
        val vh = holder as ViewHolder
        // State has to be written before recycle, because recycle drops the holder's adapter
        // reference.
        vh.saveState(stateBundle)
        vh.recycle()
    }

    /**
     * Holders recycled earlier already wrote their state in onViewRecycled. The result therefore
     * combines their state with that of the holders attached now, in the same bundle instance.
     */
    override fun saveState(): Bundle {
        // Collect the state of the currently attached holders into the bundle.
        recyclerView?.let { rv ->
            rv.children.forEach { child ->
                val vh = rv.getChildViewHolder(child) as? ViewHolder ?: return@forEach
                vh.saveState(stateBundle)
            }
        }
        return stateBundle
    }
}
