/*
 * Saves two orders for different users through DBUtils, then checks lookup by id, item name by
 * user and id, each user's unclosed orders with their stored fields, and closing one of them. The
 * test starts the game and calls DBUtils.init before any database call. To check the close time,
 * it moves the default time zone so the local hour is 15, then reads close_date straight from the
 * order_info table.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.spartanwar.consts.PaymentChannel;
import com.minelor.spartanwar.utils.db.DBUtils;
import com.minelor.spartanwar.utils.db.GameDB;
import com.minelor.spartanwar.utils.store.OrderInfo;

/** Orders in the game database, from the bundled ke_db. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * The item, channel, name and serial are the same for every order; only the id and the user
     * differ.
     */
    private static OrderInfo order(String orderId, String userName) {
        OrderInfo order = new OrderInfo();
        order.setOrderId(orderId);
        order.setItemId("ke_10gems");
        order.setUserName(userName);
        order.setPaymentChannel(PaymentChannel.NineGame);
        order.setItemName("10 gems");
        order.setSerialNum("serial-1");
        return order;
    }

    @Test
    public void anOrderIsSavedFoundListedAndClosed() throws Exception {
        GameHost.startGame();
        DBUtils.init();

        DBUtils.saveOrderInfo(order("order-1", "king"));
        DBUtils.saveOrderInfo(order("order-2", "queen"));
        assertTrue(new DBUtils().isOrderSaved("order-1"));
        // isOrderSaved is an instance method, unlike the static calls around it; order-3 was never
        // saved.
        assertFalse(new DBUtils().isOrderSaved("order-3"));
        assertEquals("10 gems", DBUtils.getOrderItemName("king", "order-1"));
        // The item name is found only when both user and id match: queen with order-1 gives null.
        assertNull(DBUtils.getOrderItemName("queen", "order-1"));

        ArrayList<OrderInfo> unclosed = DBUtils.getUnclosedOrder("king");
        assertEquals(1, unclosed.size());
        OrderInfo saved = unclosed.get(0);
        assertEquals("order-1", saved.getOrderId());
        assertEquals(PaymentChannel.NineGame, saved.getPaymentChannel());
        assertEquals("serial-1", saved.getSerialNum());
        assertFalse(saved.isClosed());
        assertFalse(saved.isSucceeded());
        // The create date is set on save; the close date stays null until the order is closed.
        assertNotNull(saved.getCreateDate());
        assertNull(saved.getCloseDate());

        // The phone's clock in the afternoon: a zone that puts now at 15:00.
        long millisOfDay = new Date().getTime() % 86400000L;
        // millisOfDay counts from midnight UTC. At 09:30 UTC it is 34,200,000, so the offset is
        // (54,000,000 - 34,200,000 + 86,400,000) % 86,400,000 = 19,800,000, that is +5:30, and
        // local time is 15:00. Adding a day keeps the offset from going negative when it is past
        // 15:00 UTC.
        TimeZone.setDefault(new SimpleTimeZone((int) ((15 * 3600000L - millisOfDay + 86400000L) % 86400000L), "afternoon"));
        DBUtils.closeOrder("king", "order-1", true);
        try (Cursor closed = GameDB.sharedDB().getReadableDatabase().rawQuery(
                "SELECT close_date FROM order_info WHERE order_id = ?", new String[] {"order-1"})) {
            closed.moveToFirst();
            // The first 13 characters are "yyyy-MM-dd HH". The formatter uses the same new default
            // zone, so the date matches even when the offset moves the day.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd 15").format(new Date()), closed.getString(0).substring(0, 13));
        }
        // The closed order leaves king's list while queen's order stays unclosed.
        assertTrue(DBUtils.getUnclosedOrder("king").isEmpty());
        assertEquals(1, DBUtils.getUnclosedOrder("queen").size());
    }
}
