package ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.net.kss.KssNetWork;
import app.network.RequestBodyFactory;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.commonbusiness.web.CommonWebActivity;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.main.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.HashMap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @After
    public void endScreens() {
        Screens.endStarted();
    }

    /**
     * Depth-first search for the first TextView whose text starts with base. It gives that view's
     * full text, count included, or null when nothing matches.
     */
    private static String tabTitle(View tabs, String base) {
        if (tabs instanceof TextView && ((TextView) tabs).getText().toString().startsWith(base)) {
            return ((TextView) tabs).getText().toString();
        }
        if (tabs instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) tabs).getChildCount(); i++) {
                String t = tabTitle(((ViewGroup) tabs).getChildAt(i), base);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * J14: the system messages come a page at a time up to dataTotal, the tab shows the unread
     * count, and a tapped message is marked read (badge −1) and opens as its type says.
     */
    @Test
    public void systemMessagesPageAndMarkRead() {
        Backend backend = Backends.connect();
        // Eleven messages is one more than the page size of 10, so a second page always exists.
        for (int i = 0; i < 11; i++) {
            backend.postMessage(200, 200, "活动" + i, backend.baseUrl() + "activity/points.html");
        }
        Backends.approvedMerchant("13600000014", "00000302A1000004");
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageIndex", 1);
        page.put("pageSize", 10);
        page.put("showType", 200);
        // The expected total is read back from the page query itself, so messages the backend
        // already held count too.
        int total = KssNetWork.getKssApi().getMsgPage(RequestBodyFactory.createRequestBody(page)).blockingFirst().getData().getPageData().getDataTotal();

        MainActivity main = Screens.start(MainActivity.class).get();
        main.findViewById(R.id.llMsg).performClick();
        Backends.waitUntil(() -> main.findViewById(R.id.tabMessage) != null
                && ("系统消息(" + total + ")").equals(tabTitle(main.findViewById(R.id.tabMessage), "系统消息")));
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName());
        MessageListFragment system = null;
        // If several list fragments are present, the last one found is used.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment) {
                system = (MessageListFragment) f;
            }
        }
        RecyclerView list = system.requireView().findViewById(R.id.rvList);
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = system.requireView().findViewById(R.id.refreshLayout);
        system.onLoadMore(refresh);
        // The second page adds up to 10 more: a total of 11 gives 11 items, and a total of 25
        // stops at 20.
        Backends.waitUntil(() -> list.getAdapter().getItemCount() == Math.min(total, 20));

        // Adapter items are not rows until laid out, so wait for a child before reading or
        // clicking it.
        Backends.waitUntil(() -> list.getChildCount() > 0);
        assertEquals("进行中", ((TextView) list.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        list.getChildAt(0).performClick();
        Backends.waitUntil(() -> ("系统消息(" + (total - 1) + ")").equals(tabTitle(main.findViewById(R.id.tabMessage), "系统消息")));
        assertEquals(CommonWebActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(total >= 11);
    }
}
