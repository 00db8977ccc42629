package com.sylevo.sdk.sql.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylevo.sdk.sql.dao.Order;

/**
 * 订单库：未确认支付的订单保存在应用的 SQLite 中，登录后与支付后再次查询
 */
public class OrderDbUtils {
    private static final String DB_NAME = "sylevo_order.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "pay_order";
    private static final String COL_ID = "_id";
    private static final String COL_ORDER_ID = "order_id";
    private static final String COL_PAY_PARAMS = "pay_params";
    private static final String COL_PAY_STATE = "pay_state";
    private static final String COL_REPORT_STATE = "report_state";

    private static OrderDbUtils instance;
    private OrderDbHelper helper;
    private Context appContext;

    public static synchronized OrderDbUtils getDefault() {
        if (instance == null) {
            instance = new OrderDbUtils();
        }
        return instance;
    }

    private SQLiteDatabase getDb(Context context) {
        // One helper per application: a new application (a new process) opens its own.
        if (helper == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            helper = new OrderDbHelper(appContext);
        }
        return helper.getWritableDatabase();
    }

    /**
     * 保存订单；同一订单号已存在时更新其内容，保留原先的先后顺序
     */
    public synchronized void saveOrderInfo(Context context, Order order) {
        SQLiteDatabase db = getDb(context);
        ContentValues values = new ContentValues();
        values.put(COL_ORDER_ID, order.getOrderId());
        values.put(COL_PAY_PARAMS, order.getPayParams());
        values.put(COL_PAY_STATE, order.getPayState());
        values.put(COL_REPORT_STATE, order.getReportState());
        if (db.update(TABLE, values, COL_ORDER_ID + "=?", new String[]{order.getOrderId()}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * 最早保存的、支付尚未被服务器确认的订单，没有时为 null
     */
    public synchronized Order queryFirstOrderInfoByPayFail(Context context) {
        return queryFirst(context, COL_PAY_STATE + "=?", Order.PAY_UNCONFIRMED);
    }

    /**
     * 最早保存的、媒体上报失败的订单，没有时为 null
     */
    public synchronized Order queryFirstOrderInfoByReportFail(Context context) {
        return queryFirst(context, COL_REPORT_STATE + "=?", Order.REPORT_FAILED);
    }

    public synchronized void delOrderInfo(Context context, String orderId) {
        getDb(context).delete(TABLE, COL_ORDER_ID + "=?", new String[]{orderId});
    }

    private Order queryFirst(Context context, String selection, int state) {
        Cursor cursor = getDb(context).query(TABLE, null, selection, new String[]{String.valueOf(state)},
                null, null, COL_ID + " ASC", "1");
        try {
            if (cursor.moveToFirst()) {
                return new Order(cursor.getString(cursor.getColumnIndexOrThrow(COL_ORDER_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COL_PAY_PARAMS)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(COL_PAY_STATE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(COL_REPORT_STATE)));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private static class OrderDbHelper extends SQLiteOpenHelper {

        OrderDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_ORDER_ID + " TEXT NOT NULL UNIQUE, "
                    + COL_PAY_PARAMS + " TEXT, "
                    + COL_PAY_STATE + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_REPORT_STATE + " INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
