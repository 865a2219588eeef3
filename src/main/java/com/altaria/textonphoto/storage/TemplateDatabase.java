/*
 * Persists saved designs in a local SQLite database through SQLiteOpenHelper, with one TEMPLATES
 * row per design and TEXT_INFO and COMPONENT_INFO rows that point back to it through a TEMPLATE_ID
 * column. insertTemplate returns the new row id, and that id is the value the text and component
 * rows must carry for loadTexts, loadComponents and deleteTemplate to match them. The insert, load
 * and delete methods each get the database from the helper and close it at the end of their normal
 * path, so no connection is held between calls. Every loader reads columns by position, so its
 * indices must follow the column order in onCreate.
 */
package com.altaria.textonphoto.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennotro.textmodule.TextInfo;

import java.util.ArrayList;

public class TemplateDatabase extends SQLiteOpenHelper {

    /**
     * The database name and schema version 1 are fixed here; raising the version makes
     * SQLiteOpenHelper call onUpgrade, which discards every saved row.
     */
    public TemplateDatabase(Context context) {
        super(context, "FONT_RUSH_DB", null, 1);
    }

    /**
     * Returns a new helper on every call, the same as calling the constructor.
     */
    public static TemplateDatabase create(Context context) {
        return new TemplateDatabase(context);
    }

    /**
     * Called by SQLiteOpenHelper when the database file is first created. Every column except the
     * INTEGER PRIMARY KEY ids has TEXT affinity, so numbers put by the insert methods are stored
     * as text and turned back into numbers by the getInt and getFloat calls in the loaders.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here sets the positions the loaders read: for example THUMB_URI is index 1
        // and SAVEIMAGE_HEIGHT is index 20 in loadTemplates.
        db.execSQL(
                "CREATE TABLE TEMPLATES(TEMPLATE_ID INTEGER PRIMARY KEY,THUMB_URI TEXT,FRAME_NAME TEXT,RATIO TEXT," +
                        "PROFILE_TYPE TEXT,SEEK_VALUE TEXT,TYPE TEXT,TEMP_PATH TEXT,TEMP_COLOR TEXT,OVERLAY_NAME TEXT," +
                        "OVERLAY_OPACITY TEXT,OVERLAY_BLUR TEXT,SHAP_NAME TEXT,CUSTOM_WI TEXT,CUSTOM_HE TEXT,CUSTOM_X TEXT,CUSTOM_Y TEXT," +
                        "CIV_WIDTH TEXT,CIV_HEIGHT TEXT,SAVEIMAGE_WIDTH TEXT,SAVEIMAGE_HEIGHT TEXT)");

        // TEXT_INFO runs from TEXT_ID at index 0 to TEXT_GRAVITY at 26, matching loadTexts; the
        // column names must stay identical to the keys insertText puts.
        db.execSQL(
                "CREATE TABLE TEXT_INFO(TEXT_ID INTEGER PRIMARY KEY,TEMPLATE_ID TEXT,TEXT TEXT,FONT_NAME TEXT,TEXT_COLOR TEXT," +
                        "TEXT_ALPHA TEXT,SHADOW_COLOR TEXT,SHADOW_PROG TEXT,BG_DRAWABLE TEXT,BG_COLOR TEXT,BG_ALPHA TEXT,POS_X TEXT,POS_Y TEXT," +
                        "WIDHT TEXT,HEIGHT TEXT,ROTATION TEXT,TYPE TEXT,ORDER_ TEXT,XROTATEPROG TEXT,YROTATEPROG TEXT," +
                        "ZROTATEPROG TEXT,CURVEPROG TEXT,FIELD_ONE TEXT,FIELD_TWO TEXT,FIELD_THREE TEXT,FIELD_FOUR TEXT,TEXT_GRAVITY TEXT)");

        // COMPONENT_INFO runs from COMP_ID at index 0 to FIELD_FOUR at 23, the positions
        // loadComponents reads.
        db.execSQL("CREATE TABLE COMPONENT_INFO(COMP_ID INTEGER PRIMARY KEY,TEMPLATE_ID TEXT," +
                "POS_X TEXT,POS_Y TEXT," +
                "WIDHT TEXT,HEIGHT TEXT,ROTATION TEXT,Y_ROTATION TEXT,RES_ID TEXT," +
                "TYPE TEXT,ORDER_ TEXT,STC_COLOR TEXT," +
                "STC_OPACITY TEXT,XROTATEPROG TEXT,YROTATEPROG TEXT," +
                "ZROTATEPROG TEXT,STC_SCALE TEXT,STKR_PATH TEXT,COLORTYPE TEXT,STC_HUE TEXT," +
                "FIELD_ONE TEXT,FIELD_TWO TEXT,FIELD_THREE TEXT,FIELD_FOUR TEXT)");
    }

    /**
     * Drops all three tables and rebuilds them empty, so any version change loses every saved
     * template, text and component.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS TEMPLATES");
        db.execSQL("DROP TABLE IF EXISTS TEXT_INFO");
        db.execSQL("DROP TABLE IF EXISTS COMPONENT_INFO");
        onCreate(db);
    }

    /**
     * Writes one TEXT_INFO row from the given TextInfo, leaving TEXT_ID out so SQLite assigns it.
     * The row id or -1 that insert returns is not passed on, so a caller cannot tell whether the
     * row was stored.
     */
    public void insertText(TextInfo textInfo) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        // This value must equal the id returned by insertTemplate for loadTexts and deleteTemplate
        // to find the row.
        values.put("TEMPLATE_ID", textInfo.getTemplateId());

        values.put("TEXT", textInfo.getText());
        values.put("FONT_NAME", textInfo.getFontName());
        values.put("TEXT_COLOR", textInfo.getTextColor());
        values.put("TEXT_ALPHA", textInfo.getTextAlpha());

        values.put("SHADOW_COLOR", textInfo.getShadowColor());
        values.put("SHADOW_PROG", textInfo.getShadowProg());

        values.put("BG_DRAWABLE",  textInfo.getBgDrawable());
        values.put("BG_COLOR", textInfo.getBgColor() );
        values.put("BG_ALPHA", textInfo.getBgAlpha() );

        values.put("POS_X", textInfo.getPosX() );
        values.put("POS_Y", textInfo.getPosY() );

        values.put("WIDHT", textInfo.getWidth());
        values.put("HEIGHT", textInfo.getHeight() );
        values.put("ROTATION", textInfo.getRotation() );
        values.put("TYPE", textInfo.getType() );

        values.put("ORDER_", textInfo.getOrder() );

        values.put("XROTATEPROG", textInfo.getXRotateProg());
        values.put("YROTATEPROG", textInfo.getYRotateProg());
        values.put("ZROTATEPROG", textInfo.getZRotateProg());
        values.put("CURVEPROG", textInfo.getCurveProg() );

        values.put("FIELD_ONE", textInfo.getFieldOne() );
        values.put("FIELD_TWO", textInfo.getFieldTwo() );
        values.put("FIELD_THREE", textInfo.getFieldThree() );
        values.put("FIELD_FOUR", textInfo.getFieldFour() );

        values.put("TEXT_GRAVITY", textInfo.getTextGravity() );

        db.insert("TEXT_INFO", null, values);

        db.close();

    }

    /**
     * Follows the same pattern as insertText for COMPONENT_INFO: SQLite assigns COMP_ID and the
     * insert result is dropped.
     */
    public void insertComponent(com.fennotro.demo.view.ComponentInfo componentInfo) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        // Ties the component to its template; loadComponents and deleteTemplate match on this
        // column.
        values.put("TEMPLATE_ID", componentInfo.getTemplateId());

        values.put("POS_X", componentInfo.getPosX());
        values.put("POS_Y", componentInfo.getPosY());
        values.put("WIDHT", componentInfo.getWidth());
        values.put("HEIGHT", componentInfo.getHeight());
        values.put("ROTATION", componentInfo.getRotation());
        values.put("Y_ROTATION", componentInfo.getYRotation());
        values.put("RES_ID", componentInfo.getResId());
        values.put("TYPE", componentInfo.getType());
        values.put("ORDER_", componentInfo.getOrder());

        values.put("STC_COLOR", componentInfo.getStcColor());
        values.put("STC_OPACITY", componentInfo.getStcOpacity());

        values.put("XROTATEPROG", componentInfo.getXRotateProg());
        values.put("YROTATEPROG", componentInfo.getYRotateProg());
        values.put("ZROTATEPROG", componentInfo.getZRotateProg());

        values.put("STC_SCALE", componentInfo.getStcScale());
        values.put("STKR_PATH", componentInfo.getStickerPath());

        values.put("COLORTYPE", componentInfo.getColorType());
        values.put("STC_HUE", componentInfo.getStcHue());

        values.put("FIELD_ONE", componentInfo.getFieldOne());
        values.put("FIELD_TWO", componentInfo.getFieldTwo());
        values.put("FIELD_THREE", componentInfo.getFieldThree());
        values.put("FIELD_FOUR", componentInfo.getFieldFour());

        db.insert("COMPONENT_INFO", null, values);

        db.close();
    }


    /**
     * Returns the value of SQLiteDatabase.insert, which is the new TEMPLATE_ID on success and -1
     * on failure. TEMPLATE_ID is not put, so SQLite picks the INTEGER PRIMARY KEY value itself,
     * usually one more than the largest existing id.
     */
    public long insertTemplate(TemplateData data) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("THUMB_URI", data.getThumbUri());

        values.put("FRAME_NAME", data.getFrameName());

        values.put("RATIO", data.getRatio());

        values.put("PROFILE_TYPE", data.getProfileType());

        values.put("SEEK_VALUE", data.getSeekValue());

        values.put("TYPE", data.getType());

        values.put("TEMP_PATH", data.getTempPath());

        values.put("TEMP_COLOR", data.getTempColor());

        values.put("OVERLAY_NAME", data.getOverlayName());

        values.put("OVERLAY_OPACITY", data.getOverlayOpacity());

        values.put("OVERLAY_BLUR", data.getOverlayBlur());

        values.put("SHAP_NAME", data.getShapName());

        values.put("CUSTOM_WI", data.getCustomWidth());

        values.put("CUSTOM_HE", data.getCustomHeight());

        values.put("CUSTOM_X", data.getCustomX());

        values.put("CUSTOM_Y", data.getCustomY());

        values.put("CIV_WIDTH", data.getCivWidth());

        values.put("CIV_HEIGHT", data.getCivHeight());

        values.put("SAVEIMAGE_WIDTH", data.getSaveImageWidth());

        values.put("SAVEIMAGE_HEIGHT", data.getSaveImageHeight());

        long recordNo = db.insert("TEMPLATES", null, values);

        db.close();

        return recordNo;
    }


    /**
     * Removes the template row and every text and component row tagged with the same id. Returns
     * true whenever the three statements run without throwing, even when no row matched, and false
     * after printing the stack trace of an exception.
     */
    public boolean deleteTemplate(int pos) {
        try {
            SQLiteDatabase db = getWritableDatabase();

            // The id is quoted as a string. The INTEGER affinity of TEMPLATES.TEMPLATE_ID turns
            // '7' back into 7 for the comparison, and the TEXT columns of the child tables hold
            // the id as '7', so the same literal matches in all three tables.
            db.execSQL("DELETE FROM TEMPLATES WHERE TEMPLATE_ID='" + pos + "'");
            db.execSQL("DELETE FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + pos + "'");
            db.execSQL("DELETE FROM TEXT_INFO WHERE TEMPLATE_ID='" + pos + "'");

            db.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up one template by id and copies only columns 0 to 11, TEMPLATE_ID through
     * OVERLAY_BLUR; the shape name, custom size and position, view size and save size keep their
     * constructor defaults. When no row matches, the object still comes back with templateId 0 and
     * default values rather than null.
     */
    public TemplateData loadTemplate(int pos) {

        TemplateData templateData = new TemplateData();

        // TEMPLATE_ID is the primary key, so the loop below runs at most once.
        String selectQuery = "SELECT  * FROM TEMPLATES WHERE TEMPLATE_ID = " + pos + ";";

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // Every branch closes the cursor and database and returns the same object, filled or not.
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    templateData.setTemplateId(c.getInt(0));

                    templateData.setThumbUri(c.getString(1));

                    templateData.setFrameName(c.getString(2));

                    templateData.setRatio(c.getString(3));

                    templateData.setProfileType(c.getString(4));

                    templateData.setSeekValue(c.getString(5));

                    templateData.setType(c.getString(6));

                    templateData.setTempPath(c.getString(7));

                    templateData.setTempColor(c.getString(8));

                    templateData.setOverlayName(c.getString(9));

                    templateData.setOverlayOpacity(c.getInt(10));

                    templateData.setOverlayBlur(c.getInt(11));

                } while (c.moveToNext());

                c.close();
                db.close();
                return templateData;
            } else {
                c.close();
                db.close();
                return templateData;
            }
        } else {
            c.close();
            db.close();
            return templateData;
        }
    }

    /**
     * Returns every template whose TYPE equals the argument, highest id first, each read with all
     * 21 columns; an empty list means no match. Because type is a String, String.valueOf resolves
     * to the Object overload, so a null argument becomes the text "null" and matches only rows
     * stored with that literal type.
     */
    public ArrayList<TemplateData> loadTemplates(String type) {
        ArrayList<TemplateData> savedTemplateList = new ArrayList<>();

        // TYPE is bound as a selection argument rather than concatenated, so its characters are
        // compared as plain text.
        String selectQuery = "SELECT  * FROM TEMPLATES WHERE TYPE=? ORDER BY TEMPLATE_ID DESC;";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});

        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {

                    TemplateData templateData = new TemplateData();

                    templateData.setTemplateId(c.getInt(0));

                    templateData.setThumbUri(c.getString(1));

                    templateData.setFrameName(c.getString(2));

                    templateData.setRatio(c.getString(3));

                    templateData.setProfileType(c.getString(4));

                    templateData.setSeekValue(c.getString(5));

                    templateData.setType(c.getString(6));

                    templateData.setTempPath(c.getString(7));

                    templateData.setTempColor(c.getString(8));

                    templateData.setOverlayName(c.getString(9));

                    templateData.setOverlayOpacity(c.getInt(10));

                    templateData.setOverlayBlur(c.getInt(11));

                    templateData.setShapName(c.getString(12));

                    // Positions 13 to 20 follow onCreate: index 13 is CUSTOM_WI and index 19 is
                    // SAVEIMAGE_WIDTH, which is read as an int.
                    templateData.setCustomWidth(c.getFloat(13));

                    templateData.setCustomHeight(c.getFloat(14));

                    templateData.setCustomX(c.getFloat(15));

                    templateData.setCustomY(c.getFloat(16));

                    templateData.setCivWidth(c.getFloat(17));

                    templateData.setCivHeight(c.getFloat(18));

                    templateData.setSaveImageWidth(c.getInt(19));

                    templateData.setSaveImageHeight(c.getInt(20));

                    savedTemplateList.add(templateData);

                } while (c.moveToNext());

                c.close();
                db.close();
                return savedTemplateList;
            } else {
                c.close();
                db.close();
                return savedTemplateList;
            }
        } else {
            c.close();
            db.close();
            return savedTemplateList;
        }
    }


    /**
     * Returns the components of one template that have the given TYPE, in whatever order SQLite
     * yields because there is no ORDER BY. The int id is concatenated into the query while the
     * type is bound as an argument.
     */
    public ArrayList<com.fennotro.demo.view.ComponentInfo> loadComponents(int temId, String type) {
        ArrayList<com.fennotro.demo.view.ComponentInfo> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + temId + "' AND TYPE = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    com.fennotro.demo.view.ComponentInfo datas = new com.fennotro.demo.view.ComponentInfo();

                    datas.setComponentId(cursor.getInt(0));
                    datas.setTemplateId(cursor.getInt(1));

                    // Positions and rotations come back through getFloat, while width, height and
                    // the prog and style values come back through getInt.
                    datas.setPosX(cursor.getFloat(2));
                    datas.setPosY(cursor.getFloat(3));

                    datas.setWidth(cursor.getInt(4));
                    datas.setHeight(cursor.getInt(5));

                    datas.setRotation(cursor.getFloat(6));
                    datas.setYRotation(cursor.getFloat(7));

                    datas.setResId(cursor.getString(8));
                    datas.setType(cursor.getString(9));

                    datas.setOrder(cursor.getInt(10));
                    datas.setStcColor(cursor.getInt(11));

                    datas.setStcOpacity(cursor.getInt(12));
                    datas.setXRotateProg(cursor.getInt(13));
                    datas.setYRotateProg(cursor.getInt(14));

                    datas.setZRotateProg(cursor.getInt(15));
                    datas.setStcScale(cursor.getInt(16));

                    datas.setStickerPath(cursor.getString(17));

                    datas.setColorType(cursor.getString(18));
                    datas.setStcHue(cursor.getInt(19));

                    // FIELD_ONE at index 20 is restored as an int, while FIELD_TWO to FIELD_FOUR
                    // stay strings.
                    datas.setFieldOne(cursor.getInt(20));

                    datas.setFieldTwo(cursor.getString(21));
                    datas.setFieldThree(cursor.getString(22));
                    datas.setFieldFour(cursor.getString(23));

                    list.add(datas);
                } while (cursor.moveToNext());

                cursor.close();
                db.close();
                return list;
            } else {
                cursor.close();
                db.close();
                return list;
            }
        } else {
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Returns every TEXT_INFO row whose TEMPLATE_ID matches, with no type filter and no ORDER BY;
     * columns 0 to 26 map to the TextInfo setters in the order onCreate declares them.
     */
    public ArrayList<TextInfo> loadTexts(int templateId) {
        ArrayList<TextInfo> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID='" + templateId + "'";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    TextInfo datas = new TextInfo();

                    datas.setTextId(cursor.getInt(0));
                    datas.setTemplateId(cursor.getInt(1));

                    datas.setText(cursor.getString(2));
                    datas.setFontName(cursor.getString(3));
                    // Colors and alpha values are restored with getInt from their text form, so a
                    // color stored as the text -1 comes back as the int -1.
                    datas.setTextColor(cursor.getInt(4));
                    datas.setTextAlpha(cursor.getInt(5));

                    datas.setShadowColor(cursor.getInt(6));
                    datas.setShadowProg(cursor.getInt(7));
                        datas.setBgDrawable(cursor.getString(8));

                    datas.setBgColor(cursor.getInt(9));
                    datas.setBgAlpha(cursor.getInt(10));

                    datas.setPosX(cursor.getFloat(11));
                    datas.setPosY(cursor.getFloat(12));

                    datas.setWidth(cursor.getInt(13));
                    datas.setHeight(cursor.getInt(14));
                    datas.setRotation(cursor.getFloat(15));

                    datas.setType(cursor.getString(16));

                    datas.setOrder(cursor.getInt(17));

                    datas.setXRotateProg(cursor.getInt(18));
                    datas.setYRotateProg(cursor.getInt(19));
                    datas.setZRotateProg(cursor.getInt(20));
                    datas.setCurveProg(cursor.getInt(21));

                    datas.setFieldOne(cursor.getInt(22));

                    datas.setFieldTwo(cursor.getString(23));
                    datas.setFieldThree(cursor.getString(24));
                    datas.setFieldFour(cursor.getString(25));
                    // TEXT_GRAVITY at index 26 is the last column and is restored as a string.
                    datas.setTextGravity(cursor.getString(26));

                    list.add(datas);
                } while (cursor.moveToNext());

                cursor.close();
                db.close();
                return list;
            } else {
                cursor.close();
                db.close();
                return list;
            }
        } else {
            cursor.close();
            db.close();
            return list;
        }
    }
}
