/*
 * Robolectric tests for the VIP centre, the membership purchase, the wallet and its logs, the
 * daily TB claim and gift income, each run against a BackendStandIn with queued answers and, in
 * most tests, a user signed in by signedIn. Screens are started from a bare Activity. open checks
 * the class of the next started intent and keeps the controller in opened, so close can tear down
 * each opened screen after the test and clear the PayTask result. Lists are read with row, which
 * lays out the RecyclerView until the wanted holder exists, and fragments with find. Requests are
 * checked with count, last and purchaseCalls, often after b.reset so the checks see only calls
 * made from that point on.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lormevio.sports.fitness.activity.AccountDetailActivity;
import com.lormevio.sports.fitness.activity.BuyVipActivity;
import com.lormevio.sports.fitness.activity.MyAccountActivity;
import com.lormevio.sports.fitness.activity.ReceiveGiftActivity;
import com.lormevio.sports.fitness.activity.ReceiveTbActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.activity.VipPaymentActivity;
import com.lormevio.sports.fitness.activity.VipRightsActivity;
import com.lormevio.sports.fitness.activity.WebActivity;
import com.lormevio.sports.fitness.data.response.VIPProduct;
import com.lormevio.sports.fitness.fragments.AccountMoneyFragment;
import com.lormevio.sports.fitness.fragments.AccountTBFragment;
import com.lormevio.sports.fitness.fragments.HomeVipFragment;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendStandIn;

/** VIP, payment and wallet, jobs V1-V8, and the purchase and VIP rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    /**
     * Three VIP products of types 0, 1 and 2, with p3 marked recommended. The payment screen shows
     * the whole-number prices with two decimals, so 198 becomes ¥198.00.
     */
    private static final String PRODUCTS = "[{\"id\":\"p1\",\"name\":\"年卡\",\"type\":0,\"currentPrice\":198,\"originalPrice\":298},"
            + "{\"id\":\"p2\",\"name\":\"季卡\",\"type\":1,\"currentPrice\":68,\"originalPrice\":90},"
            + "{\"id\":\"p3\",\"name\":\"月卡\",\"type\":2,\"currentPrice\":25,\"originalPrice\":30,\"recommended\":true}]";
    /**
     * TB product page: rate 100 feeds the conversion tip. t1 gives 600 TB for 6 and is
     * recommended, and t2 gives 3000 TB for 30.
     */
    private static final String TB_PAGE = "{\"rate\":100,\"products\":[{\"id\":\"t1\",\"name\":\"600T\",\"currentPrice\":6,\"tbConvert\":600,\"recommended\":true},"
            + "{\"id\":\"t2\",\"name\":\"3000T\",\"currentPrice\":30,\"tbConvert\":3000}]}";

    /**
     * Controllers of the screens opened through open, in opening order; close tears them down, and
     * v4 uses the first one, the wallet, to leave and return.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // The canned Alipay result is cleared so that a later test setting none, such as
        // unpaidAnswerIsNoPurchase, does not inherit one.
        PayTask.setResultForTest(null);
        for (ActivityController<?> c : opened) {
            // pause, stop and destroy undo setup's lifecycle for each screen in the order it was
            // opened.
            c.pause().stop().destroy();
        }
    }

    private static BackendStandIn signedIn() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // USER_ID_KEY me matches the userId in vipPage. The looper then runs for one second of
        // clock time so work posted during sign-in completes before a screen opens.
        PreferenceUtils.getInstance(AppRun.app()).putString("USER_ID_KEY", "me");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return b;
    }

    /** A tap, then the main looper, as between two taps of a user. */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String vipPage(boolean vip) {
        // Builds the /trading/vipinfo body for a member or non-member, with a fixed end time and
        // the three products; the centre must follow isAppVip, not the stored preference.
        return "{\"user\":{\"userId\":\"me\",\"name\":\"Ann\",\"avatar\":\"\",\"appVipEndTime\":\"2030-12-31T10:00:00.000Z\",\"isAppVip\":" + vip + "},\"products\":" + PRODUCTS + "}";
    }

    /** A screen to start others from, as the screen before them. */
    private static Activity from() {
        // A bare resumed Activity, used as the context for static starters.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent next(Class<?> type) {
        // Consumes the next started intent and checks its class without building the screen, for
        // checks that only need to know where a tap leads.
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(Class<T> type) {
        // The screen is built from the checked intent, and its controller is kept so close can
        // tear it down.
        ActivityController<T> c = Robolectric.buildActivity(type, next(type)).setup();
        opened.add(c);
        return c.get();
    }

    private static <F extends Fragment> F find(FragmentActivity host, Class<F> type) throws Exception {
        // The list carries the match out of the lambda, which can only read effectively final
        // locals. A fragment counts once its view exists and it is visible, so a pager page that
        // is attached but not shown is skipped.
        final List<F> found = new ArrayList<>();
        AppRun.await(type.getSimpleName(), () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && f.isVisible()) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static View row(RecyclerView rv, int position) throws Exception {
        AppRun.await("row " + position, () -> {
            // Each try lays the list out 1080 wide and 8000 tall, tall enough to give the rows
            // used here a holder; without a layout pass, findViewHolderForAdapterPosition returns
            // null.
            AppRun.layOut(rv, 1080, 8000);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static long count(BackendStandIn b, String method, String path) {
        // The match is on path without the query, so calls that differ only in their query are
        // counted together.
        return b.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
    }

    private static BackendStandIn.Request last(BackendStandIn b, String method, String path) {
        // The latest match is kept, so the checks see the last body or query sent to an endpoint;
        // null means none was sent.
        BackendStandIn.Request found = null;
        for (BackendStandIn.Request r : b.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** Calls to the trading and wallet endpoints. */
    private static long purchaseCalls(BackendStandIn b) {
        // In unpaidAnswerIsNoPurchase, a count of 1 after reset means the order was created but no
        // order query or wallet reload followed.
        return b.requests().stream().filter(r -> r.path.startsWith("/trading/") || r.path.startsWith("/wallet")).count();
    }

    /** The VIP centre with the server's VIP page; returns its list once drawn. */
    private RecyclerView vipCentre(BackendStandIn b, boolean vip) throws Exception {
        // The centre's two start calls are answered, the VIP page and the top lessons; v1 checks
        // that the lessons query asks for six VIP courses and two yoga lessons.
        b.answer("GET /trading/vipinfo", 200, vipPage(vip));
        b.answer("GET /lessons/top/vip", 200, "{\"vipCustom\":[{\"id\":\"l1\",\"name\":\"Core\",\"favouriteCount\":5}],"
                + "\"vipYoga\":[{\"id\":\"l2\",\"name\":\"Yoga\",\"favouriteCount\":7}]}");
        VipAppActivity.start(from());
        VipAppActivity centre = open(VipAppActivity.class);
        // The list lives in HomeVipFragment inside VipAppActivity, so it is looked up only after
        // that fragment is visible.
        RecyclerView rv = find(centre, HomeVipFragment.class).getView().findViewById(R.id.mRecyclerView);
        // member card, VIP courses, yoga, rights
        AppRun.await("the VIP home", () -> rv.getAdapter().getItemCount() == 4);
        return rv;
    }

    @Test
    public void v1_vipHomeShowsCardLessonsAndRights() throws Exception {
        BackendStandIn b = signedIn();
        RecyclerView rv = vipCentre(b, false);
        // The comma in type=4,5 is sent encoded as %2C, so it is decoded before the comparison.
        assertEquals("vipCustomCount=6&vipYogaCount=2&type=4,5", last(b, "GET", "/lessons/top/vip").query.replace("%2C", ","));
        View card = row(rv, 0);
        assertEquals("Ann", text(card, R.id.nameTv));
        // For a non-member the card shows the general rights line and hides the VIP icon.
        assertEquals("尊享会员专属权益", text(card, R.id.vipDesTv));
        assertEquals(View.GONE, card.findViewById(R.id.vipIconView).getVisibility());

        // Row 3 is the rights row; its sticker entry must open VipRightsActivity at position 3
        // with isVip false for this non-member.
        tap(row(rv, 3).findViewById(R.id.stiker_container));
        Intent rights = next(VipRightsActivity.class);
        assertEquals(3, rights.getIntExtra("selectPosition", -1));
        assertFalse(rights.getBooleanExtra("isVip", true));
    }

    @Test
    public void vipStateShownFromServerFlagNotLocalPref() throws Exception {
        BackendStandIn b = signedIn();
        // the device still holds "not VIP"; the server says VIP
        PreferenceUtils.getInstance(AppRun.app()).putBoolean("USER_APP_VIP_KEY", false);
        RecyclerView rv = vipCentre(b, true);
        View card = row(rv, 0);
        // The card follows isAppVip from the server even though the preference says otherwise: the
        // icon is visible, and the text starts with the expiry taken from appVipEndTime.
        assertEquals(View.VISIBLE, card.findViewById(R.id.vipIconView).getVisibility());
        assertTrue(text(card, R.id.vipDesTv), text(card, R.id.vipDesTv).startsWith("到期时间2030年12月31日"));
        // The rights row's badge entry must pass isVip true, again from the server's flag.
        tap(row(rv, 3).findViewById(R.id.badge_container));
        assertTrue(next(VipRightsActivity.class).getBooleanExtra("isVip", false));
    }

    @Test
    public void v2_membershipPageListsProductsAndHotline() throws Exception {
        BackendStandIn b = signedIn();
        PreferenceUtils.getInstance(AppRun.app()).putString("APPCONFIG_APPHOTLINE_KEY", "400-100");
        RecyclerView centre = vipCentre(b, false);
        // a non-member's service icon and 开通 lead to the purchase page
        tap(row(centre, 3).findViewById(R.id.vipKefuImageView));
        next(BuyVipActivity.class);
        // After reset the VIP page is answered again, now with an extra product p9 of type 5 that
        // the purchase list must leave out.
        b.reset();
        // The replace hits the one ]} that closes the product array, because vipPage ends with
        // PRODUCTS followed by the closing brace.
        String withOther = vipPage(false).replace("]}", ",{\"id\":\"p9\",\"name\":\"other\",\"type\":5,\"currentPrice\":1}]}");
        b.answer("GET /trading/vipinfo", 200, withOther);
        tap(row(centre, 0).findViewById(R.id.openImageView));
        BuyVipActivity page = open(BuyVipActivity.class);
        RecyclerView rv = page.findViewById(R.id.mRecyclerView);
        // header, year, quarter, month (the other type is left out), footer
        AppRun.await("the products", () -> rv.getAdapter().getItemCount() == 5);
        assertEquals("年卡", text(row(rv, 1), R.id.namePriceTv));
        assertEquals("月卡", text(row(rv, 3), R.id.namePriceTv));
        assertTrue(text(row(rv, 4), R.id.customer_service_tv).contains("400-100"));
        // Opening the purchase page must record APP_VIP_IS_READ_KEY as true.
        assertTrue(PreferenceUtils.getInstance(AppRun.app()).getBoolean("APP_VIP_IS_READ_KEY", false));

        // the recommended month card is the first choice; the user picks the year card and pays
        tap(page.findViewById(R.id.buyvip_payment_tv));
        // Paying without a pick sends the recommended p3. This intent is consumed without being
        // opened, so the purchase page stays in front for the next pick.
        assertEquals("p3", next(VipPaymentActivity.class).<VIPProduct>getParcelableExtra("product").getId());
        tap(row(rv, 1).findViewById(R.id.vipItemViewGroup));
        tap(page.findViewById(R.id.buyvip_payment_tv));
        VipPaymentActivity payment = open(VipPaymentActivity.class);
        // The year card p1, with currentPrice 198, is shown as ¥198.00.
        assertEquals("¥198.00", text(payment.getWindow().getDecorView(), R.id.moneyTv));
        // A canned Alipay result is set, and the record is reset so only the order, its query and
        // the reloads that follow are seen.
        PayTask.setResultForTest("9000");
        b.reset();
        b.answer("POST /trading/products/p1/app", 200, "{\"aliPayWay\":{\"orderId\":\"o3\",\"orderInfo\":\"order-o3\"}}");
        b.answer("GET /trading/orders/o3", 200, "{}");
        b.answer("GET /trading/vipinfo", 200, vipPage(true));
        b.answer("GET /lessons/top/vip", 200, "{}");
        tap(payment.findViewById(R.id.alipayBt));
        AppRun.await("the order confirmed", () -> payment.isFinishing());
        // payWayType 1 is sent for Alipay, against 2 for WeChat in unpaidAnswerIsNoPurchase, and
        // the order id o3 from the answer must be queried exactly once.
        assertEquals("{\"payWayType\":\"1\"}", last(b, "POST", "/trading/products/p1/app").body);
        assertEquals(1, count(b, "GET", "/trading/orders/o3"));
        // the centre loads again on the VIP event and shows the membership
        AppRun.await("the member card", () -> {
            // The centre behind the payment screen must reload by itself, so its card is checked
            // after a fresh layout on each try.
            AppRun.layOut(centre, 1080, 8000);
            RecyclerView.ViewHolder card = centre.findViewHolderForAdapterPosition(0);
            return card != null && card.itemView.findViewById(R.id.vipIconView).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void v3_vipRightsPagesOpenAtTheChosenRight() throws Exception {
        signedIn();
        VipRightsActivity.start(from(), 4, false);
        VipRightsActivity rights = open(VipRightsActivity.class);
        ViewPager pager = rights.findViewById(R.id.viewpager);
        // Six rights pages are expected, and the pager must open at index 4 as passed to start;
        // for a non-member the open button leads to BuyVipActivity.
        AppRun.await("the rights pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        assertEquals(4, pager.getCurrentItem());
        TextView open = rights.findViewById(R.id.open_vip_submit);
        assertEquals("立即开通", open.getText().toString());
        tap(open);
        next(BuyVipActivity.class);
    }

    /** The wallet with its TB products; returns it once shown. */
    private MyAccountActivity wallet(BackendStandIn b, int balance) throws Exception {
        b.answer("GET /trading/tbproducts", 200, TB_PAGE);
        // The balance varies per test; cashableRMB 12.5 and version 3 stay the same.
        b.answer("GET /wallet", 200, "{\"tbBalance\":" + balance + ",\"cashableRMB\":\"12.5\",\"version\":3}");
        MyAccountActivity.start(from());
        MyAccountActivity wallet = open(MyAccountActivity.class);
        TextView shown = wallet.findViewById(R.id.account_balance);
        // The balance text must equal the number written as a plain string, such as 100.
        AppRun.await("the balance", () -> shown.getText().toString().equals("" + balance));
        return wallet;
    }

    @Test
    public void v5_walletShowsBalancesProductsAndLinks() throws Exception {
        BackendStandIn b = signedIn();
        MyAccountActivity wallet = wallet(b, 100);
        RecyclerView products = wallet.findViewById(R.id.recyclerView);
        // Both TB products from TB_PAGE are listed, and row 0 shows t1's tbConvert of 600 with the
        // TB suffix.
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("600T币", text(row(products, 0), R.id.recharge_tb));
        assertEquals("收到的礼物：￥12.5", text(wallet.getWindow().getDecorView(), R.id.cashable_tb_gifts));
        // The tip line is built from rate 100.
        assertEquals("1.T币充值兑换比例为：1元RMB=100T币", text(wallet.getWindow().getDecorView(), R.id.my_account_tips1));

        tap(wallet.findViewById(R.id.cashable_tb_gifts));
        // The cashable amount is passed to ReceiveGiftActivity as text, 12.5 exactly as the server
        // sent it.
        assertEquals("12.5", next(ReceiveGiftActivity.class).getStringExtra("MONEY"));
        ViewGroup details = wallet.findViewById(R.id.myaccount_detail);
        // The first child of the detail group holds its label, and tapping the group opens
        // AccountDetailActivity.
        assertEquals("账户明细", ((TextView) details.getChildAt(0)).getText().toString());
        tap(details);
        next(AccountDetailActivity.class);
    }

    /** From the wallet: the chosen TB product to the payment screen. */
    private VipPaymentActivity pay(MyAccountActivity wallet, int product) throws Exception {
        RecyclerView products = wallet.findViewById(R.id.recyclerView);
        // A row tap picks the product, and the pay button opens the payment screen for it; index 1
        // is t2 at 30, and index 0 is t1 at 6.
        tap(row(products, product));
        tap(wallet.findViewById(R.id.myaccount_payment_tv));
        return open(VipPaymentActivity.class);
    }

    @Test
    public void v4_alipayPaidOrderIsConfirmedAndWalletRefreshed() throws Exception {
        BackendStandIn b = signedIn();
        MyAccountActivity wallet = wallet(b, 100);
        VipPaymentActivity payment = pay(wallet, 1);
        // t2 costs 30, which is shown as ¥30.00.
        assertEquals("¥30.00", text(payment.getWindow().getDecorView(), R.id.moneyTv));

        PayTask.setResultForTest("9000");
        b.reset();
        // The TB page and wallet are answered again after reset because the wallet reloads on
        // return; the new balance 3100 is the old 100 plus t2's 3000.
        b.answer("GET /trading/tbproducts", 200, TB_PAGE);
        b.answer("POST /trading/products/t2/app", 200, "{\"aliPayWay\":{\"orderId\":\"o1\",\"orderInfo\":\"order-o1\"}}");
        b.answer("GET /trading/orders/o1", 200, "{}");
        b.answer("GET /wallet", 200, "{\"tbBalance\":3100,\"cashableRMB\":\"12.5\",\"version\":4}");
        tap(payment.findViewById(R.id.alipayBt));
        AppRun.await("the order confirmed", () -> payment.isFinishing());
        assertEquals("{\"payWayType\":\"1\"}", last(b, "POST", "/trading/products/t2/app").body);
        assertEquals(1, count(b, "GET", "/trading/orders/o1"));
        // A confirmed order must finish the payment screen and show a success toast.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // back on the wallet, which shows the new balance
        opened.get(0).pause().resume();
        TextView shown = wallet.findViewById(R.id.account_balance);
        AppRun.await("the new balance", () -> shown.getText().toString().equals("3100"));
    }

    @Test
    public void unpaidAnswerIsNoPurchase() throws Exception {
        BackendStandIn b = signedIn();
        // The VIP centre is opened first so that its card can be checked at the end as unchanged
        // by a payment that never completes.
        RecyclerView vipHome = vipCentre(b, false);
        MyAccountActivity wallet = wallet(b, 100);
        VipPaymentActivity payment = pay(wallet, 0);

        // Alipay answers unpaid: a failure, no order query, the screen stays
        b.reset();
        b.answer("POST /trading/products/t1/app", 200, "{\"aliPayWay\":{\"orderId\":\"o2\",\"orderInfo\":\"order-o2\"}}");
        tap(payment.findViewById(R.id.alipayBt));
        AppRun.await("the payment failure", () -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The record's text is the failure message; only the order creation may have reached the
        // trading or wallet endpoints.
        assertEquals(b.requests().toString(), 1, purchaseCalls(b));

        assertFalse(payment.isFinishing());

        // WeChat, from the wallet again: the order is made, the WeChat app never reports a payment
        payment = pay(wallet, 0);
        b.reset();
        // The WeChat order answer carries wxPayWay fields instead of aliPayWay.
        b.answer("POST /trading/products/t1/app", 200, "{\"wxPayWay\":{\"appid\":\"wx\",\"partnerid\":\"1\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        tap(payment.findViewById(R.id.wechatBt));
        VipPaymentActivity wechat = payment;
        AppRun.await("the WeChat order", () -> count(b, "POST", "/trading/products/t1/app") == 1);
        assertEquals("{\"payWayType\":\"2\"}", last(b, "POST", "/trading/products/t1/app").body);
        // Two seconds of main looper time pass with no WeChat callback, after which nothing may
        // have followed the order.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertFalse(wechat.isFinishing());
        assertEquals(b.requests().toString(), 1, purchaseCalls(b));
        // The VIP card must still hide its icon and the wallet must still show 100, so neither was
        // refreshed as if paid.
        assertEquals(View.GONE, row(vipHome, 0).findViewById(R.id.vipIconView).getVisibility());
        assertEquals("100", ((TextView) wallet.findViewById(R.id.account_balance)).getText().toString());
    }

    @Test
    public void v6_walletHistoryShowsRmbAndTbLogs() throws Exception {
        BackendStandIn b = signedIn();
        // One cash entry and two TB entries are answered; the cash log is the pager's first page.
        b.answer("GET /wallet/walletlog/RMB", 200, "[{\"id\":\"w1\",\"type\":0,\"typeName\":\"礼物收入\",\"rmb\":\"1.5\",\"productName\":\"Rose\",\"createTime\":\"2018-11-01T10:00:00.000Z\"}]");
        b.answer("GET /wallet/walletlog/TB", 200, "[{\"id\":\"w2\",\"type\":1,\"typeName\":\"送礼\",\"tb\":10,\"productName\":\"Rose\",\"createTime\":\"2018-11-01T10:00:00.000Z\"},"
                + "{\"id\":\"w3\",\"type\":0,\"typeName\":\"充值\",\"tb\":600,\"productName\":\"600T\",\"createTime\":\"2018-11-01T09:00:00.000Z\"}]");
        AccountDetailActivity.start(from());
        AccountDetailActivity detail = open(AccountDetailActivity.class);
        RecyclerView money = find(detail, AccountMoneyFragment.class).getView().findViewById(R.id.recycler_view);
        AppRun.await("the cash log", () -> money.getAdapter().getItemCount() >= 1);
        // The first page is requested with empty sinceId and maxId and a page size of 10.
        assertEquals("sinceId=&maxId=&count=10", last(b, "GET", "/wallet/walletlog/RMB").query);
        assertEquals("Rose", text(row(money, 0), R.id.tv_name));

        ((ViewPager) detail.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // Moving the pager to index 1 brings up AccountTBFragment, whose list is filled from the
        // TB log.
        RecyclerView tb = find(detail, AccountTBFragment.class).getView().findViewById(R.id.recycler_view);
        AppRun.await("the TB log", () -> tb.getAdapter().getItemCount() >= 2);
        assertEquals("sinceId=&maxId=&count=10", last(b, "GET", "/wallet/walletlog/TB").query);
    }

    @Test
    public void v7_vipClaimsDailyTb() throws Exception {
        BackendStandIn b = signedIn();
        // The claim button follows the stored VIP flag, unlike the centre, which follows the
        // server.
        PreferenceUtils.getInstance(AppRun.app()).putBoolean("USER_APP_VIP_KEY", true);
        b.answer("GET /wallet/daily", 200, "{\"fetchAble\":true,\"totalTB\":120,\"continuousDays\":12,\"logs\":[{\"time\":\"2018-11-01\",\"text\":\"签到\",\"TB\":\"10\"}]}");
        b.answer("GET /users", 200, "{\"userId\":\"me\",\"name\":\"Ann\",\"avatarUrl\":\"\"}");
        ReceiveTbActivity.start(from());
        ReceiveTbActivity screen = open(ReceiveTbActivity.class);
        TextView total = screen.findViewById(R.id.tv_all);
        AppRun.await("the claim page", () -> total.getText().toString().equals("累计领取T币总计：120个"));
        // The claim page loads its data with checkFetchAble=false.
        assertEquals("checkFetchAble=false", last(b, "GET", "/wallet/daily").query);
        // continuousDays 12 is shown split into its tens digit 1 and its ones digit 2.
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.tv_day_ten));
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.tv_day_single));
        // The name comes from GET /users, which may answer after the claim data, so it is awaited
        // on its own.
        AppRun.await("the user", () -> text(screen.getWindow().getDecorView(), R.id.tv_name).equals("Ann"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_confirm).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_novip).getVisibility());

        b.answer("POST /wallet/daily", 200, "{\"TB\":10,\"text\":\"领取成功\"}");
        tap(screen.findViewById(R.id.iv_confirm));
        AppRun.await("the claim", () -> count(b, "POST", "/wallet/daily") == 1);
        AppRun.await("the reward popup", () -> Shadows.shadowOf(AppRun.app()).getLatestPopupWindow() != null);
        // The claim answer's TB 10 appears in the reward popup with a count suffix.
        assertEquals("10个", text(Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView(), R.id.tv_numbe));
    }

    @Test
    public void dailyTbClaimGatedByVip() throws Exception {
        BackendStandIn b = signedIn();
        // With the stored flag false, the claim frame is hidden, and the non-member frame leads to
        // VipAppActivity without any claim being posted.
        PreferenceUtils.getInstance(AppRun.app()).putBoolean("USER_APP_VIP_KEY", false);
        b.answer("GET /wallet/daily", 200, "{\"fetchAble\":true,\"totalTB\":0,\"continuousDays\":0,\"logs\":[]}");
        ReceiveTbActivity.start(from());
        ReceiveTbActivity screen = open(ReceiveTbActivity.class);
        View novip = screen.findViewById(R.id.fl_novip);
        TextView total = screen.findViewById(R.id.tv_all);
        AppRun.await("the claim page", () -> total.getText().toString().startsWith("累计"));
        assertEquals(View.VISIBLE, novip.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_confirm).getVisibility());
        tap(novip);
        next(VipAppActivity.class);
        assertEquals(0, count(b, "POST", "/wallet/daily"));
    }

    @Test
    public void v8_giftIncomeShowsMoneyAndLinks() throws Exception {
        signedIn();
        // The gift terms link is read from this app config key.
        PreferenceUtils.getInstance(AppRun.app()).putString("APPCONFIG_virtualGiftAgreement_KEY", "http://127.0.0.1/gift-terms");
        ReceiveGiftActivity.start(from(), "12.50");
        ReceiveGiftActivity gifts = open(ReceiveGiftActivity.class);
        // The amount passed as text is shown as given with a currency sign, so 12.50 keeps both
        // decimals.
        assertEquals("￥12.50", text(gifts.getWindow().getDecorView(), R.id.tv_tb));

        tap(gifts.findViewById(R.id.id_withdraw_deposit));
        // Withdrawal shows a toast and starts no screen.
        assertEquals("提现功能暂未开放", ShadowToast.getTextOfLatestToast());
        tap(gifts.findViewById(R.id.ll_gift_detail));
        // The gift detail opens AccountDetailActivity at position 1.
        assertEquals(1, next(AccountDetailActivity.class).getIntExtra("position", -1));
        tap(gifts.findViewById(R.id.giftUrlTv));
        assertEquals("http://127.0.0.1/gift-terms", next(WebActivity.class).getStringExtra(WebActivity.URL_KEY));
        // The three taps start exactly the two screens checked above, and nothing else is left
        // queued.
        assertNull(Shadows.shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
