package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormevio.sports.fitness.activity.DietAddMealActivity;
import com.lormevio.sports.fitness.activity.DietFoodDetailActivity;
import com.lormevio.sports.fitness.activity.DietFoodListActivity;
import com.lormevio.sports.fitness.activity.DietSearchActivity;
import com.lormevio.sports.fitness.activity.DietThreeMealDetailActivity;
import com.lormevio.sports.fitness.activity.PhysicalDataActivity;
import com.lormevio.sports.fitness.fragments.HomeDietFragment;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.backend.BackendStandIn;

/** Diet jobs D1–D7: the day overview and its calendar, adding, searching, editing and deleting food records, body data. */
@RunWith(RobolectricTestRunner.class)
public class DietJobsTest {

    /**
     * Rice at 116000 cal per 100 g, which shows as 116 kcal, with protein 2.6, carbohydrate 25.9,
     * a 100 edible portion and one trace element.
     */
    private static final String RICE = "{\"name\":\"米饭\",\"unit\":\"克\",\"content\":100,\"calorie\":116000,\"protein\":2.6,"
            + "\"fat\":0.3,\"carbohydrate\":25.9,\"ediblePortion\":100,\"traceElements\":[{\"cName\":\"钙\",\"content\":\"7\",\"unit\":\"mg\"}]}";
    private BackendStandIn backend;
    /**
     * Today as an epoch day; it goes into the day, calendar and record requests and is the date
     * checked in the bodies sent.
     */
    private int today;
    /**
     * Kept newest first, so the loop in tearDown destroys screens in the reverse of the order they
     * were opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        AppRun.signIn("t1");
        today = DateUtil.getEpochDay();
        // Only today is marked as recorded, so on the calendar today carries a mark and any other
        // day does not.
        backend.answer("GET /food/calendar", 200, "{\"dateList\":[" + today + "]}");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy(); // screens leave the event bus as they close
        }
    }

    @Test
    public void d1_dayOverviewShowsBalanceAndMealTotals() throws Exception {
        // 350000 for breakfast and 300000 for lunch give a total of 650000, which the overview
        // shows as 650.
        backend.answer("GET /food/dayrecord/" + today, 200, day(today, 350000, 300000));
        Activity home = dietHome();
        AppRun.await("the day's diet", () -> "650".equals(common(home, R.id.dcl_intake)));
        // 1800000 for the daily intake shows as 1800, and 300000 of sports calories shows as 300.
        assertEquals("1800", common(home, R.id.dcl_recommend_intake));
        assertEquals("300", common(home, R.id.dcl_exercise_expend));
        assertEquals("今天", text(home, R.id.tv_day));
        assertEquals("350千卡", meal(home, R.id.dml_breakfast, R.id.tv_meal_calorie));
        // The breakfast minimum of 400000 and maximum of 600000 are shown as a kcal range.
        assertEquals("建议摄入400-600千卡", meal(home, R.id.dml_breakfast, R.id.tv_meal_tips));
        assertEquals("煮鸡蛋", meal(home, R.id.dml_breakfast, R.id.tv_name_first));
        assertEquals("75千卡", meal(home, R.id.dml_breakfast, R.id.tv_first_content_calorie));
        assertEquals("300千卡", meal(home, R.id.dml_lunch, R.id.tv_meal_calorie));
        // Dinner has no records, so its empty-state view must show.
        assertEquals(View.VISIBLE, home.findViewById(R.id.dml_dinner).findViewById(R.id.fl_no_record).getVisibility());
        AppRun.await("the calendar marks", () -> backend.requests().size() == 2);
        // The calendar is asked for only after the day record, which is the first request, and it
        // spans from day 1 up to today.
        assertEquals("GET /food/calendar?startDate=1&endDate=" + today, backend.requests().get(1).toString());
    }

    @Test
    public void d1_calendarMarksRecordedDaysAndOpensOne() throws Exception {
        // Takes yesterday, except on the first of the month where it takes tomorrow. Either way
        // the other day sits in the current month's grid next to today.
        int other = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1 ? today - 1 : today + 1;
        backend.answer("GET /food/dayrecord/" + today, 200, day(today, 350000, 300000));
        backend.answer("GET /food/dayrecord/" + other, 200, day(other, 0, 200000));
        Activity home = dietHome();
        AppRun.await("the calendar marks", () -> backend.requests().size() == 2);
        // Polls for a further second of wall-clock time, so the calendar reply is handled before
        // the dialog is opened.
        long answered = System.currentTimeMillis() + 1000;
        AppRun.await("the marks to arrive", () -> System.currentTimeMillis() > answered);
        home.findViewById(R.id.tv_date).performClick();
        RecyclerView month = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        // More than 40 cells means the month grid has been laid out, with its padding cells around
        // the month's days.
        AppRun.await("the month", () -> month.getChildCount() > 40);
        View todayCell = cell(month, "今天");
        // Today appears in the calendar's dateList, so its record mark shows. The other day is not
        // in it, so its mark is gone.
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.recordView).getVisibility());
        Calendar otherDate = Calendar.getInstance();
        otherDate.add(Calendar.DAY_OF_MONTH, other - today);
        View otherCell = cell(month, String.valueOf(otherDate.get(Calendar.DAY_OF_MONTH)));
        assertEquals(View.GONE, otherCell.findViewById(R.id.recordView).getVisibility());
        otherCell.performClick();
        // The other day's reply has no breakfast and 200000 for lunch, so the intake shows 200.
        // The third request must be that day's record.
        AppRun.await("the chosen day", () -> "200".equals(common(home, R.id.dcl_intake)));
        assertEquals("GET /food/dayrecord/" + other, backend.requests().get(2).toString());
        assertEquals(DateUtil.formatMonthDayOfOffset(other), text(home, R.id.tv_date));
    }

    @Test
    public void d2_addFoodsToMealCommitsThem() throws Exception {
        // The list reply has count 2. The screen shows the two foods plus an end row, which makes
        // three items.
        backend.answer("GET /food", 200, "{\"count\":2,\"items\":[{\"foodId\":\"f1\",\"name\":\"米饭\",\"des\":\"116千卡/100克\"},"
                + "{\"foodId\":\"f2\",\"name\":\"苹果\",\"des\":\"53千卡/100克\"}]}");
        backend.answer("GET /food/f1", 200, RICE);
        backend.answer("GET /food/f2", 200, "{\"name\":\"苹果\",\"unit\":\"克\",\"content\":100,\"calorie\":53000,"
                + "\"specialUnit\":[{\"content\":160,\"unit\":\"克\",\"imgUrl\":\"\"}]}");
        backend.answer("POST /food/record/batch", 200, "{}");
        Activity host = screen(FragmentActivity.class, null);
        DietFoodListActivity.start(host, today, 2);
        DietFoodListActivity list = open(DietFoodListActivity.class, host);
        RecyclerView foods = list.findViewById(R.id.rv_add_diet_content);
        // Meal type 2, passed in start, is shown as 午餐.
        AppRun.await("the foods", () -> foods.getAdapter().getItemCount() == 3 && foods.getChildCount() >= 2); // two foods, end row
        assertEquals("午餐", text(list, R.id.tv_meal_type));

        // Rice has no special unit and adds 100 g. The apple adds one 160 g unit, 53 × 1.6 = 84.8,
        // which shows as 84.
        pick(list, foods, 0);
        pick(list, foods, 1);
        assertEquals("2", text(list, R.id.tv_meal_number));
        assertEquals("热量：200千卡", text(list, R.id.tv_calorie)); // 116 for 100 g rice + 84 for one 160 g apple

        // taking the apple out of the basket again: the total follows
        list.findViewById(R.id.iv_list_status).performClick();
        // The basket opens as a popup; its second child holds the row list, and in each row the
        // third child is the remove control.
        ViewGroup basket = (ViewGroup) Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        ViewGroup rows = (ViewGroup) ((ViewGroup) basket.getChildAt(1)).getChildAt(0);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(2).performClick(); // newest first: the apple
        // With the apple gone, one food and 116 kcal remain.
        assertEquals("1", text(list, R.id.tv_meal_number));
        assertEquals("热量：116千卡", text(list, R.id.tv_calorie));

        ShadowLooper.idleMainLooper(); // the next tap comes a moment later
        list.findViewById(R.id.tv_confirm).performClick();
        AppRun.await("the commit", () -> list.isFinishing());
        BackendStandIn.Request commit = backend.requests().get(backend.requests().size() - 1);
        assertEquals("POST /food/record/batch", commit.toString());
        // The commit body is a JSON array with one record per food left in the basket.
        JsonArray records = new JsonParser().parse(commit.body).getAsJsonArray();
        assertEquals(1, records.size());
        JsonObject rice = records.get(0).getAsJsonObject();
        assertEquals("f1", rice.get("foodId").getAsString());
        assertEquals(today, rice.get("date").getAsInt());
        assertEquals(2, rice.get("type").getAsInt());
        // The rice is sent with the default amount it was confirmed with, 100 g.
        assertEquals(100, rice.get("content").getAsInt());
    }

    @Test
    public void d3_searchFoodsShowsMatchesAndKeepsHistory() throws Exception {
        // Clearing history first makes the saved search the only entry checked at the end.
        GreenDaoManager.getInstance(AppRun.app()).clearSearchFoodRecords();
        backend.answer("GET /food", 200, "{\"count\":1,\"items\":[{\"foodId\":\"f3\",\"name\":\"煮鸡蛋\",\"des\":\"\"}]}");
        Activity host = screen(FragmentActivity.class, null);
        DietSearchActivity.start(host, today, 1);
        DietSearchActivity search = open(DietSearchActivity.class, host);
        TextView edit = search.findViewById(R.id.search_edit);
        edit.setText("鸡蛋");
        edit.onEditorAction(edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);   // the keyboard's action key
        RecyclerView results = search.findViewById(R.id.search_record_recyclerview_food);
        // One matching food plus one more row makes two children.
        AppRun.await("the matches", () -> results.getChildCount() == 2);
        // The search is the first request, asking for page 0 of 10 with the typed text
        // URL-encoded.
        assertEquals("GET /food?page=0&count=10&text=%E9%B8%A1%E8%9B%8B", backend.requests().get(0).toString());
        assertEquals("煮鸡蛋", ((TextView) results.getChildAt(0).findViewById(R.id.tv_food_name)).getText().toString());
        // Running the search also saves its text to the local search history.
        assertEquals("鸡蛋", GreenDaoManager.getInstance(AppRun.app()).loadSearchFoodRecords().get(0).getText());
    }

    @Test
    public void d4_editRecordUpdatesItAndDayTotalsFollow() throws Exception {
        // The first answer serves the overview's first load, and the second serves the reload
        // after the update: breakfast 150000, lunch 500000.
        backend.answer("GET /food/dayrecord/" + today, 200, day(today, 350000, 300000));
        backend.answer("GET /food/dayrecord/" + today, 200, day(today, 150000, 500000));
        backend.answer("GET /food/f1", 200, RICE);
        backend.answer("PUT /food/record/r1", 200, "{}");
        Activity home = dietHome();
        AppRun.await("the day's diet", () -> "650".equals(common(home, R.id.dcl_intake)));
        // The first breakfast entry is r1, so the tap opens it in edit mode.
        home.findViewById(R.id.dml_breakfast).findViewById(R.id.content_first).performClick();
        Intent edit = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("r1", edit.getStringExtra("RECORD_ID"));
        assertEquals(DietAddMealActivity.MODE_EDIT, edit.getIntExtra("MODE", 0));
        DietAddMealActivity meal = screen(DietAddMealActivity.class, edit);
        // 150 g of 116 kcal per 100 g is 174.
        AppRun.await("the food", () -> "174".equals(text(meal, R.id.tv_calorie))); // 150 g of 116 kcal/100 g
        // Switching the record to lunch changes the type it is saved with to 2; the amount stays
        // 150.
        meal.findViewById(R.id.bt_lunch).performClick();
        meal.findViewById(R.id.iv_confirm).performClick();
        AppRun.await("the update", () -> meal.isFinishing());
        assertEquals("修改记录成功", ShadowToast.getTextOfLatestToast());
        BackendStandIn.Request put = backend.requests().get(backend.requests().size() - 1);
        assertEquals("PUT /food/record/r1", put.toString());
        JsonObject body = new JsonParser().parse(put.body).getAsJsonObject();
        // The date stays today; only the meal type changes.
        assertEquals(today, body.get("date").getAsInt());
        assertEquals(2, body.get("type").getAsInt());
        assertEquals(150, body.get("content").getAsInt());
        // the overview reloads the day and shows the new totals
        AppRun.await("the new totals", () -> "650".equals(common(home, R.id.dcl_intake))
                && "150千卡".equals(meal(home, R.id.dml_breakfast, R.id.tv_meal_calorie)));
        // The reload shows breakfast 150 and lunch 500. Their total is again 650, so the breakfast
        // check is what proves the new data arrived.
        assertEquals("500千卡", meal(home, R.id.dml_lunch, R.id.tv_meal_calorie));
    }

    @Test
    public void d4_deleteRecordRemovesItAndDayTotalsFollow() throws Exception {
        backend.answer("GET /food/dayrecord/" + today, 200, day(today, 350000, 300000));
        // The reload after the delete has no breakfast records and 300000 for lunch, so the intake
        // falls to 300.
        backend.answer("GET /food/dayrecord/" + today, 200, day(today, 0, 300000));
        backend.answer("GET /food/f1", 200, RICE);
        backend.answer("DELETE /food/record/r1", 200, "{}");
        Activity home = dietHome();
        AppRun.await("the day's diet", () -> "650".equals(common(home, R.id.dcl_intake)));
        home.findViewById(R.id.dml_breakfast).findViewById(R.id.content_first).performClick();
        DietAddMealActivity meal = screen(DietAddMealActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity());
        Toolbar toolbar = meal.findViewById(R.id.mToolbar);
        // The delete item is only checked here, on a screen opened from an existing record.
        assertTrue(toolbar.getMenu().findItem(R.id.diet_info_delete).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.diet_info_delete, 0);
        AppRun.await("the delete", () -> meal.isFinishing());
        assertEquals("删除记录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().toString().contains("DELETE /food/record/r1"));
        AppRun.await("the new totals", () -> "300".equals(common(home, R.id.dcl_intake)));
        assertEquals("0千卡", meal(home, R.id.dml_breakfast, R.id.tv_meal_calorie));
    }

    @Test
    public void d5_foodNutritionDetailFromRecord() throws Exception {
        backend.answer("GET /food/f1", 200, RICE);
        Activity host = screen(FragmentActivity.class, null);
        // Opens the add screen for f1 with no record id, in add mode, for meal type 1.
        DietAddMealActivity.start(host, "", "f1", today, DietAddMealActivity.MODE_ADD, 1, 0, "米饭");
        DietAddMealActivity meal = open(DietAddMealActivity.class, host);
        AppRun.await("the food", () -> "116".equals(text(meal, R.id.tv_calorie)));
        ((Toolbar) meal.findViewById(R.id.mToolbar)).getMenu().performIdentifierAction(R.id.diet_info, 0);
        DietFoodDetailActivity detail = open(DietFoodDetailActivity.class, meal);
        assertEquals("116", text(detail, R.id.tv_calorie));
        // Protein and carbohydrate show with two decimals, so 2.6 becomes 2.60.
        assertEquals("2.60", text(detail, R.id.tv_protein));
        assertEquals("25.90", text(detail, R.id.tv_carbohydrate));
        // The caption comes from the reply's edible portion of 100 and its unit 克.
        assertEquals("每100克可食部分含有", text(detail, R.id.t_content));
        RecyclerView elements = detail.findViewById(R.id.rv_content);
        // One trace element in the reply gives one row.
        assertEquals(1, elements.getAdapter().getItemCount());
    }

    @Test
    public void d6_dayMealsListWithDelete() throws Exception {
        backend.answer("GET /food/dayrecord/" + today, 200, day(today, 350000, 300000));
        backend.answer("GET /food/dayrecord/" + today, 200, day(today, 0, 300000)); // after the delete
        backend.answer("DELETE /food/record/r1", 200, "{}");
        Activity home = dietHome();
        AppRun.await("the day's diet", () -> "650".equals(common(home, R.id.dcl_intake)));
        // The label counts the four breakfast records.
        assertEquals("查看全部（4）", meal(home, R.id.dml_breakfast, R.id.tv_more));
        home.findViewById(R.id.dml_breakfast).findViewById(R.id.fl_third_more).performClick();
        DietThreeMealDetailActivity meals = open(DietThreeMealDetailActivity.class, home);
        RecyclerView rows = meals.findViewById(R.id.rv_content);
        assertEquals(9, rows.getAdapter().getItemCount()); // three headers, four breakfast records, one lunch, dinner empty
        AppRun.await("the rows", () -> rows.getChildCount() > 1);
        // Child 1 is the first breakfast record, r1, just under the breakfast header.
        rows.getChildAt(1).findViewById(R.id.fl_delete).performClick();
        // Without breakfast records: three headers, empty rows for breakfast and dinner, and the
        // one lunch record, which makes 6.
        AppRun.await("the list without breakfast", () -> rows.getAdapter().getItemCount() == 6);
        assertTrue(backend.requests().toString().contains("DELETE /food/record/r1"));
    }

    @Test
    public void d7_bodyDataSavedForMetabolism() throws Exception {
        // Born thirty years before the current year, so the age is 30 whatever year the test runs
        // in.
        int born = Calendar.getInstance().get(Calendar.YEAR) - 30;
        backend.answer("GET /v2/profiles", 200, "{\"gender\":0,\"birthYear\":" + born
                + ",\"height\":1.7,\"weight\":60,\"shape\":0.2,\"work\":1,\"baseMetabolism\":2000000}");
        backend.answer("PUT /v2/profiles", 200, "{}");
        Activity host = screen(FragmentActivity.class, null);
        PhysicalDataActivity.start(host);
        PhysicalDataActivity body = open(PhysicalDataActivity.class, host);
        // A height of 1.7 in metres shows as 170cm.
        AppRun.await("the body data", () -> "170cm".equals(text(body, R.id.heightTv)));
        assertEquals("60kg", text(body, R.id.weightTv));
        // Gender 0 shows as 男.
        assertEquals("男", text(body, R.id.genderTv));
        // The product is 2205.6, and the shown value drops the fraction.
        assertEquals("2205", text(body, R.id.calorieTv)); // 0.5 x 1.5 x (436 + 822 + 850 - 204 + 1036.8)
        // the shape slider (5..45 %) picked at 7 % shows and sends 7 %
        body.findViewById(R.id.shapeItem).performClick();
        View picker = Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        View slider = picker.findViewById(R.id.mshapeSelectView);
        // The slider needs a measured size before a touch can be mapped to a value; it is given
        // 400 × 60.
        slider.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // The thumb's bitmap width is taken off, so the track runs from 0 to maxX.
        float maxX = 400 - BitmapFactory.decodeResource(body.getResources(), R.drawable.shape_circle_icon).getWidth();
        // 2.5/40 of the track over the 5 to 45 % range gives 5 + 2.5 = 7.5 %, which shows and is
        // sent as 7 %.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, maxX * 2.5f / 40, 5, 0));
        picker.findViewById(R.id.okbt).performClick();
        assertEquals("7%", text(body, R.id.shapeTv));
        body.findViewById(R.id.okbt).performClick();
        AppRun.await("the save", () -> body.isFinishing());
        BackendStandIn.Request put = backend.requests().get(backend.requests().size() - 1);
        assertEquals("PUT /v2/profiles", put.toString());
        JsonObject sent = new JsonParser().parse(put.body).getAsJsonObject();
        assertEquals(born, sent.get("birthYear").getAsInt());
        assertEquals(60, sent.get("weight").getAsInt());
        assertEquals(1, sent.get("work").getAsInt());
        // The 7 % is sent as the fraction 0.07.
        assertEquals(0.07, sent.get("shape").getAsDouble(), 0);
    }

    @Test
    public void d7_heightShownAndSavedInWholeCentimetres() throws Exception {
        // 1.13 m gives a case where, in double arithmetic, 1.13 × 100 comes to just under 113.
        backend.answer("GET /v2/profiles", 200, "{\"gender\":0,\"birthYear\":1990,\"height\":1.13,\"weight\":60,\"shape\":0.2,\"work\":1}");
        backend.answer("PUT /v2/profiles", 200, "{}");
        Activity host = screen(FragmentActivity.class, null);
        PhysicalDataActivity.start(host);
        PhysicalDataActivity body = open(PhysicalDataActivity.class, host);
        AppRun.await("the body data", () -> "60kg".equals(text(body, R.id.weightTv)));
        // The reading must be 113cm, not the 112 that cutting off the fraction would give.
        assertEquals("113cm", text(body, R.id.heightTv));
        // the height picker confirmed as it opens keeps 113 cm
        body.findViewById(R.id.heightItem).performClick();
        Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.okbt).performClick();
        assertEquals("113cm", text(body, R.id.heightTv));
        body.findViewById(R.id.okbt).performClick();
        AppRun.await("the save", () -> body.isFinishing());
        BackendStandIn.Request put = backend.requests().get(backend.requests().size() - 1);
        assertEquals("PUT /v2/profiles", put.toString());
        // The saved height must be exactly 1.13 again, after the round trip through whole
        // centimetres.
        assertEquals(1.13, new JsonParser().parse(put.body).getAsJsonObject().get("height").getAsDouble(), 0);
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a screen and keeps it, to close it after the test as leaving the app would. */
    private <T extends Activity> T screen(Class<T> type, Intent intent) {
        // Called with a null intent for the bare FragmentActivity hosts.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Inserted at the front, so tearDown closes the newest screen first.
        screens.add(0, controller);
        return controller.get();
    }

    /** A day's diet: four breakfast records (the first, r1, 75 kcal of egg) and one lunch record; totals in cal. */
    private static String day(int date, int breakfast, int lunch) {
        // Breakfast 0 drops all four breakfast records. Any other value keeps them, and their own
        // calories, 75000 + 135000 + 90000 + 50000, add up to the 350000 the tests pass in.
        String records = breakfast == 0 ? "" : "{\"recordId\":\"r1\",\"foodId\":\"f1\",\"name\":\"煮鸡蛋\",\"unit\":\"克\",\"content\":150,\"calorie\":75000,\"type\":1},"
                + "{\"recordId\":\"r2\",\"foodId\":\"f2\",\"name\":\"牛奶\",\"unit\":\"毫升\",\"content\":250,\"calorie\":135000,\"type\":1},"
                + "{\"recordId\":\"r3\",\"foodId\":\"f3\",\"name\":\"面包\",\"unit\":\"克\",\"content\":50,\"calorie\":90000,\"type\":1},"
                + "{\"recordId\":\"r4\",\"foodId\":\"f4\",\"name\":\"香蕉\",\"unit\":\"克\",\"content\":100,\"calorie\":50000,\"type\":1}";
        // The day total is breakfast plus lunch, and the single lunch record carries the whole
        // lunch value. Every other field is fixed across calls.
        return "{\"date\":" + date + ",\"dailyIntakeCalorie\":1800000,\"totalCalorie\":" + (breakfast + lunch)
                + ",\"sportsCalorie\":300000,\"energyBalanceValue\":0.4,\"intakeRatio\":0.36,\"totalCarbohydrate\":80,"
                + "\"totalFat\":20,\"totalProtein\":30,"
                + "\"breakfast\":{\"totalCalorie\":" + breakfast + ",\"minCalorie\":400000,\"maxCalorie\":600000,\"records\":[" + records + "]},"
                + "\"lunch\":{\"totalCalorie\":" + lunch + ",\"minCalorie\":500000,\"maxCalorie\":800000,\"records\":["
                + "{\"recordId\":\"r5\",\"foodId\":\"f1\",\"name\":\"米饭\",\"unit\":\"克\",\"content\":200,\"calorie\":" + lunch + ",\"type\":2}]},"
                + "\"dinner\":{\"totalCalorie\":0,\"minCalorie\":400000,\"maxCalorie\":600000,\"records\":[]}}";
    }

    /** The diet overview (page "饮食" of the home train tabs) in an activity. */
    private Activity dietHome() {
        FragmentActivity host = screen(FragmentActivity.class, null);
        HomeDietFragment diet = new HomeDietFragment();
        // commitNow attaches the fragment at once, so it is in place before it is marked visible.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, diet).commitNow();
        diet.setUserVisibleHint(true); // as the home tabs' pager does for the page shown
        return host;
    }

    /** Taps the food at the position, confirms its default amount on the add screen. */
    private void pick(DietFoodListActivity list, RecyclerView foods, int position) throws Exception {
        // Positions are those of the laid-out children, so the food must already be on screen.
        foods.getChildAt(position).performClick();
        DietAddMealActivity add = open(DietAddMealActivity.class, list);
        // The add screen has loaded the food once its calorie field is no longer empty.
        AppRun.await("the food's amount", () -> !"".equals(text(add, R.id.tv_calorie)));
        add.findViewById(R.id.iv_confirm).performClick();
        // Confirming has to finish the add screen right away, before the next food is picked.
        assertTrue(add.isFinishing());
    }

    private <T extends Activity> T open(Class<T> type, Activity from) {
        // Reads the start made by the given activity rather than by the application, and tracks
        // the new screen through screen.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return screen(type, next);
    }

    private static View cell(RecyclerView month, String label) {
        // Looks only at children that are laid out and have a dayTv whose text matches the label
        // exactly; today's cell is labelled 今天 rather than with its number.
        for (int i = 0; i < month.getChildCount(); i++) {
            TextView day = month.getChildAt(i).findViewById(R.id.dayTv);
            if (day != null && label.equals(day.getText().toString())) {
                return month.getChildAt(i);
            }
        }
        // No match fails the test instead of returning null.
        throw new AssertionError("no day " + label + " in the month");
    }

    private static String common(Activity home, int layout) {
        // The overview's figure blocks share one layout, so the value is read from
        // tv_diet_common_content inside the chosen block.
        return ((TextView) home.findViewById(layout).findViewById(R.id.tv_diet_common_content)).getText().toString();
    }

    private static String meal(Activity home, int layout, int id) {
        // The same view ids repeat in each meal block, so the lookup first narrows to that meal's
        // layout.
        return ((TextView) home.findViewById(layout).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
