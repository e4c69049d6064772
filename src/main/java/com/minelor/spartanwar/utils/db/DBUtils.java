/*
 * Keeps order and chat emoji records in SQLite through one shared database handle. init fetches
 * the handle from GameDB, and until then, or after purge, the methods that check the handle do
 * nothing and return an empty result. Orders are inserted with saveOrderInfo, later closed with a
 * timestamp and success flag by closeOrder, and getUnclosedOrder rebuilds a user's still-open ones
 * into OrderInfo objects. Chat emoji strings are stored and listed from their own table. SQL
 * errors on writes are logged and not rethrown.
 */
package com.minelor.spartanwar.utils.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.minelor.spartanwar.consts.PaymentChannel;
import com.minelor.spartanwar.utils.store.OrderInfo;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DBUtils {
    private static final String TAG = "DBUtils";
    private static final boolean DEBUG = false;

    /**
     * Shared by every method; set by init and cleared by purge.
     */
    private static SQLiteDatabase mDb = null;

    public static void init() {
       // The first sharedDB call copies the bundled database file into place before the helper is
       // built, so the tables come from that file.
       mDb = GameDB.sharedDB().getWritableDatabase();
    }

    public boolean isOrderSaved(String orderId) {
        boolean isExisted = false;
        if (mDb != null) {
            // The ? placeholder binds orderId as a value; count(*) gives one row, so the result is
            // true only when at least one order row has this id.
            Cursor c = mDb.rawQuery("SELECT count(*) FROM order_info where order_id = ?", new String[] {orderId} );
            if ((c.moveToFirst()) && (c.getInt(0) > 0)) {
                isExisted = true;
            }
            c.close();
        }
        return isExisted;
    }

    /**
     * The payment channel is stored as its int value(), which getUnclosedOrder turns back with
     * PaymentChannel.valueOf; columns not listed here take whatever the table supplies.
     */
    public static synchronized void saveOrderInfo(OrderInfo orderInfo) {
        try {
            if (mDb != null) {
                mDb.execSQL("INSERT INTO order_info(order_id, item_id, user_name, payment_channel, item_name, serial_num) " +
                		    "VALUES(?, ?, ?, ?, ?, ?);",
                        new Object[] {
                        orderInfo.getOrderId(),
                        orderInfo.getItemId(),
                        orderInfo.getUserName(),
                        orderInfo.getPaymentChannel().value(),
                        orderInfo.getItemName(),
                        orderInfo.getSerialNum()}
                );
            }
        } catch (SQLException e) {
            DebugUtil.LogException(TAG, e);
        }
    }

    /**
     * Both the user name and order id must match; when no row matches the update changes nothing
     * and raises no error.
     */
    public static synchronized void closeOrder(String userName, String orderId, boolean isSucceeded) {
        try {
            // The close date is local time as text in year-month-day hour:minute:second form on a
            // 24-hour clock, and isSucceeded is stored as 1 or 0.
            mDb.execSQL("UPDATE order_info " +
                    "SET is_closed=1 , close_date=? , is_succeeded=? " +
                        "WHERE user_name = ? and order_id = ?",    new Object[] {
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), isSucceeded ? 1 : 0, userName, orderId});
        } catch (SQLException e) {
            DebugUtil.LogException(TAG, e);
        }
    }

    /**
     * @return null if failed
     */
    public static String getOrderItemName(String userName, String orderId) {
        // Only the first matching row's item name is returned; no row or no handle gives null.
        if (mDb != null) {
            Cursor results = mDb.rawQuery("SELECT item_name FROM order_info WHERE order_id = ? AND user_name = ?", 
            		new String[] {orderId, userName});
            if (results.moveToNext()) {
                String itemName = results.getString(0);
                results.close();
                return itemName;
            }
            results.close();
        }
        
        return null;
    }

    public static ArrayList<OrderInfo> getUnclosedOrder(String userName) {
        ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();

        if (mDb != null) {
            Cursor c = mDb.rawQuery("SELECT * FROM order_info WHERE user_name = ? AND is_closed = 0", 
            		new String[] {userName});

            // Columns are found by name, so their order in the table does not matter.
            while (c.moveToNext()){
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setOrderId(c.getString(c.getColumnIndex("order_id")));
                orderInfo.setItemId(c.getString(c.getColumnIndex("item_id")));
                orderInfo.setUserName(c.getString(c.getColumnIndex("user_name")));
                orderInfo.setPaymentChannel(PaymentChannel.valueOf(c.getInt(c.getColumnIndex("payment_channel"))));
                orderInfo.setItemName(c.getString(c.getColumnIndex("item_name")));
                orderInfo.setSerialNum(c.getString(c.getColumnIndex("serial_num")));
                // Any nonzero integer counts as true, for both is_succeeded and is_closed.
                orderInfo.setSucceeded(c.getInt(c.getColumnIndex("is_succeeded")) != 0);
                orderInfo.setCreateDate(c.getString(c.getColumnIndex("create_date")));
                orderInfo.setCloseDate(c.getString(c.getColumnIndex("close_date")));
                orderInfo.setClosed(c.getInt(c.getColumnIndex("is_closed"))  != 0);
                orderList.add(orderInfo);
            }

            c.close();
        }
        
        return orderList;
    }
    

	public static synchronized ArrayList<String> getChatEmoji() {
		ArrayList<String> list = new ArrayList<String>();
        if (mDb != null) {
            // No ORDER BY is given, so the list order is whatever SQLite returns.
            Cursor c = mDb.rawQuery("SELECT * FROM chat_emoji", null);

            while (c.moveToNext()){
            	String id = c.getString(c.getColumnIndex("emoji_str"));
            	list.add(id);
            }

            c.close();
        }
		
		return list;
	}
	
	public static synchronized void saveChatEmoji(final String emooji) {
		// A null string is logged and rejected before any database call.
		if ( null == emooji) {
			DebugUtil.LogErr(TAG, "saveChatEmoji get null emojiCode");
			return;
		}
        try {
            if (mDb != null) {
                // No duplicate check is made here; isEmojiSaved can be called first to avoid a
                // second row with the same string.
                mDb.execSQL("INSERT INTO chat_emoji(emoji_str) VALUES(?);", new Object[]{emooji} );
            }
        } catch (SQLException e) {
            DebugUtil.LogException(TAG, e);
        }
    }
	
    public static boolean isEmojiSaved(String emooji) {
        boolean isExisted = false;
        
        if (mDb != null) {
            // Same counting pattern as isOrderSaved, matching on the exact emoji string.
            Cursor c = mDb.rawQuery("SELECT count(*) FROM chat_emoji where emoji_str = ?", new String[] {emooji} );
            if ((c.moveToFirst()) && (c.getInt(0) > 0)) {
                isExisted = true;
            }
            c.close();
        }
        
        return isExisted;
    }
	
    public static void purge() {
        // After this init must run again before any further database use; GameDB keeps its cached
        // helper, so init reopens through it.
        mDb.close();
        mDb = null;
    }  
}
