/*
 * Lets another app fetch the browser's downloaded files through this provider's call method, while
 * the ordinary query, insert, update and delete methods do nothing. A "getBrowserFiles" call lists
 * a "incognitobrowser" folder under the app-specific Downloads directory. Each entry becomes a
 * FileProvider content URI, a fixed package is granted read access to it, and the Files and URIs
 * are returned together in a Bundle. Any other method name returns null.
 */
package com.solvobex.incognito.browser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class BrowserFilesProvider extends ContentProvider {
    public BrowserFilesProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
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
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }


    /**
     * The authority is the package name plus ".provider". FileProvider throws if no provider with
     * that authority is declared, or if the file lies outside its configured paths; the catch in
     * call absorbs that.
     */
    private Uri getUriForFile(File file) {
        final String packageName = getContext().getPackageName();
        final String authority = packageName + ".provider";
        return FileProvider.getUriForFile(getContext(), authority, file);
    }

    @Override
    public Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (method.equals("getBrowserFiles")) {
            ArrayList<File> files = new ArrayList<>();
            ArrayList<Uri> uris = new ArrayList<>();


            try {
                // getExternalFilesDir can return null when external storage is unavailable. The
                // concatenated path then starts with "null" and normally doesn't exist, so the
                // lists come back empty.
                String downloadFolderPath = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + "incognitobrowser";
                File downloadsFolder = new File(downloadFolderPath);

                if (downloadsFolder.exists()) {
                    // listFiles is not recursive, and subfolders are included as entries. If it
                    // returns null, the resulting exception is caught.
                    for (File file : downloadsFolder.listFiles()) {
                        Uri uri = getUriForFile(file);
                        // Give the vault app read access to each downloaded file
                        getContext().grantUriPermission("com.solvobex.calculator.photo.vault", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // Both lists grow in the same step, so index i refers to the same file in
                        // each, even if a later entry throws.
                        files.add(file);
                        uris.add(uri);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Bundle is returned even after a failure, holding whatever was collected up to
            // that point.
            Bundle bundle = new Bundle();
            bundle.putSerializable("downloadFiles", files);
            bundle.putParcelableArrayList("downloadedFilesUri", uris);

            return bundle;
        }

        return null;
    }
}
