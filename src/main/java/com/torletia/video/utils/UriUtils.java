/*
 * Resolves a picker Uri to a file-system path, testing in order for a file Uri, a documents Uri
 * and a plain content Uri. A file Uri gives its path directly. A documents Uri is handled by
 * authority: external storage, downloads or media. A plain content Uri is queried for its data
 * column. getDataColumn runs the single-row query shared by the downloads, media and content cases
 * and turns any failure into null, so getPath answers null rather than throwing for providers or
 * ids it cannot map.
 */
package com.torletia.video.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri returned by a picker (file://, content:// or a documents Uri) into a file path.
 */
public class UriUtils {

    /**
     * The file path behind uri, or null when the provider does not expose one.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id has the form "type:rest", for example "primary:DCIM/a.jpg" or
            // "image:42"; split[0] is the type and split[1] the rest.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped: "primary:DCIM/a.jpg" gives the external
                    // storage directory plus "/DCIM/a.jpg", while any other volume gives null.
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // Some download ids carry the path itself after the 4-character prefix "raw:",
                    // which is cut off.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    // Otherwise the id must be a number appended to the public downloads table; an
                    // id that is not a number gives null instead of an exception.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri contentUri;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }
                    // Looks up the row whose _id is the part after the colon, so "video:42"
                    // queries the video table for _id 42.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; a missing column makes getColumnIndexOrThrow throw
                // inside the try, which also ends in null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
