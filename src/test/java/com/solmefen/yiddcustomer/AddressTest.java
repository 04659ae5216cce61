/*
 * Robolectric tests drive the address screens: each test makes a fresh user with newUser, opens
 * screens by hand with open, and simulates taps. Robolectric only records a started activity and
 * does not launch it, so a screen started for a result is opened from the captured intent, and its
 * result is handed back with receiveResult. Server replies arrive asynchronously, so the tests
 * wait with Net.until before asserting. They then read the stub server's Store directly to check
 * what was saved.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.quiet;
import static com.solmefen.yiddcustomer.Screens.text;
import static com.solmefen.yiddcustomer.ShopTest.addAddress;
import static com.solmefen.yiddcustomer.ShopTest.choosePayMethod;
import static com.solmefen.yiddcustomer.ShopTest.newUser;
import static com.solmefen.yiddcustomer.ShopTest.onlyOrder;
import static com.solmefen.yiddcustomer.ShopTest.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.activity.product.AddressAddActivity;
import com.solmefen.yiddcustomer.activity.product.AddressEditActivity;
import com.solmefen.yiddcustomer.activity.product.AddressSelectActivity;
import com.solmefen.yiddcustomer.activity.product.AddressShowActivity;
import com.solmefen.yiddcustomer.activity.product.AreaActivity;
import com.solmefen.yiddcustomer.activity.product.SingleOrderActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.Area;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Store;

/** Delivery addresses: add (through the area picker), edit and make default, delete, select one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Runs after every test and clears Cache, so state cached by one test does not carry into the
     * next.
     */
    @After
    public void logOut() {
        Cache.clear();
    }

    @Test
    public void addRefusesAMalformedPhoneAndTakesTheAreaFromThePicker() {
        String uid = newUser().getUserId();
        Activity add = open(AddressAddActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.contact_et)).setText("钱多多");
        ((EditText) add.findViewById(R.id.mobile_et)).setText("1391234567");
        ((EditText) add.findViewById(R.id.address_et)).setText("教工路18号");
        // Tapping the area row starts AreaActivity for a result; the test captures that intent and
        // opens the picker itself.
        click(add.findViewById(R.id.area_ll));
        Intent toAreas = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity areas = open(AreaActivity.class, toAreas);
        // Each tap goes down one level (province, then city, then district); after the third tap
        // the picker is expected to finish with its result.
        for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
            ListView list = areas.findViewById(R.id.area_list_view);
            int i = position(list, name);
            // performItemClick needs a row view: getView with a null convertView builds a fresh
            // one, and the position is passed as both position and id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        assertTrue(areas.isFinishing());
        // Delivers the picker's result code and intent to the add screen, as the framework's
        // onActivityResult would.
        shadowOf(add).receiveResult(toAreas, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // The area text is the three picked names joined by single spaces.
        assertEquals("浙江省 杭州市 西湖区", text(add, R.id.area_tv));

        // This first save still has the ten-digit mobile, which the screen refuses with a toast;
        // the eleven-digit number set next passes.
        click(add.findViewById(R.id.save_btn));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.mobile_et)).setText("13912345678");
        click(add.findViewById(R.id.save_btn));
        // Saving goes to the server, and the add screen finishes only after the reply, so wait for
        // it to finish.
        Net.until(add::isFinishing);
        List<JsonObject> saved = addressesOf(uid);
        // Exactly one stored address shows that the refused save wrote nothing.
        assertEquals(1, saved.size());
        assertEquals("钱多多 13912345678 浙江省 杭州市 西湖区 教工路18号", String.join(" ", Store.str(saved.get(0), "contact"),
                Store.str(saved.get(0), "mobile"), Store.str(saved.get(0), "province"), Store.str(saved.get(0), "city"),
                Store.str(saved.get(0), "district"), Store.str(saved.get(0), "address")));
    }

    @Test
    public void editAndMakeDefault() {
        newUser();
        AddressInfo first = addAddress("林小雨");
        AddressInfo second = addAddress("陈大文");
        Activity show = open(AddressShowActivity.class, new Intent());
        ListView list = show.findViewById(R.id.address_list_view);
        // The list fills from the server asynchronously; wait until both addresses are shown.
        Net.until(() -> items(list) == 2);
        int i = position(list, "陈大文");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // The row tap starts the edit screen; open it from the recorded intent.
        Activity edit = open(AddressEditActivity.class, shadowOf(show).getNextStartedActivity());
        quiet(); // 编辑页又向服务器取了一次地址
        assertEquals("陈大文", text(edit, R.id.contact_et));
        ((EditText) edit.findViewById(R.id.contact_et)).setText("陈小文");
        ((CheckBox) edit.findViewById(R.id.default_cb)).setChecked(true);
        click(edit.findViewById(R.id.save_btn));
        Net.until(edit::isFinishing);
        // field reads the server's record, so this checks the save reached the server: the contact
        // is renamed and isDefault is "1".
        assertEquals("陈小文 1", field(second, "contact") + " " + field(second, "isDefault"));
        // Making the second address default leaves the first with isDefault "0".
        assertEquals("0", field(first, "isDefault"));
    }

    /** 删掉两个地址中的一个，再删掉最后一个：列表显示为空 */
    @Test
    public void delete() {
        String uid = newUser().getUserId();
        addAddress("林小雨");
        addAddress("陈大文");
        Activity show = open(AddressShowActivity.class, new Intent());
        ListView list = show.findViewById(R.id.address_list_view);
        Net.until(() -> items(list) == 2);
        for (String contact : new String[]{"陈大文", "林小雨"}) {
            int i = position(list, contact);
            // Deleting is on long press; the listener is called directly with a freshly built row.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
            // Confirms the delete dialog with its positive button.
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            // Waits until no row with this contact remains, so the second round starts from an
            // updated list.
            Net.until(() -> position(list, contact) == -1);
        }
        assertTrue(addressesOf(uid).isEmpty());
        // Once the last address is gone, the list's empty view is shown.
        assertTrue(show.findViewById(R.id.empty_address_ll).isShown());
    }

    @Test
    public void selectOneForAnOrder() {
        String uid = newUser().getUserId();
        addAddress("林小雨");
        addAddress("陈大文");
        Activity order = open(SingleOrderActivity.class, new Intent().putExtra("product_info", product("2")));
        // Opening the order screen loads the user's addresses and shows the default one before
        // anything is chosen.
        Net.until(() -> "林小雨".equals(text(order, R.id.nameTV))); // 默认地址
        click(order.findViewById(R.id.addressLL));
        Intent toSelect = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity select = open(AddressSelectActivity.class, toSelect);
        ListView list = select.findViewById(R.id.address_list_view);
        Net.until(() -> items(list) == 2);
        int i = position(list, "陈大文");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Hands the selection screen's result back to the order screen.
        shadowOf(order).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("陈大文", text(order, R.id.nameTV));
        choosePayMethod(order);
        click(order.findViewById(R.id.confirmBtn));
        Net.until(order::isFinishing);
        // onlyOrder reads the user's single stored order; its shippingContact proves the chosen,
        // non-default address was used.
        assertEquals("陈大文", Store.str(onlyOrder(uid), "shippingContact"));
    }

    /** 列表里这个名字（地区名或收货人）所在的行，没有时为 -1 */
    private static int position(ListView list, String name) {
        for (int i = 0; i < items(list); i++) {
            Object item = list.getItemAtPosition(i);
            // Picker rows hold Area objects and address rows hold AddressInfo objects; any other
            // item type would throw ClassCastException.
            if (name.equals(item instanceof Area ? ((Area) item).getName() : ((AddressInfo) item).getContact())) {
                return i;
            }
        }
        return -1;
    }

    private static List<JsonObject> addressesOf(String uid) {
        return ShopTest.ofUser(Net.server().store().addresses, uid);
    }

    private static String field(AddressInfo address, String name) {
        Store store = Net.server().store();
        // Holds the store's monitor while finding the record by addressId and reading one field of
        // it as a string.
        synchronized (store) {
            return Store.str(Store.find(store.addresses, "addressId", address.getAddressId()), name);
        }
    }
}
