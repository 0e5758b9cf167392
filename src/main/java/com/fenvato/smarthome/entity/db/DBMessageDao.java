/*
 * Maps DBMessage objects to rows of the DBMESSAGE SQLite table and back; AbstractDao calls these
 * hooks during inserts, updates, loads and queries. Each column's position is fixed in four places
 * that must agree: the Properties ordinals, the createTable column list, the 1-based bind indexes
 * (ordinal plus one) and the cursor offsets in readKey and both readEntity methods. The two
 * converter fields translate the enum columns on the way in and out. The id column is the key, and
 * a null id lets SQLite choose the rowid on insert.
 */
package com.fenvato.smarthome.entity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.fenvato.smarthome.entity.emun.MessageDeviceTypeEnum;
import com.fenvato.smarthome.entity.emun.MessageDeviceTypeEnum.MessageDeviceTypeConverter;
import com.fenvato.smarthome.entity.emun.MessageTypeEnum;
import com.fenvato.smarthome.entity.emun.MessageTypeEnum.MessageTypeConverter;

/**
 * DAO for table "DBMESSAGE", in the form greenDAO 3.2.2 generates. The enums are stored as their
 * names through their converters.
 */
public class DBMessageDao extends AbstractDao<DBMessage, Long> {

    /**
     * Must equal the table name written literally in createTable and dropTable, because those
     * build their SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "DBMESSAGE";

    /**
     * Properties of entity DBMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the table and in cursor rows; the last is
         * the SQL column name, which for the key is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property MsgType = new Property(4, String.class, "msgType", false, "MSG_TYPE");
        public final static Property SubType = new Property(5, String.class, "subType", false, "SUB_TYPE");
        public final static Property FamilyId = new Property(6, Long.class, "familyId", false, "FAMILY_ID");
        public final static Property EventTime = new Property(7, Long.class, "eventTime", false, "EVENT_TIME");
        public final static Property See = new Property(8, boolean.class, "see", false, "SEE");
        public final static Property Read = new Property(9, boolean.class, "read", false, "READ");
        public final static Property UserId = new Property(10, long.class, "userId", false, "USER_ID");
    }

    /**
     * One converter instance per enum column, shared by every bind and read this DAO performs.
     */
    private final MessageTypeConverter msgTypeConverter = new MessageTypeConverter();
    private final MessageDeviceTypeConverter subTypeConverter = new MessageDeviceTypeConverter();

    public DBMessageDao(DaoConfig config) {
        super(config);
    }

    public DBMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table;
        // DaoMaster.OpenHelper.onCreate passes false, so creation fails there if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBMESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"DATA\" TEXT," + // 3: data
                "\"MSG_TYPE\" TEXT," + // 4: msgType
                "\"SUB_TYPE\" TEXT," + // 5: subType
                "\"FAMILY_ID\" INTEGER," + // 6: familyId
                "\"EVENT_TIME\" INTEGER," + // 7: eventTime
                "\"SEE\" INTEGER NOT NULL ," + // 8: see
                "\"READ\" INTEGER NOT NULL ," + // 9: read
                "\"USER_ID\" INTEGER NOT NULL );"); // 10: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBMessage entity) {
        // Statements may be reused across entities, so bindings are cleared first; a field skipped
        // below because it is null then binds as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound inserts NULL into the INTEGER PRIMARY KEY column, which
        // SQLite replaces with a new rowid; updateKeyAfterInsert then copies that rowid back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }

        MessageTypeEnum msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(5, msgTypeConverter.convertToDatabaseValue(msgType));
        }

        MessageDeviceTypeEnum subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(6, subTypeConverter.convertToDatabaseValue(subType));
        }

        Long familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindLong(7, familyId);
        }

        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(8, eventTime);
        }
        // see and read are stored as 1 or 0 and userId as a plain long, matching their NOT NULL
        // columns, so these three are always bound.
        stmt.bindLong(9, entity.getSee() ? 1L : 0L);
        stmt.bindLong(10, entity.getRead() ? 1L : 0L);
        stmt.bindLong(11, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBMessage entity) {
        // Same bindings as the DatabaseStatement variant, but for a raw Android SQLiteStatement;
        // any column change must be made in both methods.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }

        MessageTypeEnum msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(5, msgTypeConverter.convertToDatabaseValue(msgType));
        }

        MessageDeviceTypeEnum subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(6, subTypeConverter.convertToDatabaseValue(subType));
        }

        Long familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindLong(7, familyId);
        }

        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(8, eventTime);
        }
        stmt.bindLong(9, entity.getSee() ? 1L : 0L);
        stmt.bindLong(10, entity.getRead() ? 1L : 0L);
        stmt.bindLong(11, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and column k is read at
        // offset plus k, so the same code can read rows whose columns do not begin at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBMessage readEntity(Cursor cursor, int offset) {
        // Builds a new entity, passing the arguments in column order; nullable columns become
        // null, and each flag becomes true for any nonzero stored value.
        DBMessage entity = new DBMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
                cursor.isNull(offset + 4) ? null : msgTypeConverter.convertToEntityProperty(cursor.getString(offset + 4)), // msgType
                cursor.isNull(offset + 5) ? null : subTypeConverter.convertToEntityProperty(cursor.getString(offset + 5)), // subType
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // familyId
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // eventTime
                cursor.getShort(offset + 8) != 0, // see
                cursor.getShort(offset + 9) != 0, // read
                cursor.getLong(offset + 10) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgType(cursor.isNull(offset + 4) ? null : msgTypeConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setSubType(cursor.isNull(offset + 5) ? null : subTypeConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setFamilyId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEventTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSee(cursor.getShort(offset + 8) != 0);
        entity.setRead(cursor.getShort(offset + 9) != 0);
        entity.setUserId(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBMessage entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
