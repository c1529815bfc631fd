package com.prirotec.android.core.ui.common

import androidx.compose.material3.TopAppBarState
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

/**
 * 顶部应用栏的滚动行为的核心接口。滚动行为负责通过应用滚动来调整应用栏的大小
 * @property isPinned 表示栏是否“固定”的属性否则，就是由用户的滚动事件驱动的。固定应用栏不会在滚动时折叠
 * @property nestedScrollConnection 滚动行为实现并返回的 [NestedScrollConnection]，表示顶部应用栏的滚动行为
 * @property state 将 [TopAppBarState] 提供给“滚动事件回调”，驱动此滚动行为的信息。这主要是在滚动时折叠应用栏所需要的，但其他应用栏行为也可能需要它
 */
interface TopAppBarScrollBehavior {
    /**
     * A **required** property that describes if the top app bar behavior is pinned or not.
     *
     * A pinned top app bar does not collapse when the content is scrolled.
     */
    val isPinned: Boolean

    /**
     * A **required** [NestedScrollConnection] that a scroll behavior implementation returns to dispatch
     * the values based on the top app bar scrolled position
     */
    val nestedScrollConnection: NestedScrollConnection

    /**
     * A **required** [TopAppBarState] that holds information used to draw the internals of the top app bar.
     * Clients provide this state to pass it to [nestedScrollConnection] to update the state when the top app bar
     * scroll callbacks are called.
     */
    val state: TopAppBarState
}
