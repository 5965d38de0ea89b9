/*
 * Brings three tables up to the expected schema on a background thread. For each index i,
 * tableNames[i], columnNamesByTable[i], columnTypesByTable[i] and createTableStatements[i]
 * describe the same table. An existing table gets each missing column added one at a time, and a
 * missing table is created from its full statement. When the background work ends, onPostExecute
 * saves a preference flag and notifies the listener.
 */
package app.net;

import android.content.Context;
import android.os.AsyncTask;

import app.listeners.CompletionListener;
import app.storage.FavoriteStore;

import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;

public class DatabaseSetupTask extends AsyncTask<Void, Void, Void>
{
	public CompletionListener listener = null;

	/**
	 * Names and types pair up by index: the name at j is added with the type at j, and the
	 * favourite and more-app arrays below follow the same rule.
	 */
	private Object[] htmlColumnNames = new Object[]{
			"id", "category_id", "sub_category_id",
			"category_name", "sub_category_name",
			"quotes", "quotes_proper_view",
			"sub_category_image", "sub_category_image_path",
			"modified_date"
	};
	private Object[] htmlColumnTypes = new Object[]{
			"integer primary key", "integer", "integer unique",
			"varchar", "varchar",
			"varchar", "varchar",
			"varchar", "varchar",
			"varchar"
	};

	private Object[] favouriteColumnNames = new Object[]{
			"id", "category_id", "sub_category_id",
			"category_name", "sub_category_name",
			"quotes", "quotes_proper_view",
			"sub_category_image", "sub_category_image_path",
			"modified_date"
	};
	private Object[] favouriteColumnTypes = new Object[]{
			"integer primary key", "integer", "integer unique",
			"varchar", "varchar",
			"varchar", "varchar",
			"varchar", "varchar",
			"varchar"
	};

	private Object[] moreAppColumnNames = new Object[]{
			"MA_ID","MA_ASSIGN_PACKAGE","MA_APP_NAME",
			"MA_APP_PACKAGE","MA_APP_LINK",
			"MA_APP_ICON","MA_PRIORITY_ID",
			"MA_DESCRIPTION","MA_ENTRY_DATE"
	};
	private Object[] moreAppColumnTypes = new Object[]{
			"integer primary key","varchar","varchar",
			"varchar","varchar",
			"varchar","varchar",
			"varchar","varchar"
	};


	/**
	 * The outer order must match tableNames and createTableStatements, because the loop indexes
	 * all of them with one counter.
	 */
	private Object[][] columnNamesByTable = new Object[][]{
		htmlColumnNames,favouriteColumnNames,moreAppColumnNames
	};

	private Object[][] columnTypesByTable = new Object[][]{
		htmlColumnTypes,favouriteColumnTypes,moreAppColumnTypes
	};

	private String[] tableNames = new String[]{
		"TBL_HTML_STRING",
            "TBL_FAVOURITE_STRING",
		"TBL_MORE_APP"
	};

	/**
	 * These statements repeat the schema held in the arrays above. A column changed in one place
	 * must also change in the other, or new installs and upgraded ones end up with different
	 * tables.
	 */
	private String[] createTableStatements = new String[]{
			"create table "+"TBL_HTML_STRING"+"( "+"id"+" integer primary key, "+"category_id"+" integer, "+"sub_category_id"+" integer unique, "+"category_name"+" varchar, "+"sub_category_name"+" varchar, "+"quotes"+" varchar, "+"quotes_proper_view"+" varchar, "+"sub_category_image"+" varchar, "+"sub_category_image_path"+" varchar, "+"modified_date"+" varchar );",
			"create table "+"TBL_FAVOURITE_STRING"+"( "+"id"+" integer primary key, "+"category_id"+" integer, "+"sub_category_id"+" integer unique, "+"category_name"+" varchar, "+"sub_category_name"+" varchar, "+"quotes"+" varchar, "+"quotes_proper_view"+" varchar, "+"sub_category_image"+" varchar, "+"sub_category_image_path"+" varchar, "+"modified_date"+" varchar );",
		"create table "+"TBL_MORE_APP"+" ( "+"MA_ID"+" integer primary key, "+"MA_ASSIGN_PACKAGE"+" varchar, "+"MA_APP_NAME"+" varchar, "+"MA_APP_PACKAGE"+" varchar, "+"MA_APP_LINK"+" varchar, "+"MA_APP_ICON"+" varchar, "+"MA_PRIORITY_ID"+" varchar, "+"MA_DESCRIPTION"+" varchar, "+"MA_ENTRY_DATE"+" varchar );"
	};

	FavoriteStore database;
	Context context;

	public DatabaseSetupTask(Context ctx)
	{

		//Create a database helper
		database = new FavoriteStore(ctx);
		context = ctx;

	}


	// Creates missing tables and adds missing columns to existing ones
	protected Void doInBackground(Void...params)
	{
		try{
			for (int itr=0;itr<columnNamesByTable.length;itr++)
            {
                // Existing table: only columns reported missing are added, each with its declared
                // type, such as "integer unique" for sub_category_id; this loop drops or retypes
                // nothing.
                if(database.tableExists(tableNames[itr]))
                {
                    for(int j=0;j<columnNamesByTable[itr].length;j++)
                    {
                        if(!database.hasColumn(tableNames[itr], columnNamesByTable[itr][j].toString()))
                        {
                            database.addColumn(tableNames[itr], columnNamesByTable[itr][j].toString(), columnTypesByTable[itr][j].toString());
                        }
                    }
                }
                else
                {
                    // Missing table: it is created whole from the statement at the same index.
                    database.executeSql(createTableStatements[itr]);
                }
            }

		}catch(Exception e)
		{
			// One exception ends the whole loop, so tables later in the list go unchecked; the
			// exception is only printed.
			e.printStackTrace();
		}

		return null;
	}

	protected void onPostExecute(Void c)
	{
		super.onPostExecute(c);
		// Runs whether or not doInBackground hit an exception, so the saved flag records that the
		// check ran, not that it succeeded.
		AppPreferences.saveCheckDb(context, true);
		// listener must be set before the task completes, since it is called without a null check.
		listener.onDone();
	}


}
