/*
 * Stand-in for the phone's media index (the "media" content provider behind MediaStore), which
 * Robolectric does not have. It answers a query with the image files on external storage as they
 * are at that moment, in the columns asked for (_id, _data, _display_name, datetaken,
 * date_modified, _size, mime_type), newest first when the sort order says DESC. Nothing else is
 * served. The start's launcher and the tests register it under MediaStore.AUTHORITY.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        if (sortOrder != null && sortOrder.toUpperCase().contains("DESC")) {
            Collections.reverse(images);
        }
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < images.size(); i++) {
            File file = images.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = value(columns[c], i + 1, file);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, int id, File file) {
        switch (column) {
            case MediaStore.Images.Media._ID: return id;
            case MediaStore.Images.Media.DATA: return file.getAbsolutePath();
            case MediaStore.Images.Media.DISPLAY_NAME: return file.getName();
            case MediaStore.Images.Media.DATE_TAKEN: return file.lastModified();
            case MediaStore.Images.Media.DATE_MODIFIED: return file.lastModified() / 1000;
            case MediaStore.Images.Media.SIZE: return file.length();
            case MediaStore.Images.Media.MIME_TYPE: return URLConnection.guessContentTypeFromName(file.getName());
            default: return null;
        }
    }

    private static void collect(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, images);
            } else {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type != null && type.startsWith("image/")) images.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
