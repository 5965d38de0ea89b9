/*
 * Stores the app's local SQLite data in four tables: two quote tables with the same columns (a
 * bulk set and the favourites), a table of promoted app entries, and a table of text style
 * templates. Most quote and app methods open the writable database into the shared database field,
 * run one statement or query, and close it in a finally block. Quote rows are read through
 * toQuote, which turns null text into empty strings. Style rows are mapped by position into
 * QuoteDetails, so each SELECT column list and its constructor indexes must stay in step.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.editor.DebugLog;
import app.model.MoreApp;
import app.model.Quote;
import app.model.QuoteDetails;

import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper opens database version 1, so the framework runs onCreate only when the file is first
 * made and onUpgrade only when the version passed to super is raised.
 */
public class  FavoriteStore extends SQLiteOpenHelper
{
    /**
     * Kept so that catch blocks can call AppPreferences.saveCheckDb after a failed insert or read.
     */
    private Context context;
    /**
     * The last handle obtained. Each method overwrites it at the start, and the methods with a
     * finally block close it again, so it holds no open connection between those calls.
     */
    private SQLiteDatabase database;

    public  FavoriteStore(Context context)
    {
        // Raising the version number here is what makes existing installs run onUpgrade instead of
        // onCreate.
        super(context, "ToiPunchDb", null, 1);
        this.context = context;
    }

    /**
     * Parameters with the same name in tableExists, addColumn, hasColumn and isTableEmpty shadow
     * this field, so those methods work on whatever table the caller names.
     */
    public static String tableName = "TBL_STYLE_TEMPLATE";

    private static String idColumn = "_id";
    public static String nameColumn = "_name";
    public static String captionFontSizeColumn = "caption_font_size";
    public static String imageColumn = "image";
    public static String colorColumn = "color";
    public static String colorPunchColumn = "color_punch";
    public static String fontColumn = "font";
    public static String fontMinColumn = "font_min";
    public static String fontMaxColumn = "font_max";
    public static String fontPunchColumn = "font_punch";
    public static String fontPunchMinColumn = "font_punch_min";
    public static String fontPunchMaxColumn = "font_punch_max";
    public static String lineSpacingColumn = "line_spacing";
    public static String textAlignmentColumn = "text_alignment";
    public static String isCustomColumn = "is_custom";
    /**
     * Holds each style's position; reads sort by it, getMaxOrder derives the next slot from it,
     * and swapOrder exchanges it between two rows.
     */
    public static String orderColumn = "order__by";
    public static String shadowRadiusColumn = "shadow_radius";
    public static String shadowDxColumn = "shadow_dx";
    public static String shadowDyColumn = "shadow_dy";
    public static String shadowColorColumn = "shadow_color";
    public static String letterSpacingColumn = "letter_spacing";
    public static String isVisibleColumn = "is_visible";

    /**
     * The font, size and shadow offset columns are TEXT. getAllStyles reads the shadow offsets
     * back with getDouble, which works because SQLite converts numeric text such as "2.5" to 2.5.
     */
    public static String createTableSql = "CREATE TABLE " + tableName + " ( " + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + nameColumn + " TEXT" + ", " + captionFontSizeColumn +
            " TEXT" + ", " + imageColumn + " TEXT" + ", " + colorColumn + " TEXT" +  ", " + colorPunchColumn
            + " TEXT" + ", " + fontColumn + " TEXT" + ", " + fontMinColumn + " TEXT" + ", " + fontMaxColumn + " TEXT" + ", " + fontPunchColumn
            + " TEXT" + ", " + fontPunchMinColumn + " TEXT" + ", " + fontPunchMaxColumn + " TEXT" + ", " + lineSpacingColumn + " TEXT" + ", " + textAlignmentColumn +
                " TEXT" + ", " + isCustomColumn + " INTEGER" + ", " + orderColumn + " INTEGER" + ", " + shadowRadiusColumn
            + " TEXT" + ", " + shadowDxColumn + " TEXT" + ", " + shadowDyColumn + " TEXT" + ", " + shadowColorColumn + " INTEGER" + ", " + letterSpacingColumn
                + " INTEGER" + ", " + isVisibleColumn + " INTEGER " + " );";

    /**
     * Creates all four tables on first open. Adding a table only here does not add it to databases
     * that already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase myDb)
    {
        // sub_category_id is UNIQUE. SQLiteDatabase.insert reports a duplicate by returning -1
        // rather than throwing, so the insert methods return 0 for it without reaching their catch
        // block.
        myDb.execSQL("create table TBL_HTML_STRING( id integer primary key, category_id integer, sub_category_id integer unique, category_name varchar, sub_category_name varchar, quotes varchar, quotes_proper_view varchar, sub_category_image varchar, sub_category_image_path varchar, modified_date varchar );");
        myDb.execSQL("create table TBL_FAVOURITE_STRING( id integer primary key, category_id integer, sub_category_id integer unique, category_name varchar, sub_category_name varchar, quotes varchar, quotes_proper_view varchar, sub_category_image varchar, sub_category_image_path varchar, modified_date varchar );");
        // MA_ID is an integer primary key, so it is the rowid and its value comes from the caller
        // in insertMoreApp.
        myDb.execSQL("create table TBL_MORE_APP ( MA_ID integer primary key, MA_ASSIGN_PACKAGE varchar, MA_APP_NAME varchar, MA_APP_PACKAGE varchar, MA_APP_LINK varchar, MA_APP_ICON varchar, MA_PRIORITY_ID varchar, MA_DESCRIPTION varchar, MA_ENTRY_DATE varchar );");
        myDb.execSQL( createTableSql );
    }

    /**
     * Drops only the two quote tables; TBL_MORE_APP and the style table are left untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS TBL_HTML_STRING");
        db.execSQL("DROP TABLE IF EXISTS TBL_FAVOURITE_STRING");
    }

    /**
     * Returns 1 when insert yields a positive row id and 0 otherwise. For example, inserting
     * subCategoryId 7 a second time breaks the UNIQUE rule, insert returns -1, and the method
     * returns 0.
     */
    public int insertHtmlString(int categoryId, int subCategoryId, String categoryName, String subCategoryName, String quotes, String quotesProperView, String subCategoryImage, String subCategoryImagePath, String modifiedDate)
    {
        try
        {
            database = getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put("category_id", categoryId);
            contentValues.put("sub_category_id", subCategoryId);
            contentValues.put("category_name", categoryName);
            contentValues.put("sub_category_name", subCategoryName);
            contentValues.put("quotes", quotes);
            contentValues.put("quotes_proper_view", quotesProperView);
            contentValues.put("sub_category_image", subCategoryImage);
            contentValues.put("sub_category_image_path", subCategoryImagePath);
            contentValues.put("modified_date", modifiedDate);

            long result =  database.insert("TBL_HTML_STRING", null, contentValues);

            if(result > 0 )
            {
                return 1;
            }

            return 0;
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
            // Runs only when an exception is thrown, for example by getWritableDatabase, and then
            // records false through saveCheckDb.
            AppPreferences.saveCheckDb(context, false);
        }

        finally
        {
            // Also runs after the return inside try, so the handle is closed on both the success
            // path and the zero path.
            database.close();
        }

        // Reached only after the catch block has run.
        return 0;
    }

    /**
     * Works like insertHtmlString but targets the favourites table. The UNIQUE sub_category_id
     * allows one favourite per sub category, and a repeat returns 0.
     */
    public int insertFavouriteString(int categoryId, int subCategoryId, String categoryName, String subCategoryName, String quotes, String quotesProperView, String subCategoryImage, String subCategoryImagePath, String modifiedDate)
    {
        try
        {
            database = getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put("category_id", categoryId);
            contentValues.put("sub_category_id", subCategoryId);
            contentValues.put("category_name", categoryName);
            contentValues.put("sub_category_name", subCategoryName);
            contentValues.put("quotes", quotes);
            contentValues.put("quotes_proper_view", quotesProperView);
            contentValues.put("sub_category_image", subCategoryImage);
            contentValues.put("sub_category_image_path", subCategoryImagePath);
            contentValues.put("modified_date", modifiedDate);

            long result =  database.insert("TBL_FAVOURITE_STRING", null, contentValues);

            if(result > 0 )
            {
                return 1;
            }

            return 0;
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
            AppPreferences.saveCheckDb(context, false);
        }

        finally
        {
            database.close();
        }

        return 0;
    }


    /**
     * Removes the favourite whose sub_category_id equals subCat; the UNIQUE column allows at most
     * one such row. A missing id deletes nothing. Errors are only printed and do not change
     * saveCheckDb.
     */
    public void deleteFavourite(int subCat)
    {
        try
        {
            database = getWritableDatabase();

            database.delete("TBL_FAVOURITE_STRING", "sub_category_id = " + subCat, null);
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            database.close();
        }
    }

    /**
     * Empties TBL_HTML_STRING but keeps the table, so insertHtmlString can refill it straight
     * away.
     */
    public void clearHtmlStrings()
    {
        try
        {
            database = getWritableDatabase();
            database.delete("TBL_HTML_STRING", null, null);
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            database.close();
        }
    }

    /**
     * Looks the name up in sqlite_master as a bound argument and returns true when a matching
     * table row exists. Any exception gives false, the same result as a missing table.
     */
    public boolean tableExists(String tableName)
    {
        try
        {
            database = getWritableDatabase();
            String sql = "select name from sqlite_master  where type = 'table' and name = ?";

            Cursor dbCursor = database.rawQuery(sql, new String[]{tableName});
            if (dbCursor != null && dbCursor.getCount() > 0)
            {
                dbCursor.close();
                return true;
            }

            dbCursor.close();
            return false;
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }


        finally
        {
            // Runs after either return, so the handle is closed before the boolean reaches the
            // caller.
            database.close();
        }
    }


    public void clearMoreApps()
    {
        try
        {
            database = getWritableDatabase();
            database.delete("TBL_MORE_APP", null, null);
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            database.close();
        }
    }


    /**
     * Runs whatever single statement the caller passes and logs it. Failures are only printed, so
     * the caller cannot tell whether the statement took effect.
     */
    public void executeSql(String sql)
    {
        try
        {
            database = getWritableDatabase();

            database.execSQL(sql);

            Log.e("______", "" + sql);

        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            database.close();
        }
    }

    /**
     * Builds the ALTER TABLE text by joining the three arguments. Adding a column that already
     * exists makes SQLite throw "duplicate column name", which is printed and ignored; checking
     * hasColumn first avoids the failed attempt.
     */
    public void addColumn(String tableName, String colName, String colType)
    {

        try
        {
            database = getWritableDatabase();

            database.execSQL("alter table " + tableName + " add column " + colName + " " + colType);

            Log.e("______", "alter table " + tableName + " add column " + colName + " " + colType);

        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            database.close();
        }
    }

    public boolean hasColumn(String tableName, String columnName)
    {
        boolean flag = false;

        try
        {
            database = getWritableDatabase();
            Cursor  c = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);

            if (c.moveToFirst())
            {
                do {
                    int columnIndex = c.getColumnIndex("name");
                    if (columnIndex != -1) {
                        String name = c.getString(columnIndex);

                        if (name.equals(columnName)) {
                            flag = true;
                        }
                    }
                }
                while (c.moveToNext());
            }

            c.close();
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            database.close();
        }

        return flag;
    }


    /**
     * MA_ID is the rowid, so the result equals maId on success. A maId of 0 is stored, but the
     * method still reports 0, and a duplicate maId makes insert return -1, which also gives 0.
     */
    public int insertMoreApp(int maId, String maAssignPackage, String maAppName, String maAppPackage, String maAppLink, String maAppIcon, String maPriorityId, String maDescription, String maEntryDate)
    {
        try
        {
            database = getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put("MA_ID", maId);
            contentValues.put("MA_ASSIGN_PACKAGE", maAssignPackage);
            contentValues.put("MA_APP_NAME", maAppName);
            contentValues.put("MA_APP_PACKAGE", maAppPackage);
            contentValues.put("MA_APP_LINK", maAppLink);
            contentValues.put("MA_APP_ICON", maAppIcon);
            contentValues.put("MA_PRIORITY_ID", maPriorityId);
            contentValues.put("MA_DESCRIPTION", maDescription);
            contentValues.put("MA_ENTRY_DATE", maEntryDate);

            long result =  database.insert("TBL_MORE_APP", null, contentValues);

            if(result > 0 )
            {
                return 1;
            }

            return 0;
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
            AppPreferences.saveCheckDb(context, false);
        }

        finally
        {
            database.close();
        }

        return 0;
    }


    /**
     * Reads every row of TBL_MORE_APP in no fixed order, since there is no ORDER BY, and replaces
     * null text with "". If an exception is thrown, the rows collected before it are still
     * returned.
     */
    public ArrayList<MoreApp> getMoreApps()
    {
        ArrayList<MoreApp> apps = new ArrayList<>();

        try
        {
            database = getWritableDatabase();
            apps.clear();
            Cursor cursor = database.rawQuery(" select * from TBL_MORE_APP", null);
            // moveToFirst is false on an empty table, so the do-while runs only when at least one
            // row exists, and an empty table gives an empty list.
            if (cursor.moveToFirst())
            do
            {
                MoreApp quote = new MoreApp();
                quote.assignAppId = cursor.getInt(cursor.getColumnIndex("MA_ID"));
                quote.assignAppPackage = cursor.getString(cursor.getColumnIndex("MA_ASSIGN_PACKAGE")) == null ? "" : cursor.getString(cursor.getColumnIndex("MA_ASSIGN_PACKAGE"));
                quote.appName = cursor.getString(cursor.getColumnIndex("MA_APP_NAME")) == null ? "" : cursor.getString(cursor.getColumnIndex("MA_APP_NAME"));
                quote.appPackage = cursor.getString(cursor.getColumnIndex("MA_APP_PACKAGE")) == null ? "" : cursor.getString(cursor.getColumnIndex("MA_APP_PACKAGE"));
                quote.appLink = cursor.getString(cursor.getColumnIndex("MA_APP_LINK")) == null ? "" : cursor.getString(cursor.getColumnIndex("MA_APP_LINK"));
                quote.appIcon = cursor.getString(cursor.getColumnIndex("MA_APP_ICON")) == null ? "" : cursor.getString(cursor.getColumnIndex("MA_APP_ICON"));
                quote.priorityId = cursor.getString(cursor.getColumnIndex("MA_PRIORITY_ID")) == null ? "" : cursor.getString(cursor.getColumnIndex("MA_PRIORITY_ID"));
                quote.description = cursor.getString(cursor.getColumnIndex("MA_DESCRIPTION")) == null ? "" : cursor.getString(cursor.getColumnIndex("MA_DESCRIPTION"));
                quote.entryDate = cursor.getString(cursor.getColumnIndex("MA_ENTRY_DATE")) == null ? "" : cursor.getString(cursor.getColumnIndex("MA_ENTRY_DATE"));
                apps.add(quote);

            } while(cursor.moveToNext());

            cursor.close();
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
            AppPreferences.saveCheckDb(context, false);
        }

        finally
        {
            database.close();
        }

        return apps;
    }

    /**
     * Maps every favourite row through toQuote. An empty table or an exception gives an empty list
     * or the rows read so far.
     */
    public ArrayList<Quote> getFavourites()
    {
        ArrayList<Quote> favs = new ArrayList<>();

        try
        {
            database = getWritableDatabase();
            favs.clear();
            Cursor cursor = database.rawQuery("select * from TBL_FAVOURITE_STRING", null);

            if (cursor.moveToFirst())
            do
            {
                Quote quote = toQuote(cursor);

                favs.add(quote);

            } while(cursor.moveToNext());

            cursor.close();

            // The finally block closes the database before this list reaches the caller.
            return favs;

        }

        catch(Exception ex)
        {
            ex.printStackTrace();
            AppPreferences.saveCheckDb(context, false);
        }

        finally
        {
            database.close();
        }

        return favs;
    }

    /**
     * Reads only the cursor's current row and never moves it. The cursor must carry the
     * quote-table columns by these names, and every text column that is null becomes "".
     */
    public Quote toQuote(Cursor cursor)
    {
        Quote quote = new Quote();

        quote.categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
        quote.subCategoryId = cursor.getInt(cursor.getColumnIndex("sub_category_id"));
        quote.categoryName = cursor.getString(cursor.getColumnIndex("category_name")) == null ? "" : cursor.getString(cursor.getColumnIndex("category_name"));
        quote.subCategoryName = cursor.getString(cursor.getColumnIndex("sub_category_name")) == null ? "" : cursor.getString(cursor.getColumnIndex("sub_category_name"));
        quote.quotes = cursor.getString(cursor.getColumnIndex("quotes")) == null ? "" : cursor.getString(cursor.getColumnIndex("quotes"));
        quote.quotesProperView = cursor.getString(cursor.getColumnIndex("quotes_proper_view")) == null ? "" : cursor.getString(cursor.getColumnIndex("quotes_proper_view"));
        quote.subCategoryImage = cursor.getString(cursor.getColumnIndex("sub_category_image")) == null ? "" : cursor.getString(cursor.getColumnIndex("sub_category_image"));
        quote.subCategoryImagePath = cursor.getString(cursor.getColumnIndex("sub_category_image_path")) == null ? "" : cursor.getString(cursor.getColumnIndex("sub_category_image_path"));
        quote.modifyDate = cursor.getString(cursor.getColumnIndex("modified_date")) == null ? "" : cursor.getString(cursor.getColumnIndex("modified_date"));

        return quote;
    }

    /**
     * count(*) always yields exactly one row, so the unchecked moveToFirst is enough. The result
     * is true when the count is 0. This method leaves its database handle open.
     */
    public boolean isTableEmpty(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) FROM "+tableName,null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return  count <= 0;
    }


    /**
     * Uses the same row mapping as getFavourites, but on the bulk quote table.
     */
    public ArrayList<Quote> getHtmlStrings()
    {
        ArrayList<Quote> quotes = new ArrayList<>();

        try
        {
            database = getWritableDatabase();
            quotes.clear();
            Cursor cursor = database.rawQuery("select * from TBL_HTML_STRING", null);
            if (cursor.moveToFirst())
            do
            {
                Quote quote = toQuote(cursor);
                quotes.add(quote);

            } while(cursor.moveToNext());

            cursor.close();
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
            AppPreferences.saveCheckDb(context, false);
        }

        finally
        {
            database.close();
        }

        return quotes;
    }

    /**
     * The SELECT order here differs from the CREATE TABLE order: text_alignment is 12, is_custom
     * 13, order__by 14 and line_spacing 15. The constructor indexes below follow this SELECT, so a
     * column added to one list must be added to the other at the same position.
     */
    public List getAllStyles() {
        List themes = new ArrayList();

        String selectTheme = "SELECT " + "" + idColumn + "" + "," + nameColumn + "," + captionFontSizeColumn + "," + imageColumn + "," + colorColumn + "," + colorPunchColumn + "," + fontColumn + "," + fontMinColumn + "," + fontMaxColumn + "," + fontPunchColumn + "," + fontPunchMinColumn + "," + fontPunchMaxColumn + "," + textAlignmentColumn + "," +  isCustomColumn + "," + orderColumn + "," + lineSpacingColumn + "," + shadowRadiusColumn + "," + shadowDxColumn + "," + shadowDyColumn + "," + shadowColorColumn + "," + letterSpacingColumn + "," + isVisibleColumn +  " FROM " + tableName + " ORDER BY " + orderColumn;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectTheme, null);

        if (cursor.moveToFirst()) {
            do {
                // The id is read as a string and parsed to an int. Indexes 16 to 18 and 20 are
                // read as doubles even though the schema declares them TEXT or INTEGER, and SQLite
                // converts the stored values.
                QuoteDetails theme = new QuoteDetails(Integer.parseInt(cursor.getString(0)),//ID
                        cursor.getString(1),//Name
                        cursor.getString(2),//caption font size
                        cursor.getString(3),//image
                        cursor.getString(4),//color
                        cursor.getString(5),//color punch
                        cursor.getString(6),//font
                        cursor.getString(7),//font min
                        cursor.getString(8),//font max
                        cursor.getString(9),//font punch
                        cursor.getString(10),//font punch min
                        cursor.getString(11),//font punch Max
                        cursor.getString(12),//text alignment
                        cursor.getInt(13),//is custom
                        cursor.getInt(14),//order_by
                        cursor.getString(15),//line_spacing
                        cursor.getDouble(16),//shadow radius
                        cursor.getDouble(17),//shadow dx
                        cursor.getDouble(18),//shadow dy
                        cursor.getInt(19),//shadow color
                        cursor.getDouble(20),//letter spacing
                        cursor.getInt(21));//is visible

                themes.add(theme);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return themes;
    }

    /**
     * Applies the same mapping as getAllStyles, limited to rows whose is_visible is exactly 1.
     * Rows holding 0, NULL or any other value are left out, and the results are sorted by
     * order__by.
     */
    public List getVisibleStyles() {
        List themes = new ArrayList();

        String selectTheme = "SELECT " + "" + idColumn + "" + "," + nameColumn + "," + captionFontSizeColumn + "," + imageColumn + "," + colorColumn + "," + colorPunchColumn + "," + fontColumn + "," + fontMinColumn + "," + fontMaxColumn + "," + fontPunchColumn + "," + fontPunchMinColumn + "," + fontPunchMaxColumn + "," + textAlignmentColumn + "," +  isCustomColumn + "," + orderColumn + "," + lineSpacingColumn + "," + shadowRadiusColumn + "," + shadowDxColumn + "," + shadowDyColumn + "," + shadowColorColumn + "," + letterSpacingColumn + "," + isVisibleColumn +  " FROM " + tableName + " where " + isVisibleColumn + " = 1  ORDER BY " + orderColumn;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectTheme, null);

        if (cursor.moveToFirst()) {

            do {
                QuoteDetails theme = new QuoteDetails(Integer.parseInt(cursor.getString(0)),//ID
                        cursor.getString(1),//Name
                        cursor.getString(2),//caption font size
                        cursor.getString(3),//image
                        cursor.getString(4),//color
                        cursor.getString(5),//color punch
                        cursor.getString(6),//font
                        cursor.getString(7),//font min
                        cursor.getString(8),//font max
                        cursor.getString(9),//font punch
                        cursor.getString(10),//font punch min
                        cursor.getString(11),//font punch Max
                        cursor.getString(12),//text alignment
                        cursor.getInt(13),//is custom
                        cursor.getInt(14),//order_by
                        cursor.getString(15),//line_spacing
                        cursor.getDouble(16),//shadow radius
                        cursor.getDouble(17),//shadow dx
                        cursor.getDouble(18),//shadow dy
                        cursor.getInt(19),//shadow color
                        cursor.getDouble(20),//letter spacing
                        cursor.getInt(21));//is visible

                themes.add(theme);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return themes;

    }

    /**
     * Leaves _id out so that AUTOINCREMENT assigns it. The is_custom column takes getImageType,
     * and the insert result is ignored, so a failed insert goes unreported.
     */
    public void insertStyle(QuoteDetails t) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(nameColumn, t.getTitle());
        values.put(captionFontSizeColumn, t.getTextSize());
        values.put(imageColumn, t.getSource());
        values.put(colorColumn, t.getColor());
        values.put(colorPunchColumn, t.getPunchColor());
        values.put(fontColumn, t.getFont());
        values.put(fontMinColumn, t.getFontMin());
        values.put(fontMaxColumn, t.getFontMax());
        values.put(fontPunchColumn, t.getPunchFont());
        values.put(fontPunchMinColumn, t.getPunchFontMin());
        values.put(fontPunchMaxColumn, t.getPunchFontMax());
        values.put(lineSpacingColumn, t.getLineSpacing());
        values.put(textAlignmentColumn, t.getTextAlignment());
        values.put(isCustomColumn, t.getImageType());
        values.put(orderColumn, t.getOrder());
        values.put(shadowRadiusColumn, t.getShadowRadius());
        values.put(shadowDxColumn, t.getShadowDx());
        values.put(shadowDyColumn, t.getShadowDy());
        values.put(shadowColorColumn, t.getShadowColor());
        values.put(letterSpacingColumn, t.getLetterSpacing());
        values.put(isVisibleColumn, t.getVisible());

        db.insert(tableName, null, values);
        values.clear();

        db.close();

    }

    /**
     * Returns the next free order slot as the largest stored order plus 1. For example, orders 1,
     * 2 and 5 give 6. On an empty table MAX is NULL, getInt reads it as 0, and the result is 1.
     */
    public int getMaxOrder() {
        String countQuery = "SELECT MAX("+orderColumn+") FROM " + tableName;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int max = cursor.getInt(0)+1;

        cursor.close();

        return max;
    }

    /**
     * Sets is_visible to val on the row whose _id equals id. An id that matches no row changes
     * nothing and raises no error.
     */
    public void updateVisibility(int id, int val){
        try{
            database = this.getWritableDatabase();
            DebugLog.logMessage("DB Id: "+id+" Val: "+val);
            // the update runs when the cursor is evaluated by getCount()
            Cursor cursor = database.rawQuery("Update "+tableName+" set "+isVisibleColumn+" = "+val+" where "+idColumn+" = "+id,null);
            // A zero count only skips the logging; the cursor is closed either way.
            if(null != cursor && cursor.getCount() > 0){
                DebugLog.logMessage("DB count "+cursor.getCount());
            }
            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
            DebugLog.logMessage("DB exception " +ex.toString());
        }
    }

    /**
     * Exchanges the positions of two rows: fromId gets newPos and toId gets prevPos. For example,
     * swapOrder(2, 5, 3, 8) moves row 3 to order 5 and row 8 to order 2. The two updates run as
     * separate statements without a transaction, so if the second throws, the first stays applied.
     */
    public void swapOrder(int prevPos, int newPos, int fromId, int toId){
        DebugLog.logMessage("FP:"+prevPos+" id:"+fromId+" TP:"+newPos+" id:"+toId);
        try{
            database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery("Update "+tableName+" set "+orderColumn+" = "+newPos+" where "+idColumn+" = "+fromId,null);
            if(null != cursor && cursor.getCount() > 0){
                DebugLog.logMessage("DB c count "+cursor.getCount());
            }
            // The first cursor is closed before the variable is reused for the second update.
            cursor.close();

            cursor = database.rawQuery("Update "+tableName+" set "+orderColumn+" = "+prevPos+" where "+idColumn+" = "+toId,null);
            if(null != cursor && cursor.getCount() > 0){
                DebugLog.logMessage("DB c1 count "+cursor.getCount());
            }
            cursor.close();

        }catch (Exception ex){
            ex.printStackTrace();
            DebugLog.logMessage("Db Error in swap");
        }
    }
}
