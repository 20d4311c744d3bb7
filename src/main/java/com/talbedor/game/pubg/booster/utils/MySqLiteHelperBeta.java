/*
 * Stores one row per package in an apps table keyed by pkgName, with four integer flags: ignored,
 * game, in boost and system app. The queries treat 1 as set and 0 as not set. A single instance,
 * built on the application context, is shared through getInstance. Writes go through addApp and
 * the setAppAs methods, each of which updates one flag by package name. Readers map rows back into
 * App objects by column position, and several also filter on whether the package is installed and
 * on GbUtils.isPubg. When a query fails, lookups return an empty list, a blank App or false
 * instead of throwing.
 */
package com.talbedor.game.pubg.booster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbedor.game.pubg.booster.models.App;

import java.util.ArrayList;

public class MySqLiteHelperBeta extends SQLiteOpenHelper {

    /**
     * This is a separate database file from the one MySQLiteHelper opens, so the two helpers share
     * no tables.
     */
    private static final String dbName = "ArcadeBoosterDB";
    private static final int dbVersion = 1;

    /**
     * Created lazily by getInstance and then kept in this static field.
     */
    private static MySqLiteHelperBeta mInstance = null;

    // Table names
    private static final String TABLE_APPS = "apps";

    // Columns for apps table
    private static final String PKG_NAME = "pkgName";
    private static final String IS_IGNORED = "isIgnored";
    private static final String IS_GAME = "isGame";
    private static final String IS_IN_BOOST = "isInBoost";
    private static final String IS_SYSTEM_APP = "isSystemApp";

    /**
     * Projection order used by the isApp checks: pkgName 0, isIgnored 1, isGame 2, isInBoost 3,
     * isSystemApp 4. It matches the table's declared column order, which the SELECT * readers also
     * rely on.
     */
    private static final String[] COLUMNS = {PKG_NAME, IS_IGNORED, IS_GAME, IS_IN_BOOST, IS_SYSTEM_APP};

    private MySqLiteHelperBeta(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context;
    }

    /**
     * Set only by the constructor; the query methods that need a context take one as a parameter
     * instead.
     */
    Context context;
    public static MySqLiteHelperBeta getInstance(Context context) {

        /**
         * use the application context so that an Activity's
         * context is not accidentally leaked
         */
        if (mInstance == null) {
            // Only the first caller's context is used; later calls return the existing instance
            // whatever context they pass.
            mInstance = new MySqLiteHelperBeta(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here fixes the indexes 0 to 4 that every reader passes to getString and
        // getInt, so adding or reordering columns means updating all of them. pkgName is the
        // primary key, so a second row for the same package is rejected.
        String createApps_table = "CREATE TABLE apps(pkgName text primary Key, isIgnored int, isGame int, isInBoost int, isSystemApp int);";
        db.execSQL(createApps_table);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
        // The table is dropped and rebuilt empty, so every stored flag is lost on upgrade.
        this.onCreate(db);
    }

    /*ADD APP*/
    public void addApp(App app){

        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Because pkgName is the primary key, inserting a package that already exists fails inside
        // insert, which returns -1 instead of throwing. Callers can check isAppExist first.
        values.put(PKG_NAME, app.getPkgName());

        values.put(IS_IGNORED, app.getIsIgnored());
        values.put(IS_GAME, app.getIsGame());
        values.put(IS_IN_BOOST, app.getIsInBoost());
        values.put(IS_SYSTEM_APP, app.getIsSystemApp());

        db.insert(TABLE_APPS, null, values);

        db.close();
    }

    /*GETTING AN APP*/
    public App getApp(String packagename){

        // The App is created before the query, so a missing package or a failed query returns an
        // App with whatever its constructor sets, not null.
        App app = new App();

        String query = "SELECT * FROM " + TABLE_APPS + " WHERE " + PKG_NAME + " = ?;";

        Cursor cursor = null;

        try {
            // Get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            // Only the first matching row is read; with pkgName as primary key there is at most
            // one.
            cursor = db.rawQuery(query, new String[] { String.valueOf(packagename) });

            if (cursor.moveToFirst()){

                String pkgName = cursor.getString(0);
                int isIgnored = cursor.getInt(1);
                int isGame = cursor.getInt(2);
                int isInBoost = cursor.getInt(3);
                int isSystemApp = cursor.getInt(4);

                app.setPkgName(pkgName);
                app.setIsIgnored(isIgnored);
                app.setIsGame(isGame);
                app.setIsInBoost(isInBoost);
                app.setIsSystemApp(isSystemApp);

            }

            // The cursor is closed here on success and in each catch on failure, which covers both
            // paths without a finally block.
            cursor.close();

        }catch (SQLException sqlex){
            Log.d("exOpenDb", "SQLException : " + sqlex.getMessage());
            if (cursor!= null){
                cursor.close();
            }
        } catch (Exception ex){
            Log.d("exOpenDb", "Exception : " + ex.getMessage());
            if (cursor!= null){
                cursor.close();
            }

        }

        return app;
    }

    /*GET ALL APPS*/
    public ArrayList<App> getAllApps(){
        // Returns every stored app with no installation filter; on an exception, the apps read so
        // far are kept.
        ArrayList<App> apps = new ArrayList<App>();

        Cursor cursor = null;

        String query = "SELECT * FROM " + TABLE_APPS;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()){
                do {
                    App app = new App();

                    String pkgName = cursor.getString(0);
                    int isIgnored = cursor.getInt(1);
                    int isGame = cursor.getInt(2);
                    int isInBoost = cursor.getInt(3);
                    int isSystemApp = cursor.getInt(4);

                    app.setPkgName(pkgName);
                    app.setIsIgnored(isIgnored);
                    app.setIsGame(isGame);
                    app.setIsInBoost(isInBoost);
                    app.setIsSystemApp(isSystemApp);

                    apps.add(app);

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException sqlExp){
            Log.d("exOpenDb", "SQLException : " + sqlExp.getMessage());
            if (cursor != null){
                cursor.close();
            }
        }catch (Exception e){
            Log.d("exOpenDb", "Exception : " + e.getMessage());
            if (cursor != null){
                cursor.close();
            }

        }

        return apps;
    }

    /*GET ALL IN BOOST STATUS*/
    public ArrayList<String> getAllPkgNamesInBoost(){
        ArrayList<String> apps = new ArrayList<String>();

        Cursor cursor = null;

        // Only the pkgName column is selected, so it is index 0 in this cursor.
        String query = "SELECT pkgName FROM " + TABLE_APPS + " WHERE " + IS_IN_BOOST + " = 1;";

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()){
                do {
                    String pkgName = cursor.getString(0);

                    apps.add(pkgName);

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException sqlExp){
            Log.d("exOpenDb", "SQLException : " + sqlExp.getMessage());
            if (cursor != null){
                cursor.close();
            }
        }catch (Exception e){
            Log.d("exOpenDb", "Exception : " + e.getMessage());
            if (cursor != null){
                cursor.close();
            }

        }

        return apps;
    }

    /*GETTING NO SYSTEM APS*/
    public ArrayList<App> getNoSystemApps(Context context){
        // Returns the rows with isSystemApp = 0 that are installed, leaving out any package that
        // GbUtils.isPubg accepts.
        ArrayList<App> apps = new ArrayList<App>();

        Cursor cursor = null;

        String query = "SELECT * FROM " + TABLE_APPS + " WHERE " + IS_SYSTEM_APP + " = 0;" ;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()){
                do {
                    // A new App is made for every row but added only when both checks pass; rows
                    // that fail are dropped.
                    App app = new App();

                    String pkgName = cursor.getString(0);
                    int isIgnored = cursor.getInt(1);
                    int isGame = cursor.getInt(2);
                    int isInBoost = cursor.getInt(3);
                    int isSystemApp = cursor.getInt(4);

                    // Installation is checked per row against the device, so a package that has
                    // been uninstalled is skipped even though its row remains.
                    boolean installed = GbUtils.isAppInstalled(pkgName, context);

                    // VERIFICA SE APP É INSTALADO
                    if (installed){
                        if (!GbUtils.isPubg(pkgName)) {
                            app.setPkgName(pkgName);
                            app.setIsIgnored(isIgnored);
                            app.setIsGame(isGame);
                            app.setIsInBoost(isInBoost);
                            app.setIsSystemApp(isSystemApp);
                            apps.add(app);
                        }
                    }

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException sqlExp){
            Log.d("exOpenDb", "SQLException : " + sqlExp.getMessage());
            if (cursor != null){
                cursor.close();
            }
        }catch (Exception e){
            Log.d("exOpenDb", "Exception : " + e.getMessage());
            if (cursor != null){
                cursor.close();
            }

        }

        return apps;
    }

    /*GETTING SYSTEM APPS*/
    public ArrayList<App> getSystemApps(Context context){
        // Returns the rows with isSystemApp = 1 that are still installed; unlike getNoSystemApps,
        // there is no isPubg filter.
        ArrayList<App> apps = new ArrayList<App>();

        Cursor cursor = null;

        String query = "SELECT * FROM " + TABLE_APPS + " WHERE " + IS_SYSTEM_APP + " = 1;" ;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()){
                do {
                    App app = new App();

                    String pkgName = cursor.getString(0);
                    int isIgnored = cursor.getInt(1);
                    int isGame = cursor.getInt(2);
                    int isInBoost = cursor.getInt(3);
                    int isSystemApp = cursor.getInt(4);

                    boolean installed = GbUtils.isAppInstalled(pkgName, context);

                    if (installed){
                        app.setPkgName(pkgName);
                        app.setIsIgnored(isIgnored);
                        app.setIsGame(isGame);
                        app.setIsInBoost(isInBoost);
                        app.setIsSystemApp(isSystemApp);
                        apps.add(app);
                    }

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException sqlExp){
            Log.d("exOpenDb", "SQLException : " + sqlExp.getMessage());
            if (cursor != null){
                cursor.close();
            }
        } catch (Exception  e){
            Log.d("exOpenDb", "Exception : " + e.getMessage());
            if (cursor != null){
                cursor.close();
            }

        }

        return apps;
    }

    /*GETTING IGNORED APS*/
    public ArrayList<App> getIgnoredApps(){
        ArrayList<App> apps = new ArrayList<App>();

        Cursor cursor = null;

        // Ignored apps are returned whether or not they are installed.
        String query = "SELECT * FROM " + TABLE_APPS + " WHERE " + IS_IGNORED + " = 1;" ;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()){
                do {
                    App app = new App();

                    String pkgName = cursor.getString(0);
                    int isIgnored = cursor.getInt(1);
                    int isGame = cursor.getInt(2);
                    int isInBoost = cursor.getInt(3);
                    int isSystemApp = cursor.getInt(4);

                    app.setPkgName(pkgName);
                    app.setIsIgnored(isIgnored);
                    app.setIsGame(isGame);
                    app.setIsInBoost(isInBoost);
                    app.setIsSystemApp(isSystemApp);
                    apps.add(app);

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException sqlExp){
            Log.d("exOpenDb", "SQLException : " + sqlExp.getMessage());
            if (cursor != null){
                cursor.close();
            }
        }catch (Exception e){
            Log.d("exOpenDb", "Exception : " + e.getMessage());
            if (cursor != null){
                cursor.close();
            }

        }

        return apps;
    }

    /*GETTING ALL GAME APS*/
    public ArrayList<App> getGameApps(){
        ArrayList<App> apps = new ArrayList<App>();

        Cursor cursor = null;

        // Same shape as getIgnoredApps, filtered on isGame instead, and likewise with no
        // installation check.
        String query = "SELECT * FROM " + TABLE_APPS + " WHERE " + IS_GAME + " = 1;" ;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()){
                do {
                    App app = new App();

                    String pkgName = cursor.getString(0);
                    int isIgnored = cursor.getInt(1);
                    int isGame = cursor.getInt(2);
                    int isInBoost = cursor.getInt(3);
                    int isSystemApp = cursor.getInt(4);

                    app.setPkgName(pkgName);
                    app.setIsIgnored(isIgnored);
                    app.setIsGame(isGame);
                    app.setIsInBoost(isInBoost);
                    app.setIsSystemApp(isSystemApp);

                    apps.add(app);

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException sqlExp){
            Log.d("exOpenDb", "SQLException : " + sqlExp.getMessage());
            if (cursor != null){
                cursor.close();
            }
        }catch (Exception e){
            Log.d("exOpenDb", "Exception : " + e.getMessage());
            if (cursor != null){
                cursor.close();
            }

        }

        return apps;
    }

    /*GETTING ALL IN BOOST APPS*/
    public ArrayList<App> getInBoostApps(Context context){
        ArrayList<App> apps = new ArrayList<App>();

        Cursor cursor = null;

        // Same in-boost selection as getAllPkgNamesInBoost, but with full rows, an installation
        // check, and isPubg packages left out. getInBoostPUBGApps keeps only those.
        String query = "SELECT * FROM " + TABLE_APPS + " WHERE " + IS_IN_BOOST + " = 1;" ;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()){
                do {
                    App app = new App();

                    String pkgName = cursor.getString(0);
                    int isIgnored = cursor.getInt(1);
                    int isGame = cursor.getInt(2);
                    int isInBoost = cursor.getInt(3);
                    int isSystemApp = cursor.getInt(4);

                    boolean instaledApp = GbUtils.isAppInstalled(pkgName, context);
                    // verifica se o app ta instalado
                    if (instaledApp){
                        // verificar se nao eh pubg
                        if (!GbUtils.isPubg(pkgName)){
                            app.setPkgName(pkgName);
                            app.setIsIgnored(isIgnored);
                            app.setIsGame(isGame);
                            app.setIsInBoost(isInBoost);
                            app.setIsSystemApp(isSystemApp);

                            apps.add(app);
                        }
                    }

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException sqlExp){
            Log.d("exOpenDb", "SQLException : " + sqlExp.getMessage());
            if (cursor != null){
                cursor.close();
            }
        }catch (Exception e){
            Log.d("exOpenDb", "Exception : " + e.getMessage());
            if (cursor != null){
                cursor.close();
            }

        }

        return apps;
    }

    /*GETTING ALL IN BOOST PUBG APPS*/
    public ArrayList<App> getInBoostPUBGApps(Context context){
        ArrayList<App> apps = new ArrayList<App>();

        Cursor cursor = null;

        // Uses the same query as getInBoostApps with the isPubg test inverted. So, for the same
        // device state, each installed in-boost app lands in exactly one of the two lists.
        String query = "SELECT * FROM " + TABLE_APPS + " WHERE " + IS_IN_BOOST + " = 1;" ;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()){
                do {
                    App app = new App();

                    String pkgName = cursor.getString(0);
                    int isIgnored = cursor.getInt(1);
                    int isGame = cursor.getInt(2);
                    int isInBoost = cursor.getInt(3);
                    int isSystemApp = cursor.getInt(4);

                    boolean instaledApp = GbUtils.isAppInstalled(pkgName, context);
                    // verifica se o app ta instalado
                    if (instaledApp){
                        // verificar se eh pubg
                        if (GbUtils.isPubg(pkgName)){
                            app.setPkgName(pkgName);
                            app.setIsIgnored(isIgnored);
                            app.setIsGame(isGame);
                            app.setIsInBoost(isInBoost);
                            app.setIsSystemApp(isSystemApp);

                            apps.add(app);
                        }
                    }

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (SQLException sqlExp){
            Log.d("exOpenDb", "SQLException : " + sqlExp.getMessage());
            if (cursor != null){
                cursor.close();
            }
        }catch (Exception e){
            Log.d("exOpenDb", "Exception : " + e.getMessage());
            if (cursor != null){
                cursor.close();
            }

        }

        return apps;
    }

    /*SET NEW VALUE FOR IS IGNORE*/
    public boolean setAppAsIgnored(String pkgName, int isIgnored){
        // Sets isIgnored to the given value on the matching row; a package with no row is left
        // untouched. The method returns true either way, since update's row count is not read.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(IS_IGNORED, isIgnored);

        db.update(TABLE_APPS, cv, PKG_NAME + " = ?", new String[] { String.valueOf(pkgName) });

        // Closing here closes the connection the shared instance holds; the next
        // getWritableDatabase or getReadableDatabase call reopens it.
        db.close();

        return true;
    }

    /*SET NEW VALUE FOR IS GAME*/
    public boolean setAppAsGame(String pkgName){

        // Only ever writes 1; no method here sets isGame back to 0.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(IS_GAME, 1);

        db.update(TABLE_APPS, cv, PKG_NAME + " = ?", new String[] { String.valueOf(pkgName) });

        db.close();

        return true;
    }

    /*SET NEW VALUE FOR IN BOOST APP*/
    public boolean setAppAsInBoost(String pkgName, int isInBoost){

        // Same pattern as setAppAsIgnored, for isInBoost. For example, setAppAsInBoost(pkg, 1)
        // makes pkg appear in getAllPkgNamesInBoost, and passing 0 removes it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(IS_IN_BOOST, isInBoost);

        db.update(TABLE_APPS, cv, PKG_NAME + " = ?", new String[] { String.valueOf(pkgName) });

        db.close();

        return true;
    }

    // VERIFY IF APP EXIST
    public boolean isAppExist(String pkgName){
        try {

            // Get reference to readable DB
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor =
                    db.query(TABLE_APPS,
                            COLUMNS,
                            PKG_NAME + " = ?",
                            new String[] { String.valueOf(pkgName) }, //selection args
                            null,
                            null,
                            null
                    );

            // Any row with this key means the package exists; the string check that follows
            // repeats the WHERE match.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1){

                String getPackageName = cursor.getString(0);

                if (getPackageName.equals(pkgName)){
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
            // Any exception counts as not existing, so a database error looks the same as an
            // absent package.
            return false;
        }
    }

    // VERIFY IF APP IS IN BOOST
    public boolean isAppInBoost(String pkgName){
        try {

            // Get reference to readable DB
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor =
                    db.query(TABLE_APPS,
                            COLUMNS,
                            PKG_NAME + " = ?",
                            new String[] { String.valueOf(pkgName) }, //selection args
                            null,
                            null,
                            null
                    );

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1){

                // Index 3 is isInBoost in COLUMNS. The int is read as text and compared with "1",
                // so 0 or any other stored value gives false. A null value throws, and the catch
                // turns that into false.
                String getIsInBoost = cursor.getString(3);

                if (getIsInBoost.equals("1")){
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

    // VERIFY IF APP IS IGNORED
    public boolean isAppEgnored(String pkgName){
        try {

            // Get reference to readable DB
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor =
                    db.query(TABLE_APPS,
                            COLUMNS,
                            PKG_NAME + " = ?",
                            new String[] { String.valueOf(pkgName) }, //selection args
                            null,
                            null,
                            null
                    );

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1){

                // Index 1 is isIgnored. As in isAppInBoost, only a stored 1 returns true, and a
                // missing row, a null value or an error returns false.
                String getIsIgnored = cursor.getString(1);

                if (getIsIgnored.equals("1")){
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
}
