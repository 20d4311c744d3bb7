/*
 * Keeps two SQLite tables of package names, one for game apps and one for checked apps, through
 * SQLiteOpenHelper. onCreate builds them on first open, and onUpgrade drops and rebuilds them. The
 * add methods insert one row per call without looking for an existing one, so the same package can
 * be stored more than once. The is-methods and getGameApp look a package up by equality on
 * packagename and read only the first matching row. The list methods read whole tables, and
 * getAllGameApps also asks GbUtils whether each package is installed before building AppInfo
 * entries with its label and icon.
 */
package com.talbedor.game.pubg.booster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbedor.game.pubg.booster.objects.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes onUpgrade drop both tables, and
     * every stored package name is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AppGameDB";
    private static final String TABLE_GAMEAPPS = "game_apps";
    private static final String TABLE_CHECKEDAPPS = "checked_apps";

    private static final String KEY_ID = "id";
    private static final String KEY_PACKAGENAME = "packagename";

    /**
     * Projection for the lookups: index 0 is id and index 1 is packagename, which is why the
     * readers call getString(1).
     */
    private static final String[] COLUMNS = {KEY_ID, KEY_PACKAGENAME};

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column names are written literally here, so they must stay equal to KEY_ID and
        // KEY_PACKAGENAME or the queries built from those constants will fail. AUTOINCREMENT gives
        // each insert a new id, and packagename has no UNIQUE constraint.
        String CREATE_GAMEAPPS_TABLE = "CREATE TABLE " + TABLE_GAMEAPPS + " ( " + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "packagename TEXT) ";
        String CREATE_CHECKEDAPPS_TABLE = "CREATE TABLE " + TABLE_CHECKEDAPPS + " ( " + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "packagename TEXT) ";
        sqLiteDatabase.execSQL(CREATE_GAMEAPPS_TABLE);
        sqLiteDatabase.execSQL(CREATE_CHECKEDAPPS_TABLE);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_GAMEAPPS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CHECKEDAPPS);
        // Calling onCreate after the drops gives the same empty schema as a fresh install.
        this.onCreate(sqLiteDatabase);
    }


    /*ADD APP*/
    public void addGameApp(GameApp gameApp){
        Log.d("addGameApp", gameApp.toString());

        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Only the package name is stored; SQLite fills the id column.
        values.put(KEY_PACKAGENAME, gameApp.getPackageName());

        // insert reports failure through its return value, which this method does not read.
        db.insert(TABLE_GAMEAPPS, null, values);

        // Close DB
        db.close();
    }

    /**
     * Same as addGameApp but writes to the checked-apps table; a package can be in both tables
     * independently of each other.
     */
    public void addCheckedApp(GameApp gameApp){
        Log.d("addCheckedApp", gameApp.toString());

        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_PACKAGENAME, gameApp.getPackageName());

        db.insert(TABLE_CHECKEDAPPS, null, values);

        // Close DB
        db.close();
    }

    /*GETTING AN APP*/
    public boolean isGameAppSelected(String packagename){

        // Get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // The package name is bound as a selection argument, not joined into the SQL text.
        // String.valueOf turns a null argument into the text "null", so a null lookup searches for
        // that string.
        Cursor cursor =
                db.query(TABLE_GAMEAPPS,
                        COLUMNS,
                        " packagename = ?",
                        new String[] { String.valueOf(packagename) }, //selection args
                        null,
                        null,
                        null
                        );

        // moveToFirst already returns false on an empty result, so the count check only repeats
        // it; with duplicate rows only the first is read.
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1){

                String getPackageName = cursor.getString(1);

                // The row came from an equality match on the same value, so this comparison
                // repeats the filter.
                if (getPackageName.equals(packagename)){
                    cursor.close();
                    return true;
                }else {
                    cursor.close();
                    return false;
                }
        }else {
            if (cursor != null){
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Unlike isGameAppSelected, any exception while opening or querying becomes false, so callers
     * cannot tell a missing row from a database error.
     */
    public boolean isAppChecked(String packagename){

        try {

            // Get reference to readable DB
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor =
                    db.query(TABLE_CHECKEDAPPS,
                            COLUMNS,
                            " packagename = ?",
                            new String[] { String.valueOf(packagename) }, //selection args
                            null,
                            null,
                            null
                    );

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1){

                String getPackageName = cursor.getString(1);

                if (getPackageName.equals(packagename)){
                    cursor.close();
                    return true;
                }else {
                    cursor.close();
                    return false;
                }

            }else {
                if (cursor != null){
                    cursor.close();
                }
                return false;
            }

        }catch (Exception e){
            return false;
        }


    }

    /**
     * Returns a GameApp with only its package name set, or null when no row matches; the stored id
     * is not copied.
     */
    public GameApp getGameApp(String packagename){

        // Get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(TABLE_GAMEAPPS,
                        COLUMNS,
                        " packagename = ?",
                        new String[] { String.valueOf(packagename) }, //selection args
                        null,
                        null,
                        null
                );

        if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1){

                GameApp gameApp = new GameApp();
                gameApp.setPackageName(cursor.getString(1));
                cursor.close();

                return gameApp;

        }else {
            if (cursor != null) cursor.close();
            return null;
        }

    }


    /**
     * Stored packages that are not installed are skipped, so the result can be shorter than the
     * table. Once the query has run, the first element is an empty AppInfo; a table with three
     * packages, two of them installed, yields three entries. If opening the database throws, the
     * list comes back empty.
     */
    public ArrayList<AppInfo> getAllGameApps(Context context){
        ArrayList<AppInfo> appsList = new ArrayList<AppInfo>();

        Cursor cursor = null;

        String query = "SELECT  * FROM " + TABLE_GAMEAPPS;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            // Empty placeholder entry at the head of the list
            AppInfo everything = new AppInfo();
            appsList.add(everything);

            if (cursor.moveToFirst()) {
                do {
                    String appsPackagename = cursor.getString(1);

                    // Installation is checked first, and only installed packages get the label and
                    // icon lookups, which use the same context.
                    boolean InstalledApp = GbUtils.isAppInstalled(appsPackagename, context);
                    if (InstalledApp){
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppName(GbUtils.getApplicationLabelByPackageName(appsPackagename, context));
                        appInfo.setAppIcon(GbUtils.getAppIconByPackageName(appsPackagename, context));
                        appInfo.setAppPackage(appsPackagename);

                        appsList.add(appInfo);
                    }


                } while (cursor.moveToNext());
            }
        }catch (SQLException sqlex){
            Log.d("exOpenDb", "Can't open db");
        }catch (Exception ex){
            Log.d("exOpenDb", "Can't open db");
        }finally {

            // finally closes the cursor on both the normal and the exception path; the database
            // itself is left open here.
            if (cursor != null) {
                cursor.close();
            }

        }

        return appsList;
    }

    /**
     * Returns the raw package names from the game-apps table in table order, duplicates included,
     * with no installation check. On an exception, the names collected so far are returned.
     */
    public List<String> getAllPckageNames(Context context){
        List<String> appsPackgeNameList = new ArrayList<String>();
        Cursor cursor = null;


        String query = "SELECT  * FROM " + TABLE_GAMEAPPS;

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            // go over each row and add its package name to the list
            if (cursor.moveToFirst()) {
                do {
                    String appsPackagename = cursor.getString(1);

                    appsPackgeNameList.add(appsPackagename);

                } while (cursor.moveToNext());
            }

            // Unlike getAllGameApps, this closes the database after reading; the cursor is closed
            // afterwards in finally.
            db.close();

        }catch (SQLException sqlex){
            Log.d("exOpenDb", "Can't open db");
        }catch (Exception ex){
            Log.d("exOpenDb", "Can't open db");
        }finally {
            if (cursor != null){
                cursor.close();
            }


        }

        return appsPackgeNameList;

    }

    /**
     * Same as getAllPckageNames but reads the checked-apps table, and does not close the database.
     */
    public List<String> getAllCheckedPackageNames(Context context){
        List<String> appsPackgeNameList = new ArrayList<String>();

        Cursor cursor = null;

        String query = "SELECT  * FROM " + TABLE_CHECKEDAPPS;


        try {

            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            // go over each row and add its package name to the list
            if (cursor.moveToFirst()) {
                do {
                    String appsPackagename = cursor.getString(1);

                    appsPackgeNameList.add(appsPackagename);

                } while (cursor.moveToNext());
            }

        }catch (SQLException sqlex){
            Log.d("exOpenDb", "Can't open db");
        }catch (Exception ex){
            Log.d("exOpenDb", "Can't open db");
        }finally {
            if (cursor != null){
                cursor.close();
            }

        }

        return appsPackgeNameList;

    }


    public void deleteGameApp(GameApp gameApp){

        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes every row with this package name, so duplicates left by repeated addGameApp
        // calls are deleted together.
        db.delete(TABLE_GAMEAPPS,
                "packagename = ?",
                new String[] {
                        String.valueOf(gameApp.getPackageName())
                });

        db.close();

        Log.d("deleteGameApp", gameApp.toString());

    }



}
