/*
 * Stores local accounts and pending Google purchases in one SQLite file. The ACCOUNT table is
 * written with raw SQL and ContentValues, keyed by USER_ID, and read back into Account objects
 * ordered by LAST_LOGIN_TIME_STAMP descending. PayInfo rows go through a greenDAO PayInfoDao built
 * over the same open database. One instance is created lazily and shared, and its constructor
 * opens the database, so the first getManager call creates the file and both tables.
 */
package com.allelor.netApi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allelor.netApi.db.dao.DaoSession;
import com.allelor.netApi.db.dao.PayInfoDao;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.db.model.PayInfo;

import org.greenrobot.greendao.database.StandardDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The local accounts (one row per user id, newest login first) and the Google purchases not yet
 * confirmed by the server (through PayInfoDao).
 */
public class AccountDBManager {

    private static final String DB_NAME = "sdk_account.db";
    private static final String ACCOUNT = "ACCOUNT";
    /**
     * Built on the first getManager call and kept for the rest of the process.
     */
    private static AccountDBManager manager;

    private final SQLiteDatabase db;
    private final PayInfoDao payInfoDao;

    private AccountDBManager(Context context) {
        // Version 1 with the application context, so the helper holds no activity; onCreate runs
        // only when the database file is first created.
        db = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + ACCOUNT + " (USER_ID TEXT PRIMARY KEY, ACCOUNT_TYPE INTEGER, IS_LOGIN INTEGER,"
                        + " ACCESS_TOKEN TEXT, BACK_INFO TEXT, LAST_LOGIN_TIME_STAMP INTEGER, PSW TEXT, IS_NEW INTEGER,"
                        + " IS_REAL_NAME INTEGER, PAY_WAY INTEGER, USERNAME TEXT, REAL_WAY INTEGER, IS_BIND INTEGER)");
                // Creates the greenDAO PayInfo table in the same file; true adds IF NOT EXISTS.
                PayInfoDao.createTable(new StandardDatabase(db), true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // The session wraps the same SQLiteDatabase, so account and purchase writes share one
        // connection.
        payInfoDao = new DaoSession(new StandardDatabase(db)).getPayInfoDao();
    }

    /**
     * synchronized so two threads cannot both build an instance; the context matters only on the
     * first call.
     */
    public static synchronized AccountDBManager getManager(Context context) {
        if (manager == null) {
            manager = new AccountDBManager(context);
        }
        return manager;
    }

    // ---------------------------------------------------------------- accounts

    // Inserts the account, or replaces the stored one with the same user id.
    public void saveAccount(Account account) {
        // USER_ID is the primary key, so a second save for the same user replaces the whole row
        // rather than adding one.
        db.insertWithOnConflict(ACCOUNT, null, values(account), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateAccount(Account account) {
        // Changes nothing when no row has this user id; unlike saveAccount it never inserts.
        db.update(ACCOUNT, values(account), "USER_ID = ?", new String[]{account.getUserId()});
    }

    public void deleteAccount(Account account) {
        db.delete(ACCOUNT, "USER_ID = ?", new String[]{account.getUserId()});
    }

    public Account getAccount(String userId) {
        List<Account> accounts = queryAccounts("USER_ID = ?", new String[]{userId});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    // Newest login first.
    public List<Account> getAllAccount() {
        return queryAccounts(null, null);
    }

    public int getAccountCount() {
        return getAllAccount().size();
    }

    // The account that logged in last, logged in now or not.
    public Account lastTimeLoginAccount() {
        List<Account> accounts = getAllAccount();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    // The account that is logged in now, or null.
    public Account getLoginAccount() {
        // If several rows are marked logged in, the one with the newest login time wins because of
        // the query's ordering.
        List<Account> accounts = queryAccounts("IS_LOGIN = ?", new String[]{String.valueOf(Account.LOGIN)});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    private List<Account> queryAccounts(String selection, String[] args) {
        List<Account> accounts = new ArrayList<>();
        // Every query sorts by LAST_LOGIN_TIME_STAMP descending, which is what makes index 0 the
        // newest login in the single-result methods.
        Cursor c = db.query(ACCOUNT, null, selection, args, null, null, "LAST_LOGIN_TIME_STAMP DESC");
        try {
            while (c.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter, but
                // a missing column throws. The Account constructor's first argument is passed as
                // null.
                accounts.add(new Account(null, c.getInt(c.getColumnIndexOrThrow("ACCOUNT_TYPE")),
                        c.getInt(c.getColumnIndexOrThrow("IS_LOGIN")), c.getString(c.getColumnIndexOrThrow("ACCESS_TOKEN")),
                        c.getString(c.getColumnIndexOrThrow("BACK_INFO")), c.getString(c.getColumnIndexOrThrow("USER_ID")),
                        c.getLong(c.getColumnIndexOrThrow("LAST_LOGIN_TIME_STAMP")), c.getString(c.getColumnIndexOrThrow("PSW")),
                        c.getInt(c.getColumnIndexOrThrow("IS_NEW")), c.getInt(c.getColumnIndexOrThrow("IS_REAL_NAME")),
                        c.getInt(c.getColumnIndexOrThrow("PAY_WAY")), c.getString(c.getColumnIndexOrThrow("USERNAME")),
                        c.getInt(c.getColumnIndexOrThrow("REAL_WAY")), c.getInt(c.getColumnIndexOrThrow("IS_BIND"))));
            }
        } finally {
            // Closed in finally, so a throwing column lookup does not leak the cursor.
            c.close();
        }
        return accounts;
    }

    /**
     * Puts all thirteen columns, so both replace and update overwrite every stored field with the
     * Account's values.
     */
    private static ContentValues values(Account account) {
        ContentValues v = new ContentValues();
        v.put("USER_ID", account.getUserId());
        v.put("ACCOUNT_TYPE", account.getAccountType());
        v.put("IS_LOGIN", account.getIsLogin());
        v.put("ACCESS_TOKEN", account.getAccessToken());
        v.put("BACK_INFO", account.getBackInfo());
        v.put("LAST_LOGIN_TIME_STAMP", account.getLastLoginTimeStamp());
        v.put("PSW", account.getPsw());
        v.put("IS_NEW", account.getIsNew());
        v.put("IS_REAL_NAME", account.getIsRealName());
        v.put("PAY_WAY", account.getPayWay());
        v.put("USERNAME", account.getUsername());
        v.put("REAL_WAY", account.getRealWay());
        v.put("IS_BIND", account.getIsBind());
        return v;
    }

    // ---------------------------------------------------------------- Google purchases

    public void savePayInfo(PayInfo payInfo) {
        payInfoDao.insert(payInfo);
    }

    public void updatePayInfo(PayInfo payInfo) {
        payInfoDao.update(payInfo);
    }

    // The purchase stored with this original JSON, or null.
    public PayInfo getPayInfo(String googleOriginalJson) {
        // limit(1) keeps unique() from throwing when two stored purchases share the JSON; with no
        // match it returns null.
        return payInfoDao.queryBuilder().where(PayInfoDao.Properties.GoogleOriginalJson.eq(googleOriginalJson)).limit(1).unique();
    }

    // Deletes the stored purchases with this one's order id; callers may pass a PayInfo holding
    // only the order id, or none.
    public void deletePayInfo(PayInfo payInfo) {
        if (payInfo == null) {
            return;
        }
        // Matches on order id alone, so every stored purchase with that id is removed in one
        // delete statement.
        payInfoDao.queryBuilder().where(PayInfoDao.Properties.GoogleOrderId.eq(payInfo.getGoogleOrderId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // Every stored purchase the server has not confirmed yet.
    public List<PayInfo> getFailPayInfoList() {
        return payInfoDao.loadAll();
    }
}
