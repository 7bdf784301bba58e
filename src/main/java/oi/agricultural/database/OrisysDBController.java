/*
 * Keeps the app's reference data in a local SQLite database: districts, local-body types, local
 * bodies, supply and demand categories, crop categories, and a three-level crop hierarchy of type,
 * name and variety. The insert methods write one row per call from a string map, replacing on a
 * primary-key clash. The readers turn a language code into a column choice, run one query and copy
 * the matching column into a list of maps or models. Name-to-id lookups return the ids that the
 * child queries filter on: cropName rows hang under a crop type through parentId, and cropVariety
 * rows carry the crop name in parentId and the crop type in grandParentId. Each insert and read
 * opens the database itself and closes it before returning, so calls share no open handle.
 */
package oi.agricultural.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import oi.agricultural.adapters.CategorySpinnerModel;

public class OrisysDBController extends SQLiteOpenHelper {

	Context context;

	private static final String DATABASE_NAME = "androidsqlite.db";
	/**
	 * SQLiteOpenHelper compares this number with the one stored in the file; raising it makes
	 * onUpgrade run, which drops every table and its rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public OrisysDBController(Context context) {
		// The null factory makes the helper use the platform's default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);	
		this.context = context;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {




		{


			// district
			String query = "DROP TABLE IF EXISTS district";
			// onCreate runs only when the file has no schema yet, so these DROPs normally find
			// nothing; the CREATE statements fix the column order that every reader depends on,
			// because the readers fetch columns by position from SELECT *.
			db.execSQL(query);
			// districtName, not id, is the key, so insertdistrict's replace works by name: with
			// rows (3, "A", 0) and (3, "B", 1) both kept, inserting (5, "A", 0) replaces the first
			// row.
			query = "CREATE TABLE district(id INTEGER, districtName TEXT PRIMARY KEY, languageType INTEGER)";
			db.execSQL(query);

			// LocalBody Type
			query = "DROP TABLE IF EXISTS localBodyType";
			db.execSQL(query);
			// As with district, the type name is the key, so one id can appear once per language
			// under different names.
			query = "CREATE TABLE localBodyType(id INTEGER, localBodyTypeName TEXT PRIMARY KEY, languageType INTEGER)";
			db.execSQL(query);

			// LocalBody
			query = "DROP TABLE IF EXISTS localBodies";
			db.execSQL(query);
			// This table has no primary key or unique column, so every insertlocalBody call adds a
			// row, even when all its values repeat an existing row.
			query = "CREATE TABLE localBodies(id INTEGER, localBodyTypeId INTEGER, localBodyName TEXT, districtId INTEGER, languageType INTEGER)";
			db.execSQL(query);

			// supply and demand categories
			query = "DROP TABLE IF EXISTS supplyDemandCategories";
			db.execSQL(query);
			// Columns are id, categoryName, languageType, grandParentId, parentId at positions 0
			// to 4; getSupplyCategories reads positions 0, 1, 3 and 4.
			query = "CREATE TABLE supplyDemandCategories(id INTEGER, categoryName TEXT PRIMARY KEY, languageType INTEGER, grandParentId INTEGER, parentId INTEGER)";
			db.execSQL(query);

			// crop type, crop name and crop variety categories
			query = "DROP TABLE IF EXISTS cropType";
			db.execSQL(query);
			// id INTEGER PRIMARY KEY is SQLite's rowid alias, so replace-on-conflict in the crop
			// inserts works by id, and a row inserted with a null id gets a fresh id from SQLite.
			query = "CREATE TABLE cropType(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER,parentId INTEGER)";
			db.execSQL(query);
			query = "DROP TABLE IF EXISTS cropName";
			db.execSQL(query);
			query = "CREATE TABLE cropName(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER, parentId INTEGER)";
			db.execSQL(query);
			query = "DROP TABLE IF EXISTS cropVariety";
			db.execSQL(query);
			query = "CREATE TABLE cropVariety(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER, parentId INTEGER)";
			db.execSQL(query);
			// crop categories, in the column order of supplyDemandCategories
			query = "DROP TABLE IF EXISTS cropCategories";
			db.execSQL(query);
			// No column is unique here, so rows with the same name or id can coexist and the id
			// lookup by name can return several rows.
			query = "CREATE TABLE cropCategories(id INTEGER, categoryName TEXT, languageType INTEGER, grandParentId INTEGER, parentId INTEGER)";
			db.execSQL(query);
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any exception is printed and swallowed, so the helper still records the new version even
		// if a statement failed part way.
		try
		{

			{
				//Delete Tables

				db.execSQL("DROP TABLE IF EXISTS district");
				// All rows are lost here; the tables come back empty and must be filled again
				// through the insert methods.
				db.execSQL("DROP TABLE IF EXISTS localBodyType");
				db.execSQL("DROP TABLE IF EXISTS localBodies");

				db.execSQL("DROP TABLE IF EXISTS supplyDemandCategories");
				db.execSQL("DROP TABLE IF EXISTS cropType");
				db.execSQL("DROP TABLE IF EXISTS cropName");
				db.execSQL("DROP TABLE IF EXISTS cropVariety");
				db.execSQL("DROP TABLE IF EXISTS cropCategories");


				//Create Tables
				db.execSQL("CREATE TABLE district(id INTEGER, districtName TEXT, languageType INTEGER)");
				db.execSQL("CREATE TABLE localBodyType(id INTEGER, localBodyTypeName TEXT, languageType INTEGER)");
				db.execSQL("CREATE TABLE localBodies(id INTEGER, localBodyTypeId INTEGER, localBodyName TEXT, districtId INTEGER, languageType INTEGER)");

				db.execSQL("CREATE TABLE supplyDemandCategories(id INTEGER, categoryName TEXT, languageType INTEGER, grandParentId INTEGER, parentId INTEGER)");
				db.execSQL("CREATE TABLE cropType(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER,parentId INTEGER)");
				db.execSQL("CREATE TABLE cropName(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER, parentId INTEGER)");
				db.execSQL("CREATE TABLE cropVariety(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER, parentId INTEGER)");
				db.execSQL("CREATE TABLE cropCategories(id INTEGER, categoryName TEXT, languageType INTEGER, grandParentId INTEGER, parentId INTEGER)");



			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * The empty override stands in for SQLiteOpenHelper's default, which throws on a downgrade;
	 * here the existing tables and rows are kept as they are.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}


	/**
	 * Every value is put as a string; SQLite's INTEGER affinity stores numeric text such as "3" as
	 * the integer 3. A key missing from the map gives a null, stored as NULL.
	 */
	public void insertdistrict(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("districtName", queryValues.get("districtName"));
		values.put("id", queryValues.get("id"));
		values.put("languageType", queryValues.get("languageType"));
		database.insertWithOnConflict("district", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// Each call opens and closes the database, so loading N rows in a loop opens it N times.
		database.close();
	}

	public void insertLocalBodyType(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("localBodyTypeName", queryValues.get("localBodyTypeName"));
		values.put("id", queryValues.get("id"));
		values.put("languageType", queryValues.get("languageType"));
		database.insertWithOnConflict("localBodyType", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		database.close();
	}



	/**
	 * Because localBodies has no key, the replace mode never triggers and each call inserts a new
	 * row.
	 */
	public void insertlocalBody(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("localBodyName", queryValues.get("localBodyName"));
		values.put("localBodyTypeId", queryValues.get("localBodyTypeId"));
		values.put("districtId", queryValues.get("districtId"));
		values.put("id", queryValues.get("id"));
		values.put("languageType", queryValues.get("languageType"));
		database.insertWithOnConflict("localBodies", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		database.close();
	}

	public void insertSupplyDemandCategories(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("categoryName", queryValues.get("categoryName"));
		values.put("id", queryValues.get("id"));
		values.put("languageType", queryValues.get("languageType"));
		values.put("grandParentId", queryValues.get("grandParentId"));
		values.put("parentId", queryValues.get("parentId"));
		database.insertWithOnConflict("supplyDemandCategories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		database.close();
	}

	/**
	 * The map keys category_eng and category_mal differ from the column names; a map using
	 * categoryEng would leave both name columns NULL.
	 */
	public void insertCropTypeCategories(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", queryValues.get("id"));
		values.put("categoryEng", queryValues.get("category_eng"));
		values.put("categoryMal", queryValues.get("category_mal"));
		// parentId and grandParentId go into the hierarchy columns that getCropName and
		// getCropVarietyName filter on.
		values.put("parentId", queryValues.get("parentId"));
		values.put("grandParentId", queryValues.get("grandParentId"));
		database.insertWithOnConflict("cropType", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		database.close();
	}

	/**
	 * Same mapping as insertCropTypeCategories, into cropName.
	 */
	public void insertCropNames(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", queryValues.get("id"));
		values.put("categoryEng", queryValues.get("category_eng"));
		values.put("categoryMal", queryValues.get("category_mal"));
		values.put("parentId", queryValues.get("parentId"));
		values.put("grandParentId", queryValues.get("grandParentId"));
		database.insertWithOnConflict("cropName", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		database.close();
	}

	/**
	 * Same mapping again, into cropVariety; a variety row's parentId and grandParentId must hold
	 * its crop name id and crop type id for getCropVarietyName to find it.
	 */
	public void insertCropVariety(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", queryValues.get("id"));
		values.put("categoryEng", queryValues.get("category_eng"));
		values.put("categoryMal", queryValues.get("category_mal"));
		values.put("parentId", queryValues.get("parentId"));
		values.put("grandParentId", queryValues.get("grandParentId"));
		database.insertWithOnConflict("cropVariety", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		database.close();
	}


	/**
	 * cropType has no languageType column, so the code only picks which name column is read and
	 * sorted, and every row is returned.
	 */
	public ArrayList<HashMap<String, String>> getCropTypeName(String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String categoryLabel = "categoryEng";
		// Column positions follow the CREATE order: 0 id, 1 categoryEng, 2 categoryMal. For "1"
		// the code reads index 2 and keys each map "categoryMal"; any value other than "0" or "1"
		// keeps the English defaults, and a null languageType throws on equals.
		int categoryIndex = 1;

		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
			categoryIndex = 1;
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
			categoryIndex = 2;

		}
		// Only one of two fixed column names is concatenated, never caller text. COLLATE NOCASE
		// folds only ASCII letters, so Malayalam names sort by their characters as stored.
		String taskselectQuery = "SELECT  * FROM cropType ORDER BY " + categoryLabel + " COLLATE NOCASE ASC";


		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list returns.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();

			// Callers must read each map with the same key the language chose, since the key
			// changes with the language.
			map.put(categoryLabel, cursor.getString(categoryIndex));
			taskArrayList.add(map);
			cursor.moveToNext();
		}

		cursor.close();
		database.close();

		return taskArrayList;
	}

	/**
	 * The name is matched across all varieties, whatever their parent, so a variety name that
	 * appears under two crop names yields two ids in table order.
	 */
	public ArrayList<HashMap<String, String>> getCropVarietyId(String varietyName, String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String categoryLabel = "categoryEng";
		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
	    }
		String taskselectQuery = "SELECT  * FROM cropVariety where "+ categoryLabel +" = ?";

		SQLiteDatabase database = this.getWritableDatabase();
		// The name is bound as an argument, so quotes in it need no escaping.
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(varietyName)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();

			// Index 0 is the id column of cropVariety.
			map.put("cropVarietyId", (cursor.getString(0)));

			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();

		return taskArrayList;
	}

	/**
	 * Returns variety names only, under the key chosen by language, sorted case-insensitively on
	 * that column.
	 */
	public ArrayList<HashMap<String, String>> getCropVarietyName(String cropTypeId, String cropNameId,String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String categoryLabel = "categoryEng";
		int categoryIndex = 1;
		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
			categoryIndex = 1;
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
			categoryIndex = 2;
		}
		String taskselectQuery = "SELECT  * FROM cropVariety where parentId = ? AND grandParentId = ? ORDER BY " + categoryLabel + " COLLATE NOCASE ASC";

		SQLiteDatabase database = this.getWritableDatabase();
		// cropNameId fills parentId and cropTypeId fills grandParentId. For example, cropTypeId
		// "4" and cropNameId "17" match rows with parentId 17 and grandParentId 4.
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(cropNameId), String.valueOf(cropTypeId)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();

			map.put(categoryLabel, cursor.getString(categoryIndex));

			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();

		return taskArrayList;
	}

	/**
	 * Like getCropVarietyId, the match ignores parentId, so equal crop names under different crop
	 * types all return; each map holds the id under cropNameId.
	 */
	public ArrayList<HashMap<String, String>> getCropId(String cropName, String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String categoryLabel = "categoryEng";
		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
		}
		String taskselectQuery = "SELECT  * FROM cropName where "+ categoryLabel +" = ?";

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(cropName)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();

			map.put("cropNameId", (cursor.getString(0)));

			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();

		return taskArrayList;
	}

	/**
	 * pId is matched against parentId, so passing an id from getCropTypeId lists the crop names
	 * under that type.
	 */
	public ArrayList<HashMap<String, String>> getCropName(String pId, String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		String categoryLabel = "categoryEng";
		int categoryIndex = 1;
		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
			categoryIndex = 1;
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
			categoryIndex = 2;
		}
		String taskselectQuery = "SELECT  * FROM cropName where parentId = ? ORDER BY " + categoryLabel + " COLLATE NOCASE ASC";


		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(pId)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();

			map.put(categoryLabel, (cursor.getString(categoryIndex)));

			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();

		return taskArrayList;
	}

	/**
	 * Returns the id of each cropType row whose name in the chosen column equals cType, under the
	 * key cropTypeId.
	 */
	public ArrayList<HashMap<String, String>> getCropTypeId(String cType, String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String categoryLabel = "categoryEng";
		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
		}
		String taskselectQuery = "SELECT  * FROM cropType where " + categoryLabel + " = ?";

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(cType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();

			map.put("cropTypeId", (cursor.getString(0)));

			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();

		return taskArrayList;
	}


	/**
	 * The string languageType is compared with an INTEGER column; SQLite applies the column's
	 * numeric affinity to the bound text, so "0" matches a stored 0.
	 */
	public ArrayList<HashMap<String, String>> getDistrict(String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		String taskselectQuery = "SELECT  * FROM district where languageType=? ORDER BY districtName COLLATE NOCASE ASC";

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(languageType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();

			// Index 1 is districtName in both the onCreate and onUpgrade schemas.
			map.put("districtName", (cursor.getString(1)));

			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();

		return taskArrayList;
	}
	/**
	 * No language filter is applied; under onCreate's schema districtName is unique, so at most
	 * one id returns.
	 */
	public ArrayList<HashMap<String, String>> getdistrictId(String districtName) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String taskselectQuery = "SELECT * FROM district where districtName=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(districtName)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();
			map.put("id", (cursor.getString(0)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}

	/**
	 * Matches by name only, so the name given must be exactly as stored for one language.
	 */
	public ArrayList<HashMap<String, String>> getLocalBodyTypeId(String localBodyTypeName) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String taskselectQuery = "SELECT * FROM localBodyType where localBodyTypeName=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(localBodyTypeName)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();
			map.put("id", (cursor.getString(0)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}
	/**
	 * There is no ORDER BY, so the rows come in SQLite's own order rather than alphabetically.
	 */
	public ArrayList<HashMap<String, String>> getlocalBodyTypeName(String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String taskselectQuery = "SELECT * FROM localBodyType where languageType=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(languageType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();
			map.put("localBodyTypeName", (cursor.getString(1)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}


	/**
	 * All three filters must match; any missing or mismatched value, such as an id from the other
	 * language's rows, gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> getLocalBodies(String localBodyDistrictId, String localBodyTypeId,String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();
		String taskselectQuery = "SELECT * FROM localBodies where districtId=? AND localBodyTypeId=? AND languageType=? ORDER BY localBodyName COLLATE NOCASE ASC";

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(localBodyDistrictId), String.valueOf(localBodyTypeId), String.valueOf(languageType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();

			// Index 2 is localBodyName, since localBodyTypeId sits at index 1.
			map.put("localBodyName", (cursor.getString(2)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();

		return taskArrayList;
	}


	/**
	 * There is no district or language filter, so equal names in different districts all
	 * return.
	 */
	public ArrayList<HashMap<String, String>> getLocalBodyId(String localBodyName, String localBodyTypeId) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String taskselectQuery = "SELECT * FROM localBodies where localBodyName=? AND localBodyTypeId=?";
		SQLiteDatabase database = this.getWritableDatabase();
		// Both values are bound as text and meet INTEGER affinity only where the column has it, so
		// localBodyTypeId "2" matches a stored 2.
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(localBodyName), String.valueOf(localBodyTypeId)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();
			map.put("id", (cursor.getString(0)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}
	/**
	 * Since getdistrictId ignores language and this method filters by it, an id found from a name
	 * in one language, passed with the other languageType, returns the name stored under that id
	 * for the other language, when rows share the id.
	 */
	public ArrayList<HashMap<String, String>> getDistrictName(String districtId, String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String taskselectQuery = "SELECT * FROM district where id=? AND languageType=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(districtId), String.valueOf(languageType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();
			map.put("districtName", (cursor.getString(1)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}
	/**
	 * Same id-plus-language lookup as getDistrictName, against localBodyType.
	 */
	public ArrayList<HashMap<String, String>> getLocalBodyTypeName(String localBodyTypeId, String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String taskselectQuery = "SELECT * FROM localBodyType where id=? AND languageType=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(localBodyTypeId), String.valueOf(languageType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();
			map.put("localBodyTypeName", (cursor.getString(1)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}
	/**
	 * Index 2 is localBodyName; ids of local bodies are not unique, so one id and language can
	 * return several names.
	 */
	public ArrayList<HashMap<String, String>> getLocalBodyName(String localBodyId,String languageType) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String taskselectQuery = "SELECT * FROM localBodies where id=? AND languageType=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(localBodyId), String.valueOf(languageType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map = new HashMap<String, String>();
			map.put("localBodyName", (cursor.getString(2)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}


	/**
	 * Each model is built from columns 0, 1, 3 and 4, which are id, categoryName, grandParentId
	 * and parentId in that order; languageType at index 2 is used only in the filter.
	 */
	public ArrayList<CategorySpinnerModel> getSupplyCategories(String languageType) {
		ArrayList<CategorySpinnerModel> taskArrayList = new ArrayList<>();

		String taskselectQuery = "SELECT * FROM supplyDemandCategories where languageType=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(languageType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CategorySpinnerModel model = new CategorySpinnerModel(cursor.getString(0),cursor.getString(1),cursor.getString(3),cursor.getString(4));
			taskArrayList.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}

	/**
	 * No language filter; in onCreate's schema categoryName is the key, so at most one row matches
	 * there.
	 */
	public ArrayList<HashMap<String, String>> getSupplyCategoryId(String categoryName) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<>();
		HashMap<String, String> map = new HashMap<String, String>();

		String taskselectQuery = "SELECT * FROM supplyDemandCategories where categoryName =?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(categoryName)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			map = new HashMap<String, String>();
			map.put("id", (cursor.getString(0)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}

	/**
	 * Reads the cropCategories table that onCreate makes. The model arguments use the same
	 * positions as getSupplyCategories.
	 */
	public ArrayList<CategorySpinnerModel> getCropCategories(String languageType) {
		ArrayList<CategorySpinnerModel> taskArrayList = new ArrayList<>();

		// languageType is bound as text and compared with the INTEGER column in the same way as in
		// getDistrict.
		String taskselectQuery = "SELECT * FROM cropCategories where languageType=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(languageType)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			CategorySpinnerModel model = new CategorySpinnerModel(cursor.getString(0),cursor.getString(1),cursor.getString(3),cursor.getString(4));

			taskArrayList.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}

	/**
	 * The result can hold several maps, since cropCategories lets names repeat.
	 */
	public ArrayList<HashMap<String, String>> getCropCategoryId(String categoryName) {
		ArrayList<HashMap<String, String>> taskArrayList = new ArrayList<>();
		HashMap<String, String> map = new HashMap<String, String>();

		String taskselectQuery = "SELECT * FROM cropCategories where categoryName =?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(categoryName)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			map = new HashMap<String, String>();
			map.put("id", (cursor.getString(0)));
			taskArrayList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return taskArrayList;
	}


	/**
	 * The loop keeps overwriting cropTypeName, so with several rows the last one wins; id is the
	 * primary key, so at most one row matches. No match returns "", and a NULL name column returns
	 * null.
	 */
	public String getCropTypeById(String cropTypeId, String languageType) {
		String cropTypeName = "";
		int categoryIndex = 1;
		String categoryLabel = "categoryEng";
		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
			categoryIndex = 1;
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
			categoryIndex = 2;

		}

		String taskselectQuery = "SELECT  * FROM cropType where id=? ORDER BY " + categoryLabel + " COLLATE NOCASE ASC";

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(cropTypeId)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			// For cropTypeId "4" and languageType "1", this reads the categoryMal value of the row
			// with id 4.
			cropTypeName = cursor.getString(categoryIndex);
			cursor.moveToNext();
		}

		cursor.close();
		database.close();

		return cropTypeName;
	}

	/**
	 * Same id-to-name lookup as getCropTypeById, against cropName; returns "" when no row has that
	 * id.
	 */
	public String getCropNameById(String cNameId, String languageType) {
		String cropName = "";
		int categoryIndex = 1;
		String categoryLabel = "categoryEng";
		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
			categoryIndex = 1;
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
			categoryIndex = 2;

		}



		String taskselectQuery = "SELECT  * FROM cropName where id = ? ORDER BY "+ categoryLabel + " COLLATE NOCASE ASC";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(cNameId)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			cropName = cursor.getString(categoryIndex);
			cursor.moveToNext();
		}

		cursor.close();
		database.close();

		return cropName;
	}

	/**
	 * Same lookup against cropVariety, so an id from getCropVarietyId maps back to its name in
	 * either language.
	 */
	public String getCropVarietyNameById(String cVarietyId, String languageType) {
		String cropVarietyName = "";
		int categoryIndex = 1;
		String categoryLabel = "categoryEng";
		if (languageType.equals("0")) {
			categoryLabel = "categoryEng";
			categoryIndex = 1;
		} else if (languageType.equals("1")) {
			categoryLabel = "categoryMal";
			categoryIndex = 2;

		}



		String taskselectQuery = "SELECT  * FROM cropVariety where id =? ORDER BY " + categoryLabel + " COLLATE NOCASE ASC";

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(taskselectQuery, new String[]{String.valueOf(cVarietyId)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Index 1 or 2 is the English or Malayalam name column, chosen by languageType above.
			cropVarietyName = cursor.getString(categoryIndex);
			cursor.moveToNext();
		}

		cursor.close();
		database.close();

		return cropVarietyName;
	}


}
