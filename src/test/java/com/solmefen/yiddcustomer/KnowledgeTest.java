/*
 * Robolectric tests for the knowledge screens reached from MainActivity, plus the older knowledge
 * fragment and the older YDDNetWork layer. Expected article lists come from the stub server's
 * store, put newest first by numeric materialId through newestFirst and titles(String), and are
 * compared with what the screens' adapters show through titles(AdapterView). openMain keeps the
 * MainActivity controller in home so @After can pause, stop and destroy it. Tests poll with
 * Net.until until a list reaches the size the store predicts, then compare titles in order.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.AccountTest.type;
import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.next;
import static com.solmefen.yiddcustomer.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialDetailActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialListActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialSearchActivity;
import com.solmefen.yiddcustomer.fragment.home.HomeFragment;
import com.solmefen.yiddcustomer.fragment.home.KnowledgeFragment;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.network.YDDNetWork;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.Store;
import stub.StubServer;

/** Knowledge: categories, article list and detail; the hot list; search; the gossip list from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    private final StubServer server = Net.server();
    /**
     * Set only by openMain; stays null in tests that never open the main screen, hence the null
     * check in leave.
     */
    private ActivityController<MainActivity> home;

    @After
    public void leave() {
        Screens.quiet();
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void aCategoryListsItsArticlesWhichOpen() {
        Activity main = knowledgeTab();
        AdapterView<?> grid = (AdapterView<?>) view(main, KnowledgeFragment.class, R.id.grid_material);
        // Index 2 is safe because knowledgeTab waits for more than two categories.
        MaterialCategoryInfo category = (MaterialCategoryInfo) grid.getAdapter().getItem(2);
        // The click is sent to the material_grid_rl view inside a freshly built row view, not to
        // the grid as an item click.
        click(grid.getAdapter().getView(2, null, grid).findViewById(R.id.material_grid_rl));
        Activity list = next(main);
        assertTrue(list instanceof MaterialListActivity);
        assertEquals(category.getName(), Screens.text(list, R.id.action_bar_title));
        AdapterView<?> articles = list.findViewById(R.id.material_list_view);
        List<String> expected = titles(category.getMaterialCategoryId());
        // Waits for the count the store predicts before comparing titles, so a partial load is not
        // compared.
        Net.until(() -> items(articles) == expected.size());
        assertEquals(expected, titles(articles));

        articles.performItemClick(null, 1, 0);
        // Item clicks post their work; idling the main looper lets the detail activity start
        // before next.
        shadowOf(Looper.getMainLooper()).idle();
        opensTheArticle(next(list), (MaterialInfo) articles.getItemAtPosition(1));
    }

    /** 热门：全部健康文章中最新的 5 篇（不含活动） */
    @Test
    public void theHotListOpensAnArticle() {
        Activity main = knowledgeTab();
        AdapterView<?> hot = (AdapterView<?>) view(main, KnowledgeFragment.class, R.id.list_hot_material);
        Net.until(() -> items(hot) > 0);
        List<String> expected = new ArrayList<>();
        synchronized (server.store()) {
            // Goes newest first, skips articles whose category has an "activity" key, and keeps up
            // to five; an article whose category is not in the store still counts. For example, if
            // the three newest are activity articles, the fourth to eighth newest are expected.
            for (JsonObject m : newestFirst()) {
                JsonObject c = Store.find(server.store().categories, "materialCategoryId", Store.str(m, "materialCategoryId"));
                if ((c == null || !c.has("activity")) && expected.size() < 5) {
                    expected.add(Store.str(m, "title"));
                }
            }
        }
        assertEquals(expected, titles(hot));

        hot.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        opensTheArticle(next(main), (MaterialInfo) hot.getItemAtPosition(0));
    }

    @Test
    public void searchFindsArticlesAndAnEmptySearchIsRefused() {
        Activity main = knowledgeTab();
        click(view(main, KnowledgeFragment.class, R.id.right_ib));
        Activity search = next(main);
        assertTrue(search instanceof MaterialSearchActivity);
        AdapterView<?> results = search.findViewById(R.id.result_list_view);

        // Searching with an empty box shows an alert and sends no request, so the results list
        // stays at -1.
        click(search, R.id.rightTV);
        Net.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请输入搜索内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(-1, items(results));

        type(search, R.id.search_bar, "感冒");
        click(search, R.id.rightTV);
        List<String> expected = new ArrayList<>();
        synchronized (server.store()) {
            for (JsonObject m : newestFirst()) {
                // An article matches when "感冒" occurs in its title followed by its content, kept
                // newest first.
                if ((Store.str(m, "title") + Store.str(m, "content")).contains("感冒")) {
                    expected.add(Store.str(m, "title"));
                }
            }
        }
        Net.until(() -> items(results) == expected.size());
        assertEquals(expected, titles(results));
    }

    /** 首页的流言终结者：打开该栏目的文章列表 */
    @Test
    public void theGossipListFromTheHomeTab() {
        Activity main = openMain();
        View gossip = view(main, HomeFragment.class, R.id.gossip_ll);
        // The gossip row gets its click listener only after the home data arrives.
        Net.until(gossip::hasOnClickListeners);
        click(gossip);
        Activity list = next(main);
        assertTrue(list instanceof MaterialListActivity);
        assertEquals("流言终结者", Screens.text(list, R.id.action_bar_title));
        String id;
        synchronized (server.store()) {
            // The gossip column is the category flagged "gossip" with the value "true" in the
            // store.
            id = Store.str(Store.find(server.store().categories, "gossip", "true"), "materialCategoryId");
        }
        AdapterView<?> articles = list.findViewById(R.id.material_list_view);
        List<String> expected = titles(id);
        Net.until(() -> items(articles) == expected.size());
        assertEquals(expected, titles(articles));
    }

    /** 旧版知识页：视图重建（切走再切回）后下拉刷新，轮播图是服务器的新数据 */
    @Test
    public void theOlderKnowledgeTabRefreshesAfterItsViewIsRecreated() {
        FragmentManager fm = ((FragmentActivity) openMain()).getSupportFragmentManager();
        com.solmefen.yiddcustomer.fragment.KnowledgeFragment older = new com.solmefen.yiddcustomer.fragment.KnowledgeFragment();
        // The older fragment is added into the main content area and committed at once so
        // getView() is ready on the next line.
        fm.beginTransaction().add(R.id.main_content_fl, older).commit();
        fm.executePendingTransactions();
        View pager = older.getView().findViewById(R.id.knowledge_vp);
        JsonObject added = null;
        synchronized (server.store()) {
            for (JsonObject m : server.store().materials) {
                // Picks the first article that is not top, to make it top later and expect one
                // more banner.
                if (added == null && !m.has("top")) {
                    added = m;
                }
            }
        }
        int tops = tops();
        // The banner count starts equal to the number of top articles in the store.
        Net.until(() -> items(pager) == tops);
        // Detaching and then attaching destroys and rebuilds the fragment's view, the case this
        // test covers.
        fm.beginTransaction().detach(older).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(older).commit();
        fm.executePendingTransactions();
        try {
            synchronized (server.store()) {
                // The change is made in the shared store; the finally block removes "top" so other
                // tests see the original data.
                added.addProperty("top", true);
            }
            // Calling onRefresh directly acts as the pull to refresh; the banner must show one
            // more top article.
            older.onRefresh();
            Net.until(() -> items(pager) == tops + 1);
        } finally {
            synchronized (server.store()) {
                added.remove("top");
            }
        }
    }

    /** 旧版网络层（YDDNetWork）取文章的网页：服务器上文章详情的地址 */
    @Test
    public void theOlderNetworkLayerFetchesAnArticlesPage() {
        String id;
        String title;
        synchronized (server.store()) {
            // Newest article by materialId; id and title are copied out while holding the lock.
            JsonObject m = newestFirst().get(0);
            id = Store.str(m, "materialId");
            title = Store.str(m, "title");
        }
        Net.Answer<String> page = Net.call(l -> YDDNetWork.getInstance().getDesc(id, l));
        // The page HTML must contain the title in an h3; the failure text is used as the assertion
        // message.
        assertTrue(page.failure, page.data != null && page.data.getResult().contains("<h3>" + title + "</h3>"));
    }

    // ---------- 帮助 ----------

    private int tops() {
        // Counts only articles whose "top" is present and true; a missing key or false counts
        // zero.
        synchronized (server.store()) {
            int n = 0;
            for (JsonObject m : server.store().materials) {
                n += m.has("top") && m.get("top").getAsBoolean() ? 1 : 0;
            }
            return n;
        }
    }

    private Activity openMain() {
        // setup runs create, start and resume, so the tabs exist as soon as this returns.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return home.get();
    }

    private Activity knowledgeTab() {
        Activity main = openMain();
        ((RadioButton) main.findViewById(R.id.knowledge_rb)).setChecked(true);
        // More than two categories are needed because aCategoryListsItsArticlesWhichOpen uses
        // index 2.
        Net.until(() -> items(view(main, KnowledgeFragment.class, R.id.grid_material)) > 2);
        return main;
    }

    /** 文章页打开服务器上这篇文章的网页 */
    private void opensTheArticle(Activity detail, MaterialInfo article) {
        assertTrue(detail instanceof MaterialDetailActivity);
        assertEquals(article.getTitle(), Screens.text(detail, R.id.action_bar_title));
        // The detail page loads the stub server's desc page for the article's materialId.
        assertEquals(server.url() + "/CustomerApi/WebView/desc?materialId=" + article.getMaterialId(),
                shadowOf((WebView) detail.findViewById(R.id.product_detail_wv)).getLastLoadedUrl());
    }

    /**
     * Copies and sorts descending by numeric materialId (ids 3, 10, 7 become 10, 7, 3); callers
     * hold the store lock around it.
     */
    private List<JsonObject> newestFirst() {
        List<JsonObject> list = new ArrayList<>(server.store().materials);
        list.sort((a, b) -> Store.num(b, "materialId") - Store.num(a, "materialId"));
        return list;
    }

    /** 服务器上某分类的文章标题，新的在前 */
    private List<String> titles(String categoryId) {
        // Keeps only articles of this category and keeps newestFirst's order.
        List<String> titles = new ArrayList<>();
        synchronized (server.store()) {
            for (JsonObject m : newestFirst()) {
                if (categoryId.equals(Store.str(m, "materialCategoryId"))) {
                    titles.add(Store.str(m, "title"));
                }
            }
        }
        return titles;
    }

    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        // Reads adapter positions 0 to items(list) − 1 in display order.
        for (int i = 0; i < items(list); i++) {
            titles.add(((MaterialInfo) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }
}
