package ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.galbevo.peltedor.R
import ui.adapter.FragmentAdapter

/**
 * The Messages tab: the notices (tab 1) and the system messages (tab 2), each title showing its
 * unread count.
 */
class MessageFragment : Fragment() {
    /**
     * This array is mutable because updateUnreadBadge rewrites its entries in place.
     */
    private val titles = arrayOf(TITLE_NOTICE, TITLE_SYSTEM)
    private var tabLayout: SlidingTabLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager>(R.id.vpMessage)
        val fragments = arrayListOf<Fragment>(NoticeListFragment.newInstance(), MessageListFragment.newInstance())
        pager.adapter = FragmentAdapter(childFragmentManager, fragments, titles)
        // The layout is kept so badge updates can redraw the tab titles.
        tabLayout = view.findViewById<SlidingTabLayout>(R.id.tabMessage).also { it.setViewPager(pager) }
    }

    /** Shows the unread count on tab 1 (notices) or tab 2 (system messages). */
    fun updateUnreadBadge(tab: Int, count: Int) {
        // Any tab other than 1 takes the system-messages title. Tab must be 1 or 2, otherwise
        // titles[tab - 1] is out of range.
        val base = if (tab == 1) TITLE_NOTICE else TITLE_SYSTEM
        // A count of zero or less shows the bare title. For example, tab 1 with count 3 gives the
        // notice title followed by "(3)".
        titles[tab - 1] = if (count > 0) "$base($count)" else base
        // Before onViewCreated this is null, so only the stored title changes.
        tabLayout?.notifyDataSetChanged()
    }

    companion object {
        const val TITLE_NOTICE = "通知"
        const val TITLE_SYSTEM = "系统消息"

        @JvmStatic
        fun getInstance() = MessageFragment()
    }
}
