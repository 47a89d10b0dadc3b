/*
 * Creates the tblBusiness table on first open and maps its rows to Business objects for reads and
 * updates. Both lookups share readBusiness, which reads columns by name, and updateBusiness writes
 * the same six data columns back, matched by businessId. businessId is an autoincremented integer
 * key that this class reads and matches as a string.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.Business;

/**
 * The app's SQLite database of saved businesses (table tblBusiness).
 */
public class BusinessDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "brandpost.db";
    /**
     * onUpgrade is empty, so raising this version would run it without changing the table.
     */
    public static final int DATABASE_VERSION = 1;

    public BusinessDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // businessImage holds raw bytes as a BLOB; the other detail columns are TEXT.
        db.execSQL("CREATE TABLE tblBusiness (businessId INTEGER PRIMARY KEY AUTOINCREMENT, businessName TEXT, "
                + "businessEmail TEXT, businessWebSite TEXT, businessContactNo TEXT, businessAddress TEXT, "
                + "businessImage BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every stored business, in the order of their ids.
     */
    public ArrayList<Business> getAllBusinesses() {
        ArrayList<Business> businesses = new ArrayList<>();
        // A null projection selects every column, which readBusiness needs. Rows come back ordered
        // by businessId. try-with-resources closes the cursor, and an empty table gives an empty
        // list, never null.
        try (Cursor cursor = getReadableDatabase().query("tblBusiness", null, null, null, null, null, "businessId")) {
            while (cursor.moveToNext()) {
                businesses.add(readBusiness(cursor));
            }
        }
        return businesses;
    }

    /**
     * Returns the business with this id, or null when there is none.
     */
    public Business getBusiness(String businessId) {
        // The id is bound as a selection argument rather than joined into the SQL text.
        try (Cursor cursor = getReadableDatabase().query("tblBusiness", null, "businessId=?",
                new String[]{businessId}, null, null, null)) {
            // moveToFirst is false when no row matched, which yields null.
            return cursor.moveToFirst() ? readBusiness(cursor) : null;
        }
    }

    /**
     * Stores the fields of the business under its id; true when a row changed.
     */
    public boolean updateBusiness(Business business) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("businessName", business.name);
        contentValues.put("businessEmail", business.email);
        contentValues.put("businessWebSite", business.website);
        contentValues.put("businessContactNo", business.contactNo);
        contentValues.put("businessAddress", business.address);
        contentValues.put("businessImage", business.image);
        // update returns the number of rows changed, so an id with no row gives 0 and false. Null
        // fields are written as SQL NULL.
        return getWritableDatabase().update("tblBusiness", contentValues, "businessId=?",
                new String[]{business.businessId}) > 0;
    }

    private static Business readBusiness(Cursor cursor) {
        Business business = new Business();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
        // cursor.
        business.businessId = cursor.getString(cursor.getColumnIndexOrThrow("businessId"));
        business.name = cursor.getString(cursor.getColumnIndexOrThrow("businessName"));
        business.email = cursor.getString(cursor.getColumnIndexOrThrow("businessEmail"));
        business.website = cursor.getString(cursor.getColumnIndexOrThrow("businessWebSite"));
        business.contactNo = cursor.getString(cursor.getColumnIndexOrThrow("businessContactNo"));
        business.address = cursor.getString(cursor.getColumnIndexOrThrow("businessAddress"));
        business.image = cursor.getBlob(cursor.getColumnIndexOrThrow("businessImage"));
        return business;
    }
}
