/*
 * Maps PayInfo objects to rows of the PAY_INFO SQLite table for the greenDAO base class
 * AbstractDao, keyed by a Long id. The Properties class fixes each field's ordinal. That ordinal
 * is the field's cursor offset in both readEntity methods, and the ordinal plus one is its bind
 * position in both bindValues methods. createTable lays out the columns in that same order. On
 * insert a row is bound from the entity, and updateKeyAfterInsert then copies the generated row id
 * back into it.
 */
package com.allelor.netApi.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allelor.netApi.db.model.PayInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAY_INFO".
*/
public class PayInfoDao extends AbstractDao<PayInfo, Long> {

    public static final String TABLENAME = "PAY_INFO";

    /**
     * Properties of entity PayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, with the primary-key flag set, maps to the _id column; every later ordinal N
         * is read at cursor offset + N and bound at statement position N + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoogleOrderId = new Property(1, String.class, "googleOrderId", false, "GOOGLE_ORDER_ID");
        /**
         * The property name keeps the capital P of the PayInfo field it mirrors.
         */
        public final static Property PurchaseTime = new Property(2, long.class, "PurchaseTime", false, "PURCHASE_TIME");
        public final static Property DeveloperPayload = new Property(3, String.class, "developerPayload", false, "DEVELOPER_PAYLOAD");
        public final static Property GoogleOriginalJson = new Property(4, String.class, "googleOriginalJson", false, "GOOGLE_ORIGINAL_JSON");
        public final static Property GoogleSignature = new Property(5, String.class, "googleSignature", false, "GOOGLE_SIGNATURE");
        /**
         * IsSent, UnConfirm and SetnTime are int properties stored in INTEGER columns, so they are
         * read back with getInt.
         */
        public final static Property IsSent = new Property(6, int.class, "isSent", false, "IS_SENT");
        public final static Property UnConfirm = new Property(7, int.class, "unConfirm", false, "UN_CONFIRM");
        public final static Property SetnTime = new Property(8, int.class, "setnTime", false, "SETN_TIME");
    }


    public PayInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form also hands the owning DaoSession to the base class.
     */
    public PayInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, so each string field must be set before insert; as
        // an INTEGER PRIMARY KEY, _id is the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GOOGLE_ORDER_ID\" TEXT NOT NULL ," + // 1: googleOrderId
                "\"PURCHASE_TIME\" INTEGER NOT NULL ," + // 2: PurchaseTime
                "\"DEVELOPER_PAYLOAD\" TEXT NOT NULL ," + // 3: developerPayload
                "\"GOOGLE_ORIGINAL_JSON\" TEXT NOT NULL ," + // 4: googleOriginalJson
                "\"GOOGLE_SIGNATURE\" TEXT NOT NULL ," + // 5: googleSignature
                "\"IS_SENT\" INTEGER NOT NULL ," + // 6: isSent
                "\"UN_CONFIRM\" INTEGER NOT NULL ," + // 7: unConfirm
                "\"SETN_TIME\" INTEGER NOT NULL );"); // 8: setnTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayInfo entity) {
        // Clearing first matters because statements are reused: without it, a null id would leave
        // the previous entity's id bound at position 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL so SQLite generates the key; for example, a new PayInfo
        // may get row 7, which updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getGoogleOrderId());
        stmt.bindLong(3, entity.getPurchaseTime());
        stmt.bindString(4, entity.getDeveloperPayload());
        stmt.bindString(5, entity.getGoogleOriginalJson());
        stmt.bindString(6, entity.getGoogleSignature());
        stmt.bindLong(7, entity.getIsSent());
        stmt.bindLong(8, entity.getUnConfirm());
        stmt.bindLong(9, entity.getSetnTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayInfo entity) {
        // Same binding as the DatabaseStatement overload, here for the raw Android statement; both
        // overloads must change together when a column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getGoogleOrderId());
        stmt.bindLong(3, entity.getPurchaseTime());
        stmt.bindString(4, entity.getDeveloperPayload());
        stmt.bindString(5, entity.getGoogleOriginalJson());
        stmt.bindString(6, entity.getGoogleSignature());
        stmt.bindLong(7, entity.getIsSent());
        stmt.bindLong(8, entity.getUnConfirm());
        stmt.bindLong(9, entity.getSetnTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL _id, which keeps "no key" distinct from key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PayInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 8, and offset shifts them when the row's
        // columns do not start at index 0.
        PayInfo entity = new PayInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // googleOrderId
            cursor.getLong(offset + 2), // PurchaseTime
            cursor.getString(offset + 3), // developerPayload
            cursor.getString(offset + 4), // googleOriginalJson
            cursor.getString(offset + 5), // googleSignature
            cursor.getInt(offset + 6), // isSent
            cursor.getInt(offset + 7), // unConfirm
            cursor.getInt(offset + 8) // setnTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PayInfo entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoogleOrderId(cursor.getString(offset + 1));
        entity.setPurchaseTime(cursor.getLong(offset + 2));
        entity.setDeveloperPayload(cursor.getString(offset + 3));
        entity.setGoogleOriginalJson(cursor.getString(offset + 4));
        entity.setGoogleSignature(cursor.getString(offset + 5));
        entity.setIsSent(cursor.getInt(offset + 6));
        entity.setUnConfirm(cursor.getInt(offset + 7));
        entity.setSetnTime(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PayInfo entity, long rowId) {
        // rowId is the value SQLite assigned to _id, because an INTEGER PRIMARY KEY column is the
        // row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PayInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PayInfo entity) {
        // Unlike getKey, this requires a non-null entity; true means an id is present, as after
        // insert or load.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
