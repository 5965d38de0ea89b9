/*
 * Stand-in for the phone's media index (the "media" content provider behind MediaStore), which
 * Robolectric does not have. It answers a query with the image files on external storage as they
 * are at that moment, in the columns the album asks for (_data, _display_name), newest first when
 * the sort order says DESC. Nothing else is served. The start's launcher and the tests register it under MediaStore.AUTHORITY.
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
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : images) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                row[c] = MediaStore.Images.Media.DATA.equals(projection[c]) ? file.getAbsolutePath()
                        : MediaStore.Images.Media.DISPLAY_NAME.equals(projection[c]) ? file.getName() : null;
            }
            cursor.addRow(row);
        }
        return cursor;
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
